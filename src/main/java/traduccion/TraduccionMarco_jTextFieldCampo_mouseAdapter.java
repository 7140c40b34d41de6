/*
 * Forwards only mouse clicks to jTextFieldCampo_mouseClicked on the given
 * TraduccionMarco.CheckBoxCellEditor, not the frame; every other mouse event keeps MouseAdapter's
 * empty handlers.
 */
package traduccion;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TraduccionMarco_jTextFieldCampo_mouseAdapter extends MouseAdapter {
    private TraduccionMarco.CheckBoxCellEditor adaptee;
    TraduccionMarco_jTextFieldCampo_mouseAdapter(TraduccionMarco.CheckBoxCellEditor adaptee) {
        this.adaptee = adaptee;
    }
    public void mouseClicked(MouseEvent e) {
        adaptee.jTextFieldCampo_mouseClicked(e);
    }

}
