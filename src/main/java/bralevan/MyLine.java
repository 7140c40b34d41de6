/*
 * Paints a vertical dashed line at its x, with 5-pixel dashes every 10 pixels from its y until 6
 * pixels before its height, which acts as an end coordinate.
 */
package bralevan;

import com.borland.jbcl.layout.XYConstraints;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.Serializable;

public class MyLine extends MyObjects  implements Serializable

{


	public MyLine(XYConstraints c)
	{
		super(c);
	} public void paint(Graphics g)
	{
		Graphics2D g2d=(Graphics2D)g;
		g.setColor(col);
		for (int i=xyc.getY();i<xyc.getHeight()-6;i=i+10)
			g.drawLine(xyc.getX(),i,xyc.getX(),i+5);

	}
}
