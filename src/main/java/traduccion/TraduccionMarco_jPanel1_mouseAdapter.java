/*
 * Forwards only mouse presses to jPanel1_mousePressed on the given TraduccionMarco; other mouse
 * events keep MouseAdapter's empty handlers.
 */
package traduccion;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TraduccionMarco_jPanel1_mouseAdapter extends MouseAdapter{
	private TraduccionMarco adaptee;
	TraduccionMarco_jPanel1_mouseAdapter(TraduccionMarco adaptee) {
		this.adaptee = adaptee;
	}
	public void mousePressed(MouseEvent mouseEvent) {
		adaptee.jPanel1_mousePressed(mouseEvent);
	}
}
