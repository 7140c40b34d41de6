/*
 * Passes each action event it receives to jButton12_actionPerformed on the TraduccionMarco given
 * at construction, so the handling stays in that class.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraduccionMarco_jButton12_actionAdapter implements ActionListener{
	private TraduccionMarco adaptee;
	TraduccionMarco_jButton12_actionAdapter(TraduccionMarco adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton12_actionPerformed(e);
	}
}
