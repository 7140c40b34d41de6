/*
 * Builds an execution context from one lifeline holding an Integer x equal to 2, an empty Boolean
 * b and an empty Clock c, and evaluates guard strings against it. The tests cover operator
 * precedence, word and symbol operators, variables, empty and unknown input, the toString format,
 * and clock values that advance on each estado call and go back to 0 on reset.
 */
package bravovia.runnable.expresiones;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

import com.borland.jbcl.layout.XYConstraints;

import bralevan.MyLifeLine;
import bravovia.runnable.ContextoEjecucion;
import bravovia.runnable.VectorOrdenado;

/**
 * Guards evaluated against the variables of a lifeline, as FrameAltElseEjecutable evaluates them.
 */
public class ExpresionLogicaTest {

    private ContextoEjecucion contexto;

    @Before
    public void crearContexto() throws Exception {
        // The variables use the same name, type and value triples that the editor stores.
        MyLifeLine l = new MyLifeLine("L", new XYConstraints());
        ArrayList vars = new ArrayList();
        vars.add(new Object[] {"x", "Integer", "2"});
        vars.add(new Object[] {"b", "Boolean", ""});
        vars.add(new Object[] {"c", "Clock", ""});
        l.setVariables(vars);
        VectorOrdenado entidades = new VectorOrdenado(1, 'X');
        entidades.agregarMyObjects(l);
        contexto = new ContextoEjecucion(entidades);
    }

    private boolean evaluar(String guarda) {
        // A fresh ExpresionLogica per guard, with null as its second argument.
        return new ExpresionLogica(guarda, null, contexto).evaluar();
    }

    @Test
    public void evaluaConPrioridadesYVariables() {
        // && binds tighter than ||: true || (false && false) is true.
        assertTrue(evaluar("true||false&&false"));
        // Parentheses win over precedence: (true || false) && false is false.
        assertFalse(evaluar("(true||false)&&false"));
        assertTrue(evaluar("(x>=2) and not(x<2)"));
        assertTrue(evaluar("(x==1) or (x==2)"));
        assertFalse(evaluar("(x==2) and(x==1)"));
        assertFalse(evaluar("x>2"));
        // An empty Boolean starts as false.
        assertTrue(evaluar("b==false"));
        // An empty guard counts as true.
        assertTrue(evaluar(""));
        // An unknown name is not a number: the guard is false.
        assertFalse(evaluar("y==1"));
        // toString gives the guard followed by "is" and its result.
        assertEquals("x!=2 is false", new ExpresionLogica("x!=2", null, contexto).toString());
        assertEquals("true", new ExpresionInfija("(x==2)&&true").evaluar(contexto).getValor());
    }

    @Test
    public void losRelojesEmpiezanEnCeroAvanzanCadaPasoYVuelvenConReset() {
        // Each estado call advances the clock by one: the first call shows 0, the second 1.
        assertTrue(contexto.estado().contains("L.c (Clock) = 0"));
        assertTrue(contexto.estado().contains("L.c (Clock) = 1"));
        contexto.reset();
        assertEquals("0", contexto.get("c").getValor());
    }
}
