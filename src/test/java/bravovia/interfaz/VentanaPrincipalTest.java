package bravovia.interfaz;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.Assume;
import org.junit.Test;

import bravovia.runnable.DiagramaEjecutableTest;

/**
 * The Simulate menu items drive the simulation as their toolbar buttons do. Needs a display.
 */
public class VentanaPrincipalTest {

    private VentanaPrincipal ventana;

    private Object campo(String nombre) throws Exception {
        Field f = VentanaPrincipal.class.getDeclaredField(nombre);
        f.setAccessible(true);
        return f.get(ventana);
    }

    @Test
    public void losMenusEjecutanPasoArrancanYPausan() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        ventana = new VentanaPrincipal(DiagramaEjecutableTest.diagrama("x==2"));
        JTextArea traza = (JTextArea) campo("jTextAreaTraza");
        AbstractButton pausa = (AbstractButton) campo("jButtonPause");
        ((AbstractButton) campo("jMenuItemRunStep")).doClick();
        assertTrue(traza.getText(), traza.getText().contains("Start of the diagram"));
        ((AbstractButton) campo("jMenuItemRun")).doClick();
        assertTrue(traza.getText(), traza.getText().contains("Message m1"));
        assertTrue(pausa.isEnabled());
        ((AbstractButton) campo("jMenuItemPause")).doClick();
        assertFalse(pausa.isEnabled());
        assertTrue(((AbstractButton) campo("jButtonReset")).isEnabled());
        ventana.dispose();
    }
}
