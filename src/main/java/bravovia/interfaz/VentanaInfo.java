/*
 * Shows a modal information dialog with the given text and title over the parent component.
 */
package bravovia.interfaz;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Ventana-mensaje que muestra información
 * 
 */
public class VentanaInfo {

    //creador
    public VentanaInfo(Component parent,String texto,String titulo) {
        JOptionPane.showMessageDialog(parent,texto,titulo,JOptionPane.INFORMATION_MESSAGE);
    }
}
