/*
 * Tests that click the simulator window's Simulate and File menu items and check the trace text,
 * the enabled state of the Pause and Reset buttons and the timer. Private fields of
 * VentanaPrincipal are read by name through reflection, so a renamed field fails the test with
 * NoSuchFieldException. Each test is skipped, not failed, when there is no display.
 */
package bravovia.interfaz;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.Timer;

import org.junit.Assume;
import org.junit.Test;

import bralevan.Diagrama;
import bravovia.runnable.DiagramaEjecutableTest;
import traduccion.TraduccionMarcoTest;

/**
 * The Simulate and File menu items drive the simulation as their toolbar buttons do. Needs a display.
 */
public class VentanaPrincipalTest {

    private VentanaPrincipal ventana;

    /**
     * Reads the field from the current ventana, so ventana must be assigned before the first call;
     * setAccessible lets it read private fields.
     */
    private Object campo(String nombre) throws Exception {
        Field f = VentanaPrincipal.class.getDeclaredField(nombre);
        f.setAccessible(true);
        return f.get(ventana);
    }

    @Test
    public void losMenusEjecutanPasoArrancanYPausan() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // The two-lifeline diagram with guard x==2, read back from its serialized form.
        ventana = new VentanaPrincipal(DiagramaEjecutableTest.diagrama("x==2"));
        JTextArea traza = (JTextArea) campo("jTextAreaTraza");
        AbstractButton pausa = (AbstractButton) campo("jButtonPause");
        ((AbstractButton) campo("jMenuItemRunStep")).doClick();
        // The first step only starts the diagram; messages come in later steps.
        assertTrue(traza.getText(), traza.getText().contains("Start of the diagram"));
        ((AbstractButton) campo("jMenuItemRun")).doClick();
        assertTrue(traza.getText(), traza.getText().contains("Message m1"));
        // Pause is enabled only while a Run is going on.
        assertTrue(pausa.isEnabled());
        ((AbstractButton) campo("jMenuItemPause")).doClick();
        // After Pause, Pause itself is disabled and Reset is enabled.
        assertFalse(pausa.isEnabled());
        assertTrue(((AbstractButton) campo("jButtonReset")).isEnabled());
        ((AbstractButton) campo("jMenuItemRun")).doClick();
        ((AbstractButton) campo("jMenuItemExit")).doClick();
        // Exit right after a Run must leave the timer stopped.
        assertFalse(((Timer) campo("timer")).isRunning());
    }

    /** A Run whose first step ends the simulation (the third of a lone lifeline) leaves it finished. */
    @Test
    public void runQueTerminaNoArrancaElTimer() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        Diagrama d = new Diagrama();
        d.linea("A", 100);
        // The components go in directly here, without the serialization round trip.
        ventana = new VentanaPrincipal(d.panel.getComponents());
        ((AbstractButton) campo("jMenuItemRunStep")).doClick();
        ((AbstractButton) campo("jMenuItemRunStep")).doClick();
        // The third step ends the run and opens a modal dialog; conDialogos clicks Run on the
        // event thread and answers that dialog with OK.
        TraduccionMarcoTest.conDialogos(((AbstractButton) campo("jMenuItemRun"))::doClick, TraduccionMarcoTest.pulsar("OK"));
        assertFalse(((Timer) campo("timer")).isRunning());
        assertFalse(((AbstractButton) campo("jButtonPause")).isEnabled());
        // Disposed here; the other test leaves its window open.
        ventana.dispose();
    }
}
