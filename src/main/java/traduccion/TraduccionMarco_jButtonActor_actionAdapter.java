/*
 * Passes each action event it receives to jButtonActor_actionPerformed on the TraduccionMarco
 * given at construction, so the handling stays in that class.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraduccionMarco_jButtonActor_actionAdapter implements ActionListener{
	private TraduccionMarco adaptee;
	TraduccionMarco_jButtonActor_actionAdapter(TraduccionMarco adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonActor_actionPerformed(e);
	}
}
