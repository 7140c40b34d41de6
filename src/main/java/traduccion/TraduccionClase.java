/*
 * Builds the editor frame on the Swing event thread, fits it to the screen and centres it.
 */
package traduccion;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;

/**
 * Starts the editor: creates the window, centres it on the screen and shows it.
 */
public class TraduccionClase {
  public TraduccionClase() {
    TraduccionMarco frame = new TraduccionMarco();
    frame.validate();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    // The frame is never larger than the screen, so a 1000x700 frame on an 800x600 screen becomes
    // 800x600.
    frame.setSize(Math.min(frameSize.width, screenSize.width), Math.min(frameSize.height, screenSize.height));
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }

  public static void main(String[] args) {
    // The whole window is created on the event dispatch thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        new TraduccionClase();
      }
    });
  }
}
