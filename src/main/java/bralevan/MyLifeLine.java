/*
 * Draws a named header box with a dashed vertical line running down from its horizontal centre,
 * sizing both from the shared font size. The line is a MyLine owned by this object and
 * repositioned on every paint, so it follows size changes.
 */
package bralevan;

import com.borland.jbcl.layout.XYConstraints;
import com.umlet.control.Constants;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.Serializable;

public class MyLifeLine extends MyObjects  implements Serializable
{ private MyLine line;
        public MyLifeLine(XYConstraints c)
        {
                super(c);
                name=":";
                line=new MyLine(new XYConstraints()) ;
        } public MyLifeLine(String s,XYConstraints c)
        {
                super(c);
                name=s;
                line=new MyLine(new XYConstraints()) ;
        } public void paint(Graphics g)
        {
                Graphics2D g2d=(Graphics2D)g;
                g2d.setColor(col);
                // With font size 12 the name sits at baseline 24, the box is 48 tall, and the line
                // starts at y 60, just below the box.
                int yPos=2* Constants.getFontsize();
              Constants.write(g2d,name,getWidth()/2+5,yPos,true);
                //cuadro
                g2d.drawRect(0,0,xyc.getWidth()-1,4*Constants.getFontsize());
                //linea
                line.setCol(col);
                line.xyc.setX(getWidth()/2); //Esto es para las líneas
                line.xyc.setY(5* Constants.getFontsize()); //Esto es para las líneas

                line.xyc.setWidth(1); //Esto es para las líneas
                line.xyc.setHeight(getHeight()); //Esto es para las líneas
                line.paint(g);
       } public MyLine getLine(){
         return line;
         }

}
