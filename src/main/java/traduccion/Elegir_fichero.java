/*
 * Shows a fixed-size 420 by 320 window with a red "ERROR" heading, a prompt asking for a WS-CDL
 * file, and an OK button. The constructor builds the window through jbInit and prints any
 * exception instead of passing it to the caller. Pressing OK goes through
 * Elegir_fichero_jButton1_actionAdapter to jButton1_actionPerformed, which disposes the window.
 * main creates one instance and makes it visible.
 */
package traduccion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Elegir_fichero extends JFrame {
    JPanel jPanel1 = new JPanel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JButton jButton1 = new JButton();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    GridLayout gridLayout1 = new GridLayout();

    public Elegir_fichero() {
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        // With a null layout nothing is placed automatically, so each component needs its own
        // setBounds call below; without one it keeps a zero size and does not appear.
        jPanel1.setLayout(null);
        jLabel2.setFont(new java.awt.Font("Dialog", Font.BOLD, 15));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel2.setText("Select an WS-CDL File");
        jLabel2.setBounds(new Rectangle(87, 97, 236, 76));
        jButton1.setBounds(new Rectangle(164, 231, 72, 21));
        // Under the null layout the bounds set just above decide the button's size, and this
        // preferred size is not used for placing it.
        jButton1.setPreferredSize(new Dimension(200, 300));
        jButton1.setText("OK");
        jButton1.addActionListener(new Elegir_fichero_jButton1_actionAdapter(this));
        jPanel1.setMinimumSize(new Dimension(222, 331));
        jPanel1.setPreferredSize(new Dimension(222, 300));
        jLabel3.setFont(new java.awt.Font("Dialog", Font.PLAIN, 20));
        jLabel3.setForeground(Color.red);
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel3.setText("ERROR");
        jLabel3.setBounds(new Rectangle(106, 38, 190, 52));
        jPanel1.add(jLabel3);
        jPanel1.add(jLabel2);
        jPanel1.add(jButton1);
        // A JFrame content pane uses BorderLayout by default, so adding with a null constraint
        // puts the panel in the centre, where it fills the window.
        getContentPane().add(jPanel1, null);
        setSize(new Dimension(420, 320));
    }

    public static void main (String args []){
        Elegir_fichero EF = new Elegir_fichero();
        EF.setVisible(true);
    }

    /**
     * dispose releases the window's native resources and hides it, so closing through OK does not
     * depend on the frame's close operation.
     */
    public void jButton1_actionPerformed(ActionEvent e) {
        dispose();
    }
}
