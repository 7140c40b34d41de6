/*
 * Adapts a DOM Document to Swing's TreeModel so a JTree can show it, wrapping nodes in new
 * ToolNode objects on each request. Child counts, children and indexes are all delegated to
 * ToolNode. Listeners are stored without duplicates, but no events are fired and edits from the
 * view are ignored.
 */
package traduccion;

import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;

public class ToolTreeModel implements TreeModel{
    private Document doc;
    private Vector<TreeModelListener> listenerList;

    public ToolTreeModel(Document d){
        doc=d;
        listenerList=new Vector<TreeModelListener>();
    }
    public Object getRoot(){
         // The root is the document's last child, so doctype or comment nodes that come before the
         // element are left out of the tree.
         ToolNode root= new ToolNode(doc.getLastChild());
         return(root);
    }
    public Object getChild(Object parent, int index){
        ToolNode n=(ToolNode)parent;
        return(n.getChildren(index));
    }
    public int getChildCount(Object parent){
        ToolNode n=(ToolNode)parent;
        return(n.ChildrenCount());
    }
    public boolean isLeaf(Object node){
        ToolNode n=(ToolNode)node;
        if(n.ChildrenCount()==0)
            return(true);
        else return(false);
    }
    public void valueForPathChanged(TreePath path, Object newValue){
    }
    /**
     * Because wrappers are rebuilt on every call, ToolNode.getIndex compares the wrapped DOM nodes
     * rather than the wrappers, and it returns -1 when the child is not found.
     */
    public int getIndexOfChild(Object parent, Object child){
        ToolNode p=(ToolNode)parent;
        ToolNode c=(ToolNode)child;
        return(p.getIndex(c));
    }
    public void addTreeModelListener(TreeModelListener l){
        // The contains check keeps a listener from being registered twice.
        if(!listenerList.contains(l))
            listenerList.add(l);
    }
    public void removeTreeModelListener(TreeModelListener l){
        if(listenerList.contains(l))
            listenerList.remove(l);
    }
}
