/*
 * Checks how MyListener parses, validates and negates guard expressions for a lifeline with
 * Integer variables x and y and a Clock c. setUp adds the lifeline to an editor's panel, finds the
 * MyListener among its mouse listeners and selects the lifeline with one left click, and all the
 * tests share that listener. parseoGuarda returns the variable names it finds, or null for a
 * rejected guard; guardaNegada and cambiarIguales build the negated form the frame dialog stores.
 * The last test runs the XPath parser's QName rule directly.
 */
package traduccion;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.StringReader;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import bralevan.MyLifeLine;
import bralevan.MyListener;
import com.borland.jbcl.layout.XYConstraints;
import de.elronia.XPath.Parser.XPathParser;

/** Guards checked and negated by MyListener through the XPath parser. */
public class GuardasTest {
    private static MyListener l;

    /** A lifeline with Integer x, y and Clock c, selected by a single click as the editor does. */
    @BeforeClass
    public static void setUp() {
        TraduccionMarco marco = new TraduccionMarco();
        MyLifeLine vida = new MyLifeLine("L", new XYConstraints());
        vida.setID("1");
        ArrayList vars = new ArrayList();
        vars.add(new Object[]{"x", "Integer", "0"});
        vars.add(new Object[]{"y", "Integer", "0"});
        vars.add(new Object[]{"c", "Clock", ""});
        vida.setVariables(vars);
        // Adding the lifeline to jPanel1 is what gives it the MyListener found below; if none were
        // found, l would stay null and every test would fail.
        marco.jPanel1.add(vida, new XYConstraints());
        for (MouseListener m : vida.getMouseListeners())
            if (m instanceof MyListener)
                l = (MyListener) m;
        // One BUTTON1 click at (5, 5) selects the lifeline.
        l.mouseClicked(new MouseEvent(vida, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void guardasAceptadas() {
        // The result lists each variable name followed by a space, in the order and as many times
        // as it occurs, as "x y x " shows.
        assertEquals("x ", l.parseoGuarda("x=1", false));
        assertEquals("x ", l.parseoGuarda("x != 1", false));
        assertEquals("x y ", l.parseoGuarda("(x<1) and (y>2)", false));
        assertEquals("x y x ", l.parseoGuarda("(x<1) or (y>=2) or (x<=3)", false));
        assertEquals("x y ", l.parseoGuarda("not(x<1) and (y>2)", false));
    }

    @Test
    public void guardasRechazadas() {
        assertNull(l.parseoGuarda("x<", false));
        assertNull(l.parseoGuarda("x=1 and", false));
        // c is a Clock, so comparing it with a number is refused.
        assertNull(l.parseoGuarda("c!=5", false));
    }

    /** An alt_else guard as the frame dialog stores it: doubled '=' and its negation. */
    @Test
    public void guardaNegada() {
        // Negating a comparison swaps the operator: < becomes >=.
        assertEquals("x>=3", l.guardaNegada("x<3"));
        // cambiarIguales turns the single '=' the negation writes into '=='.
        assertEquals("x==2", l.cambiarIguales(l.guardaNegada("x!=2")));
        String guarda = l.cambiarIguales("(x=1) and (y>2)");
        assertEquals("(x==1) and (y>2)", guarda);
        // Removes any ".0" the negation leaves after the numbers before comparing.
        String negada = l.guardaNegada(guarda).replaceAll("\\.0", "");
        assertEquals("(x != 1) or (y <= 2)", l.cambiarIguales(negada));
        // Negating an and of two comparisons gives an or of the swapped comparisons.
        assertEquals("(x >= 1) or (y <= 2)", l.guardaNegada("(x<1) and (y>2)").replaceAll("\\.0", ""));
        // A chain of three ors is negated into nested ands; the last term keeps its original
        // spacing.
        assertEquals("((x >= 1) and (y >= 2)) and (x>=3)", l.guardaNegada("(x<1) or (y<2) or (x<3)").replaceAll("\\.0", ""));
    }

    private static String qname(String s) {
        try {
            // Any parse error makes the result null.
            return new XPathParser(new StringReader(s)).QName();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void nombres() {
        assertEquals("buyer", qname("buyer"));
        assertEquals("ns:a_b-1.c", qname("ns:a_b-1.c"));
        // A name starting with a digit does not come back unchanged.
        assertNotEquals("2x", qname("2x"));
        // Parsing stops at the space, so only "a" is read.
        assertEquals("a", qname("a b"));
    }
}
