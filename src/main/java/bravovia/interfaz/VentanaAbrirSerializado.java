/*
 * Shows a file-open dialog and, if the user approves a file, reads a Component array from it with
 * Java object deserialization, which getComponents then returns. The input stream overrides
 * resolveClass so that each class named in the stream is checked against a package allowlist
 * before it is loaded. A name outside the list aborts the read with InvalidClassException.
 */
package bravovia.interfaz;

import java.awt.Component;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * <p>
 * Ventana que permite abrir un serializado y completa el getComponents
 * devolviendo el vector de componentes del serializado
 * 
 */
public class VentanaAbrirSerializado {

    /**
     * Stays null when the dialog is cancelled, so callers of getComponents must handle null.
     */
    private Component[] vectorComponentes = null;
    

    /* creador de clase*/
    public VentanaAbrirSerializado(java.awt.Component parent, String descripcion, String extension) throws Exception {
        JFileChooser ventanaAbrir = new JFileChooser(".");
        FileNameExtensionFilter filtro = new FileNameExtensionFilter(descripcion, extension);
        ventanaAbrir.setFileFilter(filtro);
        int returnVal = ventanaAbrir.showOpenDialog(parent);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // try-with-resources closes both streams even when readObject or the class check
            // throws; the exception then leaves the constructor.
            try (FileInputStream streamArchivo = new FileInputStream(ventanaAbrir.getSelectedFile());
            ObjectInputStream streamObjetos =
                    new ObjectInputStream(streamArchivo) {
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                            if (!claseAdmitida(desc.getName())) {
                                throw new InvalidClassException(desc.getName(), "Class not allowed in diagram file");
                            }
                            return super.resolveClass(desc);
                        }
                    }) {
            // Throws ClassCastException if the top-level object is not a Component array.
            vectorComponentes = (Component[]) streamObjetos.readObject();
            }
        }
    }

    //devuelve el vector de componentes del serializado
    public Component[] getComponents() {
        return vectorComponentes;
    }

    //indica si una clase puede aparecer en un diagrama serializado
    private static boolean claseAdmitida(String nombre) {
        // Array classes arrive as descriptors: "[[Lbravovia.X;" loses its brackets and the L...;
        // wrapper to give "bravovia.X", while a primitive array such as "[I" reduces to the single
        // letter "I" and is accepted.
        String base = nombre;
        if (base.startsWith("[")) {
            while (base.startsWith("[")) {
                base = base.substring(1);
            }
            if (base.startsWith("L") && base.endsWith(";")) {
                base = base.substring(1, base.length() - 1);
            } else {
                return base.length() == 1;
            }
        }
        return base.startsWith("java.") || base.startsWith("javax.")
                || base.startsWith("bralevan.") || base.startsWith("bravovia.")
                || base.startsWith("com.borland.jbcl.");
    }
}
