/*
 * Forwards selection changes of the variable-type combo box to
 * VariablesMarco.jComboBox2_actionPerformed, which shows the value widgets for that type.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VariablesMarco_jComboBox2_actionAdapter implements ActionListener
{
	  private VariablesMarco adaptee;
	  VariablesMarco_jComboBox2_actionAdapter(VariablesMarco adaptee) 
	  {
	    this.adaptee = adaptee;
	  }
	  public void actionPerformed(ActionEvent e) 
	  {
	    adaptee.jComboBox2_actionPerformed(e);
	  }
	}
