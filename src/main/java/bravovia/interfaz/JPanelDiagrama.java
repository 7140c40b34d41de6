/*
 * Rebuilds a sequence diagram panel from an array of components, such as one read from a
 * serialized file. The constructor first resets the panel (background, shared editing state,
 * absolute XY layout). It then creates a fresh copy of each lifeline, actor, message and frame
 * with its saved position and data, and adds it to the panel. Once every copy is in place, the
 * references the copies carry (message lists, frame contents, message endpoints) still point at
 * the source objects. refrescarReferencias swaps them for the panel's own components, matching
 * messages and frames by vertical position and lifelines or actors by horizontal position.
 */
package bravovia.interfaz;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JToolBar;

import bralevan.MyActor;
import bralevan.MyFrame;
import bralevan.MyLifeLine;
import bralevan.MyMessage;
import bralevan.MyObjects;
import bralevan.Shared;

import bravovia.Main;

public class JPanelDiagrama extends JPanel {

    public JPanelDiagrama(Component[] vectorComponentes) throws Exception {
        initComponents();
        cargarVectorComponentes(vectorComponentes);
    }

    private void initComponents() {
        this.setBackground(Main.FONDO);
        // Shared.state is static, so this reset affects every user of it, not just this panel.
        Shared.state=Shared.State.DEFAULT;
        // XYLayout places each child by the XYConstraints passed to add, which is how the saved
        // coordinates are restored below.
        this.setLayout(new XYLayout());
    }

    /*codigo para cargar contenido del panel*/
    /***********************************************************************/
    //carga en el panel los componentes que estan en vectorComponentes
    private void cargarVectorComponentes(Component[] vectorComponentes) throws Exception {
        // Lifelines, actors and messages are each inserted at index 0, while frames are inserted
        // after the last non-frame, so frames always end up at the tail of the child list whatever
        // order the array has.
        for (int i = 0; i < vectorComponentes.length; i++) {
            if (vectorComponentes[i] instanceof MyLifeLine) {
                this.agregarMyLifeLine(vectorComponentes[i]);
            } else if (vectorComponentes[i] instanceof MyActor) {
                this.agregarMyActor(vectorComponentes[i]);
            } else if (vectorComponentes[i] instanceof MyMessage) {
                this.agregarMyMessage(vectorComponentes[i]);
            } else if (vectorComponentes[i] instanceof MyFrame) {
                this.agregarMyFrame(vectorComponentes[i]);
            } else if (vectorComponentes[i] instanceof JToolBar) {
                //no hacer nada
            } else {
                // Any other type aborts the load with a checked exception, and
                // refrescarReferencias is not reached.
                Exception e = new Exception("Unknow component found in diagram");
                throw e;
            }
        }
        // Must run after the loop: the lookups search this panel's children, so references can
        // only be redirected to copies that have already been added.
        this.refrescarReferencias();
    }

    //agrega MyLifeLine
    private void agregarMyLifeLine(Component componentAntiguo) {
        MyLifeLine antiguo = (MyLifeLine) componentAntiguo;
        // A new XYConstraints is filled field by field, so the copy's position is held in its own
        // constraints object rather than the source's.
        XYConstraints coordenadas = new XYConstraints();
        coordenadas.setX(antiguo.getXY().getX());
        coordenadas.setY(antiguo.getXY().getY());
        coordenadas.setWidth(antiguo.getXY().getWidth());
        coordenadas.setHeight(antiguo.getXY().getHeight());
        MyLifeLine nuevo = new MyLifeLine(antiguo.getName(), coordenadas);
        nuevo.setID(antiguo.getID());
        // The message lists are assigned, not copied: the copy and the source share the same
        // ArrayList objects, and refrescarReferencias later replaces their entries in place.
        nuevo.sendedMsg = antiguo.sendedMsg;
        nuevo.receivedMsg = antiguo.receivedMsg;
        nuevo.setVariables(antiguo.getVariables());
        nuevo.setCol(Main.NUEVO);
        // Index 0 puts the copy first in the child list, and Swing paints lower indices on top, so
        // it is drawn above components added earlier.
        this.add(nuevo, coordenadas,0);
    }

    //agrega MyActor
    private void agregarMyActor(Component componentAntiguo) {
        MyActor antiguo = (MyActor) componentAntiguo;
        XYConstraints coordenadas = new XYConstraints();
        coordenadas.setX(antiguo.getXY().getX());
        coordenadas.setY(antiguo.getXY().getY());
        coordenadas.setWidth(antiguo.getXY().getWidth());
        coordenadas.setHeight(antiguo.getXY().getHeight());
        // Same rebuild as for a lifeline, with an actor in its place.
        MyActor nuevo = new MyActor(antiguo.getName(), coordenadas);
        nuevo.setID(antiguo.getID());
        nuevo.sendedMsg = antiguo.sendedMsg;
        nuevo.receivedMsg = antiguo.receivedMsg;
        nuevo.setVariables(antiguo.getVariables());
        nuevo.setCol(Main.NUEVO);
        this.add(nuevo, coordenadas,0);
    }

    //agrega MyMessage
    private void agregarMyMessage(Component componentAntiguo) {
        MyMessage antiguo = (MyMessage) componentAntiguo;
        XYConstraints coordenadas = antiguo.getXY();
        coordenadas.setX(antiguo.getXY().getX());
        coordenadas.setY(antiguo.getXY().getY());
        coordenadas.setWidth(antiguo.getXY().getWidth());
        coordenadas.setHeight(antiguo.getXY().getHeight());
        MyMessage nuevo = new MyMessage(coordenadas,antiguo.getAsin());
        nuevo.setID(antiguo.getID());
        nuevo.setName(antiguo.getName());
        // source and dest still point at the deserialized lifelines or actors; refrescarVertical
        // replaces them after all copies exist.
        nuevo.source=antiguo.source;
        nuevo.dest=antiguo.dest;
        nuevo.inverted=antiguo.inverted;
        nuevo.setUpdates(antiguo.getUpdates());
        nuevo.setCol(Main.NUEVO);
        this.add(nuevo, coordenadas,0);
    }

    //agrega MyFrame
    private void agregarMyFrame(Component componentAntiguo) {
        //posicion de insercion: justo detras del ultimo componente que no es MyFrame
        Component[] lista=this.getComponents();
        // Worked example: with children [message, lifeline, frameA], the scan from the end skips
        // frameA and stops at the lifeline at index 1, giving posicion 2, so the new frame goes
        // just before frameA; with no children or only frames, posicion stays 0.
        int posicion=0;
        for (int i = lista.length - 1; i >= 0; i--) {
            if (!(lista[i] instanceof MyFrame)) {
                posicion = i+1;
                break;
            }
        }
        MyFrame antiguo = (MyFrame) componentAntiguo;
        XYConstraints coordenadas = antiguo.getXY();
        coordenadas.setX(antiguo.getXY().getX());
        coordenadas.setY(antiguo.getXY().getY());
        coordenadas.setWidth(antiguo.getXY().getWidth());
        coordenadas.setHeight(antiguo.getXY().getHeight());
        MyFrame nuevo = new MyFrame(coordenadas, antiguo.getName());
        nuevo.setID(antiguo.getID());
        nuevo.includeMsg = antiguo.includeMsg;
        nuevo.includeFrm = antiguo.includeFrm;
        nuevo.separadores=antiguo.separadores;
        nuevo.setGuard(antiguo.getGuard());
        nuevo.setRepeat(antiguo.getRepeat());
        nuevo.colocado=true;
        nuevo.setBlock(antiguo.getBlock());
        nuevo.setVariablesGuarda(antiguo.getVariablesGuarda());
        nuevo.setVariablesRepeat(antiguo.getVariablesRepeat());
        nuevo.setGuard_negada(antiguo.getGuard_negada());
        nuevo.setCol(Main.NUEVO);
        // Inserting at posicion keeps frames behind every lifeline, actor and message in the
        // painting order.
        this.add(nuevo, coordenadas,posicion);
    }

    //refresca las referencias a objetos que mantienen MyFrame, MyObjects y MyMessages tras cargar el diagrama.
    private void refrescarReferencias() {
        Component[] lista = this.getComponents();
        for (int i = 0; i < lista.length; i++) {
            // Each kind keeps different references: lifelines and actors keep sent and received
            // message lists, frames keep the messages and frames they include, and messages keep
            // their two endpoints.
            if (lista[i] instanceof MyLifeLine || lista[i] instanceof MyActor) {//MyLifeLine o MyActor
                this.refrescarArrayListMsg(((MyObjects) lista[i]).sendedMsg);
                this.refrescarArrayListMsg(((MyObjects) lista[i]).receivedMsg);
            } else if (lista[i] instanceof MyFrame) {//MyFrame
                this.refrescarArrayListMsg(((MyObjects) lista[i]).includeMsg);
                this.refrescarArrayListFrm(((MyObjects) lista[i]).includeFrm);
            } else if (lista[i] instanceof MyMessage) {//MyMessage
                //refrescamos verticales
                int verticalSource=((MyMessage) lista[i]).source.getX();
                // Both x values are read from the old endpoints before either is replaced;
                // refrescarVertical compares them with the x of each candidate's XYConstraints and
                // returns null when none matches, leaving that endpoint null.
                int verticalDest=((MyMessage) lista[i]).dest.getX();
                ((MyMessage) lista[i]).source=this.refrescarVertical(verticalSource);
                ((MyMessage) lista[i]).dest=this.refrescarVertical(verticalDest);
            }
        }
    }

    //refresca ArrayList de MyMessage
    private void refrescarArrayListMsg(ArrayList refrescando) {
        // Each list entry is matched to a panel message with the same getY() value; there is no
        // break, so when several messages share that y the last one in the child list wins, and an
        // entry with no match keeps pointing at the old object.
        Component[] todosPanel = this.getComponents();
        for (int i = 0; i < refrescando.size(); i++) {
            // Every entry is cast to MyMessage, so any other element throws ClassCastException.
            int horizontal = ((MyMessage) refrescando.get(i)).getY();
            for (int j = 0; j < todosPanel.length; j++) {
                if (todosPanel[j] instanceof MyMessage) {
                    if (((MyMessage) todosPanel[j]).getY() == horizontal) {
                        refrescando.set(i, todosPanel[j]);
                    }
                }
            }
        }
    }

    //refresca ArrayList de MyFrame
    private void refrescarArrayListFrm(ArrayList refrescando) {
        // Same matching as refrescarArrayListMsg, applied to frames by y, with the same
        // last-match-wins and no-match-kept behaviour.
        Component[] todosPanel = this.getComponents();
        for (int i = 0; i < refrescando.size(); i++) {
            int horizontal = ((MyFrame) refrescando.get(i)).getY();
            for (int j = 0; j < todosPanel.length; j++) {
                if (todosPanel[j] instanceof MyFrame) {
                    if (((MyFrame) todosPanel[j]).getY() == horizontal) {
                        refrescando.set(i, todosPanel[j]);
                    }
                }
            }
        }
    }

    //refresca referencia de vertical
    private MyObjects refrescarVertical(int verticalRefrescando) {
        // Returns the first lifeline or actor in child order whose XYConstraints x equals the
        // given value, so two objects at the same x resolve to the one with the lower index.
        Component[] todosPanel = this.getComponents();
        for(int i=0;i<todosPanel.length;i++){
            if((todosPanel[i] instanceof MyActor||todosPanel[i] instanceof MyLifeLine)&&
                    ((MyObjects)todosPanel[i]).getXY().getX()==verticalRefrescando){
                return (MyObjects)todosPanel[i];
            }
        }
        return null;
    }
}
