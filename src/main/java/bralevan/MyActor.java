/*
 * Draws an actor whose size comes from Constants.getFontsize(): the figure fills the top three
 * font heights, the name sits at four, and from five downwards there is a MyLine owned by the
 * actor. paint() rewrites that line's colour and constraints on every call, then paints it with
 * the same Graphics, so the line always follows the actor's current size and colour.
 */
package bralevan;

import com.borland.jbcl.layout.XYConstraints;
import com.umlet.control.Constants;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * A stick figure with its name under it and a dashed vertical line below.
 */
public class MyActor extends MyObjects  implements Serializable
{ private MyLine line;
        public MyActor(XYConstraints c)
        {
                super(c);
                name=":";
                // Each actor owns its own line, and the line's empty constraints are only filled
                // in by paint().
                line=new MyLine(new XYConstraints()) ;
        } public MyActor(String s,XYConstraints c)
        {
                super(c);
                name=s;
                line=new MyLine(new XYConstraints()) ;
        } public void paint(Graphics g)
        {
                Graphics2D g2d=(Graphics2D)g;
                g2d.setColor(col);
                int fs=Constants.getFontsize();
                // Every part of the figure is placed around this centre; with width 100 and font
                // 12, mx is 50, the head oval spans x 47 to 53, the arms run from 44 to 56 at y
                // 12, and the legs reach y 36.
                int mx=getWidth()/2;
                //figura: cabeza, cuerpo, brazos y piernas en 3x la fuente
                g2d.drawOval(mx-fs/4,0,fs/2,fs/2);
                g2d.drawLine(mx,fs/2,mx,2*fs);
                g2d.drawLine(mx-fs/2,fs,mx+fs/2,fs);
                g2d.drawLine(mx,2*fs,mx-fs/2,3*fs);
                g2d.drawLine(mx,2*fs,mx+fs/2,3*fs);
                //nombre
                Constants.write(g2d,name,mx,4*fs,true);
                //linea
                line.setCol(col);
                line.xyc.setX(mx);
                // The line starts one font height below the name's baseline y, for example at y 60
                // when the name is at 48.
                line.xyc.setY(5* Constants.getFontsize());
                line.xyc.setWidth(1);
                line.xyc.setHeight(getHeight());
                line.paint(g);
       } public MyLine getLine(){
         // Callers get the owned line itself, but its colour, position and size are overwritten on
         // the next paint.
         return line;
         }

}
