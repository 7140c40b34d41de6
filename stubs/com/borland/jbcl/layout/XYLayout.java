/*
 * Stand-in for Borland JBCL's com.borland.jbcl.layout.XYLayout, which no registry serves.
 * Written from this project's callers: absolute placement of every component.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Lays each component out at the x, y, width and height of the XYConstraints it was added with.
 * The constraints object itself is kept, so later changes to it show at the next layout.
 */
public class XYLayout implements LayoutManager2, Serializable {
    private HashMap<Component, XYConstraints> constraints = new HashMap<Component, XYConstraints>();

    public void addLayoutComponent(Component comp, Object c) {
        if (c instanceof XYConstraints)
            constraints.put(comp, (XYConstraints) c);
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    private XYConstraints get(Component comp) {
        XYConstraints c = constraints.get(comp);
        return c != null ? c : new XYConstraints();
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        for (Component comp : parent.getComponents()) {
            XYConstraints c = get(comp);
            Dimension d = comp.getPreferredSize();
            comp.setBounds(in.left + c.getX(), in.top + c.getY(),
                    c.getWidth() > 0 ? c.getWidth() : d.width,
                    c.getHeight() > 0 ? c.getHeight() : d.height);
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        int w = 0, h = 0;
        for (Component comp : parent.getComponents()) {
            XYConstraints c = get(comp);
            Dimension d = comp.getPreferredSize();
            w = Math.max(w, c.getX() + (c.getWidth() > 0 ? c.getWidth() : d.width));
            h = Math.max(h, c.getY() + (c.getHeight() > 0 ? c.getHeight() : d.height));
        }
        return new Dimension(in.left + w + in.right, in.top + h + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}
