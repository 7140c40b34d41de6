/*
 * Passes each action event it receives, unchanged, to jButtonFrame_actionPerformed on the
 * TraduccionMarco given at construction, so the handling stays in that class.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraduccionMarco_jButtonFrame_actionAdapter implements ActionListener{
  private TraduccionMarco adaptee;
  TraduccionMarco_jButtonFrame_actionAdapter(TraduccionMarco adaptee) {
   this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent actionEvent) {
   adaptee.jButtonFrame_actionPerformed(actionEvent);
  }
}
