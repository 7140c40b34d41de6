/*
 * Drives the editor window as a user does: toolbar buttons, clicks on components at given heights
 * and answers to the modal dialogs that open. conDialogos runs an action on the event thread while
 * the test thread looks for each dialog it opens and answers it with a Consumer built by pulsar,
 * escribir, elegir or fichero, which find their targets with buscar. abrir must run before
 * componente, marcoDeTipo, mensaje or marco, since they use the field f. The tests draw, select,
 * delete, save and open diagrams, import XMI, edit variables and updates, and save and open WS-CDL
 * and UPPAAL files, checking the components and the editor's texts after each step.
 */
package traduccion;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import bralevan.MyActor;
import bralevan.MyFrame;
import bralevan.MyLifeLine;
import bralevan.MyListener;
import bralevan.MyMessage;
import bralevan.MyObjects;
import bravovia.interfaz.VentanaPrincipal;

/**
 * Drives the editor window as a user does: toolbar buttons, clicks on the components and answers
 * to the modal dialogs they open.
 */
public class TraduccionMarcoTest {
  TraduccionMarco f;

  @After
  public void cerrar() throws Exception {
    // Closes every window after each test, so dialogs left over cannot be picked up by conDialogos
    // in the next test.
    for (Window w : Window.getWindows())
      SwingUtilities.invokeAndWait(w::dispose);
  }

  static void edt(Runnable r) throws Exception {
    // Blocks the test thread until r has run on the event thread.
    SwingUtilities.invokeAndWait(r);
  }

  /**
   * Runs r on the event thread and answers, in turn, each modal dialog it opens; an answer may
   * itself open the next dialog.
   */
  @SafeVarargs
  public static void conDialogos(Runnable r, Consumer<JDialog>... respuestas) throws Exception {
    // Dialogs already answered, so a dialog still showing is not answered twice.
    ArrayList<Window> vistos = new ArrayList<Window>();
    // Counts the finished runs, r plus one per answer; an array so that the lambdas can change it.
    int[] hechos = {0};
    // invokeLater rather than invokeAndWait, because r stays blocked while its modal dialog is
    // open and the test thread must go on looking for it.
    SwingUtilities.invokeLater(() -> { r.run(); hechos[0]++; });
    for (Consumer<JDialog> respuesta : respuestas) {
      JDialog d = null;
      // Polls every 50 ms, up to 200 times, about 10 seconds.
      for (int t = 0; d == null && t < 200; t++) {
        Thread.sleep(50);
        // Takes any showing JDialog not yet answered; if several show, the last one in getWindows
        // order wins.
        for (Window w : Window.getWindows())
          if (w instanceof JDialog && w.isShowing() && !vistos.contains(w))
            d = (JDialog) w;
      }
      assertNotNull("a dialog should open", d);
      vistos.add(d);
      JDialog dialogo = d;
      // The answer also runs on the event thread; it may open the next dialog.
      SwingUtilities.invokeLater(() -> { respuesta.accept(dialogo); hechos[0]++; });
    }
    // Waits until r has returned after the last answer, that is until hechos passes
    // respuestas.length, or about 10 seconds.
    for (int t = 0; hechos[0] <= respuestas.length && t < 200; t++)
      Thread.sleep(50);
    // With one answer, r and that answer must both have finished: hechos is 2.
    assertEquals(respuestas.length + 1, hechos[0]);
  }

  /**
   * Depth-first search in component order that returns the first match or null. The text test
   * casts to AbstractButton, so a non-null texto only works for button types.
   */
  static <T> T buscar(Container c, Class<T> tipo, String texto) {
    for (Component h : c.getComponents()) {
      if (tipo.isInstance(h) && (texto == null || texto.equals(((AbstractButton) h).getText())))
        return tipo.cast(h);
      if (h instanceof Container) {
        T r = buscar((Container) h, tipo, texto);
        if (r != null)
          return r;
      }
    }
    return null;
  }

  public static Consumer<JDialog> pulsar(String boton) {
    // If no button has that text, buscar gives null and the click throws inside the answer.
    return d -> buscar(d, AbstractButton.class, boton).doClick();
  }

  static Consumer<JDialog> escribir(String texto, String boton) {
    // Fills the first text field in the dialog, then clicks the named button.
    return d -> { buscar(d, JTextField.class, null).setText(texto); pulsar(boton).accept(d); };
  }

  static Consumer<JDialog> elegir(String opcion) {
    // Sets the first combo box to the option, then clicks OK.
    return d -> { buscar(d, JComboBox.class, null).setSelectedItem(opcion); pulsar("OK").accept(d); };
  }

  static Consumer<JDialog> fichero(File fich) {
    // approveSelection closes the chooser as if the user approved that file.
    return d -> { JFileChooser fc = buscar(d, JFileChooser.class, null); fc.setSelectedFile(fich); fc.approveSelection(); };
  }

  void abrir() throws Exception {
    // Creates and shows the editor on the event thread.
    edt(() -> { f = new TraduccionMarco(); f.setVisible(true); });
  }

  /**
   * Looks components up by getName; gives null if none matches.
   */
  MyObjects componente(String nombre) {
    for (Component c : f.jPanel1.getComponents())
      if (c instanceof MyObjects && nombre.equals(c.getName()))
        return (MyObjects) c;
    return null;
  }

  /**
   * A frame's name is its type, so the first frame of that type is returned.
   */
  MyFrame marcoDeTipo(String tipo) {
    for (Component c : f.jPanel1.getComponents())
      if (c instanceof MyFrame && tipo.equals(c.getName()))
        return (MyFrame) c;
    return null;
  }

  /** A message of the given kind from a to b, placed by the two clicks at height y. */
  void mensaje(boolean asin, MyObjects a, MyObjects b, int y) throws Exception {
    // The Message button asks whether the message is synchronous or asynchronous; the two clicks
    // on source and destination at the same height then place it.
    conDialogos(f.jButtonMessage::doClick, pulsar(asin ? "Asynchronous" : "Synchronous"));
    edt(() -> { f.clic(a, y, 1); f.clic(b, y, 1); });
  }

  void marco(String tipo, MyObjects sobre, int y) throws Exception {
    // The Frame button asks for the type in a combo box; a click on a component then places the
    // frame at that height.
    conDialogos(f.jButtonFrame::doClick, elegir(tipo));
    edt(() -> f.clic(sobre, y, 1));
  }

  /**
   * Two lifelines, an actor, a synchronous and an asynchronous message, then an opt and a loop
   * frame, each around a message. Clicks are relative to the lifelines, which start at y 40.
   */
  void dibujar() throws Exception {
    abrir();
    // The toolbar names new components in order: Lifeline1, Lifeline2, Actor1.
    edt(() -> { f.jButtonLifeline.doClick(); f.jButtonLifeline.doClick(); f.jButtonActor.doClick(); });
    MyObjects l1 = componente("Lifeline1"), l2 = componente("Lifeline2");
    mensaje(false, l1, l2, 100);
    mensaje(true, l2, componente("Actor1"), 130);
    marco("opt", l1, 160);
    mensaje(false, l1, l2, 190);
    marco("loop", l1, 260);
    mensaje(false, l2, l1, 280);
  }

  @Test
  public void dibujaSeleccionaYLimpia() throws Exception {
    dibujar();
    MyLifeLine l1 = (MyLifeLine) componente("Lifeline1");
    MyActor actor = (MyActor) componente("Actor1");
    MyMessage m1 = (MyMessage) componente("Message1"), m2 = (MyMessage) componente("Message2");
    MyFrame opt = marcoDeTipo("opt"), loop = marcoDeTipo("loop");
    // The actor is placed at x 650, to the right of the two lifelines.
    assertEquals(650, actor.getXY().getX());
    assertSame(l1, m1.source);
    assertSame(actor, m2.dest);
    assertFalse(m1.getAsin());
    assertTrue(m2.getAsin());
    assertTrue(opt.colocado && loop.colocado);
    // The opt frame spans from x 50 with width 700.
    assertEquals(50, opt.getXY().getX());
    assertEquals(700, opt.getXY().getWidth());
    int[] y = {m1.getXY().getY(), m2.getXY().getY(), opt.getXY().getY(), componente("Message3").getXY().getY(),
        loop.getXY().getY(), componente("Message4").getXY().getY()};
    // The messages land 40 below their click heights (100 gives 140); the loop frame clicked at
    // 260 lands at 290.
    assertArrayEquals(new int[] {140, 170, 200, 230, 290, 320}, y);
    // Each frame holds the message drawn inside it as its first included message.
    assertSame(componente("Message3"), opt.includeMsg.get(0));
    assertSame(componente("Message4"), loop.includeMsg.get(0));
    assertEquals("Message placed", f.statusBar.getText());

    // Clicking the frame selects it and fills the properties table; row 1 is its Block property.
    edt(() -> f.clic(opt, 5, 1));
    assertSame(opt, f.actual);
    assertEquals("Block", f.propiedades.getValueAt(1, 0));
    // Opens the Block cell's custom editor and clicks its check box, which sets the frame's block
    // flag.
    edt(() -> {
      f.jTable1.editCellAt(1, 1);
      ((TraduccionMarco.CheckBoxCellEditor) f.jTable1.getCellEditor()).jCheckBoxCampo.doClick();
    });
    assertTrue(opt.getBlock());

    // Selecting m1 leaves the opt frame black and shows m1's name in the table.
    edt(() -> f.clic(m1, 5, 1));
    assertEquals(java.awt.Color.black, opt.getCol());
    assertEquals("Message1", f.propiedades.getValueAt(0, 1));
    // A press at (5, 600) on the empty panel clears the selection and the table.
    edt(() -> f.jPanel1.dispatchEvent(new MouseEvent(f.jPanel1, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 600, 1, false)));
    assertNull(f.actual);
    assertEquals(0, f.propiedades.getRowCount());
  }

  @Test
  public void borrarTodoVaciaLaTraduccion() throws Exception {
    abrir();
    edt(() -> { f.jButtonLifeline.doClick(); f.jButtonLifeline.doClick(); });
    mensaje(false, componente("Lifeline1"), componente("Lifeline2"), 120);
    // Export writes the translation of the diagram into jTextArea1.
    edt(() -> f.jButtonExport.doClick());
    assertTrue(f.jTextArea1.getText().contains("interaction"));
    // Lifeline2 first, then Lifeline1.
    for (String nombre : new String[] {"Lifeline2", "Lifeline1"}) {
      MyObjects o = componente(nombre);
      // A right click opens the component's menu; its Delete item reaches the listener.
      edt(() -> o.dispatchEvent(new MouseEvent(o, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3)));
      // The Delete action asks for confirmation, answered with Yes; the test takes the first mouse
      // listener as the MyListener.
      conDialogos(() -> ((MyListener) o.getMouseListeners()[0]).actionPerformed(new ActionEvent(o, 0, "Delete")), pulsar("Yes"));
    }
    // After both deletions one component is left on the panel, the translation text is empty and
    // documento is null.
    assertEquals(1, f.jPanel1.getComponentCount());
    assertEquals("", f.jTextArea1.getText());
    assertNull(f.documento);
  }

  @Test
  public void guardaAbreYSimula() throws Exception {
    dibujar();
    File fich = File.createTempFile("diagrama", ".uml");
    // Saves the diagram to the temporary file through the file chooser.
    conDialogos(f.jButton5::doClick, fichero(fich));
    int n = f.jPanel1.getComponentCount();
    Component[] antes = f.jPanel1.getComponents();
    // Opening the simulator shows no dialog; afterwards the editor's panel must hold the same
    // components, with Message1 still at 140.
    conDialogos(f.jButton42::doClick);
    assertTrue(f.simulador.isShowing());
    assertArrayEquals(antes, f.jPanel1.getComponents());
    assertEquals(140, ((MyMessage) componente("Message1")).getXY().getY());

    edt(() -> f.jButtonLifeline.doClick());
    // Opening the file replaces the diagram, so the extra lifeline is gone and the count is back
    // to n.
    conDialogos(f.jButton4::doClick, fichero(fich));
    assertEquals(n, f.jPanel1.getComponentCount());
    MyMessage m2 = (MyMessage) componente("Message2");
    assertSame(componente("Actor1"), m2.dest);
    assertTrue(m2.getAsin());
    assertEquals(1, marcoDeTipo("loop").includeMsg.size());
    // New ids keep clear of the opened ones.
    edt(() -> f.jButtonLifeline.doClick());
    // The new lifeline's id must differ from every id read from the file.
    ArrayList<String> ids = new ArrayList<String>();
    for (Component c : f.jPanel1.getComponents())
      if (c instanceof MyObjects) {
        assertFalse(ids.contains(((MyObjects) c).getID()));
        ids.add(((MyObjects) c).getID());
      }

    // The simulator opens the same file from its own menu.
    VentanaPrincipal[] v = new VentanaPrincipal[1];
    edt(() -> { v[0] = new VentanaPrincipal(); v[0].setVisible(true); });
    assertEquals("Open Diagram", v[0].getJMenuBar().getMenu(0).getItem(0).getText());
    // After the simulator opens the file, the second item of its second menu becomes enabled.
    conDialogos(v[0].getJMenuBar().getMenu(0).getItem(0)::doClick, fichero(fich));
    assertTrue(v[0].getJMenuBar().getMenu(1).getItem(1).isEnabled());
  }

  @Test
  public void importaXMI() throws Exception {
    abrir();
    File fich = File.createTempFile("interaccion", ".xmi");
    FileWriter w = new FileWriter(fich);
    // Three lifelines and three messages joined by send and receive events; e3 names its lifeline
    // in a child element with xmi:idref, the others in a covered attribute.
    w.write("<xmi:XMI xmlns:xmi='http://www.omg.org/XMI' xmlns:uml='http://www.eclipse.org/uml2/5.0.0/UML'>"
        + "<uml:Interaction xmi:id='i' name='compra'>"
        + "<lifeline xmi:id='b' name='Buyer'/><lifeline xmi:id='s' name='Seller'/><lifeline xmi:id='k' name='Bank'/>"
        + "<fragment xmi:type='uml:MessageOccurrenceSpecification' xmi:id='e1' covered='b'/>"
        + "<fragment xmi:type='uml:MessageOccurrenceSpecification' xmi:id='e2' covered='s'/>"
        + "<fragment xmi:type='uml:MessageOccurrenceSpecification' xmi:id='e3'><covered xmi:idref='b'/></fragment>"
        + "<fragment xmi:type='uml:MessageOccurrenceSpecification' xmi:id='e4' covered='k'/>"
        + "<fragment xmi:type='uml:MessageOccurrenceSpecification' xmi:id='e5' covered='k'/>"
        + "<fragment xmi:type='uml:MessageOccurrenceSpecification' xmi:id='e6' covered='s'/>"
        + "<message xmi:id='m1' name='order' sendEvent='e1' receiveEvent='e2'/>"
        + "<message xmi:id='m2' name='pay' messageSort='asynchCall' sendEvent='e3' receiveEvent='e4'/>"
        + "<message xmi:id='m3' name='confirm' messageSort='synchCall' sendEvent='e5' receiveEvent='e6'/>"
        + "</uml:Interaction></xmi:XMI>");
    w.close();
    // Imports the XMI file through the chooser.
    conDialogos(f.jButton14::doClick, fichero(fich));
    MyMessage order = (MyMessage) componente("order"), pay = (MyMessage) componente("pay"), confirm = (MyMessage) componente("confirm");
    assertSame(componente("Buyer"), order.source);
    assertSame(componente("Seller"), order.dest);
    assertSame(componente("Bank"), pay.dest);
    assertSame(componente("Bank"), confirm.source);
    assertTrue(pay.getAsin());
    assertFalse(order.getAsin() || confirm.getAsin());
    // The messages are stacked top to bottom in document order.
    assertTrue(order.getXY().getY() < pay.getXY().getY() && pay.getXY().getY() < confirm.getXY().getY());
    // confirm goes left, from Bank's centre (700) to Seller's (400).
    assertEquals(400, confirm.getX());
    assertEquals(300, confirm.getWidth());

    // A file that is not XML leaves the diagram as it was.
    w = new FileWriter(fich);
    // A truncated file shows a dialog, answered with OK, and adds no component.
    w.write("<xmi:XMI");
    w.close();
    int n = f.jPanel1.getComponentCount();
    conDialogos(f.jButton14::doClick, fichero(fich), pulsar("OK"));
    assertEquals(n, f.jPanel1.getComponentCount());
  }

  @Test
  public void actorConVariablesYActualizaciones() throws Exception {
    abrir();
    // Actor first, then a lifeline: Actor1 and Lifeline1.
    edt(() -> { f.jButtonActor.doClick(); f.jButtonLifeline.doClick(); });
    MyObjects actor = componente("Actor1");
    MyListener l = (MyListener) actor.getMouseListeners()[0];
    edt(() -> f.clic(actor, 5, 1));
    // The Variables action opens VariablesMarco; jButton2 adds the variable and the list shows it
    // as "n = 5 - Integer".
    conDialogos(() -> l.actionPerformed(new ActionEvent(actor, 0, "Variables")),
        d -> {
          ((VariablesMarco) d).jComboBox2.setSelectedItem("Integer");
          ((VariablesMarco) d).jTextField1.setText("n");
          ((VariablesMarco) d).jTextField2.setText("5");
          ((VariablesMarco) d).jButton2.doClick();
          assertEquals("n = 5 - Integer", ((VariablesMarco) d).jList1.getModel().getElementAt(0));
          d.dispose();
        });
    mensaje(false, actor, componente("Lifeline1"), 120);
    MyMessage m = (MyMessage) componente("Message1");
    assertSame(actor, m.source);
    MyListener lm = (MyListener) m.getMouseListeners()[0];
    edt(() -> f.clic(m, 5, 1));
    // The Update variables action opens VarUpdateMarco, then a second dialog answered with Ok; the
    // update stores the new value "7" at index 1.
    conDialogos(() -> lm.actionPerformed(new ActionEvent(m, 0, "Update variables")),
        d -> {
          ((VarUpdateMarco) d).jList1.setSelectedIndex(0);
          ((VarUpdateMarco) d).jTextField2.setText("7");
          ((VarUpdateMarco) d).jButton2.doClick();
          d.dispose();
        },
        pulsar("Ok"));
    assertEquals("7", ((Object[]) m.getUpdates().get(0))[1]);
    // The Priority dialog answered with OK sets the priority to "PO".
    conDialogos(() -> lm.actionPerformed(new ActionEvent(m, 0, "Priority")), pulsar("OK"));
    assertEquals("PO", m.getPriority());
    // The label "Exception [Priority =PO]" stays inside its box, which is sized for 9 points.
    BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
    g.setFont(m.getFont());
    m.paint(g);
    // The label's right end, measured at 9 points, plus 31; the 40 columns after it in the top 6
    // rows must stay fully transparent.
    int fin = g.getFontMetrics(m.getFont().deriveFont(9f)).stringWidth("Exception [Priority =PO]") + 31;
    for (int x = fin; x < fin + 40; x++)
      for (int y = 0; y < 6; y++)
        assertEquals(x + "," + y, 0, img.getRGB(x, y));
  }

  @Test
  public void guardaYAbreWSCDLyUPPAAL() throws Exception {
    abrir();
    // The UPPAAL button shows an Elegir_fichero window, found by scanning the showing windows; its
    // jButton1 closes it.
    edt(() -> f.jButtonUPPAAL.doClick());
    Elegir_fichero[] ef = new Elegir_fichero[1];
    for (Window w : Window.getWindows())
      if (w instanceof Elegir_fichero && w.isShowing())
        ef[0] = (Elegir_fichero) w;
    edt(() -> ef[0].jButton1.doClick());
    assertFalse(ef[0].isShowing());

    edt(() -> { f.jButtonLifeline.doClick(); f.jButtonLifeline.doClick(); });
    mensaje(false, componente("Lifeline1"), componente("Lifeline2"), 120);
    edt(() -> f.jButtonExport.doClick());
    String texto = f.jTextArea1.getText();
    File ws = File.createTempFile("coreografia", ".xml");
    // Saves the WS-CDL text to a file, clears the code and opens the file again through jButton12.
    conDialogos(f.jButton13::doClick, fichero(ws));
    edt(() -> f.deleteCode());
    conDialogos(f.jButton12::doClick, fichero(ws));
    // The same document; only the namespace declaration moves among the attributes.
    String xmlns = " xmlns=\"http://www.w3.org/2005/10/cdl\"";
    assertEquals(texto.replace(xmlns, ""), f.jTextArea1.getText().replace(xmlns, ""));
    texto = f.jTextArea1.getText();
    // The opened document's tree root has four children.
    assertEquals(4, f.jTree1.getModel().getChildCount(f.jTree1.getModel().getRoot()));
    // A broken file is refused and the document stays.
    FileWriter w = new FileWriter(ws);
    // An unfinished document is refused with a dialog, answered with OK, and the text stays as it
    // was.
    w.write("<package");
    w.close();
    conDialogos(f.jButton12::doClick, fichero(ws), pulsar("OK"));
    assertEquals(texto, f.jTextArea1.getText());

    // The UPPAAL translation declares a system with both lifelines.
    edt(() -> f.jMenuItem3.doClick());
    assertTrue(f.jTextArea1.getText().contains("<system>system Lifeline1, Lifeline2;</system>"));
    File modelo = File.createTempFile("modelo", ".xml");
    // jButton15 saves the model; the file's bytes, read in the default charset, must equal
    // f.modelo.
    conDialogos(f.jButton15::doClick, fichero(modelo));
    assertEquals(f.modelo, new String(java.nio.file.Files.readAllBytes(modelo.toPath())));
  }
}
