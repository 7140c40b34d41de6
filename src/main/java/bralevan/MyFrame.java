/*
 * Draws a rectangular frame whose header label depends on the type name given to the constructor,
 * plus dashed horizontal separators at stored y offsets. The setters supply the guard, repeat,
 * exception texts and separator offsets that paint reads. Nothing is drawn until colocado is set
 * true. The two variable lists and the negated guard are only stored and returned here, not used
 * in painting.
 */
package bralevan;

import com.borland.jbcl.layout.XYConstraints;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.ArrayList;

public class MyFrame extends MyObjects implements Serializable
{
  public boolean colocado = false;
  protected String guard = "";
  protected String repeat = "";
  protected String exception = "";
  protected String exception_name = "";
  /**
   * Integer y offsets from the frame top where dashed separators are drawn; for alt_else the first
   * entry also places the else tag, so the list must not be empty then.
   */
  public ArrayList separadores = new ArrayList();
  protected boolean block;
  public ArrayList variables_guarda;
	public ArrayList variables_repeat;
	protected String guard_negada = "";

  public MyFrame(XYConstraints c, String tipo){
    super(c);
    this.name = tipo;
    block=false;
		variables_guarda = new ArrayList();
		variables_repeat = new ArrayList();
  }
  public boolean getBlock(){
    return block;
  }
  public void setBlock(boolean b){
    block = b;
  }
	public String getGuard() {
		return guard;
	}
	
  	public void setGuard( String s )
  	{
	    guard = s;
	  }
	
	public String getRepeat()
	{
		return( repeat );
	}
	
  	public void setRepeat( String s ) {
	    repeat = s;
	  }
   	
   	public String getException()
   	{
   		return( exception );
   	}
   	
  	public void setException( String s )
  	{
	    exception = s;
	  }
      	
  	public String getException_name()
  	{
  		return( exception_name );
  	}
  	
  	public void setException_name( String s )
  	{
	    exception_name = s;
	  }
  	public void addSeparador( Integer y ){
      separadores.add(y);
    }
    
  	public ArrayList getVariablesGuarda(){
  		return( variables_guarda );
  	}
  	
  	public void setVariablesGuarda( ArrayList al ){
  		variables_guarda = al;
  	}
   	
  	public ArrayList getVariablesRepeat(){
  		return( variables_repeat );
  	}
  	
  	public void setVariablesRepeat( ArrayList al ){
  		variables_repeat = al;
  	}

   	public String getGuard_negada() {
	   	return( guard_negada );
	}
	
  	public void setGuard_negada( String s )
  	{
	    guard_negada = s;
	}
	   	   	
  	public void paint(Graphics g){
    int i;
    String cad_frame;
    if(colocado)
    {
    Graphics2D g2 = (Graphics2D)g;
    g2.setColor(col);
    // En los bloques alternativos no se muestran las guardas.
    if(getName().compareTo("par") == 0 || getName().compareTo("alt") == 0)
    	cad_frame = name;
    else if(getName().compareTo("loop") == 0)
    	cad_frame = name+" ["+repeat+"]";
   	else if(getName().compareTo("alt_else") == 0)
    		cad_frame = "alt ["+guard+"]";
   	else if(getName().compareTo("opt") == 0)
    	cad_frame = name+" ["+guard+"]";
    else
	    cad_frame = name+" "+exception_name+" ["+exception+"]";	
    // For example, a loop whose repeat is 1..n is labelled loop [1..n] at baseline 10, while any
    // type not matched above shows name, exception name and [exception].
    g2.drawString(cad_frame, 5, 10);
    // Si es tipo loop y tiene guarda, se muestra la guarda en una segunda linea.
    if(getName().compareTo("loop") == 0 && guard.compareTo("") != 0){
      // A loop with a non-empty guard gets a 28-pixel header so the guard fits on a second line at
      // baseline 25; every other case uses a 15-pixel header.
      g2.drawRect(0, 0, xyc.getWidth(), 28);
      g2.drawString("guard ["+guard+"]",5,25);
    }else g2.drawRect(0, 0, xyc.getWidth(), 15);
    // Si es un else se agrega la cadena else.
    if(getName().compareTo("alt_else") == 0){
      // Throws IndexOutOfBoundsException if no separator was added. With a separator at 60, else
      // is drawn at baseline 70 inside a 30 by 15 tag spanning y 60 to 75.
      g2.drawString("else",5,((Integer)separadores.get(0)).intValue()+10);
      g2.drawRect(0, ((Integer)separadores.get(0)).intValue(), 30, 15);

    }
    // Se colocan los limites de cada parte del alt para poder separarlas visualmente
    // en el elemento alternativo.
   	if(getName().compareTo("alt_else") != 0)
   		g2.drawRect(0,0,xyc.getWidth()-1,xyc.getHeight()-1);
    else
    	g2.drawRect(0,0,xyc.getWidth()-1,xyc.getHeight()-1);
    // A one-element dash array gives 15-pixel dashes with 15-pixel gaps, and the stroke stays set
    // on g2 after paint returns.
    float[] dash1 = {15};
    BasicStroke dashed =new BasicStroke(1, BasicStroke.CAP_BUTT,
    BasicStroke.JOIN_MITER,10,dash1,0);
    g2.setStroke(dashed);
    for(i=0;i<separadores.size();i++)
      g2.drawLine(0, ((Integer)separadores.get(i)).intValue(), xyc.getWidth()-1, ((Integer)separadores.get(i)).intValue());
    }
    System.out.println(""+((2*includeFrm.size())+includeMsg.size()));
  }

}
