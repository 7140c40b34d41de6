/*
 * Passes each action event it receives to jButtonLifeline_actionPerformed on the TraduccionMarco
 * given at construction, so the handling stays in that class.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraduccionMarco_jButtonLifeline_actionAdapter implements ActionListener{
	private TraduccionMarco adaptee;
	TraduccionMarco_jButtonLifeline_actionAdapter(TraduccionMarco adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonLifeline_actionPerformed(e);
	}
}
