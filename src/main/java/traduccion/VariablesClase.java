package traduccion;

import java.awt.Frame;

import bralevan.MyObjects;

/**
 * Creates the variables dialog of an actor or lifeline, centres it on the frame and shows it.
 */
public class VariablesClase {
  public VariablesClase(MyObjects obj, Frame frame) {
    VariablesMarco marco = new VariablesMarco(obj, frame);
    marco.setLocationRelativeTo(frame);
    marco.setVisible(true);
  }
}
