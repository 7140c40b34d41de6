/*
 * Base Swing component for diagram items that sit on a JPanel at positions held in an
 * XYConstraints object (xyc), along with lists of messages and frames sent, received or enclosed.
 * When a message or frame is placed, the placement methods scan all components of the parent
 * panel, pick a vertical slot from what lies above, push later messages and frames down in 30, 60
 * or 90 pixel steps, adjust frame separators, and lengthen every lifeline and actor. Moving an
 * object horizontally refits the messages attached to it and stretches frames across the outermost
 * actors or lifelines. Every placement method reads getParent() as a JPanel, so the component must
 * already be added to a JPanel before it is called.
 */
package bralevan;

import com.borland.jbcl.layout.XYConstraints;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Actors, lifelines, messages and frames on the panel are all read and moved through this class's
 * fields and methods, with their layout held in xyc.
 */
public class MyObjects extends JComponent implements Serializable{

	// name of the object
	protected String name;
	// id of the object
	protected String id;
	// flag to indicate the move of the object
	public boolean mover;
	// coordinate of the object in the panel
	protected XYConstraints xyc;
	// listener of the object
	protected MyListener listener = new MyListener();
	// list that contain the messages that has sended the object
	public ArrayList sendedMsg = new ArrayList();
	// list that contain the messages that has received the object
	public ArrayList receivedMsg = new ArrayList();
	// list that contain the messages that has an object in the frames
	public ArrayList includeMsg = new ArrayList();
	// list that contain the frames that has an object
	public ArrayList includeFrm = new ArrayList();
	// object color
	protected Color col;
	// list of variables
	public ArrayList variables = new ArrayList();


	// creates the object at the given coordinates
	public MyObjects(XYConstraints c) {

		// name is "" by default
		name = "";
		// The constraints object is kept by reference, so later setX, setY and setWidth calls here
		// also change the caller's object.
		xyc = c;
		// Registers the shared MyListener once, at construction.
		addListeners();
		col = Color.black;
		// Leaves the object with an empty variable list, replacing the one from the field
		// initializer.
		variables = new ArrayList();
		mover = false;
	}
	
	/**
	 * Called from the constructor; subclasses can override it to register more listeners.
	 */
	protected void addListeners() {
		addMouseListener(listener);
	}

	public Color getCol() {
		return this.col;
	}

	public void setCol(Color c) {
		this.col = c;
	}
	
	// Blank function defined at each object to define their drawing
	public void redraw(int u) {
	}

	public String getName() {
		return name;
	}

	/**
	 * Frames are told apart by name: "Exception", "par", "alt" and "alt_else" each change how the
	 * placement methods below behave.
	 */
	public void setName(String s) {
		name = s;
	}
	
	// function to set the id of the object
	public void setID(String ident) {
		this.id = ident;
	}
	
	/**
	 * Stays null until setID is called; the placement methods call getID().compareTo on messages
	 * and frames, so each must have an ID before it is placed.
	 */
	public String getID() {
		return this.id;
	}

	/**
	 * Returns the live constraints, which callers change in place and then pass back through
	 * editXYconstraints.
	 */
	public XYConstraints getXY() {
		return xyc;
	}

	// function to update the object 
	public void updateObjects(int x, MyObjects o) {
		
		// x is a horizontal offset; only actors and lifelines have their own x shifted, measured
		// from the component's current location rather than from xyc.
		JPanel panel = (JPanel)o.getParent();
		if (o instanceof MyActor || o instanceof MyLifeLine) {
			o.xyc.setX(o.getX() + x);
		}
		// Messages are refitted first, and frames after the shift above, because movedFrameupdate
		// reads the updated x of actors and lifelines.
		movedMessegeupdate(o, x);
		movedFrameupdate(o, x);
		// repaint plus updateUI make the panel draw the changed constraints.
		panel.repaint();
		panel.updateUI();
	}
	
	// function to update the position of the message
	public void movedMessegeupdate (MyObjects o, int x) {
		
		// For each message whose destination matches o's ID, a normal message gets wider by x so
		// its end follows o, while an inverted one has its start moved to 50 pixels right of o's
		// new left edge and loses x of width. For example, with x = 20 a normal 100-pixel message
		// becomes 120 pixels wide.
		JPanel panel = (JPanel)o.getParent();
		
		Component[] lista = panel.getComponents();
		for (int i=0; i<lista.length; i++) {
			if (lista[i] instanceof MyMessage) {
				MyMessage m = (MyMessage)lista[i];
				if (m.getDest() == o.getID() && !m.inverted) {
					m.xyc.setWidth(x + m.xyc.getWidth());
				}
				if (m.getDest() == o.getID() && m.inverted) {
					m.xyc.setX(50 + x + o.getX());
					m.xyc.setWidth(m.xyc.getWidth() - x);
				}
			}
		}
		// Second pass for messages that leave o: a normal message starts 50 pixels right of o's
		// new left edge and shrinks by x so its far end stays put, while an inverted one only gets
		// wider by x.
		for (int i=0; i<lista.length; i++) {
			if (lista[i] instanceof MyMessage) {
				MyMessage m = (MyMessage)lista[i];
				if (m.getSource() == o.getID() && !m.inverted) {
					m.xyc.setX(50 + x + o.getX());
					m.xyc.setWidth(m.xyc.getWidth() - x);
				}
				if (m.getSource() == o.getID() && m.inverted) {
					m.xyc.setWidth(x + m.xyc.getWidth());
				}
			}
		}
	}
	
	// function to resize de frame of the object
	public void movedFrameupdate (MyObjects o, int x) {
		
		// Finds the first actor and the first lifeline in component order, then uses aux1 and aux2
		// only as a check that two positioned objects exist before it resizes every frame.
		JPanel panel = (JPanel)o.getParent();
		Component[] lista = panel.getComponents();
		
		int aux1 = 0;
		int aux2 = 0;
		
		// -1 means no component of that kind was found.
		int posact = -1; 
		int poslin = -1;
		boolean cambiar = false;
		int j;
		
		for(j = 0; j < lista.length; ++j){
			if(lista[j] instanceof MyActor) {
				posact = j;
				break;
			}
		}
		
		for(int z = 0; z < lista.length; ++z){
			if(lista[z] instanceof MyLifeLine) {
				poslin= z;
				break;
			}
		}
	
		// only lifelines in the panel
		if ((poslin !=-1) && (posact==-1) && !cambiar) {
			// With only lifelines present, aux values come from the first lifeline and any other
			// lifeline whose toString differs; a single lifeline leaves both at 0.
			for(int c = lista.length-1; c>0; c--){
				if(lista[c] instanceof MyLifeLine &&  (lista[c].toString().compareTo(lista[poslin].toString())!=0)) {
					aux1 = ((MyObjects) lista[poslin]).xyc.getX();
					aux2 = ((MyObjects) lista[c]).xyc.getX();
					cambiar = true;
				}
			}
		}		
		if ((posact!=-1) && (poslin==-1) && !cambiar) {
			for(int c = lista.length-1; c>0; c--){
				if(lista[c] instanceof MyActor && (lista[c].toString().compareTo(lista[j].toString())!=0)) {
					aux1=((MyObjects) lista[posact]).xyc.getX();
					aux2=((MyObjects) lista[c]).xyc.getX();
					cambiar = true;
				}
			}
		}
		
		// When both kinds exist, cambiar is never set beforehand, so this block and the next both
		// run and the second overwrites aux1 and aux2 whenever it finds an actor.
		if(((poslin!=-1) && (posact!=-1)) && !cambiar) {
			
			for (int z=lista.length-1; z>0; z--){
				if ((lista[z] instanceof MyLifeLine)) {
					System.out.println("estoy dentro3");
					aux1=((MyObjects) lista[z]).xyc.getX();
					aux2=((MyObjects) lista[posact]).xyc.getX();
				}
			}
		}
		
		if(((poslin!=-1) && (posact!=-1)) && !cambiar) {
			
			for (int z=lista.length-1; z>0; z--){
				if (lista[z] instanceof MyActor) {
					System.out.println("estoy dentro3");
					aux1=((MyObjects) lista[z]).xyc.getX();
					aux2=((MyObjects) lista[poslin]).xyc.getX();
				}
			}
		}
		// Frames are resized only when both x values are nonzero, so an object sitting at x = 0
		// leaves frames as they are.
		if (aux1 !=0 && aux2 !=0 ){
			int obj1=0;
			int obj2=0;
			for(int g=0; g<lista.length; g++){
				if(lista[g] instanceof MyActor || lista[g] instanceof MyLifeLine) {
					obj1=((MyObjects) lista[g]).getXY().getX();
					break;
				}
			}
			// obj1 is the x of the first actor or lifeline in component order and obj2 the x of
			// the last one found scanning down to index 1. Each frame is given x = obj2 and width
			// obj1 - obj2 + 100; with obj1 = 400 and obj2 = 100 that is x 100 and width 400.
			for(int g=lista.length-1; g>0; g--){
				if(lista[g] instanceof MyActor || lista[g] instanceof MyLifeLine) {
					obj2=((MyObjects) lista[g]).getXY().getX();
					break;
				}
			}
			for(int g=0; g<lista.length; g++){
				if(lista[g] instanceof MyFrame) {
					((MyFrame) lista[g]).xyc.setWidth(obj1-obj2+100);
					((MyFrame) lista[g]).xyc.setX(obj2);
				}
			}
		}
	}

	// function to update the position
	public void updatePosition(int x, int pos, Component[] lista){

		// pos is not read. A sent message whose receiver lies right of x moves 300 left, and
		// otherwise loses 300 of width. With x = 500, a receiver at 800 shifts the message while a
		// receiver at 200 shortens it.
		for (int i=0; i<sendedMsg.size(); i++) {
			MyMessage m = (MyMessage)sendedMsg.get(i);
			boolean desplazado = false;
			for (int e=0; e<lista.length; e++){
				if (x<lista[e].getX() && lista[e] instanceof MyObjects && (((MyObjects)lista[e]).receivedMsg.contains(m))) {
					desplazado = true;
					break;
				}
			}
			if (!desplazado) {
				m.xyc.setWidth(m.xyc.getWidth() - 300);
			} else if (desplazado) {
				m.xyc.setX(m.xyc.getX() - 300);
			}
		}
		// A received message loses 300 of width unless its sender lies left of x, in which case it
		// is left unchanged.
		for (int i=0; i<receivedMsg.size(); i++) {
			MyMessage m = (MyMessage)receivedMsg.get(i);
			boolean desplazado = true;
			for (int e=0; e<lista.length; e++){
				if (x>lista[e].getX() && lista[e] instanceof MyObjects && (((MyObjects)lista[e]).sendedMsg.contains(m))) {	
					desplazado = false;
					break;
				}
			}
			if (!desplazado) {
				m.xyc.setWidth(m.xyc.getWidth() - 300);
			}
		}
	}
	
	// function to add a sent message to the object
	public void addSendMessage(MyMessage msg, int y){

		// coordinate to the message in the panel
		int y_mod = xyc.getY() + y;
		
		// list of the component of the panel
		JPanel panel = (JPanel)msg.getParent();
		// y is relative to this object's top, so y_mod is the message's y on the panel.
		Component[] lista = panel.getComponents();
		
		// define if the message to add is after the exception and indicate that can't to add the message
		// is inside a frame or can be added after the exception
		boolean after_exception = false;
		// A message is inside a frame only when y_mod lies strictly between the frame's top and
		// bottom, and that frame can be the Exception frame itself.
		boolean inside_frame = false;
		for (int i=0; i<lista.length; i++){
			if (lista[i] instanceof MyFrame && ((MyObjects)lista[i]).getName().compareTo("Exception")==0 && y_mod > ((MyObjects)lista[i]).getY())
				after_exception = true;
			if (lista[i] instanceof MyFrame
					&& y_mod > ((MyObjects)lista[i]).getY()
					&& y_mod < ((MyObjects)lista[i]).getY() + ((MyObjects)lista[i]).getHeight()){
				inside_frame = true;
			}
		}
	
		// a message after the exception and outside any frame is rejected, otherwise it is added
		if (after_exception && (!inside_frame)) {
			// Removes the panel component at index 0, not msg by reference, so the rejected
			// message must be at index 0 when this runs.
			panel.remove(0);
			// The new JOptionPane only serves as the dialog's parent; the dialog offers a single
			// "Ok" button.
			JOptionPane optionPane = new JOptionPane();
			Object[] options = {"Ok"};
			JOptionPane.showOptionDialog(optionPane,                                  //parent
					"Nothing can be placed after exception",   //message
					"Error",                                  //title
					JOptionPane.YES_NO_OPTION,                //option type
					JOptionPane.INFORMATION_MESSAGE,          //message type
					null,                                     //icon
					options,                                  //option buttons
					null);                         //default option

		} else {
			// msg is recorded as sent and its source is set, which repaintMessages later relies
			// on.
			sendedMsg.add(msg);
			msg.source = this;
			// The message starts at this object's horizontal centre: with x 100 and width 100 it
			// starts at 150.
			msg.xyc.setX(xyc.getX() + xyc.getWidth()/2);
			msg.xyc.setY(xyc.getY() + y);
		}
	}

	// function to add a received message to the object
	public void addReceiveMessage(MyMessage msg){
		
		// set the message received by the object
		receivedMsg.add(msg);
		// Sets the destination before layout, because the negative-width branch below and
		// repaintMessages read msg.dest.
		msg.dest = this;
		
		// number of steps to move the message
		int contador = 0;
		
		// set the list of the component of the panel
		JPanel panel = (JPanel)msg.getParent();
		Component[] lista = panel.getComponents();
		
		// ids of the frames that contain the message
		ArrayList id_frames = new ArrayList();
		
		// count the elements above the message
		for (int i=0; i<lista.length; i++) {
			// Slot counting: each other message above counts 1, a frame ending above counts 2 (3
			// for alt_else), and a frame enclosing the message counts 1 and has its ID recorded.
			if (lista[i] instanceof MyMessage && msg.xyc.getY() > ((MyMessage)lista[i]).getY() && msg.getID().compareTo(((MyMessage)lista[i]).getID())!=0) {
				contador++;
			}
			if (lista[i] instanceof MyFrame && msg.xyc.getY() > ((MyFrame)lista[i]).getY()){
				if (msg.xyc.getY() > ((MyFrame)lista[i]).getY() + ((MyFrame)lista[i]).getHeight()) {
					if (((MyFrame)lista[i]).getName().compareTo("alt_else")!=0) {
						contador+=2;
					} else {
						contador+=3;
					}
				} else {
					id_frames.add(((MyFrame)lista[i]).getID());
					
					contador++;
				}
			}
		}
		
		// place the message and stretch it to the receiving object
		int coord_y = msg.xyc.getY();
		XYConstraints c = msg.getXY();
		// Rows are 30 pixels apart starting at 140: two messages above plus one finished alt_else
		// frame give contador 5 and y 290.
		c.setY(140 + (30 * contador));
		msg.editXYconstraints(c);
		// Width runs from the message start to this receiver's centre, so it is negative when the
		// receiver is left of the sender.
		msg.xyc.setWidth(xyc.getX() + xyc.getWidth()/2 - msg.xyc.getX());
		if(msg.xyc.getWidth() > 0){
			msg.setLocation(msg.xyc.getX(), msg.xyc.getY());
			msg.setSize(msg.xyc.getWidth(), msg.xyc.getHeight());
		}else{
			// For a leftward message the component starts at the receiver's centre and is sized by
			// -width, while xyc keeps the negative width. A sender centre of 350 and receiver
			// centre of 150 give x 150, size 200 and stored width -200.
			msg.xyc.setX(msg.dest.getX() + (msg.dest.getWidth()/2));
			msg.setLocation(msg.xyc.getX(), msg.xyc.getY());
			msg.setSize(-msg.xyc.getWidth(), msg.xyc.getHeight());
		}
		
		// A message in the else part of an enclosing alt_else frame, below its first separator,
		// goes down one more row. get(0) needs at least one separator in such a frame. Separator
		// values are offsets from the frame's top.
		for (int i=0; i<lista.length; i++) {
			if (lista[i] instanceof MyFrame &&
					coord_y <= ((MyFrame)lista[i]).getY() +
					((MyFrame)lista[i]).getHeight() &&
					id_frames.contains(((MyFrame)lista[i]).getID()) &&
					(((MyFrame)lista[i]).getName().compareTo("alt_else")==0)){
				
				ArrayList separadores;
				separadores = ((MyFrame)lista[i]).separadores;
				
				if (((Integer)separadores.get(0)).intValue() + lista[i].getY() < coord_y) {
					XYConstraints c_men = msg.getXY();
					c_men.setY(c_men.getY()+30);
					msg.editXYconstraints(c_men);
				}
			}
		}
		
		// Makes room for the new row: other messages at or below the drop point move down 30,
		// frames ending below it move down 30 unless they enclose the message, and enclosing
		// frames grow 30 and record it instead.
		for (int i=0; i<lista.length; i++) {
			if (lista[i] instanceof MyMessage && coord_y <= ((MyMessage)lista[i]).getY() && msg.getID().compareTo(((MyMessage)lista[i]).getID())!=0){
				XYConstraints c2 = ((MyMessage)lista[i]).getXY();
				c2.setY(c2.getY()+30);
				((MyMessage)lista[i]).editXYconstraints(c2);
			}
			if (lista[i] instanceof MyFrame && coord_y <= ((MyFrame)lista[i]).getY() + ((MyFrame)lista[i]).getHeight()){
				if (!id_frames.contains(((MyFrame)lista[i]).getID())) {
					XYConstraints c2 = ((MyFrame)lista[i]).getXY();
					c2.setY(c2.getY()+30);
					((MyFrame)lista[i]).editXYconstraints(c2);
				} else {
					XYConstraints c2 = ((MyFrame)lista[i]).getXY();
					c2.setHeight(c2.getHeight()+30);
					((MyFrame)lista[i]).editXYconstraints(c2);
					((MyFrame)lista[i]).includeMessage(msg);
					// In enclosing par and alt frames every separator below the drop point moves
					// down 30; if none is below, a new one is added 28 pixels under the message,
					// measured from the frame top.
					if (((MyFrame)lista[i]).getName().compareTo("par")==0 || ((MyFrame)lista[i]).getName().compareTo("alt")==0 ) {
						boolean posterior = false;
						ArrayList separadores;
						separadores = ((MyFrame)lista[i]).separadores;
						for (int j = 0; j < separadores.size(); j++) {
							if (((Integer)separadores.get(j)).intValue() + lista[i].getY() > coord_y) {
								int valor = ((Integer)separadores.get(j)).intValue();
								separadores.remove(j);
								separadores.add(j, new Integer(valor+30));
								posterior = true;
							}
						}
						if (!posterior) {
							((MyFrame)lista[i]).addSeparador(new Integer(msg.xyc.getY() - ((MyFrame)lista[i]).getY()+28));
						}
					}
					// In an enclosing alt_else frame only the first separator is shifted, and only
					// when it lies below the drop point.
					if (((MyFrame)lista[i]).getName().compareTo("alt_else")==0 ) {
						ArrayList separadores;
						separadores = ((MyFrame)lista[i]).separadores;
						if (((Integer)separadores.get(0)).intValue() + lista[i].getY() > coord_y) {
							int valor = ((Integer)separadores.get(0)).intValue();
							separadores.remove(0);
							separadores.add(0, new Integer(valor+30));
						}
					}
				}
			}
		}
		// lengthen the lifelines and actors
		for (int i=0; i<lista.length; i++) {
			if (lista[i] instanceof MyLifeLine){
				MyLifeLine lin = (MyLifeLine)lista[i];
				XYConstraints c2 = lin.getXY();
				c2.setHeight(c2.getHeight()+30);
				lin.editXYconstraints(c2);
			}
			if (lista[i] instanceof MyActor){
				MyActor lin = (MyActor)lista[i];
				XYConstraints c2 = lin.getXY();
				c2.setHeight(c2.getHeight()+30);
				lin.editXYconstraints(c2);
			}
		}
		panel.repaint();
		panel.updateUI();
	}
	
	// function to adda message to the object in the frame
	public void includeMessage(MyMessage msg) {
		// ArrayList.add keeps duplicates, so including the same message twice lists it twice.
		includeMsg.add(msg);
	}
	
	public void includeFrame(MyFrame frm) {
		includeFrm.add(frm);
	}

	// function to add the position of the frame
	public void addPositionFrame(MyFrame frm, int y){
		
		// components of the panel
		JPanel panel = (JPanel)frm.getParent();
		// y is the drop point on the panel; frm must already be one of the panel's components.
		Component[] lista = panel.getComponents();
		
		// define if the frame to add is after the exception and indicate that can't to add the frame
		boolean after_exception = false;
		// The frame being placed is excluded by ID so that it never counts as enclosing itself.
		boolean inside_frame = false;
		for (int i=0; i<lista.length; i++){
			if (lista[i] instanceof MyFrame && ((MyObjects)lista[i]).getName().compareTo("Exception")==0 && y > ((MyObjects)lista[i]).getY())
				after_exception = true;
			if (lista[i] instanceof MyFrame
					&& y > ((MyObjects)lista[i]).getY()
					&& y < ((MyObjects)lista[i]).getY() +
					((MyObjects)lista[i]).getHeight() &&
					frm.getID().compareTo(((MyObjects)lista[i]).getID())!=0){
				inside_frame = true;
			}
		}
		
		if (after_exception && (!inside_frame)) {
			int posicion = 0;
			// On rejection the first MyFrame in component order is removed, so frm must come
			// before any other frame in the panel.
			for (int i=0; i<lista.length; i++){
				if (lista[i] instanceof MyFrame) {
					posicion=i;
					break;
				}
			}
			panel.remove(posicion);
			JOptionPane optionPane = new JOptionPane();
			Object[] options = {"Ok"};
			JOptionPane.showOptionDialog(optionPane,                                  //parent
					"Nothing can be placed after exception",   //message
					"Error",                                  //title
					JOptionPane.YES_NO_OPTION,                //option type
					JOptionPane.INFORMATION_MESSAGE,          //message type
					null,                                     //icon
					options,                                  //option buttons
					null);                         //default option
			// Returning here leaves every other component and frm's constraints unchanged.
			return;
		}
		
		// bandera activada que define si el objeto ha sido colocado
		frm.colocado = true;
		
		// definimos las coordenadas para el objeto
		XYConstraints c = frm.getXY();
		
		// The frame's y is raised 30 per message above, 60 per frame fully above, 90 per alt_else
		// frame fully above and 30 per enclosing frame. For example, two messages, one frame and
		// one enclosing frame add 60 + 60 + 30 = 150.
		int n_anteriores = 0;
		int n_frames_anteriores = 0;
		int n_frames_alt_else = 0;
		int n_anidamientos = 0;
		
		// buscamos de cuantos objetos en el objeto colocado en el punto y
		for (int i=0; i<lista.length; i++) {
			if (lista[i] instanceof MyMessage
					&& y > ((MyObjects)lista[i]).getY()
					&& frm.getID().compareTo(((MyObjects)lista[i]).getID())!=0){
				n_anteriores++;
			}
			if (lista[i] instanceof MyFrame
					&& ((MyObjects)lista[i]).getName().compareTo("alt_else")!=0
					&& y > ((MyObjects)lista[i]).getY()
					&& y > ((MyObjects)lista[i]).getY() + ((MyObjects)lista[i]).getHeight()
					&& frm.getID().compareTo(((MyObjects)lista[i]).getID())!=0){
				n_frames_anteriores++;
			}
			if (lista[i] instanceof MyFrame
					&& ((MyObjects)lista[i]).getName().compareTo("alt_else")==0
					&& y > ((MyObjects)lista[i]).getY()
					&& y > ((MyObjects)lista[i]).getY() + ((MyObjects)lista[i]).getHeight() 
					&& frm.getID().compareTo(((MyObjects)lista[i]).getID())!=0){
				n_frames_alt_else++;
			}
			if (lista[i] instanceof MyFrame
					&& y > ((MyObjects)lista[i]).getY()
					&& y < ((MyObjects)lista[i]).getY() + ((MyObjects)lista[i]).getHeight()
					&& frm.getID().compareTo(((MyObjects)lista[i]).getID())!=0){
				n_anidamientos++;
				XYConstraints c2 = ((MyFrame)lista[i]).getXY();
				// Enclosing frames grow 60, or 90 when the new frame is alt_else, which is the
				// same step used for every later shift in this method.
				if (frm.getName().compareTo("alt_else")!=0) {
					c2.setHeight(c2.getHeight()+60);
				} else {
					c2.setHeight(c2.getHeight()+90);
				}
				((MyFrame)lista[i]).editXYconstraints(c2);
				((MyFrame)lista[i]).includeFrame(frm);
			}
		}
		
		// definimos la coordenada y del frame, con los objetos anterior
		c.setY(c.getY()+(n_anteriores * 30) + (n_frames_anteriores * 60) + (n_frames_alt_else * 90) + (n_anidamientos * 30));
		
		// definimos la coordenada x y la anchura del frame, con los otros frames que lo imcluyen. 
		c.setX(c.getX()+ n_anidamientos * 2);
		// Each nesting level indents the frame 2 pixels on the left and takes 4 off its width,
		// leaving 2 on each side; two levels give x + 4 and width - 8.
		c.setWidth(c.getWidth() - (n_anidamientos * 4));
		frm.editXYconstraints(c);
		
		for (int i=0; i<lista.length; i++) {
			if (lista[i] instanceof MyFrame
					&& y > ((MyObjects)lista[i]).getY()
					&& y < ((MyObjects)lista[i]).getY() + ((MyObjects)lista[i]).getHeight()
					&& ((MyFrame)lista[i]).getName().compareTo("alt_else") == 0
					&& frm.getID().compareTo(((MyObjects)lista[i]).getID())!=0 ){
				
				ArrayList separadores;
				separadores = ((MyFrame)lista[i]).separadores;
				// A frame dropped into the else part of an enclosing alt_else frame goes down one
				// more 30-pixel row. get(0) needs a separator to exist.
				if (((Integer)separadores.get(0)).intValue() + lista[i].getY() < y) {
					c.setY(c.getY()+30);
					frm.editXYconstraints(c);
				}
			}
		}
		
		for (int i=0; i<lista.length; i++) {
			if (lista[i] instanceof MyFrame
					&& y > ((MyObjects)lista[i]).getY()
					&& y < ((MyObjects)lista[i]).getY() + ((MyObjects)lista[i]).getHeight()
					&& (((MyFrame)lista[i]).getName().compareTo("par") == 0 || ((MyFrame)lista[i]).getName().compareTo("alt") == 0)
					&& frm.getID().compareTo(((MyObjects)lista[i]).getID())!=0 ){
				boolean posterior = false;
				ArrayList separadores;
				separadores = ((MyFrame)lista[i]).separadores;
				// Separators below the drop point move down 60, or 90 for an alt_else frame. If
				// none is below, a new separator is added 58 or 88 pixels under the frame's new
				// top, measured from the enclosing frame's top.
				for (int j = 0; j < separadores.size(); j++) {
					if (((Integer)separadores.get(j)).intValue() + lista[i].getY() > y) {
						int valor = ((Integer)separadores.get(j)).intValue();
						separadores.remove(j);
						if (frm.getName().compareTo("alt_else")!=0) {
							separadores.add(j, new Integer(valor+60));
						} else {
							separadores.add(j, new Integer(valor+90));
						}
						posterior = true;
					}
				}
				if (!posterior) {
					if (frm.getName().compareTo("alt_else")!=0) {
						((MyFrame)lista[i]).addSeparador(new Integer(c.getY() - ((MyFrame)lista[i]).getY() + 58));
					} else {
						((MyFrame)lista[i]).addSeparador(new Integer(c.getY() - ((MyFrame)lista[i]).getY() + 88));
					}
				}
			}
		}
		
		for (int i=0; i<lista.length; i++) {
			if (lista[i] instanceof MyFrame
					&& y > ((MyObjects)lista[i]).getY()
					&& y < ((MyObjects)lista[i]).getY() + ((MyObjects)lista[i]).getHeight()
					&& ((MyFrame)lista[i]).getName().compareTo("alt_else") == 0
					&& frm.getID().compareTo(((MyObjects)lista[i]).getID())!=0){
				
				ArrayList separadores;
				separadores = ((MyFrame)lista[i]).separadores;
				// An enclosing alt_else frame shifts only its first separator, and only when it
				// lies below the drop point.
				if (((Integer)separadores.get(0)).intValue() + lista[i].getY() > y) {
					int valor = ((Integer)separadores.get(0)).intValue();
					separadores.remove(0);
					if (frm.getName().compareTo("alt_else")!=0) {
						separadores.add(0, new Integer(valor + 60));
					} else {
						separadores.add(0, new Integer(valor + 90));
					}
				}
			}
		}
		

		// The comparison uses frm's adjusted y, so messages and other frames at or below the new
		// frame's final top move down by its 60 or 90 step.
		for (int i=0; i<lista.length; i++) {
			if (lista[i] instanceof MyMessage
					&& frm.xyc.getY() <= ((MyMessage)lista[i]).getY()){
				XYConstraints c2 = ((MyMessage)lista[i]).getXY();
				if (frm.getName().compareTo("alt_else")!=0) {
					c2.setY(c2.getY()+60);
				} else {
					c2.setY(c2.getY()+90);
				}
				((MyMessage)lista[i]).editXYconstraints(c2);
			}
			if (lista[i] instanceof MyFrame
					&& frm.xyc.getY() <= ((MyFrame)lista[i]).getY()
					&& frm.getID().compareTo(((MyFrame)lista[i]).getID())!=0){
				XYConstraints c2 = ((MyFrame)lista[i]).getXY();
				if (frm.getName().compareTo("alt_else")!=0) {
					c2.setY(c2.getY()+60);
				} else {
					c2.setY(c2.getY()+90);
				}
				((MyFrame)lista[i]).editXYconstraints(c2);
			}
		}	
		
		// Lifelines and actors grow by the same step so they span the new frame.
		for (int i=0; i<lista.length; i++) {
			if (lista[i] instanceof MyLifeLine){
				MyLifeLine lin = (MyLifeLine)lista[i];
				XYConstraints c2 = lin.getXY();
				if (frm.getName().compareTo("alt_else")!=0) {
					c2.setHeight(c2.getHeight()+60);
				} else {
					c2.setHeight(c2.getHeight()+90);
				}
				lin.editXYconstraints(c2);
			}
			if (lista[i] instanceof MyActor){
				MyActor lin = (MyActor)lista[i];
				XYConstraints c2 = lin.getXY();
				if (frm.getName().compareTo("alt_else")!=0) {
					c2.setHeight(c2.getHeight()+60);
				} else {
					c2.setHeight(c2.getHeight()+90);
				}
				lin.editXYconstraints(c2);
			}
		}
		panel.repaint();
		panel.updateUI();
	}
	
	// function to add the position exception
	public void addPositionFrameException(MyFrame frm){
		
		// Unlike addPositionFrame, there is no drop y: every message and every other frame is
		// counted, so the Exception frame always goes below all of them. Three messages and one
		// frame add 90 + 60 = 150.
		frm.colocado = true;
		
		XYConstraints c = frm.getXY();
		
		// number of messages
		int n_anteriores = 0;
		int n_frames_anteriores = 0;
		int n_frames_alt_else = 0;
		
		JPanel panel = (JPanel)frm.getParent();
		Component[] lista = panel.getComponents();
		
		for (int i=0; i<lista.length; i++) {
			if (lista[i] instanceof MyMessage && frm.getID().compareTo(((MyObjects)lista[i]).getID())!=0){
				n_anteriores++;
			}
			if (lista[i] instanceof MyFrame && ((MyObjects)lista[i]).getName().compareTo("alt_else")!=0 && frm.getID().compareTo(((MyObjects)lista[i]).getID())!=0){
				n_frames_anteriores++;
			}
			if (lista[i] instanceof MyFrame && ((MyObjects)lista[i]).getName().compareTo("alt_else")==0 && frm.getID().compareTo(((MyObjects)lista[i]).getID())!=0){
				n_frames_alt_else++;
			}
		}
		
		c.setY(c.getY()+(n_anteriores * 30) + (n_frames_anteriores * 60) + (n_frames_alt_else * 90));
		frm.editXYconstraints(c);
		
		// The Exception frame is never alt_else unless named so, but growth still follows the same
		// 60/90 rule.
		for (int i=0; i<lista.length; i++) {
			if (lista[i] instanceof MyLifeLine){
				MyLifeLine lin = (MyLifeLine)lista[i];
				XYConstraints c2 = lin.getXY();
				if (frm.getName().compareTo("alt_else")!=0) {
					c2.setHeight(c2.getHeight()+60);
				} else {
					c2.setHeight(c2.getHeight()+90);
				}
				lin.editXYconstraints(c2);
			}
			if (lista[i] instanceof MyActor){
				MyActor lin = (MyActor)lista[i];
				XYConstraints c2 = lin.getXY();
				if (frm.getName().compareTo("alt_else")!=0) {
					c2.setHeight(c2.getHeight()+60);
				} else {
					c2.setHeight(c2.getHeight()+90);
				}
				lin.editXYconstraints(c2);
			}
		}
		panel.repaint();
		panel.updateUI();
	}

	public void repaintMessages (int xOffset){

		// Sent messages lose xOffset of width and received ones gain it, which suits a move of
		// this object by xOffset. A positive width is drawn from the source centre; zero or
		// negative is drawn from the destination centre with size -w. Width 200 with xOffset 50
		// becomes 150. source and dest must already be set.
		for (int i=0; i<sendedMsg.size(); i++) {
			MyMessage m = (MyMessage)sendedMsg.get(i);
			int w = m.xyc.getWidth() - xOffset;
			if(w > 0){
				m.setLocation(m.source.getX() + (m.source.getWidth()/2), m.xyc.getY());
				m.setSize(w, m.getHeight());
			}else{
				m.setLocation(m.dest.getX() + (m.dest.getWidth()/2), m.xyc.getY());
				m.setSize(-w, m.getHeight());
			}
			m.xyc.setWidth(w);
		}
		for (int i=0; i<receivedMsg.size(); i++) {
			MyMessage m = (MyMessage)receivedMsg.get(i);
			int w = m.xyc.getWidth() + xOffset;
			if(w > 0){
				m.setLocation(m.source.getX() + (m.source.getWidth()/2), m.xyc.getY());
				m.setSize(w, m.getHeight());
			}else{
				m.setLocation(m.dest.getX() + (m.dest.getWidth()/2), m.xyc.getY());
				m.setSize(-w, m.getHeight());
			}
			m.xyc.setWidth(w);
		}
	}

	// function to delete the sended message
	public void deleteSendMessage(MyMessage msg){
		// ArrayList.remove(Object) drops only the first equal entry and does nothing if the
		// message is absent.
		sendedMsg.remove(msg);
	}

	// function to delete the recived message
	public void deleteReceiveMessage(MyMessage msg){
		receivedMsg.remove(msg);
	}

	// function to delete the include message
	public void deleteIncludeMessage(MyMessage msg){
		includeMsg.remove(msg);
	}

	// function to set the position of the object
	public void editXYconstraints(XYConstraints c){
		// Replaces the constraints reference only; the Swing component's bounds change when the
		// panel lays out or when setLocation is called.
		xyc = c;
	}

	// function to obtain the variables
	public ArrayList getVariables(){
		// Returns the live list, so caller edits change this object's variables.
		return variables;
	}

	// function to set the variables
	public void setVariables(ArrayList al){
		// Stores the given list by reference.
		variables = al;
	}
}
