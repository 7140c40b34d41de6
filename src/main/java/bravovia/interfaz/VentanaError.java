package bravovia.interfaz;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Ventana-mensaje que muestra un mensaje de error en caso de excepcion
 * 
 */
public class VentanaError {

    public VentanaError(Component parent, String titulo, Exception e) {
        JOptionPane.showMessageDialog(parent, e.getMessage(), titulo, JOptionPane.ERROR_MESSAGE);
    }
}
