package traduccion;

import java.awt.Frame;

import bralevan.MyObjects;

/**
 * Creates the update dialog of a message, centres it on the frame and shows it.
 */
public class VarUpdateClase {
  public VarUpdateClase(MyObjects obj, Frame frame) {
    VarUpdateMarco marco = new VarUpdateMarco(obj, frame);
    marco.setLocationRelativeTo(frame);
    marco.setVisible(true);
  }
}
