package traduccion;

import java.awt.Component;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import bralevan.MyActor;
import bralevan.MyFrame;
import bralevan.MyLifeLine;
import bralevan.MyMessage;
import bralevan.MyObjects;

/**
 * Translates the drawn sequence diagram into a WS-CDL document.
 */
public class TraduccionWSCDL {

  private static final String NS = "http://www.w3.org/2005/10/cdl";
  // Variable types in the order their informationType is written, with their XML Schema type.
  private static final String[][] TIPOS = {{"Integer", "xsd:int"}, {"String", "xsd:string"},
      {"Boolean", "xsd:boolean"}, {"Clock", null}, {"Exception", null}};

  private Document doc;
  private Element coreografia;
  // Messages and frames by y; each is taken from the front as it is translated.
  private LinkedList<MyObjects> eventos = new LinkedList<MyObjects>();
  // Communicating pairs {first sender, receiver}, in diagram order.
  private List<String[]> pares = new ArrayList<String[]>();

  /**
   * The WS-CDL document of the drawing panel's components (the first one, the tool bar, is not a
   * diagram object and is skipped).
   */
  public static Document traducir(Component[] componentes) throws Exception {
    TraduccionWSCDL t = new TraduccionWSCDL();
    List<MyObjects> roles = new ArrayList<MyObjects>();
    for (Component c : componentes) {
      if (c instanceof MyActor || c instanceof MyLifeLine)
        roles.add((MyObjects)c);
      else if (c instanceof MyMessage || c instanceof MyFrame)
        t.eventos.add((MyObjects)c);
    }
    if (roles.isEmpty())
      throw new Exception("Nothing to translate: draw an actor or a lifeline first");
    roles.sort(Comparator.comparingInt(o -> o.getXY().getX()));
    t.eventos.sort(Comparator.comparingInt(o -> o.getXY().getY()));
    return t.documento(roles);
  }

  private Document documento(List<MyObjects> roles) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    doc = f.newDocumentBuilder().newDocument();
    Element paquete = el(doc, "package", "name", "Diagram", "targetNamespace", "urn:diagram");
    TreeSet<String> usados = new TreeSet<String>();
    for (MyObjects r : roles)
      for (Object v : r.getVariables())
        usados.add((String)((Object[])v)[1]);
    for (String[] t : TIPOS)
      if (usados.contains(t[0]))
        el(paquete, "informationType", "name", t[0], "type", t[1]);
    for (MyObjects r : roles)
      el(el(paquete, "roleType", "name", r.getName()), "behavior", "name", r.getName() + "Behavior");
    for (MyObjects o : eventos)
      if (o instanceof MyMessage && relacion((MyMessage)o) == null)
        pares.add(new String[] {((MyMessage)o).source.getName(), ((MyMessage)o).dest.getName()});
    for (String[] p : pares) {
      Element r = el(paquete, "relationshipType", "name", p[0] + "_" + p[1]);
      el(r, "roleType", "typeRef", p[0]);
      el(r, "roleType", "typeRef", p[1]);
    }
    coreografia = el(paquete, "choreography", "name", "Diagram", "root", "true");
    for (String[] p : pares)
      el(coreografia, "relationship", "type", p[0] + "_" + p[1]);
    Element definiciones = el(coreografia, "variableDefinitions");
    Element secuencia = el(coreografia, "sequence");
    for (MyObjects r : roles)
      for (Object o : r.getVariables()) {
        Object[] v = (Object[])o;
        el(definiciones, "variable", "name", (String)v[0], "informationType", (String)v[1], "roleTypes", r.getName());
        if (!"".equals(v[2]))
          copia(el(secuencia, "assign", "roleType", r.getName()), v[0], v[2]);
      }
    contenido(secuencia, null);
    return doc;
  }

  /**
   * Appends to padre a new element of the WS-CDL namespace with the given name/value attribute
   * pairs; an attribute whose value is null or empty is left out.
   */
  private Element el(Node padre, String nombre, String... atributos) {
    Element e = doc.createElementNS(NS, nombre);
    for (int i = 0; i < atributos.length; i += 2)
      if (atributos[i + 1] != null && !atributos[i + 1].equals(""))
        e.setAttributeNS(null, atributos[i], atributos[i + 1]);
    padre.appendChild(e);
    return e;
  }

  // The relationshipType joining the message's ends in either direction, null when none yet.
  private String relacion(MyMessage m) {
    for (String[] p : pares)
      if (p[0].equals(m.source.getName()) && p[1].equals(m.dest.getName())
          || p[1].equals(m.source.getName()) && p[0].equals(m.dest.getName()))
        return p[0] + "_" + p[1];
    return null;
  }

  private void copia(Element asignacion, Object nombre, Object valor) {
    Element c = el(asignacion, "copy", "name", (String)nombre);
    el(c, "source", "expression", (String)valor);
    el(c, "target", "variable", variable((String)nombre));
  }

  private static String variable(String nombre) {
    return "cdl:getVariable('" + nombre + "','','')";
  }

  // Strictly between the frame's top and bottom, as bravovia's FrameEjecutable.dentro.
  private static boolean dentro(MyFrame f, MyObjects o) {
    return o.getXY().getY() > f.getXY().getY() && o.getXY().getY() < f.getXY().getY() + f.getXY().getHeight();
  }

  // The frame's block holding o: the separators above o counted as FrameEjecutable.detectarBloques does.
  private static int bloque(MyFrame f, MyObjects o) {
    int b = 0;
    while (b < f.separadores.size() && o.getXY().getY() > f.getXY().getY() + ((Integer)f.separadores.get(b)).intValue())
      b++;
    return b;
  }

  /**
   * Translates into padre the activities taken from the front of eventos that lie inside marco
   * (all when it is null); padre gets a noAction when none does.
   */
  private void contenido(Element padre, MyFrame marco) {
    while (!eventos.isEmpty() && (marco == null || dentro(marco, eventos.getFirst())))
      actividad(padre, eventos.removeFirst());
    if (padre.getFirstChild() == null)
      el(padre, "noAction");
  }

  private void actividad(Element padre, MyObjects o) {
    if (o instanceof MyMessage) {
      mensaje(padre, (MyMessage)o);
      return;
    }
    MyFrame f = (MyFrame)o;
    String tipo = f.getName(), nombre = tipo + "_" + f.getID(), block = String.valueOf(f.getBlock());
    if (tipo.equals("par") || tipo.equals("alt") || tipo.equals("alt_else")) {
      Element e = el(padre, tipo.equals("par") ? "parallel" : "choice");
      Element[] bloques = new Element[f.separadores.size() + 1];
      if (tipo.equals("alt_else")) {
        bloques[0] = el(e, "workunit", "name", nombre, "guard", f.getGuard());
        bloques[1] = el(e, "workunit", "name", nombre + "_else", "guard", f.getGuard_negada());
      }
      while (!eventos.isEmpty() && dentro(f, eventos.getFirst())) {
        int b = bloque(f, eventos.getFirst());
        if (bloques[b] == null)
          bloques[b] = el(e, "sequence");
        actividad(bloques[b], eventos.removeFirst());
      }
      for (Element b : bloques)
        if (b != null && b.getFirstChild() == null)
          el(b, "noAction");
      if (e.getFirstChild() == null)
        el(el(e, "sequence"), "noAction");
    }
    else if (tipo.equals("loop"))
      contenido(el(padre, "workunit", "name", nombre, "repeat", f.getRepeat(), "guard", f.getGuard(), "block", block), f);
    else if (tipo.equals("opt"))
      contenido(el(padre, "workunit", "name", nombre, "guard", f.getGuard(), "block", block), f);
    else
      contenido(el(el(coreografia, "exceptionBlock", "name", f.getException_name()), "workunit", "name", nombre, "guard", f.getException()), f);
  }

  // The interaction of the message, followed by the assign of its updates when it has any.
  private void mensaje(Element padre, MyMessage m) {
    String de = m.source.getName(), a = m.dest.getName();
    Element i = el(padre, "interaction", "name", m.getName(), "operation", m.getName(), "priority", m.getPriority());
    el(i, "participate", "relationshipType", relacion(m), "fromRoleTypeRef", de, "toRoleTypeRef", a);
    Element x = el(i, "exchange", "name", m.getName() + "_request", "action", "request", "causeException", m.getException_variable());
    if (!m.getSend_variable().equals(""))
      el(x, "send", "variable", variable(m.getSend_variable()));
    if (!m.getReceive_variable().equals(""))
      el(x, "receive", "variable", variable(m.getReceive_variable()));
    if (!m.getAsin())
      el(i, "exchange", "name", m.getName() + "_respond", "action", "respond");
    if (!m.getTimeout().equals(""))
      el(i, "timeout", "time-to-complete", m.getTimeout_clock() + "<=" + m.getTimeout());
    if (!m.getUpdates().isEmpty()) {
      Element s = el(padre, "assign", "roleType", a);
      for (Object u : m.getUpdates())
        copia(s, ((Object[])u)[0], ((Object[])u)[1]);
    }
  }

  /**
   * The document as indented XML text.
   */
  public static String texto(Document doc) throws Exception {
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
    if (doc.getDoctype() != null) {
      t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, doc.getDoctype().getPublicId());
      t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doc.getDoctype().getSystemId());
    }
    StringWriter sw = new StringWriter();
    t.transform(new DOMSource(doc), new StreamResult(sw));
    return sw.toString();
  }
}
