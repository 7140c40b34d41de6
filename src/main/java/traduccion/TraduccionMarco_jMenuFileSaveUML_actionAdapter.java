/*
 * Passes each action event it receives, unchanged, to jMenuFileSaveUML_actionPerformed on the
 * TraduccionMarco given at construction, so the handling stays in that class.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraduccionMarco_jMenuFileSaveUML_actionAdapter implements ActionListener{
	private TraduccionMarco adaptee;
	TraduccionMarco_jMenuFileSaveUML_actionAdapter(TraduccionMarco adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuFileSaveUML_actionPerformed(e);
	}
}
