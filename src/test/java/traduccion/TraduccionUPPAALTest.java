/*
 * Checks the translation of WS-CDL choreographies into UPPAAL timed-automata XML. Small CDL
 * fragments are built as strings, wrapped in a package with roles A and B, parsed and handed to
 * TraduccionUPPAAL.traducir, and the returned text is parsed again. The helper automata flattens
 * one role's template into a compact string of location invariants and labelled edges, so each
 * test checks a whole automaton in one assertion. Tests cover declarations, interactions,
 * timeouts, assignments, choice, workunit, parallel, exceptionBlock, the system line and ids, and
 * a prefixed input.
 */
package traduccion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TraduccionUPPAALTest {

  static Document parse(String xml, boolean ns) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(ns);
    // Turns off fetching an external DTD named by a doctype, so the translated output, which
    // declares the UPPAAL DTD as sistema checks, parses without loading it.
    f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
  }

  /** Translates a package with roleTypes A and B, the given informationTypes and root choreography. */
  static Document uppaal(String tipos, String coreo) throws Exception {
    // traducir takes the CDL document and returns text, so the result is parsed once more to be
    // queried; the wrapper declares only roleTypes A and B, the roles that msg and asig name.
    return parse(TraduccionUPPAAL.traducir(parse("<package xmlns='http://www.w3.org/2005/10/cdl' name='D'>" + tipos
        + "<roleType name='A'/><roleType name='B'/><choreography name='D' root='true'>" + coreo
        + "</choreography></package>", true)), true);
  }

  /**
   * The interaction always goes from A to B, and its name doubles as operation; atr is spliced raw
   * into the start tag, so it must begin with a space, while hijos carries the exchanges and
   * timeout.
   */
  static String msg(String m, String atr, String hijos) {
    return "<interaction name='" + m + "' operation='" + m + "'" + atr + "><participate relationshipType='A_B' "
        + "fromRoleTypeRef='A' toRoleTypeRef='B'/>" + hijos + "</interaction>";
  }

  static String asig(String rol, String x, String v) {
    // v sits inside double quotes, so test values use single-quoted strings such as 'b'; the copy
    // is named after its target x.
    return "<assign roleType='" + rol + "'><copy name='" + x + "'><source expression=\"" + v
        + "\"/><target variable=\"cdl:getVariable('" + x + "','','')\"/></copy></assign>";
  }

  static String texto(Document d, String n) {
    // Takes the first element with that tag anywhere in the document; when there is none, item(0)
    // is null and the call throws.
    return d.getElementsByTagName(n).item(0).getTextContent();
  }

  /** The role's automaton: "i[invariant]" per location, then "s>t g:guard s:sync a:assignment" per
   *  edge, locations numbered in template order. */
  static String automata(Document d, String rol) {
    NodeList ts = d.getElementsByTagName("template");
    Element t = (Element) ts.item(0);
    // Starts at template 0 and advances until a template's first name descendant equals rol; an
    // unknown role runs off the list, the cast yields null and the next check throws.
    for (int i = 1; !t.getElementsByTagName("name").item(0).getTextContent().equals(rol); i++)
      t = (Element) ts.item(i);
    List<String> ids = new ArrayList<String>(), s = new ArrayList<String>();
    NodeList ls = t.getElementsByTagName("location");
    for (int j = 0; j < ls.getLength(); j++) {
      ids.add(((Element) ls.item(j)).getAttribute("id"));
      // Location text includes its invariant, so in timeout location 1 prints as 1[c<=5];
      // locations with no text stay in ids for numbering but are not printed.
      if (!ls.item(j).getTextContent().trim().isEmpty())
        s.add(j + "[" + ls.item(j).getTextContent().trim() + "]");
    }
    NodeList es = t.getElementsByTagName("transition");
    for (int j = 0; j < es.getLength(); j++) {
      Element e = (Element) es.item(j);
      // Edge ends print as the positions of their refs in ids, giving -1 for a ref that is not a
      // location of this template.
      String a = ids.indexOf(((Element) e.getElementsByTagName("source").item(0)).getAttribute("ref")) + ">"
          + ids.indexOf(((Element) e.getElementsByTagName("target").item(0)).getAttribute("ref"));
      NodeList lb = e.getElementsByTagName("label");
      for (int k = 0; k < lb.getLength(); k++)
        a += " " + ((Element) lb.item(k)).getAttribute("kind").charAt(0) + ":" + lb.item(k).getTextContent();
      s.add(a);
    }
    return String.join("; ", s);
  }

  @Test
  public void declaraciones() throws Exception {
    String v = "";
    for (String[] t : new String[][] {{"x", "Integer"}, {"s", "String"}, {"b", "Boolean"}, {"c", "Clock"}, {"e", "Exception"}})
      v += "<variable name='" + t[0] + "' informationType='" + t[1] + "' roleTypes='A'/>";
    Document d = uppaal("<informationType name='Integer' type='xsd:int'/><informationType name='String' type='xsd:string'/>"
        + "<informationType name='Boolean' type='xsd:boolean'/><informationType name='Clock'/><informationType name='Exception'/>",
        "<variableDefinitions>" + v + "</variableDefinitions><sequence>" + msg("m", " priority='P'", "<exchange action='respond'/>")
        + msg("n", " priority='P'", "") + "</sequence>");
    // Integer and String both become int, Boolean and Exception bool, Clock clock; m's respond
    // exchange adds m_resp, and P is declared once although m and n both use it, while n, with no
    // respond, gets no n_resp.
    assertEquals("int x;\nint s;\nbool b;\nclock c;\nbool e;\nchan m;\nchan m_resp;\nbool P;\nchan n;", texto(d, "declaration"));
  }

  @Test
  public void interaccion() throws Exception {
    Document d = uppaal("", msg("m", " priority='P'", "<exchange action='request' causeException='e'>"
        + "<send variable=\"cdl:getVariable('s','','')\"/><receive variable=\"cdl:getVariable('r','','')\"/></exchange>"
        + "<exchange action='respond'><send variable='q'/><receive variable='p'/></exchange>") + msg("n", "", ""));
    // The sender sets exception flag e and priority P to true as it sends m; each receive becomes
    // the receiver's variable taking the sender's, so B gets r = s on the request and A gets p = q
    // on the response, with getVariable wrappers reduced to bare names.
    assertEquals("0>1 s:m! a:e = true, P = true; 1>2 s:m_resp? a:p = q; 2>3 s:n!", automata(d, "A"));
    assertEquals("0>1 s:m? a:r = s; 1>2 s:m_resp!; 2>3 s:n?", automata(d, "B"));
  }

  @Test
  public void timeout() throws Exception {
    Document d = uppaal("", msg("m", "", "<exchange action='request'/><exchange action='respond'/>"
        + "<timeout time-to-complete='c&lt;=5'/>") + msg("n", "", "<timeout time-to-complete='d &lt; 3'/>"));
    // Only the sender A is timed: an edge resets the clock at the start of the expression (c, then
    // d), and the condition becomes the invariant of the waiting locations, 1 and 2 for m, which
    // has a response, but only 4 for n.
    assertEquals("1[c<=5]; 2[c<=5]; 4[d < 3]; 0>1 a:c = 0; 1>2 s:m!; 2>3 s:m_resp?; 3>4 a:d = 0; 4>5 s:n!",
        automata(d, "A"));
    assertEquals("0>1 s:m?; 1>2 s:m_resp!; 2>3 s:n?", automata(d, "B"));
  }

  @Test
  public void asignaciones() throws Exception {
    Document d = uppaal("<informationType name='String' type='xsd:string'/>", "<variableDefinitions>"
        + "<variable name='s' informationType='String'/></variableDefinitions>" + asig("A", "x", "1").replace("</assign>",
        "<copy><source expression=\"'a'\"/><target variable='s'/></copy></assign>") + asig("B", "s", "'b'")
        + "<assign roleType='A'><copy><source variable=\"cdl:getVariable('y','','')\"/><target variable='x'/></copy></assign>");
    // Copies into s, declared String, are dropped, so A keeps x = 1 and the variable copy x = y,
    // and B's only assignment leaves its automaton empty.
    assertEquals("0>1 a:x = 1; 1>2 a:x = y", automata(d, "A"));
    assertEquals("", automata(d, "B"));
  }

  @Test
  public void choice() throws Exception {
    Document d = uppaal("", "<choice><sequence>" + asig("A", "x", "1") + "</sequence><workunit guard='x==2'>"
        + asig("A", "x", "3") + "</workunit></choice>" + asig("A", "x", "4"));
    // The shared exit is location 1, made before the branches; each branch enters from 0 by its
    // own edge, unguarded for the sequence and guarded by x==2 for the workunit, and returns to 1
    // by an unlabelled edge, after which x = 4 follows.
    assertEquals("0>2; 2>3 a:x = 1; 3>1; 0>4 g:x==2; 4>5 a:x = 3; 5>1; 1>6 a:x = 4", automata(d, "A"));
  }

  @Test
  public void workunit() throws Exception {
    Document d = uppaal("", "<workunit repeat='x&lt;3' guard='y==1' block='false'>" + asig("A", "x", "x+1")
        + "</workunit><workunit guard='x==1' block='true'>" + asig("A", "x", "0") + "</workunit>");
    // Loop: y==1 enters, the body runs, x<3 goes back to 1 and !(x<3) leaves to 3; block='false'
    // adds the bypass 0>3 on !(y==1), while the blocking second workunit has only its guarded
    // edge, so it waits at 3 until x==1.
    assertEquals("0>1 g:y==1; 1>2 a:x = x+1; 2>1 g:x<3; 2>3 g:!(x<3); 0>3 g:!(y==1); 3>4 g:x==1; 4>5 a:x = 0",
        automata(d, "A"));
  }

  @Test
  public void parallel() throws Exception {
    Document d = uppaal("", "<parallel><sequence>" + asig("A", "x", "1") + "</sequence><sequence>"
        + asig("A", "x", "2") + "</sequence></parallel>");
    // Parallel branches are laid out one after the other in document order.
    assertEquals("0>1 a:x = 1; 1>2 a:x = 2", automata(d, "A"));
  }

  @Test
  public void exceptionBlock() throws Exception {
    Document d = uppaal("", "<sequence>" + asig("A", "x", "1") + "</sequence><exceptionBlock name='exception_e'>"
        + "<workunit name='Exception_1' guard='e'>" + asig("A", "x", "9") + "</workunit></exceptionBlock>");
    // The handler follows the main flow: from its end location 1, guard e enters the handler's
    // body.
    assertEquals("0>1 a:x = 1; 1>2 g:e; 2>3 a:x = 9", automata(d, "A"));
  }

  @Test
  public void sistema() throws Exception {
    Document d = uppaal("", msg("m", "", ""));
    assertEquals("-//Uppaal Team//DTD Flat System 1.1//EN", d.getDoctype().getPublicId());
    // Roles are listed in the system line in their declared order.
    assertEquals("system A, B;", texto(d, "system"));
    HashSet<String> ids = new HashSet<String>();
    NodeList ls = d.getElementsByTagName("location");
    for (int i = 0; i < ls.getLength(); i++)
      assertTrue(ids.add(((Element) ls.item(i)).getAttribute("id")));
    NodeList in = d.getElementsByTagName("init");
    for (int i = 0; i < in.getLength(); i++)
      assertTrue(ids.contains(((Element) in.item(i)).getAttribute("ref")));
  }

  @Test
  public void otroFormato() throws Exception {
    String x = "<cdl:package xmlns:cdl='http://www.w3.org/2005/10/cdl' xmlns:tns='urn:t'><cdl:description>d</cdl:description>"
        + "<cdl:roleType name='A'/><cdl:roleType name='B'/><cdl:relationshipType name='R'><cdl:roleType typeRef='tns:A'/>"
        + "<cdl:roleType typeRef='tns:B'/></cdl:relationshipType><cdl:choreography name='Sub'><cdl:assign roleType='tns:A'>"
        + "<cdl:copy name='c'><cdl:source expression='7'/><cdl:target variable='x'/></cdl:copy></cdl:assign></cdl:choreography>"
        + "<cdl:choreography name='Main' root='true'><cdl:variableDefinitions><cdl:variable name='x' informationType='tns:Int'/>"
        + "</cdl:variableDefinitions><cdl:sequence><cdl:description/><cdl:interaction name='m' operation='op'>"
        + "<cdl:participate relationshipType='tns:R' fromRoleTypeRef='tns:A' toRoleTypeRef='tns:B'/><cdl:exchange action='request'>"
        + "<cdl:send variable='cdl:getVariable(\"tns:x\",\"\",\"\")'/><cdl:receive variable='y'/></cdl:exchange>"
        + "<cdl:timeout time-to-complete='PT5S'/></cdl:interaction></cdl:sequence><cdl:finalizerBlock name='f'>"
        + "<cdl:noAction/></cdl:finalizerBlock></cdl:choreography></cdl:package>";
    // The input uses cdl: and tns: prefixes, descriptions, a non-root choreography Sub and a
    // finalizerBlock.
    String t = TraduccionUPPAAL.traducir(parse(x, true));
    // Parsing with or without namespace awareness must yield identical text.
    assertEquals(t, TraduccionUPPAAL.traducir(parse(x, false)));
    Document d = parse(t, true);
    // Only the root choreography counts, so Sub's x = 7 appears nowhere; the channel takes the
    // interaction name m, not operation op, and tns:Int still yields int x.
    assertEquals("int x;\nchan m;", texto(d, "declaration"));
    // PT5S is not a clock condition, so no reset or invariant appears, and with no respond there
    // is no m_resp.
    assertEquals("0>1 s:m!", automata(d, "A"));
    // The double-quoted getVariable with its tns: prefix reduces to x on B's receive.
    assertEquals("0>1 s:m? a:y = x", automata(d, "B"));
  }
}
