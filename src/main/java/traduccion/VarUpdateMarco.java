/*
 * Modal dialog that lets the user record value updates for variables on a message object. On
 * construction it gathers the variables of every actor and lifeline on the object's parent drawing
 * panel into a list of "name - type" strings. Selecting an entry copies its name and type into two
 * labels and shows the editor for that type. It also preloads any value already stored in the
 * message's update list. The Update button reads those labels and the editor, validates the value,
 * and adds, replaces or removes the matching {name, value} pair in that list.
 */
package traduccion;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import bralevan.MyActor;
import bralevan.MyLifeLine;
import bralevan.MyMessage;
import bralevan.MyObjects;

public class VarUpdateMarco extends JDialog implements ActionListener {

  /**
   * The object being edited; the listener and button handler cast it to MyMessage to reach its
   * update list, and jbInit uses its parent panel to collect variables.
   */
  MyObjects objeto;
  //Obtenemos el arrayList de variables del objeto
  ArrayList al;

  //Constructor
  public VarUpdateMarco(MyObjects obj, Frame padre) {
    // Passing true makes the dialog modal, so showing it blocks the caller until it is closed.
    super(padre, true);
    try {
      //Obtenemos el objeto
      objeto = obj;
      al = objeto.getVariables();
      jbInit();
    }
    catch (Exception ex) {
      // Errors thrown while building the dialog are only printed, and the constructor still
      // returns normally.
      ex.printStackTrace();
    }
  }


  /**
   * Runs on every selection change and is the only place that sets the name and type labels and
   * the editors' visibility, which the Update button handler later depends on.
   */
  private class MyListenerSelection implements ListSelectionListener {
  public void valueChanged(ListSelectionEvent e) {
      // Every value editor is hidden first so that only the one matching the new type is shown
      // below; the text field and the radio buttons share the same position.
      jButton2.setEnabled(true);
      jTextField2.setVisible(false);
      radioButton1.setVisible(false);
      radioButton2.setVisible(false);
      radioButton3.setVisible(false);
      jLabel5.setVisible(true);

      //Obtenemos la seleccion
      String cadena=jList1.getSelectedValue().toString();
      // Entries have the form "name - type" built in jbInit. With "x - Integer" the last '-' is at
      // 2, so the name is substring(0,1) "x" and the type starts at 4, giving "Integer". Using the
      // last hyphen keeps a hyphen inside the name intact.
      int separador=cadena.lastIndexOf("-");
      String var=cadena.substring(0,separador-1),
             type=cadena.substring(separador+2,cadena.length());


      //Actualizamos las etiquetas
      jLabel6.setText(var);
      jLabel7.setText(type);

      // Clock, Integer and String all edit their value as plain text.
      if (type.compareTo("Clock")==0 || type.compareTo("Integer")==0
         || type.compareTo("String")==0) {
        //El textField para el valor debe estar visible
        jTextField2.setVisible(true);

        //Al cambiar la seleccion debemos actualizar el textField con el
        //valor que le corresponda. Tenemos que recorrer el vector de
        //actualizaciones
        ArrayList act=((MyMessage)objeto).getUpdates();
        boolean existe=false;
        String valor="";

        // Update entries are Object[] {name, value}; the first entry whose name matches is used.
        for (int i=0; i<act.size(); i++) {
          if (((String)((Object[])act.get(i))[0]).compareTo(var)==0) {
            existe=true;
            valor=(String) ((Object[])act.get(i))[1];
            break;
          }
        }

        // With no stored update the field is cleared, so the previous selection's text does not
        // carry over.
        if (existe)
          jTextField2.setText(valor);
        else
          jTextField2.setText("");

      }
      else {

        // Booleans use three radio buttons in one group: True, False, or Not updated when no
        // update is stored.
        if (type.compareTo("Boolean")==0) {

          radioButton1.setVisible(true);
          radioButton2.setVisible(true);
          radioButton3.setVisible(true);
          //Al cambiar la seleccion debemos actualizar los radioButtons con
          //los valores que les correspondan. Tenemos que recorrer el vector
          //de actualizaciones
          ArrayList act=((MyMessage)objeto).getUpdates();
          boolean existe=false;
          String valor="";
          for (int i=0; i<act.size(); i++) {
            if (((String)((Object[])act.get(i))[0]).compareTo(var)==0) {
              existe=true;
              valor=(String) ((Object[])act.get(i))[1];
              break;
            }
          }

          if (existe) {
            // Any stored value other than "true" is shown as False.
            if (valor.compareTo("true")==0)
              radioButton1.setSelected(true);
            else
              radioButton2.setSelected(true);
          }
          else
            radioButton3.setSelected(true);

        }
        else
          jLabel5.setVisible(false);
      }

    }
  }


  /**
   * Not used for events; the Update button is wired through the adapter class to
   * jButton2_actionPerformed instead.
   */
  public void actionPerformed(ActionEvent e) {


 }

  //Creación y posicionamiento/dimensionado de objetos
  private void jbInit() throws Exception {
    //Obtenemos el titulo que debe llevar la ventana
    this.setTitle(objeto.getName()+" variables update");

    // Null layout: every component is placed by the absolute bounds set below.
    contentPane.setLayout(null);
    contentPane.setPreferredSize(new Dimension(1685, 494));
    setSize(new Dimension(450, 300));

    jScrollPane1.setBounds(new Rectangle(16, 37, 140, 180));

    jLabel1.setText("Defined variables");
    jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 16));
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
    jLabel1.setBounds(new Rectangle(16, 14, 140, 18));

    jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 16));
    jLabel2.setText("Update variable");
    jLabel2.setBounds(new Rectangle(192, 14, 225, 18));
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);

    jLabel3.setText("Name:");
    jLabel3.setBounds(new Rectangle(192, 55, 44, 18));
    jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
    jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel3.setHorizontalTextPosition(SwingConstants.CENTER);

    jLabel4.setText("Type:");
    jLabel4.setBounds(new Rectangle(192, 100, 44, 14));
    jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
    jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel4.setHorizontalTextPosition(SwingConstants.CENTER);

    jLabel6.setBounds(new Rectangle(244, 55, 136, 19));
    jLabel7.setBounds(new Rectangle(244, 100, 136, 19));

    jButton2.setBounds(new Rectangle(272, 175, 73, 23));
    jButton2.setText("Update");
    jButton2.addActionListener(new VarUpdateMarco_jButton2_actionAdapter(this));
    // Kept disabled until a list entry is selected, since the handler reads the name and type
    // labels that the listener fills.
    jButton2.setEnabled(false);

    contentPane.add(jScrollPane1, null);
    contentPane.add(jLabel1, null);
    contentPane.add(jLabel2, null);
    contentPane.add(jLabel3, null);
    contentPane.add(jLabel4, null);
    contentPane.add(jButton2, null);
    contentPane.add(jLabel6, null);
    contentPane.add(jLabel7, null);

    jLabel5.setText("Value:");
    jLabel5.setBounds(new Rectangle(192, 145, 44, 14));
    jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
    jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel5.setHorizontalTextPosition(SwingConstants.CENTER);

    jTextField2.setBounds(new Rectangle(244, 145, 136, 19));
    jTextField2.setVisible(false);

    contentPane.add(jLabel5, null);
    contentPane.add(jTextField2, null);

    //Elementos de un boolean
    buttonGroup.add(radioButton1);
    buttonGroup.add(radioButton2);
    buttonGroup.add(radioButton3);
    // The radio buttons sit on the text field's row; the listener shows only one of the two
    // editors at a time.
    radioButton1.setBounds(new Rectangle(244, 145, 60, 19));
    radioButton2.setBounds(new Rectangle(300, 145, 60, 19));
    radioButton3.setBounds(new Rectangle(356, 145, 85, 19));
    radioButton1.setVisible(false);
    radioButton2.setVisible(false);
    radioButton3.setVisible(false);
    contentPane.add(radioButton1, null);
    contentPane.add(radioButton2, null);
    contentPane.add(radioButton3, null);

    //Obtener la lista de variables
    //Tenemos que obtener todos los objetos del panel de dibujo y acumular
    //en un list las variables de todos los objetos (actores o lifelines)
    JPanel jPanelDraw= (JPanel) objeto.getParent();
    Component lista[]= jPanelDraw.getComponents();
    ArrayList<String> lista_global = new ArrayList<String>();
    for (int i=0;i<lista.length;i++) {
      //Si son actores o lifelines los objetos encontrados
      if (lista[i] instanceof MyActor ||
          lista[i] instanceof MyLifeLine) {
        //Obtenemos el list de variables
        ArrayList lista_var=((MyObjects)lista[i]).getVariables();
        Object[] array=lista_var.toArray();
        for (int j=0; j < lista_var.size(); j++)
        lista_global.add((String)((Object[])array[j])[0]+" - "+(String)((Object[])array[j])[1]);
      }
    }
    Object[] var=lista_global.toArray();
    // Created here rather than at its declaration because its contents depend on the panel; the
    // field stays null until this runs.
    jList1=new JList <>(var);
    // Single selection guarantees exactly one value for the listener to parse.
    jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jList1.addListSelectionListener(new MyListenerSelection());
    jScrollPane1.getViewport().add(jList1);
  }

  /**
   * Field initializers run after the JDialog constructor and before the constructor body calls
   * jbInit, so all these components already exist there.
   */
  JPanel contentPane = (JPanel) getContentPane();
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList jList1;
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JButton jButton2 = new JButton();
  JLabel jLabel5 = new JLabel();
  JTextField jTextField2 = new JTextField();
  JLabel jLabel6= new JLabel();
  JLabel jLabel7= new JLabel();
  //Componentes para el boolean
  ButtonGroup buttonGroup = new ButtonGroup();
  JRadioButton radioButton1 = new JRadioButton("True");
  JRadioButton radioButton2 = new JRadioButton("False");
  JRadioButton radioButton3 = new JRadioButton("Not updated");


  /**
   * Reads the selected variable's name and type from the labels set by the selection listener
   * rather than from the list. An empty value removes any stored update for the variable. A
   * non-empty one adds the update, or replaces the old entry, which moves it to the end of the
   * list. Other types pass validation but change nothing.
   */
  public void jButton2_actionPerformed(ActionEvent e) {

    //Metemos en el arrayList... la variable update
    String valor=jTextField2.getText();
    String var=jLabel6.getText();

    //Comprobamos si la variable es un entero
    boolean valido;
    valido=true;
    if (jLabel7.getText().compareTo("Integer")==0) {
      // An empty Integer is valid because it stands for removing the update.
      if (valor.compareTo("")!=0) {
        try {
          Integer.parseInt(valor);
        }
        catch (NumberFormatException nfe) {
          valido=false;
        }
      }
    }
    else
      if (jLabel7.getText().compareTo("Clock")==0)
        if (valor.compareTo("")!=0) {
          try{
            // Clock values must be integers of zero or more, so "-3" and "abc" are both rejected;
            // empty is allowed as for Integer.
            if (Integer.parseInt(valor)<0) {
            valido=false;
          }
          }
          catch (NumberFormatException nfe) {
                  valido=false;
          }
        }

    if (valido) {
      ArrayList act=((MyMessage)objeto).getUpdates();

      //Vemos si esta variable ya ha sido actualizada
      int index=-1;
      // Finds the position of an existing update for this variable, or leaves index at -1.
      for (int i=0; i < act.size(); i++) {
        if (((String)((Object[])act.get(i))[0]).compareTo(var)==0) {
          index=i;
          break;
        }
      }
      //Creamos un Object[] con el nombre y el valor
      Object[] update=new Object[2];
      update[0]=var;

      if (jLabel7.getText().compareTo("Clock")==0 ||
          jLabel7.getText().compareTo("Integer")==0 ||
          jLabel7.getText().compareTo("String")==0 ) {

        update[1]=valor;

        // First update for this variable.
        if (index==-1 && valor.compareTo("")!=0) {
          //La variable no estaba con lo cual se toma el nuevo valor
          act.add(update);
          //Generamos una ventana mensaje
          JOptionPane optionPane = new JOptionPane();
          // The single custom option gives the message one Ok button.
          Object[] options = {"Ok"};
          //Mensaje de actualizado
          JOptionPane.showOptionDialog(optionPane, "Variable updated",
                                        "Message",
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.INFORMATION_MESSAGE,null,
                                        options,null);
        }
        else {
          // Reaching here with a non-empty value means index is not -1, so removing it before
          // appending the new pair is valid.
          if (valor.compareTo("")!=0) {
            JOptionPane optionPane = new JOptionPane();
            Object[] options = {"Ok"};
            //Mensaje de actualizado
            JOptionPane.showOptionDialog(optionPane, "Variable updated",
                                         "Message",
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.INFORMATION_MESSAGE,null,
                                         options,null);
            act.remove(index);
            act.add(update);
          }
          else {
            // An empty value for a variable with no stored update changes nothing and shows no
            // message.
            if (index!=-1) {
              act.remove(index);
              JOptionPane optionPane = new JOptionPane();
              Object[] options = {"Ok"};
              //Mensaje de eliminada
              JOptionPane.showOptionDialog(optionPane, "Variable update removed",
                                           "Message",
                                           JOptionPane.YES_NO_OPTION,
                                           JOptionPane.INFORMATION_MESSAGE,null,
                                           options,null);
            }
          }
        }

     }
     else {
        if (jLabel7.getText().compareTo("Boolean")==0) {
          // Not updated plays the role that empty text plays for the other types.
          if (index==-1 && !radioButton3.isSelected()) {

            //La variable no estaba en la lista y no ha sido marcada como 'no actualizada'
            if (radioButton1.isSelected())
              update[1]="true";
            else
              update[1]="false";
            act.add(update);
            JOptionPane optionPane = new JOptionPane();
            Object[] options = {"Ok"};
            //Mensaje de actualizado
            JOptionPane.showOptionDialog(optionPane, "Variable updated",
                                         "Message",
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.INFORMATION_MESSAGE,null,
                                         options,null);
          }
          else {
            //o si estaba y ha sido actualizada o estaba en la lista y ha sido eliminada
            if (!radioButton3.isSelected()) {
              if (radioButton1.isSelected())
                update[1]="true";
              else
                update[1]="false";
              JOptionPane optionPane = new JOptionPane();
              Object[] options = {"Ok"};
              //Mensaje de actualizado
              JOptionPane.showOptionDialog(optionPane, "Variable updated",
                                           "Message",
                                           JOptionPane.YES_NO_OPTION,
                                           JOptionPane.INFORMATION_MESSAGE,null,
                                           options,null);
              // Here index is set, because a -1 index with True or False selected took the branch
              // above.
              act.remove(index);
              act.add(update);
            }
            else {
              // Not updated with no stored entry does nothing and shows no message.
              if (index!=-1) {
                act.remove(index);
                JOptionPane optionPane = new JOptionPane();
                Object[] options = {"Ok"};
                //Mensaje de eliminada
                JOptionPane.showOptionDialog(optionPane, "Variable update removed",
                                             "Message",
                                             JOptionPane.YES_NO_OPTION,
                                             JOptionPane.INFORMATION_MESSAGE,null,
                                             options,null);
              }
            }
          }
        }
     }
    }
    else {
    //Generar la ventana de informacion
    JOptionPane optionPane = new JOptionPane();
    // Shown when Integer or Clock parsing failed; nothing in the update list is changed.
    Object[] options = {"Ok"};
    //Mensaje de valor no valido
    JOptionPane.showOptionDialog(optionPane, "Invalid variable value",
                                 "Message",
                                 JOptionPane.YES_NO_OPTION,
                                 JOptionPane.ERROR_MESSAGE,null,
                                 options,null);
    }
  }
}
