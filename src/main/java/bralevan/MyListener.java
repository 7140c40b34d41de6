/*
 * Handles mouse and popup-menu events for the actor, lifeline, message and frame components of a
 * drawing panel. Dragging moves a component. A single click either completes the pending step held
 * in Shared.state or selects and lists a component. A double click cancels that step and opens an
 * edit dialog, and a right click offers deletion and other edits. A right click stores its target
 * in objeto and ident, which actionPerformed reads when a popup item fires. The parseo methods
 * check typed guards, timeouts, exchanges and exceptions with an XPath parser and against the
 * variable lists of every actor and lifeline on objeto's panel.
 */
package bralevan;

import com.borland.jbcl.layout.XYConstraints;

import de.elronia.XPath.AndExpr;
import de.elronia.XPath.EqualityExpr;
import de.elronia.XPath.NaryExpr;
import de.elronia.XPath.OrExpr;
import de.elronia.XPath.Parser.XPathParser;
import de.elronia.XPath.RelationalExpr;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import traduccion.TraduccionMarco;
import traduccion.VarUpdateClase;
import traduccion.VariablesClase;

/**
 * Each handler takes its component from the event. The fields below carry state from one event to
 * a later one, for example from mousePressed to mouseDragged and mouseReleased, or from a right
 * click to the menu action that follows it.
 */
public class MyListener implements MouseListener, MouseMotionListener, Serializable,ActionListener
{
    /**
     * Press point inside the pressed component, in that component's coordinates. mouseDragged
     * subtracts it from each drag point, so the grabbed spot stays under the pointer.
     */
    private int startx,starty;
    /**
     * obj is the component of the last press, and mouseReleased reads it to reach its panel.
     * objeto is the component that the last double click, right click or plain selection acted on.
     * actionPerformed and every parseo method take objeto's parent panel as the place to search.
     */
    private MyObjects obj,objeto;

    /**
     * Id of the right-clicked component. The Delete action compares it with each message's source
     * and destination to find the messages attached to a deleted actor or lifeline.
     */
    String ident;
    /**
     * Working panel for the right-click and menu code. Both mouseClicked and actionPerformed save
     * the previous value first and put it back at the end, so between events the field keeps
     * whatever it held before.
     */
    JPanel panel;
    int x,y,width,height;


    //*************************************
    //Called when a mouse button is released
    //*************************************
    public void mouseReleased(MouseEvent e)
    {
        // Uses the component recorded by mousePressed, so a press must come before the release.
        // The order of the panel's child array decides which component counts as a neighbour
        // below.
        JPanel panel= (JPanel) obj.getParent();
        Component[] lista= panel.getComponents();

        MyObjects o;
        o=(MyObjects) e.getComponent();

        int i,j;
        // e.getX() is measured from the component's left edge. A positive value means the pointer
        // ended to its right and a negative one to its left; exactly 0 matches neither branch, so
        // nothing moves. In this branch the component just before o in the child array is checked.
        if(e.getX()>0){
            for(i=lista.length-1; i>0;i--){
                if(lista[i].equals(o)){
                    j=i-1;
                    // The move counts only when the neighbour is an actor or lifeline and the
                    // pointer travelled more than 100 units; shorter releases call nothing here.
                    // Because j must exceed 0, a neighbour at index 0 is never checked.
                    if(j>0 && (lista[j] instanceof MyActor || lista[j] instanceof MyLifeLine) && Math.abs(e.getX())>100){
                        // Example: o at x 400 released at e.getX() 150 gives 550. With the
                        // neighbour at 600, 550 < 600 holds, so updateObjects(150, o) is called.
                        if ((o.getX() + e.getX()) < ((MyObjects)lista[j]).getX()){
                            o.updateObjects(e.getX(),o);
                        }
                    }
                }
            }
        }else if(e.getX()<0){
            for(i=0; i<lista.length;i++){
                // Writes every visited component to standard output while scanning.
                System.out.println("objeto: "+lista[i].toString());
                if(lista[i].equals(o)){
                    j=i+1;
                    if(j<lista.length && (lista[j] instanceof MyActor || lista[j] instanceof MyLifeLine) && Math.abs(e.getX())>100){
                        if ((o.getX() + e.getX()) > ((MyObjects)lista[j]).getX()){
                            o.updateObjects(e.getX(),o);
                        }
                    }
                }
            }
        }
    }

    //**************************************
    //Called when a mouse button is pressed
    //**************************************
    public void mousePressed(MouseEvent e)
    {
        // The pressed component is needed by mouseReleased, and the press point inside it by
        // mouseDragged.
        obj=(MyObjects)e.getComponent();
        // Press point relative to the pressed component, used as the drag offset.
        startx=e.getX();
        starty=e.getY();
    }

    //***********************************************************************
    //Called when a mouse button is pressed and then released without move
    //***********************************************************************
    public void mouseClicked(MouseEvent e)
    {
        //Double click
        if(e.getClickCount()==2){
            ((TraduccionMarco)((JPanel)e.getComponent().getParent()).getRootPane().getParent()).limpiarPropiedades();

            // Kept in the field so that parseoGuarda, parseoException and guardaNegada work on the
            // panel of the double-clicked component, since they read objeto's parent panel to look
            // up variables.
            objeto=(MyObjects)e.getComponent();

            //Execute the desired number of states back
            JPanel jPanelDraw=(JPanel)objeto.getParent();

            // Orange marks the component while its dialogs are open. Black is restored after all
            // dialogs have closed, whichever branch ran.
            objeto.setCol(Color.orange);
            jPanelDraw.repaint();
            jPanelDraw.updateUI();

            // A double click abandons any half-finished placement. In WAITSOURCE the component at
            // index 0 is dropped; this is the same slot that the WAITDEST branch below reads as
            // the pending message.
            if(Shared.state.compareTo(Shared.State.WAITSOURCE)==0){
                jPanelDraw.remove(0);
            }
            // In WAITPOSITION the first MyFrame in child order is removed. If the panel holds no
            // frame, posicion stays 0 and the component at index 0 is removed instead.
            if(Shared.state.compareTo(Shared.State.WAITPOSITION)==0){
                int posicion=0;
                Component[] lista= jPanelDraw.getComponents();

                for(int i=0;i<lista.length;i++){
                    if(lista[i] instanceof MyFrame){
                        posicion=i;
                        break;
                    }
                }
                jPanelDraw.remove(posicion);
                Shared.state=Shared.State.DEFAULT;
            }
            if(Shared.state.compareTo(Shared.State.WAITDEST)==0){
                // In WAITDEST the pending message sits at index 0 and has already been added as
                // sent. Besides removing it from the panel, every actor and lifeline is asked to
                // drop it, so the code need not know which one recorded it.
                MyMessage mensaje= (MyMessage) jPanelDraw.getComponent(0);

                //Remove the pending message and detach it from its sender
                jPanelDraw.remove(0);
                Component[] lista= jPanelDraw.getComponents();
                for(int i=0;i<lista.length;i++){
                        if((lista[i] instanceof MyActor)||(lista[i] instanceof MyLifeLine)){
                            ((MyObjects)lista[i]).deleteSendMessage(mensaje);
                        }
                }
            }

            // Whatever state was pending ends as DEFAULT here, so the next single click selects
            // instead of placing.
            Shared.state=Shared.State.DEFAULT;

            // Every component that is not a frame gets a rename dialog. Frames are edited by the
            // name-specific blocks further down instead.
            if(!(objeto instanceof MyFrame) ){
                //Modify component name
                JOptionPane optionPane = new JOptionPane();
                // The field starts with the current name. The uniqueness test below skips the
                // component itself, so pressing Ok on the unchanged name passes.
                JTextField nombre = new JTextField(objeto.getName());
                Object[] camposArray = {"Name:", nombre};
                Object[] options = {"Ok","Cancel"};
                // With custom options, showOptionDialog returns the index of the option picked. Ok
                // is 0, which equals JOptionPane.OK_OPTION. Cancel gives 1 and closing the window
                // gives CLOSED_OPTION, and both leave the name untouched.
                int ret = JOptionPane.showOptionDialog(optionPane, camposArray, "Component name", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

                if(ret == JOptionPane.OK_OPTION){
                    String exp=nombre.getText();
                    // An empty name is ignored and the old name kept.
                    if(exp==null || (exp.compareTo("")==0)){
                        
                    }else{

                        //Test whether the name is a valid XPath expression
                        boolean valido=false;
                        // The name must parse as a single XPath QName covering the whole text. Any
                        // parser exception or error is caught and printed, which leaves valido
                        // false.
                        try {

                            //Testing a QName
                            XPathParser par = new XPathParser(new StringReader(exp));
                            String var=par.QName();
                            // If the parsed name is shorter than the input, part of the text did
                            // not belong to the name, and the name is rejected.
                            if(var.length()==exp.length()){
                                valido=true;
                            }
                        } catch (Throwable ex) {
                            System.out.println(ex);
                        }

                        if(valido==true){
                            // Names must be unique among the lifelines, actors and messages on the
                            // same panel, compared case-sensitively with compareTo. The component
                            // itself is skipped, and frames take no part in this check.
                            Component[] lista= jPanelDraw.getComponents();
                            boolean existe=false;
                            for(int i=0;i<lista.length;i++){
                                if((lista[i] instanceof MyLifeLine)||(lista[i] instanceof MyActor)||((lista[i] instanceof MyMessage))){
                                    if(lista[i]!=objeto && (exp.compareTo(lista[i].getName())==0)){
                                        existe=true;
                                        break;
                                    }
                                }
                            }
                            // Only a unique, valid name is stored and the component repainted.
                            // Otherwise an error dialog appears and the old name remains.
                            if(!existe){
                                objeto.setName(exp);
                                e.getComponent().repaint();
                            }else{
                                JOptionPane optionPane2 = new JOptionPane();
                                Object[] options2 = {"Ok"};
                                JOptionPane.showOptionDialog(optionPane2, "Component name already exists", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options2, null);
                            }

                        }else{
                            JOptionPane optionPane2 = new JOptionPane();
                            Object[] options2 = {"Ok"};
                            JOptionPane.showOptionDialog(optionPane2, "Invalid component name", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options2, null);
                        }
                    }
                }
            }

            // Frames are edited according to their name: opt, loop, alt_else and Exception each
            // get their own dialog. A frame with any other name gets no dialog on double click.
            if(objeto instanceof MyFrame){
                if(objeto.getName().compareTo("opt")==0){
                    //Modify opt frame guard
                    JOptionPane optionPane = new JOptionPane();
                    // The guard field shows the stored guard, which is in the doubled "==" form
                    // that cambiarIguales produces; the "==" folding below accepts that form back.
                    JTextField guarda = new JTextField(((MyFrame)objeto).getGuard());

                    ButtonGroup buttonGroup = new ButtonGroup();
                    JRadioButton radioButton1 = new JRadioButton("True");
                    JRadioButton radioButton2 = new JRadioButton("False");

                    // The radio buttons start from the frame's current block flag. The ButtonGroup
                    // filled below keeps exactly one of the two selected.
                    if(((MyFrame)objeto).getBlock()){
                        radioButton1.setSelected(true);
                    }else{
                        radioButton2.setSelected(true);
                    }
                    String type="Block:";
                    Object[] camposArray = {"Guard:", guarda, type, radioButton1, radioButton2};

                    buttonGroup.add(radioButton1);
                    buttonGroup.add(radioButton2);
                    Object[] options = {"Ok", "Cancel"};

                    int ret = JOptionPane.showOptionDialog(optionPane, camposArray, "Frame guard", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

                    if(ret == JOptionPane.OK_OPTION){
                        // On Ok the block flag is saved even when the guard text is then left
                        // empty or rejected.
                        if(radioButton1.isSelected()){
                            ((MyFrame)objeto).setBlock(true);
                        }
                        if(radioButton2.isSelected()){
                            ((MyFrame)objeto).setBlock(false);
                        }

                        // An empty guard leaves the previous guard and its variable list
                        // unchanged.
                        if(guarda.getText()==null || (guarda.getText().compareTo("")==0)){
                            
                        }else{

                            //Replace "==" by "="
                            String guarda_text=guarda.getText().replaceAll("==", "=");
                            // parseoGuarda returns the variable names the guard uses, each
                            // followed by a space. It returns null when the guard fails the
                            // grammar or type checks. The argument false means the text is not
                            // already inside a not(...).
                            String var_guarda=parseoGuarda(guarda_text,false);
                            boolean valido;

                            if(var_guarda!=null){
                                valido=true;
                            }else{
                                valido=false;
                            }

                            if(valido==true){
                                //If there is any "=" not escaped, escape it
                                guarda_text=cambiarIguales(guarda_text);

                                ((MyFrame)objeto).setGuard(guarda_text);
                                e.getComponent().repaint();

                                // The names are reduced to a list without duplicates, in
                                // first-seen order: for "x y x " the frame stores [x, y]. The
                                // Delete action in actionPerformed reads these lists to refuse
                                // deleting an object whose variable a frame uses.
                                ArrayList vars_guarda= new ArrayList();
                                StringTokenizer st= new StringTokenizer(var_guarda);
                                while(st.hasMoreTokens()){
                                    String var_act= st.nextToken();

                                    boolean esta=false;
                                    for(int i=0;i<vars_guarda.size();i++){
                                        if(vars_guarda.get(i).toString().compareTo(var_act)==0){
                                            esta=true;
                                            break;
                                        }
                                    }
                                    if(!esta){
                                        vars_guarda.add(var_act);
                                    }
                                }
                                ((MyFrame)objeto).setVariablesGuarda(vars_guarda);

                            }else{
                                JOptionPane optionPane2 = new JOptionPane();
                                Object[] options2 = {"Ok"};
                                JOptionPane.showOptionDialog(optionPane2, "Invalid guard expresion", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options2, null);
                            }
                        }
                    }
                }

                if(objeto.getName().compareTo("loop")==0){
                    //Modify loop frame guard and repeat
                    JOptionPane optionPane = new JOptionPane();
                    JTextField guarda = new JTextField(((MyFrame)objeto).getGuard());
                    // Repeat and guard share one dialog and are validated separately. One of them
                    // can be saved while the other is rejected with its own error.
                    JTextField repeticion = new JTextField(((MyFrame)objeto).getRepeat());

                    ButtonGroup buttonGroup = new ButtonGroup();
                    JRadioButton radioButton1 = new JRadioButton("True");
                    JRadioButton radioButton2 = new JRadioButton("False");

                    if(((MyFrame)objeto).getBlock()){
                        radioButton1.setSelected(true);
                    }else{
                        radioButton2.setSelected(true);
                    }
                    String type="Block:";

                    Object[] campos_radioButtonArray = {"Repeat:", repeticion, "Guard (optional):", guarda, type, radioButton1, radioButton2};

                    buttonGroup.add(radioButton1);
                    buttonGroup.add(radioButton2);
                    Object[] options = {"Ok", "Cancel"};

                    int ret = JOptionPane.showOptionDialog(optionPane, campos_radioButtonArray, "Frame guard and repeat", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

                    if(ret == JOptionPane.OK_OPTION){
                        if(radioButton1.isSelected()){
                            ((MyFrame)objeto).setBlock(true);
                        }
                        if(radioButton2.isSelected()){
                            ((MyFrame)objeto).setBlock(false);
                        }

                        boolean valido=false;

                        //Replace "==" by "="
                        String expresion_repeat=repeticion.getText().replaceAll("==", "=");
                        String expresion=guarda.getText().replaceAll("==", "=");

                        // An empty repeat keeps the previous repeat value and its variable list.
                        if(expresion_repeat==null || (expresion_repeat.compareTo("")==0)){
                        }else{

                            String var_repeat=parseoGuarda(expresion_repeat,false);

                            if(var_repeat!=null){
                                valido=true;
                            }else{
                                valido=false;
                            }

                            if(valido==true){
                                //If there is any "=" not escaped, escape it
                                expresion_repeat=cambiarIguales(expresion_repeat);

                                ((MyFrame)objeto).setRepeat(expresion_repeat);
                                e.getComponent().repaint();

                                ArrayList vars_repeat= new ArrayList();
                                StringTokenizer st= new StringTokenizer(var_repeat);
                                while(st.hasMoreTokens()){
                                    String var_act= st.nextToken();

                                    boolean esta=false;
                                    for(int i=0;i<vars_repeat.size();i++){
                                        if(vars_repeat.get(i).toString().compareTo(var_act)==0){
                                            esta=true;
                                            break;
                                        }
                                    }
                                    if(!esta){
                                        vars_repeat.add(var_act);
                                    }
                                }
                                ((MyFrame)objeto).setVariablesRepeat(vars_repeat);

                            }else{
                                JOptionPane optionPane2 = new JOptionPane();
                                Object[] options2 = {"Ok"};
                                JOptionPane.showOptionDialog(optionPane2, "Invalid repeat expresion", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options2, null);
                            }
                        }

                        // An empty guard keeps the previous guard. The guard is still checked and
                        // saved when the repeat above was rejected.
                        if(guarda.getText().compareTo("")==0){
                        }else{

                            String var_guarda=parseoGuarda(expresion,false);

                            if(var_guarda!=null){
                                valido=true;
                            }else{
                                valido=false;
                            }

                            if(valido==true){
                                //If there is any "=" not escaped, escape it
                                expresion=cambiarIguales(expresion);

                                ((MyFrame)objeto).setGuard(expresion);
                                e.getComponent().repaint();

                                ArrayList vars_guarda= new ArrayList();
                                StringTokenizer st= new StringTokenizer(var_guarda);
                                while(st.hasMoreTokens()){
                                    String var_act= st.nextToken();

                                    boolean esta=false;
                                    for(int i=0;i<vars_guarda.size();i++){
                                        if(vars_guarda.get(i).toString().compareTo(var_act)==0){
                                            esta=true;
                                            break;
                                        }
                                    }
                                    if(!esta){
                                        vars_guarda.add(var_act);
                                    }
                                }
                                ((MyFrame)objeto).setVariablesGuarda(vars_guarda);
                            }else{
                                JOptionPane optionPane2 = new JOptionPane();
                                Object[] options2 = {"Ok"};
                                JOptionPane.showOptionDialog(optionPane2, "Invalid guard expresion", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options2, null);
                            }


                        }

                    }
                }

                // An alt_else frame stores both its guard and the negation of that guard. The
                // negation is computed only after the guard has passed parseoGuarda.
                if(objeto.getName().compareTo("alt_else")==0){

                    JOptionPane optionPane = new JOptionPane();
                    // alt_else has no block flag, so only its guard is edited here.
                    JTextField guarda = new JTextField(((MyFrame)objeto).getGuard());

                    Object[] camposArray = {"Guard:", guarda};

                    Object[] options = {"Ok", "Cancel"};

                    int ret = JOptionPane.showOptionDialog(optionPane, camposArray, "Frame guard", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

                    if(ret == JOptionPane.OK_OPTION){
                        if(!(guarda.getText()==null || (guarda.getText().compareTo("")==0))){

                                //Replace "==" by "="
                                String guarda_text=guarda.getText().replaceAll("==", "=");

                                String var_guarda=parseoGuarda(guarda_text,false);
                                boolean valido;

                                if(var_guarda!=null){
                                    valido=true;
                                }else{
                                    valido=false;
                                }

                                if(valido==true){
                                    //If there is any "=" not escaped, escape it
                                    guarda_text=cambiarIguales(guarda_text);

                                    ((MyFrame)objeto).setGuard(guarda_text);
                                    e.getComponent().repaint();

                                    // The negation is built from the stored "==" form, which
                                    // guardaNegada folds back to "=". Every ".0" is removed,
                                    // because numbers rebuilt from parser output may carry it, and
                                    // cambiarIguales doubles single "=" again. Example: guard
                                    // "x<3" gives "x>=3", and "x=3" gives "x!=3". With x a Clock
                                    // variable, "x=3" gives "(x<3)or(x>3)".
                                    String guarda_negada= guardaNegada(guarda_text).replaceAll("\\.0","");
                                    ((MyFrame)objeto).setGuard_negada(cambiarIguales(guarda_negada));

                                    ArrayList vars_guarda= new ArrayList();
                                    StringTokenizer st= new StringTokenizer(var_guarda);
                                    while(st.hasMoreTokens()){
                                        String var_act= st.nextToken();

                                        boolean esta=false;
                                        for(int i=0;i<vars_guarda.size();i++){
                                            if(vars_guarda.get(i).toString().compareTo(var_act)==0){
                                                esta=true;
                                                break;
                                            }
                                        }
                                        if(!esta){
                                            vars_guarda.add(var_act);
                                        }
                                    }
                                    ((MyFrame)objeto).setVariablesGuarda(vars_guarda);

                                }else{
                                    JOptionPane optionPane2 = new JOptionPane();
                                    Object[] options2 = {"Ok"};
                                    JOptionPane.showOptionDialog(optionPane2, "Invalid guard expresion", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options2, null);
                                }
                            
                        }
                    }
                }

                // An Exception frame holds a display name and an exception. Each is updated only
                // when its field is non-empty.
                if(objeto.getName().compareTo("Exception")==0){


                    JOptionPane optionPane = new JOptionPane();
                    // Both fields are prefilled from the frame, so pressing Ok without changes
                    // re-validates the stored exception.
                    JTextField exception_name_field = new JTextField(((MyFrame)objeto).getException_name());
                    JTextField exception_field = new JTextField(((MyFrame)objeto).getException());

                    Object[] camposArray = {"Name:", exception_name_field,"Exception:",exception_field};

                    Object[] options = {"Ok", "Cancel"};

                    int ret = JOptionPane.showOptionDialog(optionPane, camposArray, "Frame exception", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

                    if(ret == JOptionPane.OK_OPTION){

                        if(!(exception_name_field.getText()==null || (exception_name_field.getText().compareTo("")==0))){
                            ((MyFrame)objeto).setException_name(exception_name_field.getText());
                        }

                        if(!(exception_field.getText()==null || (exception_field.getText().compareTo("")==0))){
                            //Testing a Exception
                            boolean valido=true;
                            // The exception is accepted first if it names a variable of type
                            // Exception on some actor or lifeline. In that case it is stored
                            // exactly as typed, spaces included.
                            valido=parseoException(exception_field.getText());
                            if(valido==false){

                                // Otherwise it is accepted if, with spaces removed, it equals some
                                // message's timeout written as clock<=timeout, or that message's
                                // priority. Example: a message with clock c and timeout 5 yields
                                // "c<=5", so the input "c <= 5" matches and "c<=5" is stored. The
                                // first matching message ends the search.
                                Component[] lista= jPanelDraw.getComponents();
                                for(int i=0;i<lista.length;i++){
                                    if((lista[i] instanceof MyMessage)){
                                            String timeout=((MyMessage)lista[i]).getTimeout();
                                            String timeout_clock=((MyMessage)lista[i]).getTimeout_clock();
                                            timeout= timeout_clock+"<="+timeout;
                                            String priority=((MyMessage)lista[i]).getPriority();

                                            if(timeout.compareTo(exception_field.getText().replaceAll(" ", ""))==0){
                                                valido=true;
                                                ((MyFrame)objeto).setException(exception_field.getText().replaceAll(" ", ""));
                                                ((MyFrame)objeto).repaint();
                                                break;
                                            }

                                            if(priority.compareTo(exception_field.getText().replaceAll(" ", ""))==0){
                                                valido=true;
                                                ((MyFrame)objeto).setException(exception_field.getText().replaceAll(" ", ""));
                                                ((MyFrame)objeto).repaint();
                                                break;
                                            }
                                    }
                                }

                                if(valido==false){
                                    JOptionPane optionPane2 = new JOptionPane();
                                    Object[] options2 = {"Ok"};
                                    JOptionPane.showOptionDialog(optionPane2, "Invalid exception", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options2, null);
                                }
                            }else{
                                ((MyFrame)objeto).setException(exception_field.getText());
                            }
                        }
                    }
                }
            }
            // Restores the normal colour after the dialogs, including when a dialog was cancelled.
            objeto.setCol(Color.black);
            jPanelDraw.repaint();
            jPanelDraw.updateUI();
        }else{
            //Right click
            if(e.getButton()==MouseEvent.BUTTON3){
                //I don't have anything seleted
                ((TraduccionMarco)((JPanel)e.getComponent().getParent()).getRootPane().getParent()).setActual(null);
                //Delete the symbol table
                ((TraduccionMarco)((JPanel)e.getComponent().getParent()).getRootPane().getParent()).limpiarPropiedades();

                //Show remove dialog
                objeto=(MyObjects)e.getComponent();
                //Get the object id
                ident=objeto.getID();

                //Save the parent of the object
                JPanel panel_aux= panel;

                // panel is pointed at the clicked component's panel for the branches below and
                // restored from panel_aux at the end. actionPerformed does not rely on this value;
                // it looks the panel up again from objeto.
                panel=(JPanel)objeto.getParent();

                //Actor or LifeLine
                if((objeto instanceof MyLifeLine)||(objeto instanceof MyActor)){
                    // Actors and lifelines get a popup with Delete and Variables. actionPerformed
                    // chooses its branch by the action command, which for an AWT MenuItem defaults
                    // to the item's label, so these labels must match the strings compared there.
                    PopupMenu pu=new PopupMenu();
                    MenuItem mi1,mi2;
                    mi1=new MenuItem("Delete");
                    mi1.addActionListener(this);

                    mi2=new MenuItem("Variables");
                    mi2.addActionListener(this);

                    pu.add(mi1);
                    pu.add(mi2);
                    // An AWT PopupMenu must be added to a component before show can place it. It
                    // is shown at the click point inside that component.
                    e.getComponent().add(pu);

                    pu.show(e.getComponent(), e.getX(), e.getY());
                }else{
                    //Message
                    if(objeto instanceof MyMessage){
                        // Messages get six actions. "Cause exception" has no named test in
                        // actionPerformed and is handled by its final else branch.
                        PopupMenu pu=new PopupMenu();
                        MenuItem mi1,mi2,mi3,mi4,mi5,mi6;
                        mi1=new MenuItem("Delete");
                        mi1.addActionListener(this);

                        mi2=new MenuItem("Update variables");
                        mi2.addActionListener(this);

                        mi3=new MenuItem("Exchange variables");
                        mi3.addActionListener(this);

                        mi4=new MenuItem("Time to complete");
                        mi4.addActionListener(this);

                        mi5=new MenuItem("Cause exception");
                        mi5.addActionListener(this);

                        mi6=new MenuItem("Priority");
                        mi6.addActionListener(this);

                        pu.add(mi1);
                        pu.add(mi2);
                        pu.add(mi3);
                        pu.add(mi4);
                        pu.add(mi5);
                        pu.add(mi6);

                        e.getComponent().add(pu);
                        pu.show(e.getComponent(), e.getX(), e.getY());
                    }else{
                        //All except actor, lifeline and message
                        objeto.setCol(Color.red);

                        //To delete, visualize in other color the selected objects
                        if(objeto instanceof MyFrame){
                            // Frames paint the messages and frames they contain in a darker red,
                            // so the user sees the contents before confirming the deletion.
                            MyFrame frm= (MyFrame) objeto;
                            for(int i=0;i<frm.includeMsg.size();i++){
                                ((MyObjects)frm.includeMsg.get(i)).setCol(new Color(200, 0, 0));
                            }

                            for(int i=0;i<frm.includeFrm.size();i++){
                                ((MyObjects)frm.includeFrm.get(i)).setCol(new Color(200, 0, 0));
                            }
                        }
                        panel.repaint();
                        panel.updateUI();

                        //Execute the desired number of states back
                        if(Shared.state.compareTo(Shared.State.WAITSOURCE)==0){
                            panel.remove(0);
                        }
                        if(Shared.state.compareTo(Shared.State.WAITPOSITION)==0){
                            int posicion=0;
                            Component[] lista= panel.getComponents();

                            for(int i=0;i<lista.length;i++){
                                if(lista[i] instanceof MyFrame){
                                    posicion=i;
                                    break;
                                }
                            }
                            panel.remove(posicion);
                            Shared.state=Shared.State.DEFAULT;
                        }
                        if(Shared.state.compareTo(Shared.State.WAITDEST)==0){
                            MyMessage mensaje= (MyMessage) panel.getComponent(0);

                            //Remove the pending message and detach it from its sender
                            panel.remove(0);
                            Component[] lista= panel.getComponents();
                            for(int i=0;i<lista.length;i++){
                                    if((lista[i] instanceof MyActor)||(lista[i] instanceof MyLifeLine)){
                                        ((MyObjects)lista[i]).deleteSendMessage(mensaje);
                                    }
                            }
                        }

                        Shared.state=Shared.State.DEFAULT;
                        JOptionPane optionPane = new JOptionPane();
                        Object[] options = {"Yes","No","Cancel"};
                        // Yes is option 0, which equals JOptionPane.YES_OPTION. No, Cancel and
                        // closing the dialog all keep the component.
                        int ret = JOptionPane.showOptionDialog(optionPane, "Do you want to delete the selected component?", "Delete", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

                        int j,k,n_mensajes,n_frames,n_frames_else;
                        if(ret==JOptionPane.YES_OPTION){
                            // The frame is removed first, and lista is a snapshot of the remaining
                            // children. Later removals inside the loop do not change lista, so
                            // components removed there are still visited.
                            panel.remove(objeto);
                            objeto.repaint();
                            Component[] lista= panel.getComponents();

                            // The freed height is a base plus 30 per included message, 60 per
                            // included non-else frame and 90 per included alt_else frame. The base
                            // is 60, or 90 when the deleted frame is itself an alt_else. Example:
                            // an opt holding 2 messages, 1 loop and 1 alt_else gives 60 + 2*30 +
                            // 1*60 + 1*90 = 270. That amount is taken off each position and height
                            // adjusted below.
                            n_mensajes=objeto.includeMsg.size();
                            n_frames=objeto.includeFrm.size();
                            n_frames_else=0;

                            for(j=0;j<n_frames;j++){
                                if(((MyFrame)objeto.includeFrm.get(j)).getName().compareTo("alt_else")==0){
                                    n_frames_else++;
                                }
                            }
                            // After this subtraction n_frames counts only the non-else frames, so
                            // each alt_else adds 90 rather than 60 plus 90.
                            n_frames=n_frames-n_frames_else;

                            // A message at or below the frame's top lies inside the frame when its
                            // y is below top plus height, and is then deleted along with the
                            // frame. Otherwise it lies below the frame and moves up by the freed
                            // height.
                            for(j=0;j<lista.length;j++){
                                if((lista[j] instanceof MyMessage) && (((MyMessage)lista[j]).getY() >= objeto.getY())){
                                    if((objeto.getY()+objeto.getHeight()) > ((MyMessage)lista[j]).getY()){
                                        //Message inside the deleted frame
                                        objeto.deleteIncludeMessage((MyMessage)lista[j]);
                                        // The deleted message is purged from every frame's
                                        // includeMsg, not only from the deleted frame's list.
                                        panel.remove(lista[j]);
                                        for(k=0;k<lista.length;k++){
                                            if(lista[k] instanceof MyFrame){
                                                ((MyFrame)lista[k]).includeMsg.remove(lista[j]);
                                            }
                                        }
                                    }else{
                                        //Update position of a message below the deleted frame
                                        XYConstraints c = ((MyMessage)lista[j]).getXY();
                                        if(objeto.getName().compareTo("alt_else")!=0){
                                            c.setY(c.getY()-(60+n_mensajes*30+n_frames*60+n_frames_else*90));
                                        }else{
                                            c.setY(c.getY()-(90+n_mensajes*30+n_frames*60+n_frames_else*90));
                                        }
                                        ((MyMessage)lista[j]).editXYconstraints(c);
                                    }
                                }
                                // A frame that starts below the deleted frame's top and ends below
                                // its bottom lies after it, so it moves up. Frames that enclose
                                // the deleted one start above it and are resized by the branch
                                // further on.
                                if((lista[j] instanceof MyFrame) && (((MyFrame)lista[j]).getY() > objeto.getY()) && ((((MyFrame)lista[j]).getY()+((MyFrame)lista[j]).getHeight()) > (objeto.getY()+objeto.getHeight()))){
                                    //Update position of a frame below the deleted frame
                                    XYConstraints c = ((MyFrame)lista[j]).getXY();
                                    if(objeto.getName().compareTo("alt_else")!=0){
                                        c.setY(c.getY()-(60+n_mensajes*30+n_frames*60+n_frames_else*90));
                                    }else{
                                        c.setY(c.getY()-(90+n_mensajes*30+n_frames*60+n_frames_else*90));
                                    }
                                    ((MyFrame)lista[j]).editXYconstraints(c);
                                }
                                // Frames listed as nested in the deleted frame are removed from
                                // the panel and from every frame's includeFrm.
                                if((lista[j] instanceof MyFrame) && objeto.includeFrm.contains(lista[j])){
                                    //Frame nested in the deleted frame
                                    panel.remove(lista[j]);
                                    for(k=0;k<lista.length;k++){
                                        if(lista[k] instanceof MyFrame){
                                            ((MyFrame)lista[k]).includeFrm.remove(lista[j]);
                                        }
                                    }
                                }
                                // A frame whose includeFrm holds the deleted frame encloses it. It
                                // shrinks by the freed height and drops the deleted frame from its
                                // list.
                                if((lista[j] instanceof MyFrame) && ((MyFrame)lista[j]).includeFrm.contains(objeto)){
                                    //Update height of a frame containing the deleted frame
                                    XYConstraints c = ((MyFrame)lista[j]).getXY();
                                    if(objeto.getName().compareTo("alt_else")!=0){
                                        c.setHeight(c.getHeight()-(60+n_mensajes*30+n_frames*60+n_frames_else*90));
                                    }else{
                                        c.setHeight(c.getHeight()-(90+n_mensajes*30+n_frames*60+n_frames_else*90));
                                    }
                                    ((MyFrame)lista[j]).editXYconstraints(c);
                                    ((MyFrame)lista[j]).includeFrm.remove(objeto);

                                    //Update separators positions
                                    if(((MyFrame)lista[j]).getName().compareTo("par")==0 || ((MyFrame)lista[j]).getName().compareTo("alt")==0){
                                        // Separators of par and alt frames are stored as offsets
                                        // from the frame's top. Offsets whose absolute position
                                        // lies below the deleted frame's top move up by the freed
                                        // height. Example: frame top 100 with offset 400 gives
                                        // 500, which is below a deleted top at 180, so with 90
                                        // freed the offset becomes 310.
                                        ArrayList separadores=((MyFrame)lista[j]).separadores;
                                        for(k=0; k<separadores.size();k++){
                                                if((Integer)separadores.get(k)+lista[j].getY()>objeto.getY()){
                                                        int valor=(Integer)separadores.get(k);
                                                        separadores.remove(k);
                                                        if(objeto.getName().compareTo("alt_else")!=0){
                                                            separadores.add(k,new Integer(valor-(60+n_mensajes*30+n_frames*60+n_frames_else*90)));
                                                        }else{
                                                            separadores.add(k,new Integer(valor-(90+n_mensajes*30+n_frames*60+n_frames_else*90)));
                                                        }
                                                }
                                        }

                                        //If I have a separator equal to the next one, the [k] is deleted
                                        //If I have a separator with 28 value, the [k] is deleted

                                        for(k=0; k<separadores.size();k++){
                                            // A second pass removes any separator equal to 28 and
                                            // any separator equal to the one after it, so two
                                            // separators shifted onto the same offset are reduced
                                            // to one.
                                            if((Integer)separadores.get(k)==28){
                                                separadores.remove(k);
                                            }else{
                                                if(k < (separadores.size()-1) && (((Integer)separadores.get(k)).intValue()==((Integer)separadores.get(k+1)).intValue())){
                                                    separadores.remove(k);
                                                }
                                            }
                                        }
                                    }

                                    //Update else positions
                                    if(((MyFrame)lista[j]).getName().compareTo("alt_else")==0){
                                        // For an alt_else frame only the first separator is
                                        // compared and shifted. get(0) requires the list to hold
                                        // at least one entry.
                                        ArrayList separadores=((MyFrame)lista[j]).separadores;

                                        if((Integer)separadores.get(0)+lista[j].getY()>objeto.getY()){
                                                int valor=(Integer)separadores.get(0);
                                                separadores.remove(0);
                                                if(objeto.getName().compareTo("alt_else")!=0){
                                                    separadores.add(0,new Integer(valor-(60+n_mensajes*30+n_frames*60+n_frames_else*90)));
                                                }else{
                                                    separadores.add(0,new Integer(valor-(90+n_mensajes*30+n_frames*60+n_frames_else*90)));
                                                }
                                        }
                                    }
                                }
                            }

                            //Update the lifeline height
                            for(j=0;j<lista.length;j++){
                                // Every lifeline and actor loses the freed height too, so all of
                                // them shrink by the same amount as the diagram.
                                if((lista[j] instanceof MyLifeLine)){
                                    MyLifeLine lin= (MyLifeLine)lista[j];
                                    XYConstraints c2=lin.getXY();
                                    if(objeto.getName().compareTo("alt_else")!=0){
                                        c2.setHeight(c2.getHeight()-(60+n_mensajes*30+n_frames*60+n_frames_else*90));
                                    }else{
                                        c2.setHeight(c2.getHeight()-(90+n_mensajes*30+n_frames*60+n_frames_else*90));
                                    }
                                    lin.editXYconstraints(c2);
                                }

                                if((lista[j] instanceof MyActor)){
                                    MyActor lin= (MyActor)lista[j];
                                    XYConstraints c2=lin.getXY();
                                    if(objeto.getName().compareTo("alt_else")!=0){
                                        c2.setHeight(c2.getHeight()-(60+n_mensajes*30+n_frames*60+n_frames_else*90));
                                    }else{
                                        c2.setHeight(c2.getHeight()-(90+n_mensajes*30+n_frames*60+n_frames_else*90));
                                    }
                                    lin.editXYconstraints(c2);
                                }
                            }
                        }

                        // Colours are reset after the dialog whether or not the frame was deleted.
                        objeto.setCol(Color.black);
                        //Restore original objects color
                        MyFrame frm= (MyFrame) objeto;
                        for(int i=0;i<frm.includeMsg.size();i++){
                            ((MyObjects)frm.includeMsg.get(i)).setCol(Color.black);
                        }
                        for(int i=0;i<frm.includeFrm.size();i++){
                            ((MyObjects)frm.includeFrm.get(i)).setCol(Color.black);
                        }
                        panel.repaint();
                        panel.updateUI();
                    }
                }
                // Restores the panel value saved before this right click.
                panel=panel_aux;

            }else{
                switch(Shared.state) {

                    case WAITSOURCE:
                        // In WAITSOURCE any component that is neither a frame nor a message can be
                        // the sender. Clicks on frames and messages are ignored, and the state
                        // stays WAITSOURCE. addSendMessage receives the click height within the
                        // component.
                        if((e.getComponent() instanceof MyFrame)==false && (e.getComponent() instanceof MyMessage)==false){
                            ((MyObjects) e.getComponent()).addSendMessage(Shared.msg, e.getY());

                            // Success is read from whether Shared.msg.source is set after
                            // addSendMessage. On failure the state falls back to DEFAULT and the
                            // status line says so.
                            if(Shared.msg.source!=null){
                                Shared.state=Shared.State.WAITDEST;
                                ((TraduccionMarco)((JPanel)e.getComponent().getParent()).getRootPane().getParent()).modifyMessage(" Click the second element");
                            }else{
                                Shared.state=Shared.State.DEFAULT;
                                ((TraduccionMarco)((JPanel)e.getComponent().getParent()).getRootPane().getParent()).modifyMessage(" Message could not be placed");
                            }
                        }
                        break;

                    case WAITDEST:
                        // The receiver must be a different component from the sender, and neither
                        // a frame nor a message. Any other click is ignored, and the state stays
                        // WAITDEST until a valid target is clicked.
                        if((MyObjects) e.getComponent() != Shared.msg.source && (e.getComponent() instanceof MyFrame)==false && (e.getComponent() instanceof MyMessage)==false){
                            ((MyObjects) e.getComponent()).addReceiveMessage(Shared.msg);
                            Shared.state=Shared.State.DEFAULT;
                            ((TraduccionMarco)((JPanel)e.getComponent().getParent()).getRootPane().getParent()).modifyMessage("Message placed");
                        }
                        break;

                    case WAITPOSITION:
                        // The frame position is given in panel coordinates: the click height
                        // within the component plus the component's own y. Example: a click at y
                        // 40 on a lifeline whose top is at 60 gives 100. The state returns to
                        // DEFAULT whether or not addPositionFrame set colocado.
                        Shared.frm.addPositionFrame(Shared.frm, e.getY()+e.getComponent().getY());
                        Shared.state=Shared.State.DEFAULT;
                        if(Shared.frm.colocado){
                            ((TraduccionMarco)((JPanel)e.getComponent().getParent()).getRootPane().getParent()).modifyMessage("Frame placed");
                        }else{
                            ((TraduccionMarco)((JPanel)e.getComponent().getParent()).getRootPane().getParent()).modifyMessage("Frame could not be placed");
                        }
                        break;

                    // In DEFAULT a click selects the component: the main window records it as
                    // current and is asked for focus. A property table is then passed on as rows
                    // of name and value.
                    default:
                        //Mark the clicked object as the current one
                        ((TraduccionMarco)((JPanel)e.getComponent().getParent()).getRootPane().getParent()).setActual((MyObjects)e.getComponent());

                        ((TraduccionMarco)((JPanel)e.getComponent().getParent()).getRootPane().getParent()).requestFocus();

                        objeto=(MyObjects)e.getComponent();

                        //Show symbol table
                        JPanel jPanelDraw=(JPanel)objeto.getParent();

                        // Dark green marks the selected component. It stays until some later step
                        // sets another colour on it.
                        objeto.setCol(new Color(0,150,0));
                        jPanelDraw.repaint();
                        jPanelDraw.updateUI();

                        if((objeto instanceof MyLifeLine)||(objeto instanceof MyActor) || (objeto instanceof MyMessage)){
                            // Actors, lifelines and messages show a single Name row.
                            Object[][] campos= new Object[1][2];
                            campos[0][0]="Name";
                            campos[0][1]=objeto.getName();

                            ((TraduccionMarco)((JPanel)e.getComponent().getParent()).getRootPane().getParent()).seleccionObjeto(objeto,campos);
                        }else{
                            if(objeto instanceof MyFrame){
                                MyFrame frm= (MyFrame) objeto;
                                // Frames show rows chosen by name: alt_else shows its guard, and
                                // Exception its name and exception. opt shows its guard and block
                                // flag, and loop its repeat, guard and block flag. Frames with any
                                // other name send no table.
                                if(frm.getName().compareTo("alt_else")==0){
                                    Object[][] campos= new Object[1][2];
                                    campos[0][0]="Guard";
                                    campos[0][1]=frm.getGuard();

                                    ((TraduccionMarco)((JPanel)e.getComponent().getParent()).getRootPane().getParent()).seleccionObjeto(objeto,campos);
                                }

                                if(frm.getName().compareTo("Exception")==0){
                                    Object[][] campos= new Object[2][2];
                                    campos[0][0]="Name";
                                    campos[0][1]=frm.getException_name();

                                    campos[1][0]="Exception";
                                    campos[1][1]=frm.getException();

                                    ((TraduccionMarco)((JPanel)e.getComponent().getParent()).getRootPane().getParent()).seleccionObjeto(objeto,campos);
                                }

                                if(frm.getName().compareTo("opt")==0){
                                    Object[][] campos= new Object[2][2];
                                    campos[0][0]="Guard";
                                    campos[0][1]=frm.getGuard();

                                    campos[1][0]="Block";
                                    // The result of getBlock goes into the Object table as a boxed
                                    // Boolean.
                                    campos[1][1]=frm.getBlock();

                                    ((TraduccionMarco)((JPanel)e.getComponent().getParent()).getRootPane().getParent()).seleccionObjeto(objeto,campos);
                                }
                                if(frm.getName().compareTo("loop")==0){

                                    Object[][] campos= new Object[3][2];
                                    campos[0][0]="Repeat";
                                    campos[0][1]=frm.getRepeat();

                                    campos[1][0]="Guard";
                                    campos[1][1]=frm.getGuard();

                                    campos[2][0]="Block";
                                    campos[2][1]=frm.getBlock();

                                    ((TraduccionMarco)((JPanel)e.getComponent().getParent()).getRootPane().getParent()).seleccionObjeto(objeto,campos);
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}


    //***********************************
    //Called when the mouse goes down and moves the mouse button
    //***********************************
    public void mouseDragged(MouseEvent e) {
        // Writes a line to standard output for each drag event.
        System.out.println("Drag");
        int x,y;
        // Current location of the component in its parent. These locals hide the x and y fields.
        x=e.getComponent().getLocation().x;
        y=e.getComponent().getLocation().y;

        // An object whose class is exactly MyMessage moves only vertically. Every other component
        // follows the pointer in both directions and has repaintMessages adjust its messages by
        // the horizontal step. Because e's coordinates are relative to the component's current
        // position, subtracting the press point moves it by the pointer's travel since the last
        // event. Example: pressed at (10,20) with the component at (300,50), a drag to (40,25)
        // moves it to (330,55).
        if (e.getComponent().getClass() == MyMessage.class) {
            e.getComponent().setLocation(x,y+e.getY()-starty);
        } else {
            e.getComponent().setLocation(x+e.getX()-startx,y+e.getY()-starty);
            ((MyObjects)e.getComponent()).repaintMessages(e.getX()-startx);
        }
    }

    //***********************************
    //Called when the mouse is moved
    //***********************************
    public void mouseMoved(MouseEvent e){}

    /**
     * Runs for the popup items created by a right click, so objeto and ident hold that click's
     * component. The working panel is taken from objeto, and the field's previous value is put
     * back at the end.
     */
    public void actionPerformed(ActionEvent e) {
        JPanel panel_aux= panel;
        panel=(JPanel)objeto.getParent();

        int j;

        // Delete shows the object in red and, for an actor or lifeline, all its sent and received
        // messages in darker red before asking for confirmation.
        if(e.getActionCommand().compareTo("Delete")==0){

            objeto.setCol(Color.red);

            //To delete, visualize in other color the selected objects
            if(objeto instanceof MyActor || objeto instanceof MyLifeLine){
                for(int k=0; k < objeto.sendedMsg.size();k++){
                    ((MyObjects)objeto.sendedMsg.get(k)).setCol(new Color(200, 0, 0));
                }
                for(int k=0; k < objeto.receivedMsg.size();k++){
                    ((MyObjects)objeto.receivedMsg.get(k)).setCol(new Color(200, 0, 0));
                }
            }


            panel.repaint();
            panel.updateUI();

            //Execute the desired number of states back
            if(Shared.state.compareTo(Shared.State.WAITSOURCE)==0){
                panel.remove(0);
            }
            if(Shared.state.compareTo(Shared.State.WAITPOSITION)==0){
                int posicion=0;
                Component[] lista= panel.getComponents();

                for(int i=0;i<lista.length;i++){
                    if(lista[i] instanceof MyFrame){
                        posicion=i;
                        break;
                    }
                }
                panel.remove(posicion);
                Shared.state=Shared.State.DEFAULT;
            }
            if(Shared.state.compareTo(Shared.State.WAITDEST)==0){
                MyMessage mensaje= (MyMessage) panel.getComponent(0);

                //Remove the pending message and detach it from its sender
                panel.remove(0);
                Component[] lista= panel.getComponents();
                for(int i=0;i<lista.length;i++){
                        if((lista[i] instanceof MyActor)||(lista[i] instanceof MyLifeLine)){
                            ((MyObjects)lista[i]).deleteSendMessage(mensaje);
                        }
                }
            }

            Shared.state=Shared.State.DEFAULT;
            JOptionPane optionPane = new JOptionPane();
            Object[] options = {"Yes","No","Cancel"};
            int ret = JOptionPane.showOptionDialog(optionPane, "Do you want to delete the selected component?", "Delete", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

            int i,k;
            if(ret==JOptionPane.YES_OPTION){
                //Test whether the variables can be deleted (alt guard and loop repeat)
                if(objeto instanceof MyActor || objeto instanceof MyLifeLine){
                    // An actor or lifeline is kept if any of its variables appears in any frame's
                    // guard or repeat variable list. The first use found stops the search, and an
                    // error dialog replaces the deletion.
                    boolean no_borrar=false;

                    ArrayList variables=objeto.getVariables();

                    Component[] lista_obj= panel.getComponents();

                    for(i=0;i<lista_obj.length;i++){
                        if(lista_obj[i] instanceof MyFrame){

                            ArrayList guarda=((MyFrame)lista_obj[i]).getVariablesGuarda();
                            ArrayList repeat=((MyFrame)lista_obj[i]).getVariablesRepeat();

                            for(int j2=0;j2<guarda.size();j2++){
                                for(int v=0;v<variables.size();v++){
                                    // Variables are Object[] entries, and only element 0, the
                                    // name, is compared with the names a frame recorded from its
                                    // guard.
                                    if(((Object[]) variables.get(v))[0].toString().compareTo(guarda.get(j2).toString())==0){
                                        no_borrar=true;
                                        break;
                                    }
                                }
                                if(no_borrar==true){
                                    break;
                                }
                            }
                            //Come to know whether a frame uses a variable of the guard repeat option
                            if(no_borrar==false){
                                for(int j2=0;j2<repeat.size();j2++){
                                    for(int v=0;v<variables.size();v++){
                                        if(((Object[]) variables.get(v))[0].toString().compareTo(repeat.get(j2).toString())==0){
                                            no_borrar=true;
                                            break;
                                        }
                                    }
                                }
                                if(no_borrar==true){
                                    break;
                                }
                            }
                        }
                        if(no_borrar==true){
                            break;
                        }
                    }


                    if(no_borrar==false){
                        // From here the object is actually deleted: it leaves the panel, and lista
                        // is a snapshot of what remains.
                        panel.remove(objeto);
                        objeto.repaint();

                        // The removed object's x is still readable after removal. It decides which
                        // actors and lifelines lie to its right.
                        int coord_X=objeto.getX();
                        Component[] lista= panel.getComponents();
                        for(i=0;i<lista.length;i++){
                            if(lista[i] instanceof MyMessage){
                                //Remove all the messages associated to the object (source or receiving process)
                                MyMessage mensaje=(MyMessage)lista[i];
                                // Messages tied to the deleted object by source or destination are
                                // removed from the panel and from every actor's and lifeline's
                                // sent and received lists.
                                String destino=mensaje.getDest();
                                String origen=mensaje.getSource();

                                if(ident == destino || ident == origen){
                                    mensaje.getParent().remove(mensaje);

                                    for(j=0;j<lista.length;j++){
                                        if((lista[j] instanceof MyActor)||(lista[j] instanceof MyLifeLine)){

                                            ((MyObjects)lista[j]).deleteSendMessage(mensaje);
                                            ((MyObjects)lista[j]).deleteReceiveMessage(mensaje);

                                        }

                                        // Each removed message moves every message and frame below
                                        // it up by 30 units. Two removed messages above a frame
                                        // therefore move it up 60 in total.
                                        if((lista[j] instanceof MyMessage) && (((MyMessage)lista[j]).getY() > mensaje.getY())){
                                            XYConstraints c = ((MyMessage)lista[j]).getXY();
                                            c.setY(c.getY()-30);
                                            ((MyMessage)lista[j]).editXYconstraints(c);
                                        }
                                        if((lista[j] instanceof MyFrame) && (((MyFrame)lista[j]).getY() > mensaje.getY())){
                                            XYConstraints c = ((MyFrame)lista[j]).getXY();
                                            c.setY(c.getY()-30);
                                            ((MyFrame)lista[j]).editXYconstraints(c);
                                        }
                                        // A frame containing the removed message shrinks by 30,
                                        // and its separators below the message move up by 30. The
                                        // same cleanup pass as for frame deletion follows.
                                        if((lista[j] instanceof MyFrame) && ((MyFrame)lista[j]).includeMsg.contains(mensaje)){
                                            //A message inside a frame might be deleted
                                            ((MyObjects)lista[j]).deleteIncludeMessage(mensaje);
                                            //Update frame height
                                            XYConstraints c = ((MyFrame)lista[j]).getXY();
                                            c.setHeight(c.getHeight()-30);

                                            ((MyFrame)lista[j]).editXYconstraints(c);
                                                                    //Update position
                                            if(((MyFrame)lista[j]).getName().compareTo("par")==0 || ((MyFrame)lista[j]).getName().compareTo("alt")==0){
                                                ArrayList separadores=((MyFrame)lista[j]).separadores;
                                                for(k=0; k<separadores.size();k++){
                                                        // Separator offsets are relative to the frame top,
                                                        // so the frame's y is added before comparing with
                                                        // the message's y.
                                                        if((Integer)separadores.get(k)+lista[j].getY()>mensaje.getY()){
                                                        int valor=(Integer)separadores.get(k);
                                                        separadores.remove(k);
                                                        separadores.add(k,new Integer(valor-30));
                                                        }
                                                }

                                                //If I have a separator equal to the next one, the [k] is deleted
                                                //If I have a separator with 28 value, the [k] is deleted

                                                for(k=0; k<separadores.size();k++){
                                                    if((Integer)separadores.get(k)==28){
                                                        separadores.remove(k);
                                                    }else{
                                                    if(k < (separadores.size()-1) && (((Integer)separadores.get(k)).intValue()==((Integer)separadores.get(k+1)).intValue())){
                                                        separadores.remove(k);
                                                    }
                                                    }
                                                }
                                            }

                                            if(((MyFrame)lista[j]).getName().compareTo("alt_else")==0){
                                            ArrayList separadores=((MyFrame)lista[j]).separadores;

                                            if((Integer)separadores.get(0)+lista[j].getY()>mensaje.getY()){
                                                    int valor=(Integer)separadores.get(0);
                                                    separadores.remove(0);
                                                    separadores.add(0,new Integer(valor-30));
                                            }
                                            }
                                        }
                                    }
                                }
                            }
                            if((lista[i] instanceof MyActor)||(lista[i] instanceof MyLifeLine)){
                                //Update X-coordinates of the other Actor or LifeLine objects
                                if(coord_X<lista[i].getX()){
                                        // Actors and lifelines to the right of the removed one
                                        // move left by 300 units. updatePosition receives the
                                        // removed x, this component's index and the snapshot.
                                        // Example: removing the one at x 300 moves one at 600 to
                                        // 300 and leaves one at 0 in place.
                                        XYConstraints c = ((MyObjects)lista[i]).getXY();
                                        c.setX(c.getX()-300);
                                        ((MyObjects)lista[i]).editXYconstraints(c);
                                        //Update message X coordinates
                                        ((MyObjects)lista[i]).updatePosition(coord_X,i,lista);
                                }
                            }
                            if(lista[i] instanceof MyFrame){
                                //Update frame width
                                XYConstraints c = ((MyObjects)lista[i]).getXY();
                                // Every frame narrows by 300 units whatever its position. A frame
                                // whose width drops below 0 is taken off the panel: a width of 250
                                // becomes -50, for example.
                                c.setWidth(c.getWidth()-300);
                                if(c.getWidth()<0){
                                    panel.remove(lista[i]);
                                }
                                ((MyObjects)lista[i]).editXYconstraints(c);
                            }
                        }
                    }else{
                        JOptionPane optionPane2 = new JOptionPane();
                        Object[] options2 = {"Ok"};
                        JOptionPane.showOptionDialog(optionPane2, "Object can be deleted. A variable defined in this object is being used in a frame", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options2, null);
                    }
                }

                //Delete message
                if(objeto instanceof MyMessage){

                    // Deleting a message removes it from every actor's and lifeline's sent and
                    // received lists. The loop also updates the frames around it and the
                    // components below it.
                    panel.remove(objeto);
                    objeto.repaint();
                    Component[] lista= panel.getComponents();

                    //Remove the message in the sending and receiving processes and update their positions and in the frames which contain it
                    for(j=0;j<lista.length;j++){
                        if((lista[j] instanceof MyActor)||(lista[j] instanceof MyLifeLine)){
                            MyMessage mensaje=(MyMessage)objeto;
                            ((MyObjects)lista[j]).deleteSendMessage(mensaje);
                            ((MyObjects)lista[j]).deleteReceiveMessage(mensaje);

                        }
                        // A frame contains the message when the frame's top is at or above the
                        // message and its bottom is below it. Example: a frame at 100 with height
                        // 120 contains a message at 150 (100 <= 150 < 220) and shrinks to 90.
                        if((lista[j] instanceof MyFrame) && (((MyFrame)lista[j]).getY() <= objeto.getY()) && ((((MyFrame)lista[j]).getY()+((MyFrame)lista[j]).getHeight()) > objeto.getY())){
                            //Delete the frame message
                            MyMessage mensaje=(MyMessage)objeto;
                            ((MyObjects)lista[j]).deleteIncludeMessage(mensaje);
                            //Update frame height
                            XYConstraints c = ((MyFrame)lista[j]).getXY();
                            c.setHeight(c.getHeight()-30);

                            ((MyFrame)lista[j]).editXYconstraints(c);
                            //Update positions when the deleted message is inside a "par" or "alt" frame
                            if(((MyFrame)lista[j]).getName().compareTo("par")==0 || ((MyFrame)lista[j]).getName().compareTo("alt")==0){
                                ArrayList separadores=((MyFrame)lista[j]).separadores;
                                for(k=0; k<separadores.size();k++){
                                        if((Integer)separadores.get(k)+lista[j].getY()>mensaje.getY()){
                                        int valor=(Integer)separadores.get(k);
                                        separadores.remove(k);
                                        separadores.add(k,new Integer(valor-30));
                                        }
                                }

                                //If I have a separator equal to the next one, the k is deleted
                                //If I have a separator with 28 value, the k is deleted

                                for(k=0; k<separadores.size();k++){
                                    if((Integer)separadores.get(k)==28){
                                        separadores.remove(k);
                                    }else{
                                    if(k < (separadores.size()-1) && (((Integer)separadores.get(k)).intValue()==((Integer)separadores.get(k+1)).intValue())){
                                        separadores.remove(k);
                                    }
                                    }
                                }
                            }
                            //Update positions when the deleted message is inside a "alt_else" frame
                            if(((MyFrame)lista[j]).getName().compareTo("alt_else")==0){
                                ArrayList separadores=((MyFrame)lista[j]).separadores;

                                if((Integer)separadores.get(0)+lista[j].getY()>mensaje.getY()){
                                        int valor=(Integer)separadores.get(0);
                                        separadores.remove(0);
                                        separadores.add(0,new Integer(valor-30));
                                }
                            }
                        }

                        // Messages and frames that start below the deleted message move up by 30
                        // units.
                        if((lista[j] instanceof MyMessage) && (((MyMessage)lista[j]).getY() > objeto.getY())){
                            //Update message position
                            XYConstraints c = ((MyMessage)lista[j]).getXY();
                            c.setY(c.getY()-30);
                            ((MyMessage)lista[j]).editXYconstraints(c);
                        }
                        if((lista[j] instanceof MyFrame) && (((MyFrame)lista[j]).getY() > objeto.getY())){
                            //Update frame position
                            XYConstraints c = ((MyFrame)lista[j]).getXY();
                            c.setY(c.getY()-30);
                            ((MyFrame)lista[j]).editXYconstraints(c);
                        }
                    }

                    //Update the lifeline height
                    for(int l=0;l<lista.length;l++){
                        // Every lifeline and actor becomes 30 units shorter, matching the removed
                        // message row.
                        if((lista[l] instanceof MyLifeLine)){
                            MyLifeLine lin= (MyLifeLine)lista[l];
                            XYConstraints c2=lin.getXY();
                            c2.setHeight(c2.getHeight()-30);
                            lin.editXYconstraints(c2);
                        }

                        if((lista[l] instanceof MyActor)){
                            MyActor lin= (MyActor)lista[l];
                            XYConstraints c2=lin.getXY();
                            c2.setHeight(c2.getHeight()-30);
                            lin.editXYconstraints(c2);
                        }
                    }
                }

                // When only one component remains on the panel, deleteCode is called on the main
                // window.
                if(panel.getComponentCount()==1){
                    //Delete translation window
                    ((TraduccionMarco)panel.getRootPane().getParent()).deleteCode();
                }
            }
            // Colours are restored whether the deletion was confirmed, refused or cancelled.
            objeto.setCol(Color.black);
            //Restore the original color of the deleted objects
            if(objeto instanceof MyActor || objeto instanceof MyLifeLine ){

                for(int k2=0; k2 < objeto.sendedMsg.size();k2++){
                    ((MyObjects)objeto.sendedMsg.get(k2)).setCol(Color.black);
                }
                for(int k2=0; k2 < objeto.receivedMsg.size();k2++){
                    ((MyObjects)objeto.receivedMsg.get(k2)).setCol(Color.black);
                }
            }
            panel.repaint();
            panel.updateUI();

        }else{
            if(e.getActionCommand().compareTo("Variables")==0){
                // Opens VariablesClase for objeto, with the first Frame reported by
                // Frame.getFrames as its owner.
                Frame[] activeframes = Frame.getFrames();
                new VariablesClase(objeto, activeframes[0]);
            }else{
                if(e.getActionCommand().compareTo("Update variables")==0){
                        // Opens VarUpdateClase for the message the same way, with the first Frame
                        // as its owner.
                        Frame[] activeframes = Frame.getFrames();
                        new VarUpdateClase(objeto, activeframes[0]);
                }else{
                    if(e.getActionCommand().compareTo("Exchange variables")==0){

                        JOptionPane optionPane = new JOptionPane();
                        // Exchange applies only to messages. The dialog starts from the current
                        // send and receive variables.
                        JTextField send = new JTextField(((MyMessage)objeto).getSend_variable());
                        JTextField receive = new JTextField(((MyMessage)objeto).getReceive_variable());

                        Object[] camposArray = {"Send variable:", send, "Receive variable:", receive};
                        Object[] options = {"Ok", "Cancel"};

                        int ret = JOptionPane.showOptionDialog(optionPane, camposArray, "Message Exchange", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

                        if(ret == JOptionPane.OK_OPTION){
                            // Both fields empty clears the exchange, and exactly one empty field
                            // is rejected. When both are filled they must pass parseoExchange
                            // before they are stored.
                            if((send.getText()==null || (send.getText().compareTo("")==0)) || (receive.getText()==null || (receive.getText().compareTo("")==0))){
                                // Storing both empty values turns the exchange off, and the user
                                // is told so.
                                if((send.getText().compareTo("")==0 && receive.getText().compareTo("")==0)){
                                        ((MyMessage)objeto).setSend_variable(send.getText());
                                        ((MyMessage)objeto).setReceive_variable(receive.getText());
                                        JOptionPane optionPane2 = new JOptionPane();
                                        Object[] options2 = {"Ok"};
                                        JOptionPane.showOptionDialog(optionPane2, "No exchange", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options2, null);
                                        panel.repaint();
                                        panel.updateUI();
                                }else{
                                    JOptionPane optionPane2 = new JOptionPane();
                                    Object[] options2 = {"Ok"};
                                    JOptionPane.showOptionDialog(optionPane2, "Invalid exchange", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options2, null);
                                }
                            }else{
                                boolean valid=true;

                                valid=parseoExchange(send.getText(),receive.getText());

                                if(valid==true){
                                    ((MyMessage)objeto).setSend_variable(send.getText());
                                    ((MyMessage)objeto).setReceive_variable(receive.getText());
                                    JOptionPane optionPane2 = new JOptionPane();
                                    Object[] options2 = {"Ok"};
                                    JOptionPane.showOptionDialog(optionPane2, "Exchange " + receive.getText()+" := " +send.getText(), "Message", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options2, null);
                                    panel.repaint();
                                    panel.updateUI();
                                }else{
                                    JOptionPane optionPane2 = new JOptionPane();
                                    Object[] options2 = {"Ok"};
                                    JOptionPane.showOptionDialog(optionPane2, "Invalid exchange", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options2, null);
                                }
                            }
                        }
                    }else{
                        if (e.getActionCommand().compareTo("Priority")==0){

                                // The priority is picked from PM, PO and PI, with PO preselected.
                                // Cancelling returns null, which matches no branch, so the
                                // priority stays as it was.
                                String[] choices={"PM","PO","PI"};
                                String input= (String) JOptionPane.showInputDialog(null,
                                        null,
                                        "Priority",
                                        JOptionPane.QUESTION_MESSAGE,
                                        null,
                                        choices,
                                        choices[1]);

                                if(input=="PO"){
                                        ((MyMessage)objeto).setPriority(input);
                                }else if(input=="PI"){
                                        ((MyMessage)objeto).setPriority(input);
                                }else if(input=="PM"){
                                        ((MyMessage)objeto).setPriority(input);
                                }
                                ((MyMessage)objeto).getPriority();
                                panel.repaint();
                                panel.updateUI();
                        }else{
                            if (e.getActionCommand().compareTo("Time to complete")==0){
                                JOptionPane optionPane = new JOptionPane();
                                JTextField timeout_clock = new JTextField(((MyMessage)objeto).getTimeout_clock());
                                JTextField timeout = new JTextField(((MyMessage)objeto).getTimeout());
                                Object[] camposArray = {"Clock",timeout_clock,"Time to complete:", timeout};
                                Object[] options = {"Ok", "Cancel"};

                                int ret = JOptionPane.showOptionDialog(optionPane, camposArray, "Message Timeout", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

                                if(ret == JOptionPane.OK_OPTION){
                                        // Same pattern as the exchange dialog: both fields empty
                                        // clears the timeout, one empty field is rejected, and two
                                        // filled fields must pass parseoTimeout. Example: clock c
                                        // of type Clock with timeout 5 is stored and reported as c
                                        // <= 5.
                                        if((timeout_clock.getText()==null || (timeout_clock.getText().compareTo("")==0)) || (timeout.getText()==null || (timeout.getText().compareTo("")==0))){
                                                if(timeout_clock.getText().compareTo("")==0 && timeout.getText().compareTo("")==0){
                                                        ((MyMessage)objeto).setTimeout_clock(timeout_clock.getText());
                                                        ((MyMessage)objeto).setTimeout(timeout.getText());
                                                        JOptionPane optionPane2 = new JOptionPane();
                                                        Object[] options2 = {"Ok"};
                                                        JOptionPane.showOptionDialog(optionPane2, "No timeout", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options2, null);
                                                        panel.repaint();
                                                        panel.updateUI();
                                                }else{
                                                    JOptionPane optionPane2 = new JOptionPane();
                                                    Object[] options2 = {"Ok"};
                                                    JOptionPane.showOptionDialog(optionPane2, "Invalid timeout", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options2, null);
                                                }
                                        }else{
                                                boolean valid=true;
                                                valid=parseoTimeout(timeout_clock.getText(),timeout.getText());
                                                if(valid==true){
                                                        ((MyMessage)objeto).setTimeout_clock(timeout_clock.getText());
                                                        ((MyMessage)objeto).setTimeout(timeout.getText());
                                                        JOptionPane optionPane2 = new JOptionPane();
                                                        Object[] options2 = {"Ok"};
                                                        JOptionPane.showOptionDialog(optionPane2, "Timeout " + timeout_clock.getText()+" <= " +timeout.getText(), "Message", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options2, null);
                                                        panel.repaint();
                                                        panel.updateUI();
                                                }else{
                                                    JOptionPane optionPane2 = new JOptionPane();
                                                    Object[] options2 = {"Ok"};
                                                    JOptionPane.showOptionDialog(optionPane2, "Invalid timeout", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options2, null);
                                                }
                                        }
                                }
                            }else{
                                // Any other command, here Cause exception, edits the message's
                                // exception variable. An empty field clears it; otherwise the text
                                // must name an Exception-typed variable.
                                JOptionPane optionPane = new JOptionPane();
                                JTextField exception_type = new JTextField(((MyMessage)objeto).getException_variable());
                                Object[] camposArray = {"Exception", exception_type};
                                Object[] options = {"Ok", "Cancel"};

                                int ret = JOptionPane.showOptionDialog(optionPane, camposArray, "Message Exception", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

                                if(ret == JOptionPane.OK_OPTION){
                                        // An empty field stores the empty value, which clears the
                                        // message's exception.
                                        if((exception_type.getText()==null || (exception_type.getText().compareTo("")==0))){
                                                if(exception_type.getText().compareTo("")==0){
                                                        ((MyMessage)objeto).setException_variable(exception_type.getText());
                                                        JOptionPane optionPane2 = new JOptionPane();
                                                        Object[] options2 = {"Ok"};
                                                        JOptionPane.showOptionDialog(optionPane2, "No exception", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options2, null);
                                                        panel.repaint();
                                                        panel.updateUI();
                                                }else{
                                                    JOptionPane optionPane2 = new JOptionPane();
                                                    Object[] options2 = {"Ok"};
                                                    JOptionPane.showOptionDialog(optionPane2, "Invalid exception", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options2, null);
                                                }
                                        }else{
                                                boolean valid=true;
                                                valid=parseoException(exception_type.getText());
                                                if(valid==true){
                                                        ((MyMessage)objeto).setException_variable(exception_type.getText());
                                                        JOptionPane optionPane2 = new JOptionPane();
                                                        Object[] options2 = {"Ok"};
                                                        JOptionPane.showOptionDialog(optionPane2, "Cause exception " + exception_type.getText(), "Message", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options2, null);
                                                        panel.repaint();
                                                        panel.updateUI();
                                                }else{
                                                    JOptionPane optionPane2 = new JOptionPane();
                                                    Object[] options2 = {"Ok"};
                                                    JOptionPane.showOptionDialog(optionPane2, "Invalid exception", "Message", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options2, null);
                                                }
                                        }
                                }
                            }
                        }
                    }
                }
            }
        }
        panel=panel_aux;
    }

    /**
     * Checks a guard or repeat text and returns the names of the variables it uses, each followed
     * by a space, or null if the text is invalid. It accepts a comparison of two names or numbers,
     * and/or combinations of bracketed parts, and a leading not(...). Every name must be declared
     * on an actor or lifeline of objeto's panel. A comparison of two numbers can return an empty
     * string, which callers treat as valid.
     */
    public String parseoGuarda(String guarda_text, boolean es_not){

        String new_var="";
        guarda_text=guarda_text.trim();

        // en_not records whether the text sits inside a not(...) and is passed down through the
        // recursion. Under not, Clock variables are rejected.
        boolean en_not=es_not;

        //Delete not( at the beginning and ) at the end
        if(guarda_text.startsWith("not(")){
            // A leading not( is stripped only when its matching bracket is the last character. The
            // scan takes ever longer prefixes of the text after "not(", each ending before a later
            // ")", until the brackets balance. Example: in "not(x<3)" the tail is "x<3)", the
            // first such ")" is at 3, and 3 + 4 = 7 is the last index, so the text becomes "x<3".
            // In "not(a<1) and not(b<2)" the match gives 7, not 20, so nothing is stripped.
            int index=guarda_text.indexOf("not(");
            int index_fin=0;
            String despues_not=guarda_text.substring(index+4);
            int index_recorrido=0;

            while(index_fin==0 && despues_not.indexOf(")",index_recorrido+1)!=-1){
                index_recorrido=despues_not.indexOf(")",index_recorrido+1);
                String entre_parentesis=despues_not.substring(0,index_recorrido);

                int n_abre=0;
                int n_cierra=0;
                for(int i=0;i<entre_parentesis.length();i++){
                    if(entre_parentesis.charAt(i)=='(')
                        n_abre++;
                    if(entre_parentesis.charAt(i)==')')
                        n_cierra++;
                }
                if(n_abre==n_cierra)
                    index_fin=index_recorrido;
            }
            // index_fin counts from the start of the text after "not(", so adding 4 turns it into
            // a position in the whole text. That position must be both the last ")" and the last
            // character.
            if(index_fin+4==guarda_text.lastIndexOf(")") && guarda_text.lastIndexOf(")")==guarda_text.length()-1){
                en_not=true;
                guarda_text=guarda_text.substring(index+4,guarda_text.lastIndexOf(")"));
            }
        }

        //Begin parsing to check binary and n-ary formulas
        XPathParser parseo= new XPathParser(new StringReader(guarda_text));
        try {
            // The text is parsed as an or-expression and treated as an n-ary node. A parse error
            // or failed cast ends in the outer catch, which returns null, and the operand count
            // picks the case below.
            NaryExpr ne = (NaryExpr) parseo.OrExpr();

            //At least 2 expressions
            if(ne.getExprsCount()<2){
                return null;
            }

            //Only 2 expressions
            if(ne.getExprsCount()==2){
                // For two operands the kind of expression is found by reparsing as a relational,
                // then an equality, then an and, then an or expression. A cast to the wrong node
                // type throws, which passes control to the next catch.
                parseo= new XPathParser(new StringReader(guarda_text));
                try{
                    RelationalExpr re1 = (RelationalExpr) parseo.RelationalExpr();

                    //There cannot be brackets
                    if(guarda_text.contains("(") || guarda_text.contains(")")){
                        return null;
                    }

                    String hijo1=ne.getExpr(0).toString();
                    parseo= new XPathParser(new StringReader(hijo1));
                    String tipo_hijo1="";
                    try{
                        //PrimaryExpr
                        try{
                           // An operand counts as a number when it parses as an int after its
                           // first ".0" is removed, so "3.0" counts as 3.
                           Integer.parseInt(hijo1.replaceFirst("\\.0",""));
                           tipo_hijo1="numero";
                        }catch(Throwable exh2){
                            //Variable
                            hijo1=ne.getExpr(0).toString().substring(7);
                            // Otherwise the operand is a name. The first seven characters of its
                            // string form are dropped, which is the length of the "child::" prefix
                            // that later branches remove with replaceAll, and the rest must parse
                            // whole as a QName.
                            parseo= new XPathParser(new StringReader(hijo1));
                            String vari=parseo.QName();

                           if(vari.length()!=hijo1.length())
                                   return null;

                           // true and false get the type Bool without any lookup.
                           if(hijo1.compareTo("true")==0 || hijo1.compareTo("false")==0){
                                tipo_hijo1="Bool";
                           }else{
                               //Look for the variable type
                               JPanel jPanelDraw=(JPanel)objeto.getParent();
                               Component[] lista= jPanelDraw.getComponents();
                               MyObjects mo;
                               ArrayList al=new ArrayList();

                               boolean existe=false;
                               // The first actor or lifeline that declares the name decides its
                               // type. Under not, a Clock variable rejects the guard, and an
                               // undeclared name rejects it as well.
                               for(int i=0;i<lista.length;i++){
                                    if((lista[i] instanceof MyActor)||(lista[i] instanceof MyLifeLine)){
                                        mo= (MyObjects) lista[i];
                                        al=mo.getVariables();
                                        for(int j=0;j < al.size();j++){
                                            if(((Object[])al.get(j))[0].toString().compareTo(vari)==0){
                                                existe=true;
                                                tipo_hijo1=((Object[])al.get(j))[1].toString();
                                                if(en_not==true && tipo_hijo1.compareTo("Clock")==0){
                                                    return null;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    if(existe==true){
                                        break;
                                    }
                                }
                                if(existe==false){
                                    return null;
                                }
                            }
                        }

                        //Construct the variable string (+ space)
                        if(tipo_hijo1.compareTo("numero")==0){
                            
                        }else{
                            // Numbers add nothing to the result, while a name adds itself plus a
                            // space, so "x<3" returns "x ".
                            new_var=hijo1+" ";
                        }

                        String hijo2=ne.getExpr(1).toString();
                        parseo= new XPathParser(new StringReader(hijo2));
                        String tipo_hijo2="";
                        //PrimaryExpr
                        try{
                           Integer.parseInt(hijo2.replaceFirst("\\.0",""));

                           String hijo_fin="";
                           // A numeric right operand is checked again on the raw text after the
                           // operator. "<=" is tested before "<", so "x<=10" yields "10" rather
                           // than "=10", which parseInt would refuse.
                           if(guarda_text.contains("<=")){
                                hijo_fin=guarda_text.substring(guarda_text.indexOf("<=")+2,guarda_text.length()).trim().replaceFirst("\\.0","");
                           }else if(guarda_text.contains("<")){
                                hijo_fin=guarda_text.substring(guarda_text.indexOf("<")+1,guarda_text.length()).trim().replaceFirst("\\.0","");
                           }else if(guarda_text.contains(">=")){
                                hijo_fin=guarda_text.substring(guarda_text.indexOf(">=")+2,guarda_text.length()).trim().replaceFirst("\\.0","");
                           }else{
                                hijo_fin=guarda_text.substring(guarda_text.indexOf(">")+1,guarda_text.length()).trim().replaceFirst("\\.0","");
                           }

                           // If the raw right-hand text is not a plain integer, the operand is
                           // handled by the name branch and must then pass as a declared variable.
                           Integer.parseInt(hijo_fin);

                           tipo_hijo2="numero";
                        }catch(Throwable exh2){
                            //Variable
                            hijo2=ne.getExpr(1).toString().substring(7);
                            parseo= new XPathParser(new StringReader(hijo2));
                            String vari=parseo.QName();

                           if(vari.length()!=hijo2.length())
                                   return null;

                            if(hijo2.compareTo("true")==0 || hijo2.compareTo("false")==0){
                                 tipo_hijo2="Bool";
                            }else{

                                JPanel jPanelDraw=(JPanel)objeto.getParent();
                                Component[] lista= jPanelDraw.getComponents();
                                MyObjects mo;
                                ArrayList al=new ArrayList();

                                boolean existe=false;
                                for(int i=0;i<lista.length;i++){
                                    if((lista[i] instanceof MyActor)||(lista[i] instanceof MyLifeLine)){
                                        mo= (MyObjects) lista[i];
                                        al=mo.getVariables();
                                        for(int j=0;j< al.size();j++){
                                            if(((Object[])al.get(j))[0].toString().compareTo(vari)==0){
                                                existe=true;
                                                tipo_hijo2=((Object[])al.get(j))[1].toString();
                                                if(en_not==true && tipo_hijo2.compareTo("Clock")==0){
                                                    return null;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    if(existe==true){
                                        break;
                                    }
                                }
                                if(existe==false){
                                    return null;
                                }
                            }
                        }

                        if(tipo_hijo2.compareTo("numero")==0){

                        }else{
                            new_var=new_var+hijo2+" ";
                        }

                        //Combination Clock <=> Boolean not allowed in the same formula
                        if((tipo_hijo1.compareTo("Clock")==0 && tipo_hijo2.compareTo("Boolean")==0)||(tipo_hijo1.compareTo("Boolean")==0 && tipo_hijo2.compareTo("Clock")==0)
                                || (tipo_hijo1.compareTo("Clock")==0 && tipo_hijo2.compareTo("Bool")==0)||(tipo_hijo1.compareTo("Bool")==0 && tipo_hijo2.compareTo("Clock")==0)){
                            // A Clock compared with a Boolean or Bool operand is refused; any
                            // other pair returns the names collected.
                            return null;
                        }else{
                            return new_var;
                        }
                    }catch(Throwable exh1){
                        return null;
                    }

                }catch(Throwable ex1){

                    parseo= new XPathParser(new StringReader(guarda_text));
                    try{
                        // Equality comparisons follow the same operand rules as relational ones,
                        // including the ban on brackets.
                        EqualityExpr eq1 = (EqualityExpr) parseo.EqualityExpr();

                        //There cannot be brackets
                        if(guarda_text.contains("(") || guarda_text.contains(")")){
                            return null;
                        }

                        String hijo1=ne.getExpr(0).toString();
                        parseo= new XPathParser(new StringReader(hijo1));
                        String tipo_hijo1="";
                        try{
                            //PrimaryExpr
                            try{
                               Integer.parseInt(hijo1.replaceFirst("\\.0",""));
                               tipo_hijo1="numero";
                            }catch(Throwable exh2){
                                //Variable
                                hijo1=ne.getExpr(0).toString().substring(7);
                                parseo= new XPathParser(new StringReader(hijo1));
                                String vari=parseo.QName();

                               if(vari.length()!=hijo1.length())
                                       return null;

                               if(hijo1.compareTo("true")==0 || hijo1.compareTo("false")==0){
                                   tipo_hijo1="Bool";
                               }else{
                                   //Look for the variable type
                                   JPanel jPanelDraw=(JPanel)objeto.getParent();
                                   Component[] lista= jPanelDraw.getComponents();
                                   MyObjects mo;
                                   ArrayList al=new ArrayList();

                                   boolean existe=false;
                                   for(int i=0;i<lista.length;i++){
                                        if((lista[i] instanceof MyActor)||(lista[i] instanceof MyLifeLine)){
                                            mo= (MyObjects) lista[i];
                                            al=mo.getVariables();
                                            for(int j=0;j< al.size();j++){
                                                if(((Object[])al.get(j))[0].toString().compareTo(vari)==0){
                                                    existe=true;
                                                    tipo_hijo1=((Object[])al.get(j))[1].toString();
                                                    if(en_not==true && tipo_hijo1.compareTo("Clock")==0){
                                                        return null;
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        if(existe==true){
                                            break;
                                        }
                                    }
                                    if(existe==false){
                                        return null;
                                    }
                                }
                            }

                            //Construct the variable string (+ space)
                            if(tipo_hijo1.compareTo("numero")==0){
                                
                            }else{
                                new_var=hijo1+" ";
                            }

                            String hijo2=ne.getExpr(1).toString();
                            parseo= new XPathParser(new StringReader(hijo2));
                            String tipo_hijo2="";
                            //PrimaryExpr
                            try{
                               Integer.parseInt(hijo2.replaceFirst("\\.0",""));

                               String hijo_fin="";
                               // For equality the right-hand text is read after "!=" when present,
                               // and otherwise after the first "=".
                               if(guarda_text.contains("!=")){
                                    hijo_fin=guarda_text.substring(guarda_text.indexOf("!=")+2,guarda_text.length()).trim().replaceFirst("\\.0","");
                               }else{
                                    hijo_fin=guarda_text.substring(guarda_text.indexOf("=")+1,guarda_text.length()).trim().replaceFirst("\\.0","");
                               }

                               Integer.parseInt(hijo_fin);

                               tipo_hijo2="numero";
                            }catch(Throwable exh2){
                                //Variable
                                hijo2=ne.getExpr(1).toString().substring(7);
                                parseo= new XPathParser(new StringReader(hijo2));
                                String vari=parseo.QName();

                               if(vari.length()!=hijo2.length())
                                       return null;

                               if(hijo2.compareTo("true")==0 || hijo2.compareTo("false")==0){
                                     tipo_hijo2="Bool";
                               }else{

                                    JPanel jPanelDraw=(JPanel)objeto.getParent();
                                    Component[] lista= jPanelDraw.getComponents();
                                    MyObjects mo;
                                    ArrayList al=new ArrayList();

                                    boolean existe=false;
                                    for(int i=0;i<lista.length;i++){
                                        if((lista[i] instanceof MyActor)||(lista[i] instanceof MyLifeLine)){
                                            mo= (MyObjects) lista[i];
                                            al=mo.getVariables();
                                            for(int j=0;j< al.size();j++){
                                                if(((Object[])al.get(j))[0].toString().compareTo(vari)==0){
                                                    existe=true;
                                                    tipo_hijo2=((Object[])al.get(j))[1].toString();
                                                    if(en_not==true && tipo_hijo2.compareTo("Clock")==0){
                                                        return null;
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        if(existe==true){
                                            break;
                                        }
                                    }
                                    if(existe==false){
                                        return null;
                                    }
                                }
                            }

                            if(tipo_hijo2.compareTo("numero")==0){

                            }else{
                                new_var=new_var+hijo2+" ";
                            }

                            //Combination Clock <=> Boolean not allowed in the same formula
                            if((tipo_hijo1.compareTo("Clock")==0 && tipo_hijo2.compareTo("Boolean")==0)||(tipo_hijo1.compareTo("Boolean")==0 && tipo_hijo2.compareTo("Clock")==0)
                                    || (tipo_hijo1.compareTo("Clock")==0 && tipo_hijo2.compareTo("Bool")==0)||(tipo_hijo1.compareTo("Bool")==0 && tipo_hijo2.compareTo("Clock")==0)
                                        || (guarda_text.contains("!=") && (tipo_hijo1.compareTo("Clock")==0 || tipo_hijo2.compareTo("Clock")==0))){
                                // A Clock on either side of "!=" is refused as well, besides the
                                // Clock and Boolean pairs.
                                return null;
                            }else{
                                return new_var;
                            }
                        }catch(Throwable exh1){
                            return null;
                        }

                    }catch(Throwable ex2){

                        parseo= new XPathParser(new StringReader(guarda_text));
                        try{
                            // For an and of two operands, each operand's string form is unwrapped:
                            // its outer bracket pair is dropped unless it starts with not(,
                            // "child::" is removed, and AND and OR are lowered to the keywords.
                            // Each part is then checked recursively with the same en_not, and the
                            // names are concatenated, so "(x<3) and (y=1)" gives "x y ".
                            AndExpr and1 = (AndExpr) parseo.AndExpr();
                            String hijo1="";

                            if(ne.getExpr(0).toString().startsWith("not(")){
                                hijo1=ne.getExpr(0).toString().replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                            }else{
                                hijo1=ne.getExpr(0).toString().substring(1,ne.getExpr(0).toString().length()-1).replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                            }

                            // Each part is checked once more to obtain its names. A null from
                            // either part rejects the whole guard.
                            if(parseoGuarda(hijo1,en_not)==null){
                                return null;
                            }else{
                                String var1=parseoGuarda(hijo1,en_not);
                                String hijo2="";
                                if(ne.getExpr(1).toString().startsWith("not(")){
                                    hijo2=ne.getExpr(1).toString().replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                                }else{
                                    hijo2=ne.getExpr(1).toString().substring(1,ne.getExpr(1).toString().length()-1).replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                                }
                                if(parseoGuarda(hijo2,en_not)==null){
                                    return null;
                                }else{
                                    String var2=parseoGuarda(hijo2,en_not);
                                    new_var=var1+var2;
                                    return new_var;
                                }
                            }

                        }catch(Throwable ex3){

                            parseo= new XPathParser(new StringReader(guarda_text));
                            try{
                                // An or of two operands is handled like an and, except that both
                                // sides must mention at least one variable.
                                OrExpr or1 = (OrExpr) parseo.OrExpr();
                                String hijo1="";

                                if(ne.getExpr(0).toString().startsWith("not(")){
                                    hijo1=ne.getExpr(0).toString().replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                                }else{
                                    hijo1=ne.getExpr(0).toString().substring(1,ne.getExpr(0).toString().length()-1).replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                                }

                                if(parseoGuarda(hijo1,en_not)==null){
                                    return null;
                                }else{
                                    String var1=parseoGuarda(hijo1,en_not);
                                    String hijo2="";
                                    if(ne.getExpr(1).toString().startsWith("not(")){
                                        hijo2=ne.getExpr(1).toString().replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                                    }else{
                                        hijo2=ne.getExpr(1).toString().substring(1,ne.getExpr(1).toString().length()-1).replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                                    }
                                    if(parseoGuarda(hijo2,en_not)==null){
                                        return null;
                                    }else{
                                        String var2=parseoGuarda(hijo2,en_not);
                                        // An or with a side that has no variables is refused even
                                        // when both sides are valid on their own, so "(x<3) or
                                        // (1<2)" fails.
                                        if(var1.compareTo("")!=0 && var2.compareTo("")!=0){
                                            new_var=var1+var2;
                                            return new_var;
                                        }else
                                            return null;
                                    }

                                }

                            }catch(Throwable ex4){
                                return null;
                            }
                        }
                    }
                }
            }

            //More than two expressions
            int n_hijos=ne.getExprsCount();

            // With more than two operands, an and-chain concatenates the names of every part, and
            // an or-chain also needs a variable in every part.
            parseo= new XPathParser(new StringReader(guarda_text));
            try{
                AndExpr and1 = (AndExpr) parseo.AndExpr();
                for(int i=0;i<n_hijos;i++){
                    String hijo="";
                    if(ne.getExpr(i).toString().startsWith("not(")){
                        hijo=ne.getExpr(i).toString().replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");

                    }else{
                        hijo=ne.getExpr(i).toString().substring(1,ne.getExpr(i).toString().length()-1).replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                    }
                    // Every part of the chain must be valid. The first invalid part rejects the
                    // whole guard.
                    if(parseoGuarda(hijo,en_not)==null){
                        return null;
                    }else{
                        String var_hijo=parseoGuarda(hijo,en_not);
                        new_var=new_var+var_hijo;
                    }
                }
                return new_var;
            }catch(Throwable ex3){

                parseo= new XPathParser(new StringReader(guarda_text));
                try{
                    OrExpr or1 = (OrExpr) parseo.OrExpr();
                   for(int i=0;i<n_hijos;i++){
                        String hijo="";
                        if(ne.getExpr(i).toString().startsWith("not(")){
                            hijo=ne.getExpr(i).toString().replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");

                        }else{
                            hijo=ne.getExpr(i).toString().substring(1,ne.getExpr(i).toString().length()-1).replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                        }
                        if(parseoGuarda(hijo,en_not)==null){
                            return null;
                        }else{
                            String var_hijo=parseoGuarda(hijo,en_not);
                            // In an or-chain a part without variables rejects the guard, as in the
                            // two-operand case.
                            if(var_hijo.compareTo("")==0){
                                return null;
                            }else{
                                new_var=new_var+var_hijo;
                            }
                        }
                   }
                   return new_var;
               }catch(Throwable ex4){}
            }
            // A text with more than two operands that is neither an and-chain nor an or-chain is
            // rejected.
            return null;
        }catch(Throwable ex){}

        // Parse failures of the whole text end here with null.
        return null;
    }


    /**
     * A timeout is valid when clock names a Clock-typed variable on some actor or lifeline of
     * objeto's panel and timeout is a positive integer. Example: a clock c declared as Clock with
     * "5" is valid, while "0", "-2" or "5s" is not.
     */
    public boolean parseoTimeout(String clock,String timeout){

        JPanel jPanelDraw=(JPanel)objeto.getParent();
        Component[] lista= jPanelDraw.getComponents();
        MyObjects mo;
        ArrayList al=new ArrayList();

        //Look for a Clock variable with that name
        boolean existe=false;
        for(int i=0;i<lista.length;i++){
            if((lista[i] instanceof MyActor)||(lista[i] instanceof MyLifeLine)){
                mo= (MyObjects) lista[i];
                al=mo.getVariables();
                for(int j=0;j < al.size();j++){
                    if(((Object[])al.get(j))[0].toString().compareTo(clock)==0){
                        if(((Object[])al.get(j))[1].toString().compareTo("Clock")==0){
                            existe=true;
                            break;
                        }
                    }
                }
            }
            if(existe==true){
                break;
            }
        }
        if(existe==false){
            return false;
        }

        try{
            // Integer.parseInt rejects decimals and any other text. A sign is allowed, but only
            // values above 0 pass.
            Integer entero1 = Integer.parseInt(timeout);
            if(entero1 > 0)
                return true;
        }catch(Throwable exh2){
            return false;
        }
        return false;
    }

    /**
     * An exception is valid when some actor or lifeline on objeto's panel declares a variable of
     * that name with type Exception. A variable of the same name with another type does not count.
     */
    public boolean parseoException(String exception){

        JPanel jPanelDraw=(JPanel)objeto.getParent();
        Component[] lista= jPanelDraw.getComponents();
        MyObjects mo;
        ArrayList al=new ArrayList();

        //Search for an Exception variable with that name
        boolean existe=false;
        for(int i=0;i<lista.length;i++){
            if((lista[i] instanceof MyActor)||(lista[i] instanceof MyLifeLine)){
                mo= (MyObjects) lista[i];
                al=mo.getVariables();
                for(int j=0;j< al.size();j++){
                        if(((Object[])al.get(j))[0].toString().compareTo(exception)==0){
                            if(((Object[])al.get(j))[1].toString().compareTo("Exception")==0){
                                existe=true;
                                break;
                            }
                        }
                }
            }
            if(existe==true){
                break;
            }
        }

        if(existe==false){
            return false;
        }else{
            return true;
        }
    }

    /**
     * An exchange is valid when both names are declared on actors or lifelines of objeto's panel
     * with the same type, and that type is neither Clock nor Exception. A later declaration of a
     * name overwrites the type taken from an earlier one. The scan stops after the object in which
     * both names have been seen.
     */
    public boolean parseoExchange(String send,String receive){

        JPanel jPanelDraw=(JPanel)objeto.getParent();
        Component[] lista= jPanelDraw.getComponents();
        MyObjects mo;
        ArrayList al=new ArrayList();

        String tipo_send="";
        String tipo_receive="";
        //Search for the variable type
        boolean existe_send=false;
        boolean existe_receive=false;
        for(int i=0;i<lista.length;i++){
            if((lista[i] instanceof MyActor)||(lista[i] instanceof MyLifeLine)){
                mo= (MyObjects) lista[i];
                al=mo.getVariables();
                // A single variable entry can match both names when send and receive are the same
                // name.
                for(int j=0;j< al.size();j++){
                    if(((Object[])al.get(j))[0].toString().compareTo(send)==0){
                        tipo_send=((Object[])al.get(j))[1].toString();
                        existe_send=true;
                    }
                    if(((Object[])al.get(j))[0].toString().compareTo(receive)==0){
                        tipo_receive=((Object[])al.get(j))[1].toString();
                        existe_receive=true;
                    }
                }
            }
            if(existe_send==true && existe_receive==true){
                break;
            }
        }
        if(existe_send==false || existe_receive==false){
            return false;
        }else{
            // Example: two variables of one ordinary type pass, while two Clock variables fail
            // although their types agree.
            if(tipo_send.compareTo(tipo_receive)==0 && tipo_send.compareTo("Clock")!=0 && tipo_send.compareTo("Exception")!=0)
                return true;
            else
                return false;
        }

    }

    //Turn each single '=' into "=="
    public String cambiarIguales(String guarda_text){

        // After callers have folded "==" to "=", this doubles each "=" that is not preceded by !,
        // < or >. Example: "x=3 and y<=2" becomes "x==3 and y<=2", and "x!=3" is unchanged.
        for(int i=0;i<guarda_text.length();i++){
            if(guarda_text.charAt(i)=='=' && (guarda_text.charAt(i-1)!='!' && guarda_text.charAt(i-1)!='<' && guarda_text.charAt(i-1)!='>')){
                guarda_text=guarda_text.substring(0,i+1)+"="+guarda_text.substring(i+1,guarda_text.length());
                // Steps past the inserted '=' so that it is not doubled again on the next
                // iteration.
                i++;
            }
        }
        return guarda_text;
    }

    /**
     * Builds the negation of a guard accepted by parseoGuarda, as text. A leading not(...) is
     * unwrapped, comparisons flip their operator, and and/or swap places with both sides negated.
     * Returns null when the text does not parse.
     */
    public String guardaNegada(String guarda_text){

        //Delete not( at the beginning and ) at the end
        guarda_text=guarda_text.trim();

        // Works on single "=" so that the equality branch can find the operator and flip it.
        guarda_text=guarda_text.replaceAll("==", "=");

        if(guarda_text.startsWith("not(")){
            // A wrapping not(...) is removed and its inner text returned, since the negation of
            // not(P) is P. The bracket matching is the same as in parseoGuarda, so "not(x<3)"
            // returns "x<3".
            int index=guarda_text.indexOf("not(");
            int index_fin=0;
            String despues_not=guarda_text.substring(index+4);
            int index_recorrido=0;

            while(index_fin==0 && despues_not.indexOf(")",index_recorrido+1)!=-1){
                index_recorrido=despues_not.indexOf(")",index_recorrido+1);
                String entre_parentesis=despues_not.substring(0,index_recorrido);

                int n_abre=0;
                int n_cierra=0;
                for(int i=0;i<entre_parentesis.length();i++){
                    if(entre_parentesis.charAt(i)=='(')
                        n_abre++;
                    if(entre_parentesis.charAt(i)==')')
                        n_cierra++;
                }
                if(n_abre==n_cierra)
                    index_fin=index_recorrido;
            }

            if(index_fin+4==guarda_text.lastIndexOf(")") && guarda_text.lastIndexOf(")")==guarda_text.length()-1){

                guarda_text=guarda_text.substring(index+4,guarda_text.lastIndexOf(")"));
                return guarda_text;
            }
        }
        //End delete not( at the beginning and ) al the end

        XPathParser parseo= new XPathParser(new StringReader(guarda_text));
        try {
            NaryExpr ne = (NaryExpr) parseo.OrExpr();
            if(ne.getExprsCount()==2){

                parseo= new XPathParser(new StringReader(guarda_text));
                try{
                    RelationalExpr re1 = (RelationalExpr) parseo.RelationalExpr();                    

                    // A relational comparison flips by text replacement: "x<3" gives "x>=3",
                    // "x<=3" gives "x>3", "x>3" gives "x<=3", and "x>=3" gives "x<3". The tests
                    // are ordered so that "<=" and ">=" are not rewritten as their one-character
                    // parts.
                    if(guarda_text.contains("<") && !guarda_text.contains("<=")){
                        return guarda_text.replaceAll("<", ">=");
                                   }
                    else if(guarda_text.contains("<=")){
                        return guarda_text.replaceAll("<=",">");
                            }
                    else if(guarda_text.contains(">") && !guarda_text.contains(">=")){
                        return guarda_text.replaceAll(">","<=");
                    }
                    return guarda_text.replaceAll(">=", "<");

                }catch(Throwable ex1){


                    parseo= new XPathParser(new StringReader(guarda_text));
                    try{
                        EqualityExpr eq1 = (EqualityExpr) parseo.EqualityExpr();

                        if(guarda_text.contains("!=")){
                            // "!=" becomes "=", for example "x!=3" gives "x=3".
                            return guarda_text.replaceAll("!=","=");
                        }else{

                            // For "=", the two sides are split at the first "=" and looked up
                            // among the variables of every actor and lifeline. A Clock on either
                            // side sets hay_reloj.
                            int index=guarda_text.indexOf("=");

                            String hijo1=guarda_text.substring(0, index).trim();
                            String hijo2=guarda_text.substring(index+1, guarda_text.length()).trim();

                            String tipo_hijo1="";
                            String tipo_hijo2="";

                            boolean hay_reloj=false;

                            boolean comprobado_hijo1=false;
                            boolean comprobado_hijo2=false;

                            JPanel jPanelDraw=(JPanel)objeto.getParent();
                            Component[] lista= jPanelDraw.getComponents();
                            ArrayList al=new ArrayList();
                            MyObjects mo;

                            //Look for the variable type (if it is Clock) to substitute by x < y or x > y
                            for(int i=0;i<lista.length;i++){
                                if((lista[i] instanceof MyActor)||(lista[i] instanceof MyLifeLine)){
                                    mo= (MyObjects) lista[i];
                                    al=mo.getVariables();
                                    for(int j=0;j< al.size();j++){
                                        
                                        // Each entry is matched against the left side first. An
                                        // entry that matches the left side is not also checked
                                        // against the right side.
                                        if(((Object[])al.get(j))[0].toString().compareTo(hijo1)==0){
                                            tipo_hijo1=((Object[])al.get(j))[1].toString();
                                                
                                            comprobado_hijo1=true;
                                            if(tipo_hijo1.compareTo("Clock")==0){
                                                hay_reloj=true;
                                            }
                                            break;
                                        }
                                        if(((Object[])al.get(j))[0].toString().compareTo(hijo2)==0){
                                            tipo_hijo2=((Object[])al.get(j))[1].toString();
                                            comprobado_hijo2=true;
                                            if(tipo_hijo2.compareTo("Clock")==0){
                                                hay_reloj=true;
                                            }
                                            break;
                                        }
                                    }
                                }
                                if(comprobado_hijo1==true && comprobado_hijo2==true){
                                    break;
                                }
                            }

                            // parseoGuarda refuses "!=" with a Clock, so an equality with a clock
                            // is negated as two strict comparisons: "c=5" gives "(c<5)or(c>5)".
                            if(hay_reloj==true){
                                return "("+hijo1+"<"+hijo2+")"+"or"+"("+hijo1+">"+hijo2+")";
                            }

                            // Without a clock the "=" simply becomes "!=", so "x=3" gives "x!=3".
                            return guarda_text.replaceAll("=", "!=");
                        }

                    }catch(Throwable ex2){}


                    parseo= new XPathParser(new StringReader(guarda_text));
                    try{
                        AndExpr and1 = (AndExpr) parseo.AndExpr();
                        String hijo1="";

                        if(ne.getExpr(0).toString().startsWith("not(")){
                            hijo1=ne.getExpr(0).toString().replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                        }else{
                            hijo1=ne.getExpr(0).toString().substring(1,ne.getExpr(0).toString().length()-1).replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                        }

                        String hijo2="";
                        if(ne.getExpr(1).toString().startsWith("not(")){
                            hijo2=ne.getExpr(1).toString().replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                        }else{
                            hijo2=ne.getExpr(1).toString().substring(1,ne.getExpr(1).toString().length()-1).replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                        }


                        // An and of two parts is negated by De Morgan's law: each part's unwrapped
                        // string form is negated recursively, and the results are joined with or.
                        return "("+guardaNegada(hijo1)+")"+" or "+"("+guardaNegada(hijo2)+")";


                    }catch(Throwable ex3){

                        parseo= new XPathParser(new StringReader(guarda_text));
                        try{
                            OrExpr or1 = (OrExpr) parseo.OrExpr();
                            String hijo1="";

                            if(ne.getExpr(0).toString().startsWith("not(")){
                                hijo1=ne.getExpr(0).toString().replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                            }else{
                                hijo1=ne.getExpr(0).toString().substring(1,ne.getExpr(0).toString().length()-1).replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                            }

                            String hijo2="";
                            if(ne.getExpr(1).toString().startsWith("not(")){
                                hijo2=ne.getExpr(1).toString().replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                            }else{
                                hijo2=ne.getExpr(1).toString().substring(1,ne.getExpr(1).toString().length()-1).replaceAll("child::", "").replaceAll("AND", "and").replaceAll("OR", "or");
                            }


                            // Likewise an or becomes an and of the two negated parts.
                            return "("+guardaNegada(hijo1)+")"+" and "+"("+guardaNegada(hijo2)+")";
                        }catch(Throwable ex4){

                        }
                    }

                    // A two-operand text that matches none of these kinds gives null.
                    return null;
                }
            }

            //More than two elements
            parseo= new XPathParser(new StringReader(guarda_text));
            try
            {
                // For an and-chain of more than two operands, the text is split at its last "and".
                // The left part is negated recursively, the right part loses its outer brackets,
                // and the two negations are joined with or. Example: "(a<1) and (b<2) and (c<3)"
                // splits into "(a<1) and (b<2)" and "c<3".
                AndExpr and1 = (AndExpr) parseo.AndExpr();

                int index=guarda_text.lastIndexOf("and");

                String hijo1=guarda_text.substring(0, index).trim();
                String hijo2=guarda_text.substring(index+3, guarda_text.length()).trim();

                // The right part is expected in brackets, so its first and last characters are
                // dropped: "(c<3)" becomes "c<3".
                hijo2=hijo2.substring(1,hijo2.length()-1);

                return "("+guardaNegada(hijo1)+")"+" or "+"("+guardaNegada(hijo2)+")";

            }catch(Throwable ex3){

                parseo= new XPathParser(new StringReader(guarda_text));


                    // Text that is not an and-chain is split at its last "or"; the right part
                    // loses its brackets, then both parts are negated and joined with and.
                    int index=guarda_text.lastIndexOf("or");
                    // Example: "(a<1) or (b<2) or (c<3)" splits into "(a<1) or (b<2)" and "c<3",
                    // and the result joins their negations with and.
                    String hijo1=guarda_text.substring(0, index).trim();
                    String hijo2=guarda_text.substring(index+2, guarda_text.length()).trim();

                    hijo2=hijo2.substring(1,hijo2.length()-1);

                    return "("+guardaNegada(hijo1)+")"+" and "+"("+guardaNegada(hijo2)+")";
            }

        }catch(Throwable ex){}

        // Text that does not parse as an or-expression gives null.
        return null;
    }
}
