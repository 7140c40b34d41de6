/*
 * Passes each action event it receives to jMenuItem2_actionPerformed on the TraduccionMarco given
 * at construction, so the handling stays in that class.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraduccionMarco_jMenuItem2_actionAdapter implements ActionListener{
	private TraduccionMarco adaptee;
	TraduccionMarco_jMenuItem2_actionAdapter(TraduccionMarco adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItem2_actionPerformed(e);
	}
}
