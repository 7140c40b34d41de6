package bravovia.interfaz;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * <p>
 * Ventana que permite confirmar si se desea reiniciar un diagrama en simulación
 * Luego genera un resultado infomativo
 * 
 */
public class VentanaConfirmarReset {

    private int resultado;
    //creador
    public VentanaConfirmarReset(Component parent) {
        String mensaje = "Diagram simulation will be initialized. Trace will be lost\n"
                    + "Are you sure?";
        resultado=JOptionPane.showConfirmDialog(parent, mensaje, "Confirm Reset Simulation", JOptionPane.YES_NO_OPTION);
    }

    public int getResultado(){
        return resultado;
    }

}
