package bravovia.interfaz;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * <p>
 * Ventana que permite confirmar si se desea abrir o no un nuevo diagrama
 * Luego genera un resultado infomativo
 * 
 */
public class VentanaConfirmarOpen {

    private int resultado;
   
    //creador
    public VentanaConfirmarOpen(Component parent) {
        String mensaje = "This action will load a new diagram. Current diagram an trace will be lost\n"
                    + "Are you sure?";
        resultado=JOptionPane.showConfirmDialog(parent, mensaje, "Confirm Open Simulation", JOptionPane.YES_NO_OPTION);
    }

    public int getResultado(){
        return resultado;
    }

}
