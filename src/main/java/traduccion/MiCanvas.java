/*
 * A canvas with a green background, index 1 of its red, green and blue table. setColor stores an
 * index and asks for a repaint, but paint draws nothing.
 */
package traduccion;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class MiCanvas extends Canvas {
 
  public static int width = 300;
  public static int height = 200;
  final Color colores[] = {Color.red,Color.GREEN,Color.blue};
  int indice;
  Graphics g;


  public MiCanvas() {
    setBackground(colores[1]);
    paint(g);
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  void setColor(int ind){
    this.indice = ind;
    repaint();
  }
  public Dimension setPreferredSize(){
    return(new Dimension(400,300));
  }
  public void paint(Graphics g){
  }
  private void jbInit() throws Exception {
  }
}
