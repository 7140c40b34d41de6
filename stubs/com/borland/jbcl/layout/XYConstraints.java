/*
 * Stand-in for Borland JBCL's com.borland.jbcl.layout.XYConstraints, which no registry serves.
 * Written from this project's callers: only the members they use.
 */
package com.borland.jbcl.layout;

import java.io.Serializable;

/**
 * Position and size of one component under XYLayout. A width or height of zero or less means
 * the component's preferred size.
 */
public class XYConstraints implements Serializable {
    private int x, y, width, height;

    public XYConstraints() {
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
}
