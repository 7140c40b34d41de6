/*
 * Stand-in for UMLet's com.umlet.control.Constants, which no registry serves.
 * Written from this project's callers: the font size and the text writer they use.
 */
package com.umlet.control;

import java.awt.Graphics2D;

public class Constants {
    public static int getFontsize() {
        return 12;
    }

    /** Draws s with its baseline at y, starting at x or centred on x. */
    public static void write(Graphics2D g, String s, int x, int y, boolean centred) {
        if (centred)
            x -= g.getFontMetrics().stringWidth(s) / 2;
        g.drawString(s, x, y);
    }
}
