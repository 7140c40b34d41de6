package traduccion;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Wraps a DOM Node for display in a JTree. Every accessor returns a fresh wrapper, so compare the
 * wrapped nodes, not the wrappers.
 */
public class ToolNode{
    private Node nodo;
    /**
     * Indexed by DOM node-type code, e.g. ELEMENT_NODE (1) gives "Element" and NOTATION_NODE (12)
     * gives "Notation".
     */
    public static String[] tipos = {"none","Element","Attr","Text","CDATA","EntityRef","Entity","ProcInstr","Comment","Document","DocType","DocFragment","Notation"};
        public ToolNode(Node n){
        nodo=n;
    }
    /**
     * Always returns a wrapper, even when the parent is null, as for a Document.
     */
    public ToolNode getParent(){
        return(new ToolNode(nodo.getParentNode()));
    }
    /*
      Gets the number of children of the node
    */
    public int ChildrenCount(){
        if(nodo.getChildNodes()!=null)
            return(nodo.getChildNodes().getLength());
        else return(0);
    }
    /*
       Gets the child node at the given index
     */
    public ToolNode getChildren(int i){
        // Returns null when i is at or past the child count.
        if(i<this.ChildrenCount())
            return(new ToolNode(nodo.getChildNodes().item(i)));
        else
            return(null);
    }
    /*
      Gets the index of the child passed by parameter
    */
    public int getIndex(ToolNode n){
        // Linear scan, so each call costs time in proportion to the number of children.
        int contador=this.ChildrenCount();
        int i=0;
        while(i<contador){
            ToolNode ni = this.getChildren(i);
            // wrappers are created anew on each call, so compare the wrapped DOM nodes
            if(n!=null && ni.nodo==n.nodo)
                return(i);
            i++;
         }
         return(-1);
    }
    /*
      Gets the value of the attribute at the given index
    */
    public String getAttribute(int i){
        // Returns null when i is past the last attribute.
        if(i<nodo.getAttributes().getLength())
           return((nodo.getAttributes().item(i)).getNodeValue());
        else return(null);
   }
   /*
     Gets the number of attributes
    */
   public int getAttributeCount(){
       return((nodo.getAttributes()).getLength());
  }
   public String toString(){
       String s;
       // Gives the tree label. An element with attributes shows as, for example, "role
       // name=Buyer", and a text node shows its raw value, whitespace included.
       switch(nodo.getNodeType()){
           // Code 0 is not a DOM node type and renders as a single space.
           case 0:                  s=" ";
                                    break;
           case Node.ELEMENT_NODE:  s=nodo.getNodeName();
                                    if(nodo.hasAttributes()){
                                        NamedNodeMap att=nodo.getAttributes();
                                        for(int i=0;i<att.getLength();i++)
                                        s=s+" "+att.item(i).getNodeName()+"="+att.item(i).getNodeValue();
                                    }
                                    break;
           case Node.TEXT_NODE:     s=nodo.getNodeValue();
                                    break;
           default: s=nodo.toString();
                    break;
       }
       return(s);
   }
}
