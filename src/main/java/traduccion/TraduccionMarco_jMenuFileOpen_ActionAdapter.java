/*
 * Passes each action event it receives to jMenuFileOpenWS_actionPerformed on the TraduccionMarco
 * given at construction, so the handling stays in that class.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraduccionMarco_jMenuFileOpen_ActionAdapter implements ActionListener{
	TraduccionMarco adaptee;
	TraduccionMarco_jMenuFileOpen_ActionAdapter(TraduccionMarco adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent actionEvent) {
		adaptee.jMenuFileOpenWS_actionPerformed(actionEvent);
	}
}
