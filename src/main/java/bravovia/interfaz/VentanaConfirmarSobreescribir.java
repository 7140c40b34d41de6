package bravovia.interfaz;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * <p>
 * Ventana que permite confirmar si se desea sobreescribir o no un fichero preexistente.
 * Luego genera un resultado infomativo
 * 
 */
public class VentanaConfirmarSobreescribir {

    private int resultado;
   
    //creador
    public VentanaConfirmarSobreescribir(Component parent) {
        String mensaje = "The file already exists and will be overwrited\n"
                    + "Are you sure?";
        resultado=JOptionPane.showConfirmDialog(parent, mensaje, "Confirm Overwrite Trace", JOptionPane.YES_NO_OPTION);
    }

    public int getResultado(){
        return resultado;
    }

}
