/*
 * Passes each action event it receives to jButton14_actionPerformed on the TraduccionMarco given
 * at construction, so the handling stays in that class.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraduccionMarco_jButton14_actionAdapter implements ActionListener{
	private TraduccionMarco adaptee;
	TraduccionMarco_jButton14_actionAdapter(TraduccionMarco adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton14_actionPerformed(e);
	}
}
