/*
 * Modal dialog that lists the variables held by one diagram object and lets the user add or delete
 * them. The constructor takes the object's variable list, in which each entry is an Object[] of
 * name, type and value, and builds a fixed layout around it. The Add and Delete buttons and the
 * type combo reach the three public handlers through adapter classes. Add checks the name against
 * every actor and lifeline on the object's parent panel and parses it with XPathParser. Delete
 * refuses when any frame or message on that panel refers to the name. Both handlers rebuild the
 * JList from the shared list and write it back with setVariables.
 */
package traduccion;

import de.elronia.XPath.Parser.XPathParser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import bralevan.MyActor;
import bralevan.MyFrame;
import bralevan.MyLifeLine;
import bralevan.MyMessage;
import bralevan.MyObjects;

public class VariablesMarco extends JDialog implements ActionListener
{
     
	/**
	 * Diagram object being edited; both button handlers cast its parent to JPanel and scan the
	 * sibling components on it.
	 */
	MyObjects objeto;
	
	/**
	 * List from objeto.getVariables(); each element is an Object[3] of name, type name and value
	 * string, where an empty value means no initial value. It is changed in place and handed back
	 * through setVariables.
	 */
	ArrayList al;
	
    public VariablesMarco(MyObjects obj,Frame f)
    {
        // The true flag makes the dialog modal, so the owner frame is blocked until it closes.
        super(f,true);
        
        try 
        {
        	objeto = obj;
        	// al must be set before jbInit, because jbInit builds the visible list from it.
        	al = objeto.getVariables();
            jbInit();
        }
        catch(Exception ex) 
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Enables Delete as soon as an entry is picked; every list rebuild disables the button again
     * until a new selection is made.
     */
    private class MyListenerSelection implements ListSelectionListener 
    {
        public void valueChanged(ListSelectionEvent e) 
        {
        	jButton1.setEnabled(true);
        }
    }
    
    public void actionPerformed(ActionEvent e){}
           
    private void jbInit() throws Exception 
    {
        // Absolute positioning is used throughout, so each component needs explicit bounds.
        setTitle( objeto.getName() + " variables" );
        
        contentPane.setLayout( null );
        contentPane.setPreferredSize( new Dimension(1685, 494) );
        
        setSize( new Dimension( 450, 300 ) );
        jScrollPane1.setBounds(new Rectangle(16, 37, 140, 180));
        jLabel1.setText("Defined variables");
        jLabel1.setFont(new java.awt.Font("Dialog", Font.BOLD, 16));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel1.setBounds(new Rectangle(16, 14, 140, 18));
        jButton1.setBounds(new Rectangle(50, 232, 73, 23));
        jButton1.setText("Delete");
        jButton1.addActionListener(new VariablesMarco_jButton1_actionAdapter(this));
        jLabel2.setFont(new java.awt.Font("Dialog", Font.BOLD, 16));
        jLabel2.setText("Define new variable");
        jLabel2.setBounds(new Rectangle(192, 14, 225, 18));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel3.setText("Name:");
        jLabel3.setBounds(new Rectangle(192, 55, 44, 18));
        jLabel3.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel4.setText("Type:");
        jLabel4.setBounds(new Rectangle(192, 100, 44, 14));
        jLabel4.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setHorizontalTextPosition(SwingConstants.CENTER);
        jTextField1.setBounds(new Rectangle(244, 55, 136, 19));
        jComboBox2.setBounds(new Rectangle(244, 100, 136, 22));
        jComboBox2.addActionListener(new VariablesMarco_jComboBox2_actionAdapter(this));
        jButton2.setBounds(new Rectangle(272, 175, 73, 23));
        jButton2.setText("Add");
        jButton2.addActionListener(new VariablesMarco_jButton2_actionAdapter(this));
        contentPane.add(jScrollPane1);
        contentPane.add(jLabel1);
        contentPane.add(jButton1);
        contentPane.add(jLabel2);
        contentPane.add(jLabel3);
        contentPane.add(jLabel4);
        contentPane.add(jTextField1);
        contentPane.add(jComboBox2);
        contentPane.add(jButton2);
        jLabel5.setText("Value:");
        jLabel5.setBounds(new Rectangle(192, 145, 44, 14));
        jLabel5.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setHorizontalTextPosition(SwingConstants.CENTER);
        // The value label and field start hidden because the combo starts on index 0, Clock, which
        // takes no value.
        jLabel5.setVisible(false);
        jTextField2.setBounds(new Rectangle(244, 145, 136, 19));
        jTextField2.setVisible(false);
        contentPane.add(jLabel5);
        contentPane.add(jTextField2);
        // Grouping makes True and False exclusive. Neither is selected yet, so Add stores "false"
        // for a Boolean unless True has been picked.
        buttonGroup.add(radioButton1);
        buttonGroup.add(radioButton2);
        // The radio buttons share the value field's row at y=145; jComboBox2_actionPerformed shows
        // only one of them at a time.
        radioButton1.setBounds(new Rectangle(244, 145, 80, 19));
        radioButton2.setBounds(new Rectangle(320, 145, 80, 19));
        radioButton1.setVisible(false);
        radioButton2.setVisible(false);
        contentPane.add(radioButton1);
        contentPane.add(radioButton2);
        
        String[] var = new String[ al.size() ];
        
        Object[] array = al.toArray();
        
        // Display format, e.g. {"x","Integer","5"} gives "x = 5 - Integer" and {"c","Clock",""}
        // gives "c - Clock". The name always comes first, which Delete relies on when it takes the
        // first token.
        for (int i=0;i<var.length;i++)
       	{
        	if ( ((String) ((Object[]) array[i])[2] ).compareTo("") == 0 )
        		var[i] = (String) ((Object[]) array[i])[0] + " - " + (String) ((Object[]) array[i])[1];
        	else
        		var[i] = (String) ((Object[]) array[i])[0] + " = " + 
        				 (String) ((Object[]) array[i])[2] + " - " + 
        				 (String) ((Object[]) array[i])[1];
       	}
        
        jList1 = new JList(var);
        
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        jList1.addListSelectionListener(new MyListenerSelection());
        
        jButton1.setEnabled(false);
        
        // Adding to the viewport replaces whatever view it showed before, which is how the
        // handlers swap in a rebuilt list.
        jScrollPane1.getViewport().add( jList1 );
    }
 
    /**
     * Field initializers run after super(f,true) and before the constructor body, so these
     * components exist when jbInit uses them.
     */
    JPanel contentPane = (JPanel) getContentPane();
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JList jList1;
    JLabel jLabel1 = new JLabel();
    JButton jButton1 = new JButton();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JTextField jTextField1 = new JTextField();
    /**
     * The order matters: jComboBox2_actionPerformed branches on indices 0 to 3 for Clock, Integer,
     * String and Boolean, and Exception falls to its final else.
     */
    String[] types = {"Clock","Integer","String","Boolean","Exception"};
    JComboBox jComboBox2 = new JComboBox(types);
    
    public void jButton2_actionPerformed(ActionEvent e) 
    {
    	
		JPanel jPanelDraw = (JPanel) objeto.getParent();
		
		boolean existe = false;
		
		// The parser is built over the name text up front but is only consulted when the name is
		// not already taken.
		XPathParser parseo = new XPathParser(new StringReader( jTextField1.getText() ));
		
		Component[] lista = jPanelDraw.getComponents();
    		    		
		// Scans every actor and lifeline on the panel, so a name must be unique across all of
		// them, not just within this object. The comparison is exact and case-sensitive.
		for (int i=0;i<lista.length;i++)
		{
			if ( lista[i] instanceof MyActor || lista[i] instanceof MyLifeLine )
			{
				ArrayList lista_var = ((MyObjects)lista[i]).getVariables();
				
				for (int j=0;j<lista_var.size();j++)
					if ( ((String) ((Object[]) lista_var.get(j))[0] ).compareTo( jTextField1.getText() ) == 0 )
						{existe = true;break;}
			}
			
			// The inner break leaves only the loop over variables; this stops the scan over
			// components.
			if (existe)
				break;
		}
		
    	if (existe)
    	{
    		JOptionPane optionPane = new JOptionPane();
    		Object[] options = {"Ok"};
    		JOptionPane.showOptionDialog(optionPane, 
    									 "Variable name already exists",
    									 "Message",
    									 JOptionPane.YES_NO_OPTION,
    									 JOptionPane.ERROR_MESSAGE,
    									 null,
    									 options,
    									 null); 			
    	}
    	else
    	{
    		try 
    		{
    			 // A name the parser rejects throws, and the catch below reports it as an invalid
    			 // name.
    			 String res_parseo = parseo.QName();
    			 
    			 // The string returned by QName must be as long as the entered text, so input the
    			 // parser does not consume in full is refused. The names true and false are
    			 // refused too.
    			 if ( (res_parseo.length() == jTextField1.getText().length()) && res_parseo.compareTo("true")!=0 && res_parseo.compareTo("false")!=0 )
    			 {
    					
    					boolean valido = true;
    					String valor = "";
    					
    					// Value rules by type: Integer may be empty (value stays "") or must
    					// parse, so "12" passes and "1.5" fails. String takes any text, including
    					// empty. Boolean comes from the radio buttons. Clock and Exception keep
    					// "".
    					if ( jComboBox2.getSelectedItem().toString().compareTo("Integer")==0 )
    					{
    						if ( jTextField2.getText().compareTo("") != 0 )
    						try
    						{
    							Integer.parseInt( jTextField2.getText() );
    							valor = jTextField2.getText();
    						}
    						catch (NumberFormatException nfe)
    						{
    							valido = false;
    						}
    					}
    					else
    					if ( jComboBox2.getSelectedItem().toString().compareTo("String")==0 )
    						valor = jTextField2.getText();
    					else
    					if ( jComboBox2.getSelectedItem().toString().compareTo("Boolean")==0 )
    					{
    						if ( radioButton1.isSelected() )
    							valor="true";
    						else
    							valor="false";
    					}
    					
    					if (valido)
    					{
    						// The new entry is appended, so the list shows variables in the order
    						// they were added.
    						Object[] new_var = new Object[3];
    						new_var[0] = jTextField1.getText();
    						new_var[1] = jComboBox2.getSelectedItem().toString();
    						new_var[2] = valor;
    						al.add( new_var );
    						
    						// Rebuilds the display strings in the same format as jbInit.
    						String[] var = new String[ al.size() ];
    						
    						Object[] array = al.toArray();
    						
    						for (int i=0;i<var.length;i++)
    						{
    							if ( ((String) ((Object[]) array[i])[2] ).compareTo("") != 0 )
    				        		var[i] = (String) ((Object[]) array[i])[0] + " = " + 
    				        				 (String) ((Object[]) array[i])[2] + " - " + 
    				        				 (String) ((Object[]) array[i])[1];
    				        	else
    				        		var[i] = (String) ((Object[]) array[i])[0] + " - " + 
    				        				 (String) ((Object[]) array[i])[1];
    						}
    						
    						jList1 = new JList(var);
    				        
    				        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    				        
    				        jList1.addListSelectionListener( new MyListenerSelection() );
    				        
    				        // The new list has no selection, so Delete must be disabled again.
    				        jButton1.setEnabled(false);
    				        
    				        jScrollPane1.getViewport().add( jList1 );
    				        
    				        jTextField1.setText("");
    				        
    				        // Passes the same list object back, so the object's stored variables
    				        // match what the dialog shows.
    				        objeto.setVariables( al );
    				        
    				        jTextField2.setText("");
    				        
    				        // Resets the radio pair to False for the next Boolean; the type combo
    				        // keeps its choice, so the value widgets stay as they are.
    				        radioButton2.setSelected(true);
    					}
    					else
    					{
    						JOptionPane optionPane = new JOptionPane();
    			    		Object[] options = {"Ok"};
    			    		JOptionPane.showOptionDialog(optionPane, 
    			    									 "Invalid variable value",
    			    									 "Message",
    			    									 JOptionPane.YES_NO_OPTION,
    			    									 JOptionPane.ERROR_MESSAGE,
    			    									 null,
    			    									 options,
    			    									 null); 
    					}
    			 }
    			 else
    			 {
    				 JOptionPane optionPane = new JOptionPane();
    		    	 Object[] options = {"Ok"};
    		    	 JOptionPane.showOptionDialog(optionPane, 
    		    									"Invalid variable name",
    		    									"Message",
    		    									JOptionPane.YES_NO_OPTION,
    		    									JOptionPane.ERROR_MESSAGE,
    		    									null,
    		    									options,
    		    									null); 
    			 } 
    		 }
    		 catch (Throwable t) 
    		 {
    			 JOptionPane optionPane = new JOptionPane();
    	    	 Object[] options = {"Ok"};
    	    	 JOptionPane.showOptionDialog(optionPane, 
    	    									"Invalid variable name",
    	    									"Message",
    	    									JOptionPane.YES_NO_OPTION,
    	    									JOptionPane.ERROR_MESSAGE,
    	    									null,
    	    									options,
    	    									null); 
    		 }
    		}
	}
         
    /**
     * Deletes the selected variable after confirmation, unless a frame or message on the panel
     * still refers to it. It then removes matching update entries from every message.
     */
    public void jButton1_actionPerformed(ActionEvent e) 
    {
    	JOptionPane optionPane = new JOptionPane();
		Object[] options = {"Yes", "No","Cancel"};
		int ret = JOptionPane.showOptionDialog(optionPane, 
												"Do you want to delete the selected variable?",
												"Delete",
												JOptionPane.YES_NO_CANCEL_OPTION,
												JOptionPane.QUESTION_MESSAGE,
												null,
												options,
												null);
    	
    	// Index 0 is "Yes"; No, Cancel or closing the dialog (-1) leave everything unchanged.
    	if ( ret == 0 )
    	{
    		// Delete is enabled only after a selection, so a value is present. Splitting on
    		// whitespace yields the name, because every display string starts with the name
    		// followed by " - " or " = ".
    		StringTokenizer st = new StringTokenizer( jList1.getSelectedValue().toString() );
        	
        	if ( st.hasMoreTokens() )
        	{	
        		String var_borrar = st.nextToken();
        		
            	JPanel jPanelDraw = (JPanel) objeto.getParent();
            	boolean usada = false;
            	
            	Component[] lista = jPanelDraw.getComponents();
        		
        		for (int i=0;i<lista.length;i++)
        		{
        			// A frame uses the name if it appears in its guard or repeat variables, or as
        			// its exception text cut before the first "<", e.g. "err<x>" compares as
        			// "err".
        			if ( lista[i] instanceof MyFrame )
        			{
        				ArrayList lista_var_guarda = ((MyFrame) lista[i]).getVariablesGuarda();
        				ArrayList lista_var_repeat = ((MyFrame) lista[i]).getVariablesRepeat();
        				
        				// This break leaves only the inner loop; usada stays set and ends the
        				// outer scan below.
        				for (int j=0;j<lista_var_guarda.size();j++)
        					if ( ((String) lista_var_guarda.get(j)).compareTo(var_borrar)==0 )
        					{
        						usada = true;
        						break;
        					}
        				
        				for (int j=0;j<lista_var_repeat.size();j++)
        					if ( ((String) lista_var_repeat.get(j)).compareTo(var_borrar)==0 )
        					{
        						usada = true;
        						break;
        					}
        				
        				String exception_manage = ((MyFrame) lista[i]).getException();
        				
        				if ( exception_manage.contains("<") )
        					exception_manage = exception_manage.substring(0,exception_manage.indexOf("<"));
        				
        				if ( exception_manage.compareTo(var_borrar)==0 )
        					usada = true;
        			}
        			
        			// A message uses the name if it is its timeout clock, exception variable, send
        			// variable or receive variable.
        			if ( lista[i] instanceof MyMessage )
        			{
        				String reloj_timeout=((MyMessage) lista[i]).getTimeout_clock();
        				String exception_caused=((MyMessage) lista[i]).getException_variable();
        				String send_variable=((MyMessage) lista[i]).getSend_variable();
        				String receive_variable=((MyMessage) lista[i]).getReceive_variable();
        				
        				if ( reloj_timeout.compareTo(var_borrar)==0 || 
        					 exception_caused.compareTo(var_borrar)==0 ||
        					 send_variable.compareTo(var_borrar)==0 || 
        					 receive_variable.compareTo(var_borrar)==0)
        					usada = true;
        			}
        			
        			if (usada)
        				break;
        		}
        		
        		if (usada)
        		{
        			JOptionPane optionPane2 = new JOptionPane();
        			Object[] options2 = {"Ok"};
        			JOptionPane.showOptionDialog(optionPane2, 
        										 "Variable cannot be deleted, it is being used",
        										 "Message",
        										 JOptionPane.YES_NO_OPTION,
        										 JOptionPane.ERROR_MESSAGE,
        										 null,
        										 options2,
        										 null); 
        			return;
        		}
        		
	        	// Removes only the first match; Add's duplicate check keeps names unique, so at
	        	// most one entry matches.
	        	for (int i=0;i<al.size();i++)
	        		if ( ((String) ((Object[]) al.get(i))[0] ).compareTo( var_borrar ) == 0 )
	        		{
	        			al.remove(i);
	        			break;
	        		}
	        	
	        	String[] var = new String[ al.size() ];
	            
	            Object[] array  = al.toArray();
	            
	            for (int i=0;i<var.length;i++)
	           	{
	            	if ( ((String) ((Object[]) array[i])[2] ).compareTo("") != 0 )
	            		var[i] = (String) ((Object[]) array[i])[0] + " = " + (String) ((Object[]) array[i])[2] + " - " + (String) ((Object[]) array[i])[1];
	            	else
	            		var[i] = (String) ((Object[]) array[i])[0] + " - " + (String) ((Object[]) array[i])[1];
	           	}
	            
	            jList1 = new JList(var);
	    		
	    		jList1.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
	    		
	    		jList1.addListSelectionListener( new MyListenerSelection() );
	    		
	    		jButton1.setEnabled(false);
	    		
	    	    jScrollPane1.getViewport().add( jList1 );
	    	    
	            objeto.setVariables( al );
	            
	            // Runs only after the variable is gone. In each message, at most one update whose
	            // first element is the deleted name is removed, then the changed list is passed
	            // back with setUpdates.
	            for (int i=0;i<lista.length;i++)
        		{
	            	if ( lista[i] instanceof MyMessage )
	    			{
	            		ArrayList upd = ((MyMessage) lista[i]).getUpdates();
	            		
	            		for (int j=0;j<upd.size();j++)
	            			if ( ((String) ((Object[]) upd.get(j))[0] ).compareTo(var_borrar)==0 )
	            			{
	            				upd.remove(j);
	            				((MyMessage) lista[i]).setUpdates(upd);
	            				break;
	            			}
	            	}
        		}
	            
        	}
    	}
    	
    }
    
    JButton jButton2 = new JButton();
    JLabel jLabel5 = new JLabel();
    JTextField jTextField2 = new JTextField();
    ButtonGroup buttonGroup = new ButtonGroup();
    JRadioButton radioButton1 = new JRadioButton("True");
    JRadioButton radioButton2 = new JRadioButton("False");
    
    /**
     * Shows the value widgets that fit the chosen type. Index 0, Clock, and any later index
     * (Exception) hide them all. Indices 1 and 2, Integer and String, show a cleared text field.
     * Index 3, Boolean, shows the True/False pair with False preselected. The "Value:" label is
     * visible only for indices 1 to 3.
     */
    public void jComboBox2_actionPerformed(ActionEvent e) 
    {
		if ( jComboBox2.getSelectedIndex() == 0 )
		{
			radioButton1.setVisible(false);
			radioButton2.setVisible(false);
			jTextField2.setVisible(false);
			jLabel5.setVisible(false);
		}
		else
		if ( jComboBox2.getSelectedIndex() == 1 )
		{
			radioButton1.setVisible(false);
			radioButton2.setVisible(false);
			jTextField2.setVisible(true);
			jLabel5.setVisible(true);
			jTextField2.setText("");
		}
		else
		if ( jComboBox2.getSelectedIndex() == 2 )
		{
			radioButton1.setVisible(false);
			radioButton2.setVisible(false);
			jTextField2.setVisible(true);
			jLabel5.setVisible(true);
			jTextField2.setText("");
		}
		else
		if ( jComboBox2.getSelectedIndex() == 3 )
		{
			radioButton1.setVisible(true);
			radioButton2.setVisible(true);
			jTextField2.setVisible(false);
			jLabel5.setVisible(true);
			radioButton2.setSelected(true);
		}
		else
		{
		  radioButton1.setVisible(false);
		  radioButton2.setVisible(false);
		  jTextField2.setVisible(false);
		  jLabel5.setVisible(false);
		}
	}
	
}
