/*
 * Draws an arrow between two objects, solid when asin is false and dashed when true, with its name
 * centred above and an optional boxed annotation for priority and timeout. paint draws nothing
 * until both source and dest are set. A negative width is flipped positive once and marks the
 * arrow inverted, so the head is drawn at the left end.
 */
package bralevan;

import com.borland.jbcl.layout.XYConstraints;
import com.umlet.control.Constants;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.io.Serializable;
import java.util.ArrayList;

public class MyMessage extends MyObjects  implements Serializable
{
  public boolean inverted;
  public MyObjects source;
  public MyObjects dest;
  public ArrayList updates;
  public boolean asin;
  /**
   * Empty strings mean unset, and paint tests each one against the empty string.
   */
  protected String timeout="";
  protected String priority="";
  protected String timeout_clock="";
	protected String exception_variable="";
  protected String send_variable="";
	protected String receive_variable="";
  public MyMessage(XYConstraints c, boolean asyn)
  {
      super(c);
      inverted=false;
      source=null;
      dest=null;
      updates = new ArrayList();
      asin=asyn;
  }
  /**
   * Throws NullPointerException if no source has been set; getDest behaves the same way.
   */
  public String getSource(){
    return source.getID();
  }
  public String getDest(){
    return dest.getID();
  }
  public String getPriority(){
    return priority;
  }
  public void setDest(MyObjects des){
    dest=des;
  }
  public ArrayList getUpdates(){
    return updates;
  }
  public void setUpdates(ArrayList up){
    updates=up;
  }
  public void setSource(MyObjects so){
    source=so;
  }
  public boolean getAsin(){
    return asin;
  }
  public void setAsin(boolean asyn){
    asin=asyn;
  }
  public void setTimeout(String s){
    timeout=s;
  }
  public void setPriority(String s){
    priority=s;
  }
  public String getTimeout(){
    return timeout;
  }
  public void setTimeout_clock(String s){
    timeout_clock=s;
  }
  public String getTimeout_clock(){
    return timeout_clock;
  }
  public void setException_variable(String s){
    exception_variable=s;
  }
  public String getException_variable(){
    return exception_variable;
  }
  public void setSend_variable(String s){
    send_variable=s;
  }
  public String getSend_variable(){
    return send_variable;
  }
  public void setReceive_variable(String s){
    receive_variable=s;
  }
  public String getReceive_variable(){
    return receive_variable;
  }
  public void paint(Graphics g)
  {
      if (source!= null && dest !=null){
      // After this step later paints see a positive width, and inverted stays true because paint
      // never clears it.
      if (xyc.getWidth()<0){
        inverted=true;
        xyc.setWidth(-xyc.getWidth());
        setSize(xyc.getWidth(),xyc.getHeight());
      }
      Graphics2D g2d=(Graphics2D)g;
      g2d.setColor(col);
      if (name != ""){
        int yPos=18;
	    // For example, priority 2 and timeout 5 with clock c give Exception [Priority =2] [c <=
	    // 5].
	    String show_message = "Exception";
	    if (priority.compareTo("") != 0){ show_message += " [Priority ="+priority+"]";	}
	    if (timeout.compareTo("") != 0){ show_message += " ["+timeout_clock+" <= "+timeout+"]";	}
	    if (exception_variable.compareTo("") != 0){ show_message += " ["+exception_variable+"]";	}
	    // The boxed label appears only when a timeout or priority is set. It is measured and drawn
	    // with a 9-point copy of the current font.
	    if (timeout.compareTo("") != 0 || priority.compareTo("") != 0){
	    	// Medir el texto con el font actual en tamaño 9
			Font f_old = g2d.getFont();
		    Font f_new = new Font(f_old.getName(), f_old.getStyle(), 9);
		    FontMetrics fm = g2d.getFontMetrics(f_new);
			int string_width = fm.stringWidth(show_message);
			g2d.setFont(f_new);
			// The two rectangles share a top edge: a 10-pixel compartment holds the text at
			// baseline 9 inside an 18-pixel box that is 20 pixels wider than the text.
			g2d.drawRect(10,0,string_width+20,18);
			g2d.drawRect(10,0,string_width+20,10);
			g2d.drawString(show_message,13,9);
			// The connector ends at a 6-pixel circle centred at string_width+35 and height-6,
			// which is the arrow's y, so it touches the arrow.
			g2d.drawLine(string_width+35,xyc.getHeight()-6,string_width+30,10);
			g2d.drawOval(string_width+32,xyc.getHeight()-9,6,6);
			// Restaurar el font original.
			g2d.setFont(f_old);
	    }
        Constants.write(g2d,name,getWidth()/2,yPos,true);
      }
      // Dibujo de la flecha
      int endx =  getWidth()-1;
      // The arrow sits 6 pixels above the bottom edge and ends one pixel inside the right edge.
      int posy =  xyc.getHeight()-6;

      if(!asin)
      	g.drawLine(0,posy,endx,posy);
      else
      {
      	float[] dash1 = {15};

      	BasicStroke dashed =new BasicStroke(1, BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,10,dash1,0);
	    // The dashed stroke stays set on g2d, so the arrowhead outline uses it too, while
	    // fillPolygon still makes the head solid.
	    g2d.setStroke(dashed);
	    g2d.drawLine(0,posy,endx,posy);
     	}
      if (!inverted)
	  {
                  // The head is a triangle 5 pixels deep and 10 tall with its tip at the arrow
                  // end; inverted arrows put the tip at x 0.
                  int[] xs={endx,endx-5,endx-5};
                  int[] ys={posy,posy-5,posy+5};
		  Polygon p=new Polygon(xs,ys,3);
	      g.drawPolygon(p);
	      g.fillPolygon(p);

      }else
	  {
              int[] xs={0,5,5};
              int[] ys={posy,posy-5,posy+5};
	      Polygon p=new Polygon(xs,ys,3);
	      g.drawPolygon(p);
	      g.fillPolygon(p);

      }

    }
  }
}
