/*
 * Asks the user for a file name with a save dialog and writes the whole text of a JTextArea to it,
 * asking for confirmation before replacing an existing file.
 */
package bravovia.interfaz;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 *
 * Ventana que permite guardar un fichero de texto
 * 
 */
public class VentanaGuardarTexto {

    /* creador de clase*/
    public VentanaGuardarTexto(Component parent, JTextArea texto) throws Exception {
        JFileChooser ventanaGuardar = new JFileChooser(".");
        FileNameExtensionFilter filtro = new FileNameExtensionFilter("Text File", "txt");
        ventanaGuardar.setFileFilter(filtro);
        int returnVal = ventanaGuardar.showSaveDialog(parent);
        // The txt filter only limits what the dialog lists; the selected name is used as typed,
        // with no extension added.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            //si el fichero existe , se va a sobreescribir
            File archivo = ventanaGuardar.getSelectedFile();
            if (archivo.exists()) {
                VentanaConfirmarSobreescribir confirmacion = new VentanaConfirmarSobreescribir(parent);
                if (confirmacion.getResultado() == JOptionPane.YES_OPTION) {
                    archivo.delete();
                    archivo.createNewFile();
                } else {
                    // Declining the overwrite returns without writing, leaving the existing file
                    // untouched.
                    return;
                }
            }
            // escribe el archivo
            FileWriter fw = new FileWriter(archivo);
            BufferedWriter bw = new BufferedWriter(fw);
            PrintWriter salida = new PrintWriter(bw);
            salida.print(texto.getText());
            // Closing the PrintWriter flushes the BufferedWriter; without it the text could stay
            // in the buffer and never reach the file.
            salida.close();
        }
    }
}
