/*
 * Passes each action event it receives to Elegir_fichero.jButton1_actionPerformed on the instance
 * given at construction, which closes that window.
 */
package traduccion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Elegir_fichero_jButton1_actionAdapter implements ActionListener{
    private Elegir_fichero adaptee;
    Elegir_fichero_jButton1_actionAdapter(Elegir_fichero adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}
