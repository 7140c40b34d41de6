/*
 * Passes each action event it receives, unchanged, to jMenuFileSave_actionPerformed on the
 * TraduccionMarco given at construction, so the handling stays in that class.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraduccionMarco_jMenuFileSave_ActionAdapter implements ActionListener{
  TraduccionMarco adaptee;

  TraduccionMarco_jMenuFileSave_ActionAdapter(TraduccionMarco adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent actionEvent) {
    adaptee.jMenuFileSave_actionPerformed(actionEvent);
  }
}
