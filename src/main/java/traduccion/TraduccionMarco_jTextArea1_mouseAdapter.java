/*
 * Forwards only mouse presses to jTextArea1_mousePressed on the given TraduccionMarco; every other
 * mouse event keeps MouseAdapter's empty handlers.
 */
package traduccion;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TraduccionMarco_jTextArea1_mouseAdapter extends MouseAdapter {
	private TraduccionMarco adaptee;
	TraduccionMarco_jTextArea1_mouseAdapter(TraduccionMarco adaptee) {
		this.adaptee = adaptee;
	}
	public void mousePressed(MouseEvent mouseEvent) {
		adaptee.jTextArea1_mousePressed(mouseEvent);
	}
}
