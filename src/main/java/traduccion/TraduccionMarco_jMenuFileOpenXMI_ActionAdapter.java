/*
 * Passes each action event it receives, unchanged, to jMenuFileOpenXMI_actionPerformed on the
 * TraduccionMarco given at construction, keeping the real handling inside that class.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraduccionMarco_jMenuFileOpenXMI_ActionAdapter implements ActionListener{
  TraduccionMarco adaptee;

  TraduccionMarco_jMenuFileOpenXMI_ActionAdapter(TraduccionMarco adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent actionEvent) {
    adaptee.jMenuFileOpenXMI_actionPerformed(actionEvent);
  }
}
