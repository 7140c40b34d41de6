/*
 * Passes each action event it receives to jButton15_actionPerformed on the TraduccionMarco given
 * at construction, so the handling stays in that class.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraduccionMarco_jButton15_actionAdapter implements ActionListener{
	private TraduccionMarco adaptee;
	TraduccionMarco_jButton15_actionAdapter(TraduccionMarco adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton15_actionPerformed(e);
	}
}
