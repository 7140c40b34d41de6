/*
 * Builds a diagram through the test Diagrama helper, serializes and deserializes its components,
 * and runs them step by step through DiagramaEjecutable. Each test checks the trace text the steps
 * return and the colours (Main.NUEVO, EN_CURSO, PENDIENTE, COMPLETO) left on the components.
 * cargar must run first in a test: it sets both simulado and ejecutable, and color searches
 * simulado's components, the same ones the executable was built from. configurarAsincronos sets
 * when pending asynchronous messages arrive: with 0 they arrive, with 10 none does. The last test
 * calls AsincronosPendientes directly.
 */
package bravovia.runnable;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import com.borland.jbcl.layout.XYConstraints;

import bralevan.Diagrama;
import bralevan.MyFrame;
import bralevan.MyLifeLine;
import bralevan.MyMessage;
import bralevan.MyObjects;
import bravovia.Main;
import bravovia.interfaz.JPanelDiagrama;

/**
 * Runs diagrams built the way the editor joins them, through JPanelDiagrama and DiagramaEjecutable
 * as the simulator window does.
 */
public class DiagramaEjecutableTest {

    /**
     * Lifelines A and B (A holds x Integer 1); m1 A->B sets x to 2; m2 B->A asynchronous; an
     * alt_else F1 with the given guard holding m3 (then) and m4 (else); an alt F2 holding m5 and
     * m6. Returns the components read back from their serialized form, as the simulator gets them.
     */
    public static Component[] diagrama(String guarda) throws Exception {
        // Lifelines are placed at x 100 and 400, where marco's frames expect them.
        Diagrama d = new Diagrama();
        // A variable is a triple of name, type and initial value as strings.
        MyLifeLine a = d.linea("A", 100, new Object[] {"x", "Integer", "1"}), b = d.linea("B", 400);
        // An update is a pair of variable name and new value, so m1 sets A.x from 1 to 2.
        d.mensaje("m1", a, b, 100, false).getUpdates().add(new Object[] {"x", "2"});
        d.mensaje("m2", b, a, 200, true);
        // marco places the frame with a click at y 300 and gives an alt_else frame a separator 45
        // below its top.
        MyFrame f1 = d.marco("alt_else", 300);
        f1.setID("F1");
        f1.setGuard(guarda);
        f1.setGuard_negada("not(" + guarda + ")");
        // 20 below the frame's top puts m3 in the first block, the one the guard chooses.
        d.mensaje("m3", a, b, f1.getXY().getY() + 20, false);
        // 10 below the first separator puts m4 in the else block.
        d.mensaje("m4", a, b, f1.getXY().getY() + (Integer) f1.separadores.get(0) + 10, false);
        MyFrame f2 = d.marco("alt", 1000);
        f2.setID("F2");
        d.mensaje("m5", a, b, f2.getXY().getY() + 20, false);
        // m5 and m6 go one in each of F2's blocks, 20 below its top and 10 below its first
        // separator.
        d.mensaje("m6", a, b, f2.getXY().getY() + (Integer) f2.separadores.get(0) + 10, false);
        // Writing and reading the array gives copies of the components, as the simulator receives
        // them.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(d.panel.getComponents());
        return (Component[]) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    private JPanelDiagrama simulado;
    private DiagramaEjecutable ejecutable;

    private void cargar(String guarda) throws Exception {
        simulado = new JPanelDiagrama(diagrama(guarda));
        // The executable takes the panel's components, so the colours it sets show up in color.
        ejecutable = new DiagramaEjecutable(simulado.getComponents());
    }

    /**
     * Linear search by id that casts each component it passes to MyObjects; an unknown id fails
     * with an AssertionError naming it.
     */
    private Color color(String id) {
        for (Component c : simulado.getComponents())
            if (id.equals(((MyObjects) c).getID()))
                return ((MyObjects) c).getCol();
        throw new AssertionError(id);
    }

    /** Runs steps until the end, at most 100; returns the whole trace. */
    private String ejecutarHastaElFinal() {
        // At most 100 steps, so a diagram that never finishes fails the assertion instead of
        // looping.
        String traza = "";
        for (int i = 0; i < 100 && !ejecutable.completado(); i++)
            traza += ejecutable.runStep().traza;
        assertTrue(traza, ejecutable.completado());
        return traza;
    }

    @Test
    public void ejecutaElDiagramaHastaElFinal() throws Exception {
        cargar("(x==2) and (x>1)");
        // With 0, pending asynchronous messages arrive, so the diagram can end.
        ejecutable.configurarAsincronos(0, false);
        ResultadoEjecucion primero = ejecutable.runStep();
        assertTrue(primero.traza, primero.traza.contains("Start of the diagram"));
        assertEquals(Main.EN_CURSO, color("A"));
        ResultadoEjecucion m1 = ejecutable.runStep();
        // The step for m1, sent with a click at height 100, reports y 140.
        assertEquals(140, m1.y);
        assertEquals(Main.EN_CURSO, color("m1"));
        // Each message line is followed by one indented line per update, showing old and new
        // value.
        assertTrue(m1.traza, m1.traza.contains("Message m1 [m1] from A to B\n    Update A.x (Integer) from 1 to 2\n"));
        assertTrue(m1.traza, m1.traza.contains("A.x (Integer) = 2"));
        String traza = ejecutarHastaElFinal();
        assertTrue(traza, traza.contains("Guard: (x==2) and (x>1) is true"));
        // Blocks are numbered from 0, so a true guard runs block 0 with m3.
        assertTrue(traza, traza.contains("In block 0 of frame alt_else [F1]:\n  Message m3"));
        assertTrue(traza, traza.contains("Block chosen at random: "));
        assertTrue(traza, traza.contains("End of frame alt [F2]"));
        assertTrue(traza, traza.endsWith("*** End of trace ***\n"));
        for (String id : new String[] {"m1", "m2", "m3", "F1", "F2", "A", "B"})
            assertEquals(id, Main.COMPLETO, color(id));
        // m4 sits in the else block, which never ran, so it keeps the new colour.
        assertEquals(Main.NUEVO, color("m4"));
        // The alt frame F2 runs at most one of its two blocks.
        assertFalse(traza.contains("m6 [m6]") && traza.contains("m5 [m5]"));
    }

    @Test
    public void altElseEjecutaElBloqueElseSiLaGuardaEsFalsa() throws Exception {
        // x is 2 after m1, so this guard is false and block 1 (else) runs.
        cargar("x==1");
        ejecutable.configurarAsincronos(0, false);
        String traza = ejecutarHastaElFinal();
        assertTrue(traza, traza.contains("Guard: x==1 is false"));
        assertTrue(traza, traza.contains("In block 1 of frame alt_else [F1]:\n  Message m4"));
        assertFalse(traza, traza.contains("m3 [m3]"));
        assertEquals(Main.NUEVO, color("m3"));
        assertEquals(Main.COMPLETO, color("m4"));
    }

    @Test
    public void elAsincronoQuedaPendienteHastaQueLlega() throws Exception {
        cargar("x==2");
        // At 10 no asynchronous message ever arrives, so the diagram cannot end.
        ejecutable.configurarAsincronos(10, false);
        String traza = "";
        // A fixed count of steps, because ejecutarHastaElFinal would assert that the run is
        // complete.
        for (int i = 0; i < 40; i++)
            traza += ejecutable.runStep().traza;
        assertFalse(ejecutable.completado());
        assertTrue(traza, traza.contains("Asynchronous message sent: m2 [m2] from B to A"));
        // While m2 is pending, each step ends with the count of pending messages and the
        // variables.
        assertTrue(traza, traza.endsWith("Asynchronous messages pending: 1\n  Variables:\n    A.x (Integer) = 2\n"));
        assertEquals(Main.PENDIENTE, color("m2"));
        assertEquals(Main.PENDIENTE, color("A"));
        ejecutable.configurarAsincronos(0, false);
        ResultadoEjecucion llegada = ejecutable.runStep();
        // (?s) lets .* span newlines; the step number at sending is matched as any digits.
        assertTrue(llegada.traza, llegada.traza.matches("(?s).*Asynchronous message arrives: m2 \\[m2\\] sent at step \\d+\n.*"));
        assertFalse(llegada.traza.contains("pending"));
        assertEquals(Main.COMPLETO, color("m2"));
        assertFalse(ejecutable.completado());
        // Once nothing is pending, the next step gives only the end marker and completes the run.
        assertEquals("\n*** End of trace ***\n", ejecutable.runStep().traza);
        assertTrue(ejecutable.completado());
    }

    @Test
    public void resetVuelveAlPrincipio() throws Exception {
        cargar("x==2");
        ejecutable.configurarAsincronos(0, false);
        String primerPaso = ejecutable.runStep().traza;
        assertTrue(primerPaso, primerPaso.contains("A.x (Integer) = 1"));
        ejecutarHastaElFinal();
        // reset must bring back the initial colours and the variable's initial value.
        ejecutable.reset();
        for (String id : new String[] {"m1", "m2", "m3", "F1", "F2", "A"})
            assertEquals(id, Main.NUEVO, color(id));
        assertFalse(ejecutable.completado());
        // The first step after reset repeats the first trace exactly, A.x back to 1 included.
        assertEquals(primerPaso, ejecutable.runStep().traza);
        String traza = ejecutarHastaElFinal();
        assertTrue(traza, traza.contains("Update A.x (Integer) from 1 to 2"));
        assertTrue(traza, traza.contains("Guard: x==2 is true"));
    }

    /** Every pending message gets its draw in a step, also the one after an arrival. */
    @Test
    public void todosLosAsincronosPuedenLlegarEnUnPaso() {
        // Two pending messages with parameters 0, false; a single llegadas call must empty the
        // queue.
        AsincronosPendientes pendientes = new AsincronosPendientes();
        pendientes.parametros(0, false);
        pendientes.add(new MensajeEjecutable(new MyMessage(new XYConstraints(), true), null));
        pendientes.add(new MensajeEjecutable(new MyMessage(new XYConstraints(), true), null));
        pendientes.llegadas();
        assertTrue(pendientes.isEmpty());
    }
}
