/*
 * Checks TraduccionWSCDL.traducir, which turns the components on a Diagrama's panel (lifelines,
 * messages and frames) into a WS-CDL document. Each test builds a diagram through the Diagrama
 * helpers linea, mensaje and marco, sets properties on the returned objects, and compares the
 * result through forma, which prints an element as name[attributes](children). One test also
 * writes the document to text and parses it back, and another checks the error for an empty
 * diagram.
 */
package traduccion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import bralevan.Diagrama;
import bralevan.MyFrame;
import bralevan.MyLifeLine;
import bralevan.MyMessage;

/**
 * Tests of the WS-CDL export over diagrams joined as the editor and MyListener join them.
 */
public class TraduccionWSCDLTest {

  /**
   * JUnit makes a new instance per test method, so each test starts from an empty Diagrama; panel
   * holds the components traducir reads.
   */
  private Diagrama diagrama = new Diagrama();
  private JPanel panel = diagrama.panel;

  // Element as name[attributes](children), an interaction only by its name when breve.
  private static String forma(Node n, boolean breve) {
    // Every element, nested ones included, must be in the CDL namespace.
    assertEquals("http://www.w3.org/2005/10/cdl", n.getNamespaceURI());
    if (breve && n.getLocalName().equals("interaction"))
      return ((org.w3c.dom.Element)n).getAttribute("name");
    String s = "";
    NamedNodeMap a = n.getAttributes();
    for (int i = 0; i < a.getLength(); i++)
      if (!a.item(i).getNodeName().startsWith("xmlns"))
        s += (s.isEmpty() ? "" : ",") + a.item(i).getLocalName() + "=" + a.item(i).getNodeValue();
    s = n.getLocalName() + (s.isEmpty() ? "" : "[" + s + "]");
    String h = "";
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
      if (c.getNodeType() == Node.ELEMENT_NODE)
        h += (h.isEmpty() ? "" : " ") + forma(c, breve);
    // Only element children count, so text and whitespace are ignored, and an element without any
    // prints with no parentheses.
    return h.isEmpty() ? s : s + "(" + h + ")";
  }

  // The sequence of the choreography, with interactions by name.
  private String secuencia() throws Exception {
    Document d = TraduccionWSCDL.traducir(panel.getComponents());
    // Takes the first sequence in any namespace anywhere in the document.
    return forma(d.getElementsByTagNameNS("*", "sequence").item(0), true);
  }

  @Test
  public void rolesVariablesYMensajes() throws Exception {
    // Each trailing triple is a variable's name, type and initial value; x's initial 1 becomes an
    // assign at the start of the sequence.
    MyLifeLine b = diagrama.linea("Buyer", 100, new Object[] {"x", "Integer", "1"}, new Object[] {"c", "Clock", ""},
        new Object[] {"e", "Exception", ""});
    MyLifeLine s = diagrama.linea("Seller", 400, new Object[] {"s", "String", ""});
    MyMessage m = diagrama.mensaje("m", b, s, 50, false);
    m.setSend_variable("x");
    m.setReceive_variable("s");
    m.setException_variable("e");
    m.setPriority("P");
    m.setTimeout_clock("c");
    m.setTimeout("5");
    // The update turns into a Seller assign of 'a' to s right after m.
    m.getUpdates().add(new Object[] {"s", "'a'"});
    // Made with true, n gets only a request exchange, while m, made with false, also gets a
    // respond exchange.
    diagrama.mensaje("n", s, b, 150, true);
    Document d = TraduccionWSCDL.traducir(panel.getComponents());
    String v = "cdl:getVariable('";
    // Expected: each information type once, a behavior per role, relationship Buyer_Seller,
    // variables grouped by lifeline, timeout clock c and 5 joined as c<=5, and exchanges named
    // m_request and m_respond.
    assertEquals("package[name=Diagram,targetNamespace=urn:diagram](informationType[name=Integer,type=xsd:int] "
        + "informationType[name=String,type=xsd:string] informationType[name=Clock] informationType[name=Exception] "
        + "roleType[name=Buyer](behavior[name=BuyerBehavior]) roleType[name=Seller](behavior[name=SellerBehavior]) "
        + "relationshipType[name=Buyer_Seller](roleType[typeRef=Buyer] roleType[typeRef=Seller]) "
        + "choreography[name=Diagram,root=true](relationship[type=Buyer_Seller] variableDefinitions("
        + "variable[informationType=Integer,name=x,roleTypes=Buyer] variable[informationType=Clock,name=c,roleTypes=Buyer] "
        + "variable[informationType=Exception,name=e,roleTypes=Buyer] variable[informationType=String,name=s,roleTypes=Seller]) "
        + "sequence(assign[roleType=Buyer](copy[name=x](source[expression=1] target[variable=" + v + "x','','')])) "
        + "interaction[name=m,operation=m,priority=P](participate[fromRoleTypeRef=Buyer,relationshipType=Buyer_Seller,"
        + "toRoleTypeRef=Seller] exchange[action=request,causeException=e,name=m_request](send[variable=" + v
        + "x','','')] receive[variable=" + v + "s','','')]) exchange[action=respond,name=m_respond] "
        + "timeout[time-to-complete=c<=5]) assign[roleType=Seller](copy[name=s](source[expression='a'] "
        + "target[variable=" + v + "s','','')])) interaction[name=n,operation=n](participate[fromRoleTypeRef=Seller,"
        + "relationshipType=Buyer_Seller,toRoleTypeRef=Buyer] exchange[action=request,name=n_request]))))",
        forma(d.getDocumentElement(), false));
    // The text keeps the namespace and the escaped expressions.
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    // texto must produce XML that a namespace-aware parser reads back to the same structure.
    Document leido = f.newDocumentBuilder().parse(new ByteArrayInputStream(TraduccionWSCDL.texto(d).getBytes("UTF-8")));
    assertEquals(forma(d.getDocumentElement(), false), forma(leido.getDocumentElement(), false));
  }

  @Test
  public void bloquesDeParAltYAltElse() throws Exception {
    MyLifeLine a = diagrama.linea("A", 100), b = diagrama.linea("B", 400);
    diagrama.mensaje("m1", a, b, 50, true);
    diagrama.marco("par", 200);
    diagrama.mensaje("m2", a, b, 180, true);
    diagrama.mensaje("m3", b, a, 255, true);
    MyFrame f = diagrama.marco("alt_else", 400);
    f.setGuard("x==2");
    // The negated guard is set explicitly and becomes the guard of the _else workunit.
    f.setGuard_negada("x!=2");
    diagrama.mensaje("m4", a, b, 330, true);
    diagrama.mensaje("m5", a, b, 380, true);
    diagrama.marco("alt", 500);
    // With nothing set, these frames produce noAction bodies: the plain alt yields
    // choice(sequence(noAction)), and the alt_else workunits carry no guard attribute.
    diagrama.marco("alt_else", 600);
    // par's third block is empty, and the second alt_else only holds its separator.
    assertEquals("sequence(m1 parallel(sequence(m2) sequence(m3)) choice(workunit[guard=x==2,name=alt_else_f7](m4) "
        + "workunit[guard=x!=2,name=alt_else_f7_else](m5)) choice(sequence(noAction)) "
        + "choice(workunit[name=alt_else_f11](noAction) workunit[name=alt_else_f11_else](noAction)))", secuencia());
  }

  @Test
  public void loopOptYExcepcionAnidados() throws Exception {
    MyLifeLine a = diagrama.linea("A", 100), b = diagrama.linea("B", 400);
    diagrama.mensaje("fin", a, b, 50, true);
    MyFrame loop = diagrama.marco("loop", 100);
    loop.setRepeat("x<3");
    loop.setGuard("y==1");
    // setBlock(true) prints as block=true, while opt, left unset, gets block=false.
    loop.setBlock(true);
    MyFrame opt = diagrama.marco("opt", 170);
    opt.setGuard("x==1");
    diagrama.mensaje("m", a, b, 220, true);
    diagrama.mensaje("antes", b, a, 160, true);
    MyFrame e = diagrama.marco("Exception", 0);
    e.setException_name("fallo");
    e.setException("e");
    // The message is placed 20 below the exception frame's own y, read back through getXY.
    diagrama.mensaje("r", b, a, e.getXY().getY() + 20, true);
    Document d = TraduccionWSCDL.traducir(panel.getComponents());
    assertEquals("sequence(workunit[block=true,guard=y==1,name=loop_f4,repeat=x<3](antes "
        + "workunit[block=false,guard=x==1,name=opt_f5](m)) fin)", secuencia());
    // The Exception frame becomes an exceptionBlock named by exception_name, outside the main
    // sequence, holding a workunit guarded by the exception variable e.
    assertEquals("exceptionBlock[name=fallo](workunit[guard=e,name=Exception_f8](r))",
        forma(d.getElementsByTagNameNS("*", "exceptionBlock").item(0), true));
  }

  @Test
  public void diagramaSinActoresNiLineas() {
    try {
      TraduccionWSCDL.traducir(panel.getComponents());
      fail();
    }
    catch (Exception e) {
      // With an empty panel traducir throws, and its message must mention an actor or a lifeline.
      assertTrue(e.getMessage().contains("actor or a lifeline"));
    }
  }
}
