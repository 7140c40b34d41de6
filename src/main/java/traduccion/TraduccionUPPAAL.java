/*
 * Builds an UPPAAL flat-system model from a WS-CDL DOM and returns it as XML text through
 * TraduccionWSCDL.texto. The global declaration collects one entry per typed variable, plus a
 * channel per interaction, a _resp channel when it has a respond exchange, and a bool per
 * priority. Then, for each named roleType, it opens a template with a fresh initial location and
 * walks the root choreography, adding locations and edges only where that role takes part. The
 * fields plantilla, inicial and rol hold the template being built, so the walk methods only work
 * inside modelo's role loop.
 */
package traduccion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Translates a WS-CDL document into an UPPAAL timed-automata model: one automaton per roleType,
 * each following the choreography's activities. Elements are read by local name; unknown ones are
 * ignored.
 */
public class TraduccionUPPAAL {

  /**
   * Local names treated as activities; other children, such as participate or exchange, are
   * skipped by secuencia and choice.
   */
  private static final List<String> ACTIVIDADES = Arrays.asList("sequence", "parallel", "choice", "workunit",
      "interaction", "assign", "noAction", "silentAction");
  /**
   * Captures the identifier before the first '<', e.g. "c<=5" gives "c", which a timeout resets to
   * 0.
   */
  private static final Pattern RELOJ = Pattern.compile("^\\s*(\\w+)\\s*<");
  /**
   * Takes the first quoted argument, up to the next quote of either kind.
   */
  private static final Pattern VARIABLE = Pattern.compile("getVariable\\(\\s*['\"]([^'\"]*)");

  private Document uppaal;
  private Element plantilla, inicial;
  private String rol;
  private int ids;
  /**
   * Names of string-typed variables; asignar drops every assignment whose target or value is one
   * of them.
   */
  private Set<String> cadenas = new HashSet<String>();

  public static String traducir(Document wscdl) throws Exception {
    return TraduccionWSCDL.texto(new TraduccionUPPAAL().modelo(wscdl));
  }

  private Document modelo(Document wscdl) throws Exception {
    DOMImplementation impl = DocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation();
    uppaal = impl.createDocument(null, "nta", impl.createDocumentType("nta",
        "-//Uppaal Team//DTD Flat System 1.1//EN", "http://www.it.uu.se/research/group/darts/uppaal/flat-1_1.dtd"));
    Element nta = uppaal.getDocumentElement();
    Set<String> decl = new LinkedHashSet<String>();
    for (Element v : todos(wscdl, "variable")) {
      String n = attr(v, "name"), t = sinPrefijo(attr(v, "informationType"));
      if (n == null || t == null)
        continue;
      // Each informationType with the same name appends its type, e.g. "String" becomes "String
      // xsd:string", so the substring tests below also see the schema type.
      for (Element i : todos(wscdl, "informationType"))
        if (t.equals(attr(i, "name")))
          t += " " + i.getAttribute("type");
      t = t.toLowerCase();
      // UPPAAL has no strings: they become int and their assignments are left out
      if (t.contains("string"))
        cadenas.add(n);
      // Tests run in order: clock first, then bool or exception, otherwise int. Duplicate lines
      // collapse in the set.
      decl.add((t.contains("clock") ? "clock " : t.contains("bool") || t.contains("exception") ? "bool " : "int ") + n + ";");
    }
    for (Element i : todos(wscdl, "interaction")) {
      decl.add("chan " + canal(i) + ";");
      if (intercambio(i, true) != null)
        decl.add("chan " + canal(i) + "_resp;");
      if (attr(i, "priority") != null)
        decl.add("bool " + attr(i, "priority") + ";");
    }
    anadir(nta, "declaration", String.join("\n", decl));
    Element coreo = null;
    // Keeps the first choreography unless a later one is root and the kept one is not, so the
    // first root wins.
    for (Element c : todos(wscdl, "choreography"))
      if (coreo == null || "true".equals(attr(c, "root")) && !"true".equals(attr(coreo, "root")))
        coreo = c;
    if (coreo == null)
      throw new Exception("No choreography in the WS-CDL document");
    List<String> roles = new ArrayList<String>();
    for (Element r : todos(wscdl, "roleType")) {
      // rol is a field read by actividad, interaccion and the assign check.
      if ((rol = attr(r, "name")) == null)
        continue;
      roles.add(rol);
      plantilla = anadir(nta, "template", null);
      anadir(plantilla, "name", rol);
      inicial = anadir(plantilla, "init", null);
      // inicial must already exist, because lugar inserts every location before it.
      String inicio = lugar(null);
      inicial.setAttribute("ref", inicio);
      // Exception-block workunits start at the end of the main flow and get no skip edge.
      String fin = secuencia(coreo, inicio);
      for (Element b : hijos(coreo))
        if (nombre(b).equals("exceptionBlock"))
          for (Element w : hijos(b))
            if (nombre(w).equals("workunit"))
              unidad(w, fin, true);
    }
    // Template names equal role names, so every template is instantiated.
    anadir(nta, "system", "system " + String.join(", ", roles) + ";");
    return uppaal;
  }

  /**
   * Walks one activity in the current role's automaton from location actual; returns the location
   * reached.
   */
  private String actividad(Element a, String actual) {
    String n = nombre(a);
    if (n.equals("sequence") || n.equals("parallel"))
      return secuencia(a, actual);
    if (n.equals("workunit"))
      return unidad(a, actual, false);
    if (n.equals("interaction"))
      return interaccion(a, actual);
    if (n.equals("choice")) {
      // Each branch ends with an unguarded edge into fin. A workunit branch starts at actual with
      // its guard edge; any other branch first takes an unguarded edge to a new location.
      String fin = lugar(null);
      for (Element r : hijos(a))
        if (ACTIVIDADES.contains(nombre(r)))
          arista(nombre(r).equals("workunit") ? unidad(r, actual, true)
              : actividad(r, arista(actual, lugar(null), null, null, null)), fin, null, null, null);
      return fin;
    }
    // Only the assign's own role gets an edge; a source expression wins over a source variable,
    // and if no assignment survives, no edge is added.
    if (n.equals("assign") && rol.equals(ref(a, "roleType"))) {
      List<String> l = new ArrayList<String>();
      for (Element c : hijos(a)) {
        Element s = hijo(c, "source");
        String v = attr(s, "expression");
        asignar(l, var(attr(hijo(c, "target"), "variable")), v != null ? v : var(attr(s, "variable")));
      }
      if (!l.isEmpty())
        return arista(actual, lugar(null), null, null, String.join(", ", l));
    }
    return actual;
  }

  private String secuencia(Element e, String actual) {
    // Children run in document order, so a parallel is walked exactly like a sequence.
    for (Element a : hijos(e))
      if (ACTIVIDADES.contains(nombre(a)))
        actual = actividad(a, actual);
    return actual;
  }

  /**
   * A workunit: guard on the edge in, repeat back edge and !(repeat) exit, and a !(guard) skip edge
   * when block is false, unless the workunit is entered as a choice branch.
   */
  private String unidad(Element w, String actual, boolean rama) {
    String g = attr(w, "guard"), r = attr(w, "repeat");
    // With guard g and repeat r: actual -g-> inicio, body to salida, salida -r-> inicio and salida
    // -!(r)-> new exit, plus actual -!(g)-> exit unless block is "true" or rama is set.
    String inicio = arista(actual, lugar(null), g, null, null);
    String salida = secuencia(w, inicio);
    if (r != null) {
      arista(salida, inicio, r, null, null);
      salida = arista(salida, lugar(null), "!(" + r + ")", null, null);
    }
    if (g != null && !rama && !"true".equals(attr(w, "block")))
      arista(actual, salida, "!(" + g + ")", null, null);
    return salida;
  }

  private String interaccion(Element i, String actual) {
    Element p = hijo(i, "participate"), peticion = intercambio(i, false), respuesta = intercambio(i, true);
    String m = canal(i);
    List<String> l = new ArrayList<String>();
    // The sender optionally resets the timeout clock into a location with the invariant, sends
    // with causeException and priority set true, and, when a response is expected, waits under the
    // same invariant for _resp?.
    if (rol.equals(ref(p, "fromRoleTypeRef"))) {
      String inv = attr(hijo(i, "timeout"), "time-to-complete");
      Matcher reloj = RELOJ.matcher(inv == null ? "" : inv);
      if (reloj.find())
        actual = arista(actual, lugar(inv), null, null, reloj.group(1) + " = 0");
      else
        inv = null;
      if (attr(peticion, "causeException") != null)
        l.add(var(attr(peticion, "causeException")) + " = true");
      if (attr(i, "priority") != null)
        l.add(attr(i, "priority") + " = true");
      actual = arista(actual, lugar(respuesta == null ? null : inv), null, m + "!", String.join(", ", l));
      if (respuesta == null)
        return actual;
      l.clear();
      copiar(l, respuesta);
      return arista(actual, lugar(null), null, m + "_resp?", String.join(", ", l));
    }
    // Roles that neither send nor receive leave the location unchanged.
    if (!rol.equals(ref(p, "toRoleTypeRef")))
      return actual;
    // The receiver copies the request's send variable into its receive variable, then answers on
    // _resp! with no assignment.
    copiar(l, peticion);
    actual = arista(actual, lugar(null), null, m + "?", String.join(", ", l));
    return respuesta == null ? actual : arista(actual, lugar(null), null, m + "_resp!", null);
  }

  /** The exchange's receive = send. */
  private void copiar(List<String> l, Element exchange) {
    asignar(l, var(attr(hijo(exchange, "receive"), "variable")), var(attr(hijo(exchange, "send"), "variable")));
  }

  private void asignar(List<String> l, String x, String valor) {
    if (x != null && valor != null && !cadenas.contains(x) && !cadenas.contains(valor))
      l.add(x + " = " + valor);
  }

  private String lugar(String invariante) {
    Element l = uppaal.createElement("location");
    // ids is never reset, so location ids stay unique across all templates.
    l.setAttribute("id", "id" + ids++);
    etiqueta(l, "invariant", invariante);
    // Locations go before init and transitions are appended after it, keeping the template's child
    // order.
    plantilla.insertBefore(l, inicial);
    return l.getAttribute("id");
  }

  /** Adds an edge; returns its target. */
  private String arista(String origen, String destino, String guarda, String sinc, String asignacion) {
    Element t = anadir(plantilla, "transition", null);
    anadir(t, "source", null).setAttribute("ref", origen);
    anadir(t, "target", null).setAttribute("ref", destino);
    etiqueta(t, "guard", guarda);
    etiqueta(t, "synchronisation", sinc);
    etiqueta(t, "assignment", asignacion);
    return destino;
  }

  private void etiqueta(Element e, String kind, String texto) {
    // Null or empty text adds no label.
    if (texto != null && !texto.isEmpty())
      anadir(e, "label", texto).setAttribute("kind", kind);
  }

  private Element anadir(Element padre, String n, String texto) {
    Element e = uppaal.createElement(n);
    if (texto != null)
      e.setTextContent(texto);
    padre.appendChild(e);
    return e;
  }

  private static String canal(Element interaccion) {
    String m = attr(interaccion, "name");
    return m != null ? m : attr(interaccion, "operation");
  }

  /** The first respond exchange, or the first other one. */
  private static Element intercambio(Element interaccion, boolean respuesta) {
    for (Element e : hijos(interaccion))
      if (nombre(e).equals("exchange") && "respond".equals(attr(e, "action")) == respuesta)
        return e;
    return null;
  }

  /** The name in cdl:getVariable('x','','') or a plain name. */
  private static String var(String v) {
    if (v == null)
      return null;
    Matcher m = VARIABLE.matcher(v);
    return sinPrefijo(m.find() ? m.group(1) : v);
  }

  private static String nombre(Node n) {
    // Namespace-aware nodes give their local name; otherwise the prefix is stripped from the node
    // name.
    return n.getLocalName() != null ? n.getLocalName() : sinPrefijo(n.getNodeName());
  }

  private static String sinPrefijo(String s) {
    // Without a colon indexOf is -1, so the whole string is kept.
    return s == null ? null : s.substring(s.indexOf(':') + 1);
  }

  /** Trimmed attribute value, null when missing or empty (also for a missing element). */
  private static String attr(Element e, String n) {
    // A missing element reads as an empty value, hence null.
    String v = e == null ? "" : e.getAttribute(n).trim();
    return v.isEmpty() ? null : v;
  }

  private static String ref(Element e, String n) {
    return sinPrefijo(attr(e, n));
  }

  private static List<Element> todos(Document d, String n) {
    List<Element> l = new ArrayList<Element>();
    // Searches the whole document in document order, matching by local name regardless of
    // namespace.
    NodeList ns = d.getElementsByTagName("*");
    for (int i = 0; i < ns.getLength(); i++)
      if (nombre(ns.item(i)).equals(n))
        l.add((Element) ns.item(i));
    return l;
  }

  private static List<Element> hijos(Element e) {
    List<Element> l = new ArrayList<Element>();
    // Direct element children only; a null element yields an empty list.
    for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element)
        l.add((Element) n);
    return l;
  }

  private static Element hijo(Element e, String n) {
    for (Element h : hijos(e))
      if (nombre(h).equals(n))
        return h;
    return null;
  }
}
