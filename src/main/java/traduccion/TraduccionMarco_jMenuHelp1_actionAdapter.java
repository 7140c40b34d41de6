/*
 * Passes each action event it receives to jMenuHelp1_actionPerformed on the TraduccionMarco given
 * at construction, so the handling stays in that class.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraduccionMarco_jMenuHelp1_actionAdapter implements ActionListener{
	private TraduccionMarco adaptee;
	TraduccionMarco_jMenuHelp1_actionAdapter(TraduccionMarco adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuHelp1_actionPerformed(e);
	}
}
