/*
 * Forwards clicks on the dialog's Delete button to VariablesMarco.jButton1_actionPerformed; jbInit
 * registers this listener on that button.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VariablesMarco_jButton1_actionAdapter implements ActionListener 
{
  private VariablesMarco adaptee;
  VariablesMarco_jButton1_actionAdapter(VariablesMarco adaptee) 
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) 
  {
    adaptee.jButton1_actionPerformed(e);
  }
}
