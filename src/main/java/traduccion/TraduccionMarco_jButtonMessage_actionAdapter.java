/*
 * Passes each action event it receives to jButtonMessage_actionPerformed on the TraduccionMarco
 * given at construction, so the handling stays in that class.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraduccionMarco_jButtonMessage_actionAdapter implements ActionListener{
	private TraduccionMarco adaptee;
	TraduccionMarco_jButtonMessage_actionAdapter(TraduccionMarco adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonMessage_actionPerformed(e);
	}
}
