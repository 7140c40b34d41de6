/*
 * Passes each action event it receives to jButton4_actionPerformed on the TraduccionMarco given at
 * construction, keeping the handling in that class.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraduccionMarco_jButton4_actionAdapter implements ActionListener{
	private TraduccionMarco adaptee;
	TraduccionMarco_jButton4_actionAdapter(TraduccionMarco adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton4_actionPerformed(e);
	}
}
