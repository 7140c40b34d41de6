/*
 * Passes each action event it receives, unchanged, to jMenuHelpAbout_actionPerformed on the
 * TraduccionMarco given at construction, so the handling stays in that class.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraduccionMarco_jMenuHelpAbout_ActionAdapter implements ActionListener{
  TraduccionMarco adaptee;

  TraduccionMarco_jMenuHelpAbout_ActionAdapter(TraduccionMarco adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent actionEvent) {
    adaptee.jMenuHelpAbout_actionPerformed(actionEvent);
  }
}
