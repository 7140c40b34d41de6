/*
 * Forwards clicks on the dialog's Add button to VariablesMarco.jButton2_actionPerformed; jbInit
 * registers this listener on that button.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VariablesMarco_jButton2_actionAdapter implements ActionListener 
{
  private VariablesMarco adaptee;
  VariablesMarco_jButton2_actionAdapter(VariablesMarco adaptee) 
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) 
  {
    adaptee.jButton2_actionPerformed(e);
  }
}
