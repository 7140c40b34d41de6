/*
 * Forwards the Update button's clicks to jButton2_actionPerformed on the dialog passed to the
 * constructor.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VarUpdateMarco_jButton2_actionAdapter implements ActionListener{

  private VarUpdateMarco adaptee;
  VarUpdateMarco_jButton2_actionAdapter(VarUpdateMarco adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
