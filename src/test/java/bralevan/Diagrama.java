package bralevan;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JToolBar;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

/**
 * A diagram for the tests, joined on its panel as the editor and MyListener join it: lifelines
 * added at index 0, messages placed by addSendMessage/addReceiveMessage, frames inserted after the
 * last non-frame component and placed by addPositionFrame.
 */
public class Diagrama {
  public final JPanel panel = new JPanel(new XYLayout());

  public Diagrama() {
    panel.add(new JToolBar(), new XYConstraints());
  }

  private static XYConstraints xy(int x, int y, int w, int h) {
    XYConstraints c = new XYConstraints();
    c.setX(x);
    c.setY(y);
    c.setWidth(w);
    c.setHeight(h);
    return c;
  }

  public MyLifeLine linea(String nombre, int x, Object[]... variables) {
    MyLifeLine l = new MyLifeLine(nombre, xy(x, 0, 100, 200));
    panel.add(l, l.getXY(), 0);
    l.setID(nombre);
    l.setVariables(new ArrayList<Object>(Arrays.asList(variables)));
    panel.doLayout();
    return l;
  }

  /** Clicks on the source at y and then on the destination. */
  public MyMessage mensaje(String nombre, MyObjects de, MyObjects a, int y, boolean asin) {
    MyMessage m = new MyMessage(xy(0, 0, 0, 30), asin);
    m.setID(nombre);
    m.setName(nombre);
    panel.add(m, m.getXY(), 0);
    de.addSendMessage(m, y);
    a.addReceiveMessage(m);
    panel.doLayout();
    return m;
  }

  /** A frame over the lifelines at x 100 and 400, placed with a click at y (Exception at once). */
  public MyFrame marco(String tipo, int y) {
    MyFrame f = new MyFrame(xy(100, 140, 400, tipo.equals("alt_else") ? 90 : 60), tipo);
    if (tipo.equals("alt_else"))
      f.addSeparador(45);
    Component[] c = panel.getComponents();
    int i = c.length;
    while (c[i - 1] instanceof MyFrame)
      i--;
    panel.add(f, f.getXY(), i);
    f.setID("f" + c.length);
    if (tipo.equals("Exception"))
      f.addPositionFrameException(f);
    else
      f.addPositionFrame(f, y);
    panel.doLayout();
    return f;
  }
}
