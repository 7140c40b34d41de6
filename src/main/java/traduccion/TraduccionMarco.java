/*
 * Hosts the sequence diagram editor. Menu items and toolbar buttons get adapter listeners built
 * with this frame, and each button handler here just calls the matching menu handler. Diagram
 * components live in jPanel1 under an XYLayout, alongside jToolBar2, and handlers search that
 * component list by type to find actors, lifelines and frames. New messages and frames are
 * inserted at a chosen index, and Shared.state together with Shared.msg or Shared.frm records what
 * still waits to be placed, so libre() must pass before another element is started. Translations
 * go from the diagram to documento (WS-CDL) and from there to modelo (UPPAAL); deleteCode() drops
 * both.
 */
package traduccion;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultTreeModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import bralevan.MyActor;
import bralevan.MyFrame;
import bralevan.MyLifeLine;
import bralevan.MyMessage;
import bralevan.MyObjects;
import bralevan.Shared;
import bravovia.interfaz.VentanaAbrirSerializado;
import bravovia.interfaz.VentanaPrincipal;

/**
 * The editor window: the drawing panel with its own toolbar, the properties table, the WS-CDL tree
 * and the translation text area. Every component of the drawing panel shares one MyListener class,
 * which reaches this frame through the panel's root pane.
 */
public class TraduccionMarco extends JFrame {
  JPanel contentPane;
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu jMenuFile = new JMenu();
  JMenuItem jMenuFileOpenUML = new JMenuItem();
  JMenuItem jMenuFileSaveUML = new JMenuItem();
  JMenuItem jMenuFileOpenXMI = new JMenuItem();
  JMenuItem jMenuFileOpenWS = new JMenuItem();
  JMenuItem jMenuFileSaveWS = new JMenuItem();
  JMenuItem jMenuFileSave = new JMenuItem();
  JMenuItem jMenuFileExit = new JMenuItem();
  JMenu jMenuTranslate = new JMenu();
  JMenuItem jMenuItem2 = new JMenuItem();
  JMenuItem jMenuItem3 = new JMenuItem();
  JMenuItem jMenuItem4 = new JMenuItem();
  JMenu jMenuHelp = new JMenu();
  JMenuItem jMenuHelp1 = new JMenuItem();
  JMenuItem jMenuHelpAbout = new JMenuItem();
  /**
   * The top toolbar holds the file and simulation actions, while jToolBar2 sits inside the drawing
   * panel itself.
   */
  JToolBar jToolBar = new JToolBar();
  JButton jButton4 = new JButton();
  JButton jButton5 = new JButton();
  JButton jButton12 = new JButton();
  JButton jButton13 = new JButton();
  JButton jButton14 = new JButton();
  JButton jButton15 = new JButton();
  JButton jButton42 = new JButton();
  JLabel statusBar = new JLabel();
  JPanel jPanel1 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JToolBar jToolBar2 = new JToolBar();
  JButton jButtonActor = new JButton();
  JButton jButtonLifeline = new JButton();
  JButton jButtonMessage = new JButton();
  JButton jButtonFrame = new JButton();
  JButton jButtonExport = new JButton();
  JButton jButtonUPPAAL = new JButton();
  JTextArea jTextArea1 = new JTextArea();
  /**
   * The tree starts with a null root and stays empty until a WS-CDL document is shown.
   */
  JTree jTree1 = new JTree(new DefaultTreeModel(null));
  /**
   * Only the Value column can be edited; property names stay fixed.
   */
  DefaultTableModel propiedades = new DefaultTableModel(new Object[] {"Property", "Value"}, 0) {
    public boolean isCellEditable(int fila, int columna) {
      return columna == 1;
    }
  };
  JTable jTable1 = new JTable(propiedades);

  /** The selected component, drawn green by MyListener. */
  MyObjects actual;
  /** The current WS-CDL document, exported or opened, and the last UPPAAL model. */
  Document documento;
  /**
   * Null until a WS-CDL document has been translated, and saving the UPPAAL model checks for that.
   */
  String modelo;
  /**
   * Reused while its window is still displayable; otherwise a new simulator is made.
   */
  VentanaPrincipal simulador;
  /**
   * The last ID issued, so the first new component gets "1"; opening a .uml file raises it to the
   * largest numeric ID loaded.
   */
  int contadorID = 0;

  public TraduccionMarco() {
    try {
      setDefaultCloseOperation(EXIT_ON_CLOSE);
      jbInit();
    }
    catch (Exception exception) {
      // A failure in jbInit is only printed, and the constructor still returns a frame built up to
      // the failing step.
      exception.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    contentPane = (JPanel) getContentPane();
    contentPane.setLayout(new BorderLayout());
    // A starting size that TraduccionClase later trims to the screen.
    setSize(new Dimension(1000, 700));
    setTitle("Real-time sequence diagrams: WS-CDL and UPPAAL translation");
    statusBar.setText(" ");
    jMenuFile.setText("File");
    menu(jMenuFile, jMenuFileOpenUML, "Open diagram", new TraduccionMarco_jMenuFileOpenUML_actionAdapter(this));
    menu(jMenuFile, jMenuFileSaveUML, "Save diagram", new TraduccionMarco_jMenuFileSaveUML_actionAdapter(this));
    menu(jMenuFile, jMenuFileOpenXMI, "Open XMI", new TraduccionMarco_jMenuFileOpenXMI_ActionAdapter(this));
    menu(jMenuFile, jMenuFileOpenWS, "Open WS-CDL", new TraduccionMarco_jMenuFileOpen_ActionAdapter(this));
    menu(jMenuFile, jMenuFileSaveWS, "Save WS-CDL", new TraduccionMarco_jMenuFileSaveFileWS_ActionAdapter(this));
    menu(jMenuFile, jMenuFileSave, "Save UPPAAL model", new TraduccionMarco_jMenuFileSave_ActionAdapter(this));
    menu(jMenuFile, jMenuFileExit, "Exit", new TraduccionMarco_jMenuFileExit_ActionAdapter(this));
    jMenuTranslate.setText("Translate");
    menu(jMenuTranslate, jMenuItem2, "Diagram to WS-CDL", new TraduccionMarco_jMenuItem2_actionAdapter(this));
    menu(jMenuTranslate, jMenuItem3, "WS-CDL to UPPAAL", new TraduccionMarco_jMenuItem3_actionAdapter(this));
    menu(jMenuTranslate, jMenuItem4, "Simulate", new TraduccionMarco_jMenuItem4_actionAdapter(this));
    jMenuHelp.setText("Help");
    menu(jMenuHelp, jMenuHelp1, "Help", new TraduccionMarco_jMenuHelp1_actionAdapter(this));
    menu(jMenuHelp, jMenuHelpAbout, "About", new TraduccionMarco_jMenuHelpAbout_ActionAdapter(this));
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenuTranslate);
    jMenuBar1.add(jMenuHelp);
    setJMenuBar(jMenuBar1);
    boton(jToolBar, jButton4, "Open diagram", new TraduccionMarco_jButton4_actionAdapter(this));
    boton(jToolBar, jButton5, "Save diagram", new TraduccionMarco_jButton5_actionAdapter(this));
    boton(jToolBar, jButton14, "Open XMI", new TraduccionMarco_jButton14_actionAdapter(this));
    boton(jToolBar, jButton12, "Open WS-CDL", new TraduccionMarco_jButton12_actionAdapter(this));
    boton(jToolBar, jButton13, "Save WS-CDL", new TraduccionMarco_jButton13_actionAdapter(this));
    boton(jToolBar, jButton15, "Save UPPAAL model", new TraduccionMarco_jButton15_actionAdapter(this));
    boton(jToolBar, jButton42, "Simulate", new TraduccionMarco_jButton42_actionAdapter(this));
    boton(jToolBar2, jButtonActor, "Actor", new TraduccionMarco_jButtonActor_actionAdapter(this));
    boton(jToolBar2, jButtonLifeline, "Lifeline", new TraduccionMarco_jButtonLifeline_actionAdapter(this));
    boton(jToolBar2, jButtonMessage, "Message", new TraduccionMarco_jButtonMessage_actionAdapter(this));
    boton(jToolBar2, jButtonFrame, "Frame", new TraduccionMarco_jButtonFrame_actionAdapter(this));
    boton(jToolBar2, jButtonExport, "Export", new TraduccionMarco_jButtonExport_actionAdapter(this));
    boton(jToolBar2, jButtonUPPAAL, "UPPAAL", new TraduccionMarco_jButtonUPPAAL_actionAdapter(this));
    // Not floatable, so it cannot be dragged out of the drawing panel it lives in.
    jToolBar2.setFloatable(false);
    jPanel1.setLayout(xYLayout1);
    jPanel1.setBackground(Color.white);
    jPanel1.addMouseListener(new TraduccionMarco_jPanel1_mouseAdapter(this));
    // The panel toolbar goes in with empty constraints; it is not a MyObjects, so verticales() and
    // nombreLibre() skip it, and elements later added at index 0 sit in front of it.
    jPanel1.add(jToolBar2, new XYConstraints());
    jTextArea1.setEditable(false);
    jTextArea1.addMouseListener(new TraduccionMarco_jTextArea1_mouseAdapter(this));
    // Only the Value column gets the custom editor, which picks a check box or a read-only field
    // per cell.
    jTable1.getColumnModel().getColumn(1).setCellEditor(new CheckBoxCellEditor());
    // The drawing panel sits over the properties table; a resize weight of 0.8 gives the upper
    // pane most of any extra height.
    JSplitPane izquierda = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(jPanel1), new JScrollPane(jTable1));
    izquierda.setResizeWeight(0.8);
    izquierda.setDividerLocation(470);
    JSplitPane derecha = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(jTree1), new JScrollPane(jTextArea1));
    derecha.setResizeWeight(0.4);
    derecha.setDividerLocation(250);
    // Left column (diagram and table) and right column (tree and text) share extra width 60 to 40,
    // starting with the divider at 620 px.
    JSplitPane centro = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, izquierda, derecha);
    centro.setResizeWeight(0.6);
    centro.setDividerLocation(620);
    contentPane.add(jToolBar, BorderLayout.NORTH);
    contentPane.add(centro, BorderLayout.CENTER);
    contentPane.add(statusBar, BorderLayout.SOUTH);
  }

  private void menu(JMenu m, JMenuItem item, String texto, ActionListener l) {
    item.setText(texto);
    item.addActionListener(l);
    m.add(item);
  }

  private void boton(JToolBar barra, JButton b, String texto, ActionListener l) {
    b.setText(texto);
    b.addActionListener(l);
    barra.add(b);
  }

  /**
   * The value column's editor: a check box for the Boolean Block of the selected frame, a
   * read-only field for the rest that opens the component's dialog when clicked.
   */
  class CheckBoxCellEditor extends AbstractCellEditor implements TableCellEditor {
    JCheckBox jCheckBoxCampo = new JCheckBox();
    JTextField jTextFieldCampo = new JTextField();
    /**
     * The value last shown or chosen in this editor; getCellEditorValue returns it, so the table
     * model gets it back when editing stops.
     */
    Object valor;

    CheckBoxCellEditor() {
      jTextFieldCampo.setEditable(false);
      jTextFieldCampo.addMouseListener(new TraduccionMarco_jTextFieldCampo_mouseAdapter(this));
      jCheckBoxCampo.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The choice is written straight into the selected component cast to MyFrame, so a
          // Boolean value row must only be offered while a frame is selected.
          valor = Boolean.valueOf(jCheckBoxCampo.isSelected());
          ((MyFrame) actual).setBlock(jCheckBoxCampo.isSelected());
        }
      });
    }

    /**
     * A Boolean value gets the check box; any other value is shown as text through String.valueOf,
     * so a null shows as "null".
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      valor = value;
      if (value instanceof Boolean) {
        jCheckBoxCampo.setSelected(((Boolean) value).booleanValue());
        return jCheckBoxCampo;
      }
      jTextFieldCampo.setText(String.valueOf(value));
      return jTextFieldCampo;
    }

    public Object getCellEditorValue() {
      return valor;
    }

    void jTextFieldCampo_mouseClicked(MouseEvent e) {
      // The selection is kept before editing stops, so the clicks reach the component that was
      // selected when the field was clicked.
      MyObjects o = actual;
      stopCellEditing();
      if (o != null) {
        // A double click followed by a single click, both at y 0, dispatched to the component as
        // if the user had made them.
        clic(o, 0, 2);
        clic(o, 0, 1);
      }
    }
  }

  /** A left click on a diagram component, delivered to its MyListener as the mouse would. */
  void clic(MyObjects o, int y, int veces) {
    // A left button click at x 1 with the given y and click count, delivered synchronously to the
    // component's own listeners; XMI import uses the lifeline height minus 10, e.g. 130 for a 140
    // px lifeline.
    o.dispatchEvent(new MouseEvent(o, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, y, veces, false, MouseEvent.BUTTON1));
  }

  public void setActual(MyObjects o) {
    // The previous selection goes back to black unless the same component is selected again; the
    // new one's colour is not changed here.
    if (actual != null && actual != o) {
      actual.setCol(Color.black);
      actual.repaint();
    }
    actual = o;
  }

  /**
   * Replaces every row, each inner array becoming one Property, Value row.
   */
  public void seleccionObjeto(MyObjects o, Object[][] campos) {
    limpiarPropiedades();
    for (int i = 0; i < campos.length; i++)
      propiedades.addRow(campos[i]);
  }

  public void limpiarPropiedades() {
    // A pending edit is cancelled first, so its value is not written into a row that is being
    // removed.
    if (jTable1.isEditing())
      jTable1.getCellEditor().cancelCellEditing();
    propiedades.setRowCount(0);
  }

  public void modifyMessage(String s) {
    statusBar.setText(s);
  }

  /**
   * Clears the text, the WS-CDL document, the UPPAAL model and the tree together, so nothing stale
   * can be saved afterwards.
   */
  public void deleteCode() {
    jTextArea1.setText("");
    documento = null;
    modelo = null;
    jTree1.setModel(new DefaultTreeModel(null));
  }

  void jPanel1_mousePressed(MouseEvent e) {
    setActual(null);
    limpiarPropiedades();
  }

  void jTextArea1_mousePressed(MouseEvent e) {
    jPanel1_mousePressed(e);
  }

  /** No new element while another one waits to be placed: MyListener works on index 0. */
  private boolean libre() {
    // Only shows a message; the caller must check the result itself.
    if (Shared.state != Shared.State.DEFAULT)
      modifyMessage(" Finish placing the current element first");
    return Shared.state == Shared.State.DEFAULT;
  }

  private String nuevoID() {
    // Pre-increment, so IDs run "1", "2", "3" and so on.
    return String.valueOf(++contadorID);
  }

  /** The first name of the form prefijoN not used by an actor, lifeline or message. */
  private String nombreLibre(String prefijo) {
    // The component list is read once, and names are then tried from 1 upwards until one is free.
    Component[] lista = jPanel1.getComponents();
    for (int n = 1; ; n++) {
      boolean usado = false;
      for (int i = 0; i < lista.length; i++)
        if (lista[i] instanceof MyObjects && !(lista[i] instanceof MyFrame) && lista[i].getName().compareTo(prefijo + n) == 0)
          usado = true;
      // The first gap is reused, so with Actor1 and Actor3 present the next actor is Actor2; the
      // comparison is exact and case-sensitive.
      if (!usado)
        return prefijo + n;
    }
  }

  /** Actors and lifelines, right to left as they were added. */
  private ArrayList verticales() {
    // The list follows panel order, and since agregarVertical inserts at index 0, element 0 is the
    // newest.
    ArrayList v = new ArrayList();
    Component[] lista = jPanel1.getComponents();
    for (int i = 0; i < lista.length; i++)
      if (lista[i] instanceof MyActor || lista[i] instanceof MyLifeLine)
        v.add(lista[i]);
    return v;
  }

  /**
   * Adds an actor or a lifeline 300 px right of the last one, as tall as the others, and widens
   * every frame to cover it.
   */
  MyObjects agregarVertical(boolean actor, String nombre) {
    // Defaults apply to the first one: x 50, y 40, 100 by 140.
    ArrayList v = verticales();
    XYConstraints c = new XYConstraints();
    c.setX(50);
    c.setY(40);
    c.setWidth(100);
    c.setHeight(140);
    if (!v.isEmpty()) {
      // Placed relative to the newest one, so lifelines at 50 and 350 give a new one at 650.
      c.setX(((MyObjects) v.get(0)).getXY().getX() + 300);
      c.setHeight(((MyObjects) v.get(0)).getXY().getHeight());
    }
    MyObjects o = actor ? new MyActor(nombre, c) : new MyLifeLine(nombre, c);
    o.setID(nuevoID());
    // Index 0 keeps the newest vertical first in the list and paints it above the other
    // components.
    jPanel1.add(o, c, 0);
    Component[] lista = jPanel1.getComponents();
    // Frames grow only when a vertical already existed; a frame at x 50, width 700 becomes width
    // 1000 when a vertical is added at 650 beyond one at 350.
    for (int i = 0; i < lista.length; i++)
      if (lista[i] instanceof MyFrame && !v.isEmpty())
        ((MyFrame) lista[i]).getXY().setWidth(((MyFrame) lista[i]).getXY().getWidth() + 300);
    // Revalidate before repaint, so the layout places the new component before it is drawn.
    jPanel1.revalidate();
    jPanel1.repaint();
    return o;
  }

  void jButtonActor_actionPerformed(ActionEvent e) {
    if (libre()) {
      agregarVertical(true, nombreLibre("Actor"));
      modifyMessage(" Actor added");
    }
  }

  void jButtonLifeline_actionPerformed(ActionEvent e) {
    if (libre()) {
      agregarVertical(false, nombreLibre("Lifeline"));
      modifyMessage(" Lifeline added");
    }
  }

  /** A new message at index 0 that MyListener places with the next two clicks. */
  void nuevoMensaje(boolean asin) {
    // Only the height is set; the remaining constraints stay at their defaults until the clicks
    // place the message.
    XYConstraints c = new XYConstraints();
    c.setHeight(30);
    MyMessage m = new MyMessage(c, asin);
    m.setID(nuevoID());
    // Message names come from the same search as actor and lifeline names, so a message cannot
    // take a name in use by any of them.
    m.setName(nombreLibre("Message"));
    // Index 0 puts the new message in front of every other component.
    jPanel1.add(m, c, 0);
    Shared.msg = m;
    Shared.state = Shared.State.WAITSOURCE;
    modifyMessage(" Click the first element");
  }

  void jButtonMessage_actionPerformed(ActionEvent e) {
    if (!libre())
      return;
    // Fewer than two verticals leaves nothing to connect, so no message is started.
    if (verticales().size() < 2) {
      modifyMessage(" A message needs two actors or lifelines");
      return;
    }
    Object[] tipos = {"Synchronous", "Asynchronous"};
    int ret = JOptionPane.showOptionDialog(this, "Message type", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, tipos, tipos[0]);
    // Closing the dialog gives -1 and creates nothing; 0 is synchronous and 1 asynchronous.
    if (ret >= 0)
      nuevoMensaje(ret == 1);
  }

  /**
   * A new frame covering every actor and lifeline, inserted as the first frame; MyListener places
   * it with the next click, while an Exception frame goes below everything at once.
   */
  void jButtonFrame_actionPerformed(ActionEvent e) {
    if (!libre())
      return;
    ArrayList v = verticales();
    if (v.isEmpty()) {
      modifyMessage(" A frame needs an actor or a lifeline");
      return;
    }
    String[] tipos = {"par", "alt", "alt_else", "loop", "opt", "Exception"};
    String tipo = (String) JOptionPane.showInputDialog(this, "Frame type", "Frame", JOptionPane.QUESTION_MESSAGE, null, tipos, tipos[0]);
    // A cancelled dialog gives null.
    if (tipo == null)
      return;
    XYConstraints c = new XYConstraints();
    // The oldest vertical is last in the list and the leftmost; with verticals at 50, 350 and 650,
    // the frame starts at 50 with width 650 - 50 + 100 = 700.
    c.setX(((MyObjects) v.get(v.size() - 1)).getXY().getX());
    c.setWidth(((MyObjects) v.get(0)).getXY().getX() - c.getX() + 100);
    c.setY(140);
    // An alt_else frame is taller, to hold two blocks.
    c.setHeight(tipo.compareTo("alt_else") == 0 ? 90 : 60);
    MyFrame f = new MyFrame(c, tipo);
    if (tipo.compareTo("alt_else") == 0)
      f.addSeparador(new Integer(45));
    f.setID(nuevoID());
    Component[] lista = jPanel1.getComponents();
    int posicion = 0;
    // Scanning from the end finds the last non-frame component, the toolbar counting as one, so
    // the frame goes just after it and is painted beneath actors, lifelines and messages.
    for (int i = lista.length - 1; i >= 0; i--)
      if (!(lista[i] instanceof MyFrame)) {
        posicion = i + 1;
        break;
      }
    jPanel1.add(f, c, posicion);
    // Shared.state stays DEFAULT for an Exception frame, so another element can be started at
    // once.
    if (tipo.compareTo("Exception") == 0) {
      f.addPositionFrameException(f);
      modifyMessage("Frame placed");
    }
    else {
      Shared.frm = f;
      Shared.state = Shared.State.WAITPOSITION;
      modifyMessage(" Click the frame position");
    }
  }

  /** The current WS-CDL document in the tree and as text. */
  private void mostrarDocumento(Document doc) throws Exception {
    // documento is set first, so it stays current even if building the tree or the text throws
    // afterwards.
    documento = doc;
    jTree1.setModel(new ToolTreeModel(doc));
    jTextArea1.setText(TraduccionWSCDL.texto(doc));
    // Caret 0 scrolls the text back to the top.
    jTextArea1.setCaretPosition(0);
  }

  void jButtonExport_actionPerformed(ActionEvent e) {
    try {
      mostrarDocumento(TraduccionWSCDL.traducir(jPanel1.getComponents()));
      modifyMessage(" Diagram translated to WS-CDL");
    }
    catch (Exception ex) {
      error(ex.getMessage());
    }
  }

  void jMenuItem2_actionPerformed(ActionEvent e) {
    jButtonExport_actionPerformed(e);
  }

  void jButtonUPPAAL_actionPerformed(ActionEvent e) {
    // With no WS-CDL document, an Elegir_fichero window is shown and nothing is translated.
    if (documento == null) {
      Elegir_fichero ef = new Elegir_fichero();
      ef.setLocationRelativeTo(this);
      ef.setVisible(true);
      return;
    }
    try {
      // The model replaces the text area's WS-CDL text, while the tree still shows the WS-CDL
      // document.
      modelo = TraduccionUPPAAL.traducir(documento);
      jTextArea1.setText(modelo);
      jTextArea1.setCaretPosition(0);
      modifyMessage(" WS-CDL translated to UPPAAL");
    }
    catch (Exception ex) {
      error(ex.getMessage());
    }
  }

  void jMenuItem3_actionPerformed(ActionEvent e) {
    jButtonUPPAAL_actionPerformed(e);
  }

  private void error(String s) {
    JOptionPane.showMessageDialog(this, s, "Error", JOptionPane.ERROR_MESSAGE);
  }

  /** The file chosen to open or save, with the extension added when saving; null if cancelled. */
  private File fichero(boolean guardar, String descripcion, String... extension) {
    // The chooser opens in the working directory.
    JFileChooser ventana = new JFileChooser(".");
    ventana.setFileFilter(new FileNameExtensionFilter(descripcion, extension));
    int ret = guardar ? ventana.showSaveDialog(this) : ventana.showOpenDialog(this);
    if (ret != JFileChooser.APPROVE_OPTION)
      return null;
    File f = ventana.getSelectedFile();
    // When saving, the first extension is added if the name lacks it, so "notes" becomes
    // "notes.xml".
    if (guardar && !f.getName().endsWith("." + extension[0]))
      f = new File(f.getPath() + "." + extension[0]);
    return f;
  }

  private void guardarTexto(String texto, String descripcion, String extension) {
    File f = fichero(true, descripcion, extension);
    if (f == null)
      return;
    try {
      // FileWriter writes with the platform's default encoding.
      FileWriter w = new FileWriter(f);
      w.write(texto);
      w.close();
      modifyMessage(" Saved " + f.getName());
    }
    catch (Exception ex) {
      error(ex.toString());
    }
  }

  /** An XML file chosen by the user, or null when cancelled or not well formed. */
  private Document abrirXML(String descripcion, String... extension) {
    File f = fichero(false, descripcion, extension);
    if (f == null)
      return null;
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // Namespace awareness is what lets the XMI import use getElementsByTagNameNS with "*" and
      // getAttributeNS.
      dbf.setNamespaceAware(true);
      Document doc = dbf.newDocumentBuilder().parse(f);
      // Whitespace is removed right after parsing, so both opening a WS-CDL file and XMI import
      // work on the cleaned tree.
      sinEspacios(doc);
      return doc;
    }
    catch (Exception ex) {
      error("Not a well-formed XML file: " + ex.getMessage());
      return null;
    }
  }

  /** Drops the whitespace between elements, so the tree and the text show the document alone. */
  private static void sinEspacios(Node n) {
    for (Node h = n.getFirstChild(), sig; h != null; h = sig) {
      // The next sibling is read before any removal, because removeChild unlinks the node and its
      // getNextSibling() would then give null.
      sig = h.getNextSibling();
      // Only whitespace-only text nodes are dropped; text with content is kept, and every other
      // node is searched recursively.
      if (h.getNodeType() == Node.TEXT_NODE && h.getNodeValue().trim().length() == 0)
        n.removeChild(h);
      else
        sinEspacios(h);
    }
  }

  void jMenuFileOpenWS_actionPerformed(ActionEvent e) {
    // A cancelled or malformed file gives null, leaving the current document unchanged, and any
    // error has already been shown.
    Document doc = abrirXML("WS-CDL files (*.xml, *.cdl)", "xml", "cdl");
    try {
      if (doc != null)
        mostrarDocumento(doc);
    }
    catch (Exception ex) {
      error(ex.toString());
    }
  }

  void jButton12_actionPerformed(ActionEvent e) {
    jMenuFileOpenWS_actionPerformed(e);
  }

  void jMenuFileSaveWS_actionPerformed(ActionEvent e) {
    try {
      if (documento == null)
        error("There is no WS-CDL document: export the diagram or open a WS-CDL file");
      else
        guardarTexto(TraduccionWSCDL.texto(documento), "WS-CDL files (*.xml)", "xml");
    }
    catch (Exception ex) {
      error(ex.toString());
    }
  }

  void jButton13_actionPerformed(ActionEvent e) {
    jMenuFileSaveWS_actionPerformed(e);
  }

  void jMenuFileSave_actionPerformed(ActionEvent e) {
    if (modelo == null)
      error("There is no UPPAAL model: translate a WS-CDL document first");
    else
      guardarTexto(modelo, "UPPAAL models (*.xml)", "xml");
  }

  void jButton15_actionPerformed(ActionEvent e) {
    jMenuFileSave_actionPerformed(e);
  }

  /** The panel's components written as the .uml file holds them. */
  private byte[] serializar() throws Exception {
    // The whole Component[] is written, panel toolbar included; opening later re-adds only the
    // MyObjects entries.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(jPanel1.getComponents());
    out.close();
    return bytes.toByteArray();
  }

  void jMenuFileSaveUML_actionPerformed(ActionEvent e) {
    File f = fichero(true, "Diagram files (*.uml)", "uml");
    if (f == null)
      return;
    try {
      FileOutputStream out = new FileOutputStream(f);
      out.write(serializar());
      out.close();
      modifyMessage(" Saved " + f.getName());
    }
    catch (Exception ex) {
      error(ex.toString());
    }
  }

  void jButton5_actionPerformed(ActionEvent e) {
    jMenuFileSaveUML_actionPerformed(e);
  }

  /** Empties the diagram, keeping the panel's toolbar, and forgets selection and translations. */
  private void limpiarDiagrama() {
    // State goes back to DEFAULT first, so an element that was half placed is no longer awaited.
    Shared.state = Shared.State.DEFAULT;
    setActual(null);
    limpiarPropiedades();
    deleteCode();
    // removeAll also takes out the panel toolbar, so it is added back with its empty constraints.
    jPanel1.removeAll();
    jPanel1.add(jToolBar2, new XYConstraints());
  }

  void jMenuFileOpenUML_actionPerformed(ActionEvent e) {
    try {
      Component[] lista = new VentanaAbrirSerializado(this, "Diagram files (*.uml)", "uml").getComponents();
      // A null list leaves the current diagram untouched.
      if (lista == null)
        return;
      // The old diagram is cleared only once a component list has been read.
      limpiarDiagrama();
      for (int i = 0; i < lista.length; i++)
        if (lista[i] instanceof MyObjects) {
          MyObjects o = (MyObjects) lista[i];
          // Each component goes back with its own saved constraints, appended in saved order, so
          // verticales() keeps the same order.
          jPanel1.add(o, o.getXY());
          try {
            // Only numeric IDs raise the counter, and it never goes down; loading IDs "3" and "7"
            // makes the next new ID "8" unless the counter was already higher.
            contadorID = Math.max(contadorID, Integer.parseInt(o.getID()));
          }
          catch (NumberFormatException nfe) {
          }
        }
      jPanel1.revalidate();
      jPanel1.repaint();
      modifyMessage(" Diagram opened");
    }
    catch (Exception ex) {
      error("The file is not a diagram: " + ex);
    }
  }

  void jButton4_actionPerformed(ActionEvent e) {
    jMenuFileOpenUML_actionPerformed(e);
  }

  /**
   * Draws the interaction of a UML 2 XMI file: each lifeline, then each message between the
   * lifelines its send and receive events cover, placed by the same clicks a user makes.
   */
  void jMenuFileOpenXMI_actionPerformed(ActionEvent e) {
    Document doc = abrirXML("XMI files (*.xmi, *.xml, *.uml)", "xmi", "xml", "uml");
    if (doc == null)
      return;
    // Lifelines are matched by local name in any namespace, and the file is rejected before
    // anything is cleared if none are found.
    NodeList lineas = doc.getElementsByTagNameNS("*", "lifeline");
    if (lineas.getLength() == 0) {
      error("The file holds no lifelines");
      return;
    }
    limpiarDiagrama();
    // Maps each XMI lifeline id to the lifeline drawn for it; every XMI lifeline becomes a
    // lifeline, never an actor.
    java.util.HashMap porId = new java.util.HashMap();
    for (int i = 0; i < lineas.getLength(); i++) {
      Element l = (Element) lineas.item(i);
      porId.put(xmi(l, "id"), agregarVertical(false, l.getAttribute("name")));
    }
    // Lays out the new lifelines before the clicks are sent to them.
    jPanel1.validate();
    NodeList mensajes = doc.getElementsByTagNameNS("*", "message");
    for (int i = 0; i < mensajes.getLength(); i++) {
      Element m = (Element) mensajes.item(i);
      // cubierta turns the message's send event id into the id of the lifeline that event covers.
      MyObjects origen = (MyObjects) porId.get(cubierta(doc, m.getAttribute("sendEvent")));
      MyObjects destino = (MyObjects) porId.get(cubierta(doc, m.getAttribute("receiveEvent")));
      // Messages whose ends cannot be resolved, or that start and end on the same lifeline, are
      // skipped.
      if (origen == null || destino == null || origen == destino)
        continue;
      // UML's asynchronous sorts start with "asynch"; any other sort, or none, gives a synchronous
      // message.
      nuevoMensaje(m.getAttribute("messageSort").startsWith("asynch"));
      if (m.getAttribute("name").length() > 0)
        Shared.msg.setName(m.getAttribute("name"));
      // Source first, then destination, the same two clicks a user makes after choosing Message.
      clic(origen, origen.getXY().getHeight() - 10, 1);
      clic(destino, destino.getXY().getHeight() - 10, 1);
    }
    modifyMessage(" XMI diagram opened");
  }

  void jButton14_actionPerformed(ActionEvent e) {
    jMenuFileOpenXMI_actionPerformed(e);
  }

  /** The XMI attribute (id, idref) of the element, with or without its namespace declared. */
  private static String xmi(Element e, String nombre) {
    String v = e.getAttributeNS("http://www.omg.org/XMI", nombre);
    // Falls back to the literal prefixed attribute when the xmi prefix is not bound to that
    // namespace URI.
    return v.length() > 0 ? v : e.getAttribute("xmi:" + nombre);
  }

  /** The id of the lifeline covered by the fragment with the given id. */
  private static String cubierta(Document doc, String fragmento) {
    // Every element in the document is scanned for each event looked up.
    NodeList todos = doc.getElementsByTagName("*");
    for (int i = 0; i < todos.getLength(); i++) {
      Element f = (Element) todos.item(i);
      // An empty event id matches nothing and gives null.
      if (fragmento.length() > 0 && xmi(f, "id").compareTo(fragmento) == 0) {
        if (f.getAttribute("covered").length() > 0)
          return f.getAttribute("covered").trim().split("\\s+")[0];
        NodeList c = f.getElementsByTagNameNS("*", "covered");
        if (c.getLength() > 0)
          return xmi((Element) c.item(0), "idref");
      }
    }
    return null;
  }

  /**
   * Opens the simulator on a serialized copy of the diagram, or refreshes the open one with it.
   */
  void jButton42_actionPerformed(ActionEvent e) {
    try {
      // The round trip through serialization gives the simulator its own objects, so running it
      // cannot recolour or move the editor's components.
      Component[] copia = (Component[]) new ObjectInputStream(new ByteArrayInputStream(serializar())).readObject();
      // A disposed simulator window is no longer displayable, so a new one is made instead of
      // refreshing it.
      if (simulador == null || !simulador.isDisplayable()) {
        simulador = new VentanaPrincipal(copia);
        simulador.setVisible(true);
      }
      else {
        simulador.RefrescarDiagrama(copia);
        simulador.toFront();
      }
    }
    catch (Exception ex) {
      error(ex.toString());
    }
  }

  void jMenuItem4_actionPerformed(ActionEvent e) {
    jButton42_actionPerformed(e);
  }

  void jMenuFileExit_actionPerformed(ActionEvent e) {
    System.exit(0);
  }

  void jMenuHelp1_actionPerformed(ActionEvent e) {
    JOptionPane.showMessageDialog(this,
        "Actor, Lifeline: add an actor or a lifeline to the right of the others.\n"
        + "Message: choose its type, then click the sending and the receiving actor or lifeline.\n"
        + "Frame: choose its kind, then click where it goes; an Exception frame goes at the end.\n"
        + "Click a component to see its properties; double click it to rename it or edit its guard;\n"
        + "right click it to delete it, edit its variables, updates, exchange, timeout, exception or priority.\n"
        + "Export translates the diagram to WS-CDL, UPPAAL translates the WS-CDL document to an UPPAAL model,\n"
        + "and Simulate runs the diagram step by step. The File menu opens and saves each of them.",
        "Help", JOptionPane.INFORMATION_MESSAGE);
  }

  void jMenuHelpAbout_actionPerformed(ActionEvent e) {
    JOptionPane.showMessageDialog(this,
        "Real-time UML sequence diagrams\nTranslation to WS-CDL and UPPAAL, and simulation",
        "About", JOptionPane.INFORMATION_MESSAGE);
  }
}
