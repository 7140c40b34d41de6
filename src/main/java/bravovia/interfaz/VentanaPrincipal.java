/*
 * Runs the main simulator window. It holds a diagram panel built from a component array, a
 * DiagramaEjecutable built from that panel's components, and a read-only text area that collects
 * each step's trace. Loading through the constructor, RefrescarDiagrama or the Open menu replaces
 * panel and executable together; the reload paths also clear the trace. Run, Step, the Swing timer
 * and Restart then all drive that same executable. Every step runs on the event thread, appends
 * its trace and checks completado() to choose the next state, which EstadoInterfaz turns into
 * enabled controls.
 */
package bravovia.interfaz;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import bravovia.Main;
import bravovia.runnable.DiagramaEjecutable;
import bravovia.runnable.ResultadoEjecucion;

/**
 * The no-argument constructor leaves the window in the VACIA state, where only Open, Exit and the
 * help items work. The array constructor also tries to load a diagram, and its state becomes
 * INICIALIZADA only if that load succeeds.
 */
public class VentanaPrincipal extends JFrame {
    
    private JPanelDiagrama jPanelDiagrama;          // Panel grafico principal
    private DiagramaEjecutable ejecutable;          // Generado en cada inicio
    /**
     * The delay is in milliseconds, taken as the slider value times 1000. The callback runs on the
     * Swing event thread, so it shares ejecutable and the trace area with the button handlers
     * without any locking.
     */
    private Timer timer;                            // Realiza el scroll y para la simulacion
    /**
     * Built once and reused, so values entered in it last for the life of the window. Each new or
     * reset executable receives its current frequency and priority values.
     */
    private VentanaConfigurarAsincronos configuracionAsincronos;
    private EstadoInterfaz estadoInterfaz;          // Desactiva los botones al principio y en el fin de la simulacion
    
    /** 
     * Carga un diagrama serializado al construir la ventana. Ademas, genera el ejecutable que lo simula
     */
    public VentanaPrincipal(Component[] vectorComponentes) {
        // Rellena los componentes predefinidos por las clases usadas en NetBeans
        initComponents();
        
        // Pongo mis cosas
        initComponentsMios();
        
        // If building the panel or the executable throws, the state stays VACIA from
        // initComponentsMios. The run controls therefore remain disabled and no handler steps an
        // executable.
        try {
            jPanelDiagrama = new JPanelDiagrama(vectorComponentes);
            jScrollPaneDiagrama.setViewportView(jPanelDiagrama);
            // The executable is built from the panel's own getComponents(), not from the array
            // directly, so it works on whatever children the panel ended up holding.
            ejecutable = new DiagramaEjecutable(jPanelDiagrama.getComponents());
            estadoInterfaz.setInicializada();
        } catch (Exception e) {
            // Every load failure in this class goes through VentanaError, with a message and the
            // caught exception.
            new VentanaError(this, "Error importing diagram", e);            
        }
    }
    
    /** 
     * Crea la ventana sin ningun diagrama cargado
     */
    public VentanaPrincipal() {
        // Rellena los componentes predefinidos por las clases usadas en NetBeans
        initComponents();
        
        // Pongo mis cosas
        initComponentsMios();
    }      
    
    /** 
     * Refresca coontenido del panel de diagrama, del ejecutable y de la traza
     * con los nuevos componentes pasados como argumento
     */
    public void RefrescarDiagrama(Component[] vectorComponentes) {
        // This follows the same sequence as the Open handler, but with no confirmation and no file
        // chooser. Panel, viewport, executable, asynchronous settings, trace and state are
        // replaced in that order.
        try {
            jPanelDiagrama = new JPanelDiagrama(vectorComponentes);
            jScrollPaneDiagrama.setViewportView(jPanelDiagrama);
            ejecutable = new DiagramaEjecutable(jPanelDiagrama.getComponents());
            // This must run after the new executable is assigned; otherwise the settings would go
            // to the executable being discarded.
            ejecutable.configurarAsincronos(configuracionAsincronos.getFrecuenciaLlegada(), configuracionAsincronos.getPrioridadAntiguos());
            // The old trace belongs to the discarded executable, so it is cleared before the state
            // returns to INICIALIZADA.
            jTextAreaTraza.setText("");
            estadoInterfaz.setInicializada();
        } catch (Exception e) {
            new VentanaError(this, "Error importing serialized data from file", e);
        }
    }    
    
    /**
     * Inicializaciones no autogeneradas por NetBeans
     */
    private void initComponentsMios() {
        
        // Pongo el icono de la aplicacion por defecto
        ImageIcon iconoAplicacion = new ImageIcon(getClass().getResource("/bravovia/resources/app_ico.png"));
        setIconImage(iconoAplicacion.getImage());
        
        // Creo y configuro el timer que hara el autoscroll y la ejecucion
        timer = new Timer(jSliderSpeed.getValue() * 1000, new java.awt.event.ActionListener() {
            
            // Forwards each tick to timerActionPerformed, which decides whether to stop the timer.
            public void actionPerformed(ActionEvent e) {
                timerActionPerformed(e);
            }
            
        });
               
        // Configuro y pongo el slider al valor por defecto
        jSliderSpeed.setValue(Main.FRECUENCIA_EJECUCION_DEFECTO);
        // For example, a value of 3 gives the tooltip "3 seconds/step". The same text is rebuilt
        // on each mouse release.
        jSliderSpeed.setToolTipText(jSliderSpeed.getValue() + " seconds/step");
                        
        // Creo la ventana de configuracion de asincronos
        configuracionAsincronos = new VentanaConfigurarAsincronos(this, true);
        
        // Creo e inicializo el estado de la interfaz
        estadoInterfaz = new EstadoInterfaz();
        
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {

        jToolBarBotones = new javax.swing.JToolBar();
        jButtonRun = new javax.swing.JButton();
        jButtonRunStep = new javax.swing.JButton();
        jButtonPause = new javax.swing.JButton();
        jButtonReset = new javax.swing.JButton();
        jLabelStatusBar = new javax.swing.JLabel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanelTraza = new javax.swing.JPanel();
        jToolBarTraza = new javax.swing.JToolBar();
        jButtonSaveTraza = new javax.swing.JButton();
        jScrollPaneTraza = new javax.swing.JScrollPane();
        jTextAreaTraza = new javax.swing.JTextArea();
        jScrollPaneDiagrama = new javax.swing.JScrollPane();
        jToolBarSpeed = new javax.swing.JToolBar();
        jLabelSpeed = new javax.swing.JLabel();
        jSliderSpeed = new javax.swing.JSlider();
        jButtonAsynchronous = new javax.swing.JButton();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenuFile = new javax.swing.JMenu();
        jMenuItemOpen = new javax.swing.JMenuItem();
        jMenuItemSaveTraza = new javax.swing.JMenuItem();
        jMenuItemExit = new javax.swing.JMenuItem();
        jMenuSimulate = new javax.swing.JMenu();
        jMenuItemRun = new javax.swing.JMenuItem();
        jMenuItemRunStep = new javax.swing.JMenuItem();
        jMenuItemPause = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        jMenuItemRestart = new javax.swing.JMenuItem();
        jMenuHelp = new javax.swing.JMenu();
        jMenuItemHelpContents = new javax.swing.JMenuItem();
        jMenuItemAbout = new javax.swing.JMenuItem();

        // Closing the window calls dispose(), which this class overrides to stop the timer, so
        // closing and Exit end the same way.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // ResourceBundle.getBundle throws MissingResourceException if the bundle cannot be found,
        // and getString does the same for a missing key, so the window cannot be built without
        // them.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("bravovia/resources/application");  // NOI18N
        setTitle(bundle.getString("Application Name")); // NOI18N

        jToolBarBotones.setFloatable(false);
        jToolBarBotones.setRollover(true);

        jButtonRun.setIcon(new javax.swing.ImageIcon(getClass().getResource("/bravovia/resources/run.png"))); // NOI18N
        jButtonRun.setToolTipText("Run");
        jButtonRun.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/bravovia/resources/dis_run.png"))); // NOI18N
        jButtonRun.setFocusable(false);
        jButtonRun.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonRun.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonRun.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRunActionPerformed(evt);
            }
        });
        jToolBarBotones.add(jButtonRun);

        jButtonRunStep.setIcon(new javax.swing.ImageIcon(getClass().getResource("/bravovia/resources/runstep.png"))); // NOI18N
        jButtonRunStep.setToolTipText("Run Step");
        jButtonRunStep.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/bravovia/resources/dis_runstep.png"))); // NOI18N
        jButtonRunStep.setFocusable(false);
        jButtonRunStep.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonRunStep.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonRunStep.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRunStepActionPerformed(evt);
            }
        });
        jToolBarBotones.add(jButtonRunStep);

        jButtonPause.setIcon(new javax.swing.ImageIcon(getClass().getResource("/bravovia/resources/pause.png"))); // NOI18N
        jButtonPause.setToolTipText("Pause");
        jButtonPause.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/bravovia/resources/dis_pause.png"))); // NOI18N
        jButtonPause.setFocusable(false);
        jButtonPause.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonPause.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonPause.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPauseActionPerformed(evt);
            }
        });
        jToolBarBotones.add(jButtonPause);

        jButtonReset.setIcon(new javax.swing.ImageIcon(getClass().getResource("/bravovia/resources/restart.png"))); // NOI18N
        jButtonReset.setToolTipText("Restart");
        jButtonReset.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/bravovia/resources/dis_restart.png"))); // NOI18N
        jButtonReset.setFocusable(false);
        jButtonReset.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonReset.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonReset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonResetActionPerformed(evt);
            }
        });
        jToolBarBotones.add(jButtonReset);

        jLabelStatusBar.setText("Status");
        jLabelStatusBar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabelStatusBar.setAlignmentY(java.awt.Component.TOP_ALIGNMENT);
        jLabelStatusBar.setOpaque(true);
        jLabelStatusBar.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        // The split starts with 350 px for the diagram. A resize weight of 1.0 sends all extra
        // height to the diagram, so the trace panel keeps its size when the window grows.
        jSplitPane1.setDividerLocation(350);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(1.0);
        jSplitPane1.setOneTouchExpandable(true);

        jToolBarTraza.setFloatable(false);
        jToolBarTraza.setRollover(true);

        jButtonSaveTraza.setIcon(new javax.swing.ImageIcon(getClass().getResource("/bravovia/resources/save.png"))); // NOI18N
        jButtonSaveTraza.setText("Save Trace");
        jButtonSaveTraza.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/bravovia/resources/dis_save.png"))); // NOI18N
        jButtonSaveTraza.setFocusable(false);
        jButtonSaveTraza.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButtonSaveTraza.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveTrazaActionPerformed(evt);
            }
        });
        jToolBarTraza.add(jButtonSaveTraza);

        jTextAreaTraza.setColumns(20);
        // The user cannot type into the trace. Its text changes only through append after a step
        // or setText("") on load and reset.
        jTextAreaTraza.setEditable(false);
        jTextAreaTraza.setRows(5);
        jScrollPaneTraza.setViewportView(jTextAreaTraza);

        javax.swing.GroupLayout jPanelTrazaLayout = new javax.swing.GroupLayout(jPanelTraza);
        jPanelTraza.setLayout(jPanelTrazaLayout);
        jPanelTrazaLayout.setHorizontalGroup(
            jPanelTrazaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneTraza, javax.swing.GroupLayout.DEFAULT_SIZE, 527, Short.MAX_VALUE)
            .addComponent(jToolBarTraza, javax.swing.GroupLayout.DEFAULT_SIZE, 527, Short.MAX_VALUE)
        );
        jPanelTrazaLayout.setVerticalGroup(
            jPanelTrazaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTrazaLayout.createSequentialGroup()
                .addComponent(jToolBarTraza, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneTraza, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
        );

        jSplitPane1.setBottomComponent(jPanelTraza);

        // In a vertical split the left component is the top one, so the diagram scroll pane sits
        // above the trace panel.
        jSplitPane1.setLeftComponent(jScrollPaneDiagrama);

        jToolBarSpeed.setFloatable(false);
        jToolBarSpeed.setRollover(true);

        jLabelSpeed.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        jLabelSpeed.setForeground(new java.awt.Color(0, 0, 204));
        jLabelSpeed.setText("Seconds/step");
        jToolBarSpeed.add(jLabelSpeed);

        // Values run from 1 to 5 and snap to whole ticks, so the timer delay is always between
        // 1000 and 5000 ms.
        jSliderSpeed.setMaximum(5);
        jSliderSpeed.setMinimum(1);
        jSliderSpeed.setMinorTickSpacing(1);
        jSliderSpeed.setSnapToTicks(true);
        jSliderSpeed.setValue(2);
        // The slider cannot take focus, so the arrow keys cannot move it. A mouse release is then
        // the only way its value changes, and the only time the delay is updated.
        jSliderSpeed.setFocusable(false);
        jSliderSpeed.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jSliderSpeedMouseReleased(evt);
            }
        });
        jToolBarSpeed.add(jSliderSpeed);

        jButtonAsynchronous.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        jButtonAsynchronous.setForeground(new java.awt.Color(0, 0, 204));
        jButtonAsynchronous.setIcon(new javax.swing.ImageIcon(getClass().getResource("/bravovia/resources/cfg_asin.png"))); // NOI18N
        jButtonAsynchronous.setText("Asynchronous...");
        jButtonAsynchronous.setToolTipText("Define the behaviour of asynchronous messages");
        jButtonAsynchronous.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/bravovia/resources/dis_cfg_asin.png"))); // NOI18N
        jButtonAsynchronous.setFocusable(false);
        jButtonAsynchronous.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jButtonAsynchronous.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAsynchronousActionPerformed(evt);
            }
        });
        jToolBarSpeed.add(jButtonAsynchronous);

        jMenuFile.setText("File");

        // Ctrl+O for Open, Ctrl+S for Save Trace and Ctrl+Q for Exit. An accelerator on a disabled
        // menu item does not fire, so these follow the enable flags set by EstadoInterfaz.
        jMenuItemOpen.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemOpen.setText("Open Diagram");
        jMenuItemOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemOpenActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemOpen);

        jMenuItemSaveTraza.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemSaveTraza.setText("Save Trace");
        // The menu item and the toolbar button share jButtonSaveTrazaActionPerformed. Both are
        // enabled and disabled together by the same traza flag.
        jMenuItemSaveTraza.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveTrazaActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemSaveTraza);

        jMenuItemExit.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Q, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemExit.setText("Exit");
        jMenuItemExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExitActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExit);

        jMenuBar1.add(jMenuFile);

        jMenuSimulate.setText("Simulate");

        // F9 runs, F8 steps, F5 pauses and Ctrl+F5 restarts. Each menu item calls the same handler
        // as its toolbar button, so the two paths cannot behave differently.
        jMenuItemRun.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F9, 0));
        jMenuItemRun.setText("Run");
        jMenuItemRun.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRunActionPerformed(evt);
            }
        });
        jMenuSimulate.add(jMenuItemRun);

        jMenuItemRunStep.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F8, 0));
        jMenuItemRunStep.setText("Run Step");
        jMenuItemRunStep.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRunStepActionPerformed(evt);
            }
        });
        jMenuSimulate.add(jMenuItemRunStep);

        jMenuItemPause.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0));
        jMenuItemPause.setText("Pause");
        jMenuItemPause.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPauseActionPerformed(evt);
            }
        });
        jMenuSimulate.add(jMenuItemPause);
        jMenuSimulate.add(jSeparator1);

        jMenuItemRestart.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemRestart.setText("Restart");
        jMenuItemRestart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonResetActionPerformed(evt);
            }
        });
        jMenuSimulate.add(jMenuItemRestart);

        jMenuBar1.add(jMenuSimulate);

        jMenuHelp.setText("Help");

        jMenuItemHelpContents.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F1, 0));
        jMenuItemHelpContents.setText("Help Contents");
        jMenuItemHelpContents.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemHelpContentsActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemHelpContents);

        jMenuItemAbout.setText("About");
        jMenuItemAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemAboutActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemAbout);

        jMenuBar1.add(jMenuHelp);

        setJMenuBar(jMenuBar1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelStatusBar, javax.swing.GroupLayout.DEFAULT_SIZE, 519, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBarBotones, javax.swing.GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToolBarSpeed, javax.swing.GroupLayout.PREFERRED_SIZE, 349, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
        );
        // Both toolbars share the top row, and the status label keeps a fixed height of 18 px at
        // the bottom. All remaining height goes to the split pane.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jToolBarSpeed, 0, 0, Short.MAX_VALUE)
                    .addComponent(jToolBarBotones, javax.swing.GroupLayout.PREFERRED_SIZE, 30, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 576, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelStatusBar, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // Sizes the frame to the preferred sizes of the layout above. The diagram panel is placed
        // in its scroll pane only later, so it does not affect this size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jMenuItemAboutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemAboutActionPerformed
        VentanaAcercaDe acercade = new VentanaAcercaDe(this, true);
        acercade.setLocationRelativeTo(this);
        acercade.setVisible(true);
    }//GEN-LAST:event_jMenuItemAboutActionPerformed

    /**
     * Hides the window before disposing it; the dispose override stops any running timer.
     */
    private void jMenuItemExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemExitActionPerformed
        setVisible(false);
        dispose();                
    }//GEN-LAST:event_jMenuItemExitActionPerformed

    private void jMenuItemOpenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemOpenActionPerformed
        // Confirmation is asked only when a diagram is loaded. Open is disabled in EN_MARCHA and
        // PAUSADA, so this runs only while the timer is stopped, in the VACIA, INICIALIZADA or
        // FINALIZADA states.
        if (estadoInterfaz.getEstado() != EstadosPosibles.VACIA) {
            VentanaConfirmarOpen confirmacion = new VentanaConfirmarOpen(this);
            // Only NO_OPTION cancels; any other result goes on to the file chooser.
            if (confirmacion.getResultado() == JOptionPane.NO_OPTION) {
                // El usuario desea cancelar
                return;
            }
        }
        try {
            // The chooser is given a description and the "uml" extension. A null component array
            // leaves the panel, executable, trace and state exactly as they were.
            VentanaAbrirSerializado serializado = new VentanaAbrirSerializado(this, "Serialized Diagram", "uml");
            if (serializado.getComponents() != null) {
                jPanelDiagrama = new JPanelDiagrama(serializado.getComponents());
                jScrollPaneDiagrama.setViewportView(jPanelDiagrama);
                ejecutable = new DiagramaEjecutable(jPanelDiagrama.getComponents());
                // Like RefrescarDiagrama, this pushes the dialog's current asynchronous values
                // into the freshly built executable before clearing the trace.
                ejecutable.configurarAsincronos(configuracionAsincronos.getFrecuenciaLlegada(), configuracionAsincronos.getPrioridadAntiguos());
                jTextAreaTraza.setText("");
                estadoInterfaz.setInicializada();
            }
        } catch (Exception e) {
            new VentanaError(this, "Error importing serialized data from file", e);
        }
    }//GEN-LAST:event_jMenuItemOpenActionPerformed

    /**
     * Step is enabled only in the INICIALIZADA and PAUSADA states, so this handler never runs
     * against a finished or running simulation. Run also calls it directly for its first step.
     */
    private void jButtonRunStepActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonRunStepActionPerformed
        /* Una ejecucion de un paso. Se supone que basta con comprobar por completado despues
         * del runStep.
         * No se pueden pedir mas pasos despues de un completado */
        
        ResultadoEjecucion resultadoPaso = ejecutable.runStep();
        // Each step's trace text is appended to the end, so the area holds the whole history since
        // the last load or reset.
        jTextAreaTraza.append(resultadoPaso.traza);
        // Repaints the whole content pane so the diagram reflects the step. Unlike the timer
        // callback, a manual step does not autoscroll to the step's coordinate.
        getContentPane().repaint();
        
        // Compruebo si se ha completado la simulacion
        if (ejecutable.completado()) {
            // FINALIZADA disables Run and Step but keeps Restart, Open and Save Trace enabled.
            estadoInterfaz.setFinalizada();
            String texto = "There are no more steps to run";
            String titulo = "Simulation finished";
            new VentanaInfo(this, texto, titulo);            
        } else {
            // A step that does not finish the simulation always lands in PAUSADA. This also
            // happens when the step is the first one started by Run, which then switches the state
            // to EN_MARCHA.
            estadoInterfaz.setPausada();
        }
    }//GEN-LAST:event_jButtonRunStepActionPerformed

    private void jButtonPauseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPauseActionPerformed
        // Stopping the timer ends the automatic steps. PAUSADA then re-enables Run, Step, Restart
        // and Save Trace.
        timer.stop();
        estadoInterfaz.setPausada();
    }//GEN-LAST:event_jButtonPauseActionPerformed

    private void jButtonSaveTrazaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveTrazaActionPerformed
        try {
            // The whole trace area is handed over for saving, and anything VentanaGuardarTexto
            // throws is reported instead of propagating to the event thread.
            new VentanaGuardarTexto(this, jTextAreaTraza);
        } catch (Exception e) {
            new VentanaError(this, "Error saving trace", e);
        }
    }//GEN-LAST:event_jButtonSaveTrazaActionPerformed

    private void jButtonRunActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonRunActionPerformed
        // The first step runs at once instead of after one timer delay. That handler leaves the
        // state paused, so setEnMarcha must come after it. A step that completes the simulation
        // leaves it finished, with no timer.
        jButtonRunStepActionPerformed(evt);
        if (!ejecutable.completado()) {
            // The timer's first tick uses its initial delay, which the constructor fixed at 2000
            // ms, while later ticks use the slider delay. For example, with the slider at 5, the
            // next step comes about 2 s after the immediate one and then every 5 s.
            timer.start();
            estadoInterfaz.setEnMarcha();
        }
    }//GEN-LAST:event_jButtonRunActionPerformed

    private void jSliderSpeedMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jSliderSpeedMouseReleased
        // For example, moving the slider to 4 gives a 4000 ms delay. A running timer uses it for
        // the following ticks without a restart.
        jSliderSpeed.setToolTipText(jSliderSpeed.getValue() + " seconds/step");
        timer.setDelay(jSliderSpeed.getValue() * 1000);
    }//GEN-LAST:event_jSliderSpeedMouseReleased

    /**
     * Restart is enabled only in PAUSADA and FINALIZADA, so the timer is never running when the
     * executable is reset.
     */
    private void jButtonResetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonResetActionPerformed
        VentanaConfirmarReset confirmacion = new VentanaConfirmarReset(this);
        // Only YES_OPTION resets; any other answer leaves the simulation and its trace untouched.
        if (confirmacion.getResultado() == JOptionPane.YES_OPTION) {
            ejecutable.reset();
            // These huge negative coordinates pass the (0, 0) guard and lie outside any view
            // rectangle. The rectangle passed to scrollRectToVisible then starts far above and
            // left of the view, which sends the viewport back to its top-left corner.
            autoscrollDiagrama(-1000000, -1000000);
            // Settings are pushed after reset(), so the reset executable runs with the dialog's
            // current values whatever reset() itself restores.
            ejecutable.configurarAsincronos(configuracionAsincronos.getFrecuenciaLlegada(), configuracionAsincronos.getPrioridadAntiguos());
            getContentPane().repaint();
            jTextAreaTraza.setText("");
            // INICIALIZADA enables Run and Step again but disables Restart and Save Trace until
            // another step is taken.
            estadoInterfaz.setInicializada();
        }        
    }//GEN-LAST:event_jButtonResetActionPerformed

    private void jButtonAsynchronousActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAsynchronousActionPerformed
        configuracionAsincronos.setLocationRelativeTo(this);
        // The return status is read right after setVisible(true), on the assumption that the
        // dialog has already closed by then.
        configuracionAsincronos.setVisible(true);
        // Only a return status of RET_OK pushes the dialog values to the executable. Otherwise the
        // executable keeps its previous settings, although the dialog may still hold the edited
        // values for later reapplication.
        if (configuracionAsincronos.getReturnStatus() == VentanaConfigurarAsincronos.RET_OK) {
            ejecutable.configurarAsincronos(configuracionAsincronos.getFrecuenciaLlegada(), configuracionAsincronos.getPrioridadAntiguos());
        }        
    }//GEN-LAST:event_jButtonAsynchronousActionPerformed

    private void jMenuItemHelpContentsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemHelpContentsActionPerformed
        // Help and About are never touched by EstadoInterfaz, so they stay available in every
        // state.
        VentanaAyuda ayuda = new VentanaAyuda(this, true);
        ayuda.setLocationRelativeTo(this);
        ayuda.setVisible(true);
    }//GEN-LAST:event_jMenuItemHelpContentsActionPerformed

    /**
     * Exit and closing the window both dispose it; a running timer stops with it.
     */
    public void dispose() {
        // The timer is created in initComponentsMios during construction, so it exists whenever
        // dispose() is called on a built window. Stopping it keeps further steps from being
        // scheduled.
        timer.stop();
        super.dispose();
    }

    /**
     * Callback del timer: ejecuta un paso y hace autoscroll a su coordenada
     */
    private void timerActionPerformed(ActionEvent e) {
        // Timer ticks happen only in EN_MARCHA, since Run starts the timer and Pause, completion
        // and dispose stop it.
        ResultadoEjecucion resultado = ejecutable.runStep();
        jTextAreaTraza.append(resultado.traza);
        getContentPane().repaint();
        // The step's (x, y) is in diagram panel coordinates, and autoscrollDiagrama compares it
        // with the viewport's view rectangle in the same space.
        autoscrollDiagrama(resultado.x, resultado.y);
        // Compruebo si se ha completado la simulacion
        if (ejecutable.completado()) {
            // The state changes and the timer stops before the info window is shown, so no further
            // tick steps a finished simulation.
            estadoInterfaz.setFinalizada();
            timer.stop();
            String texto = "There are no more steps to run";
            String titulo = "Simulation finished";
            new VentanaInfo(this, texto, titulo);            
        }        
    }
    
    /**
     * Autoscroll del panel del diagrama si la coordenada suministrada se sale de su area
     */
    private void autoscrollDiagrama(int x, int y) {
        if ((x == 0) && (y == 0)) {
            // No se hace scroll para la coordenada (0, 0)
            return;
        }
        
        // Calculo el rectangulo del JScrollPanel
        Rectangle rectanguloGlobal = jScrollPaneDiagrama.getViewport().getViewRect();
        // The view rectangle is in panel coordinates. For example, a viewport scrolled to x=200,
        // y=0 with a 400x300 visible area covers x 200..599 and y 0..299.
        double xGlobal = rectanguloGlobal.getX();
        double yGlobal = rectanguloGlobal.getY();
        double ancho = rectanguloGlobal.getWidth();
        double alto = rectanguloGlobal.getHeight();
        
        // Si la coordenada se sale del area del JSCrollPanel, autoscrollDiagrama a ella
        if (!rectanguloGlobal.contains(x, y)) {
            // Subtracting the view origin turns the point into viewport-relative coordinates, and
            // the extra 100 px places it about 100 px inside the new view. For the view above,
            // (700, 50) gives nuevaX = 700 - 200 - 100 = 400 and nuevaY = 50 - 0 - 100 = -50.
            double nuevaY = y - yGlobal - 100;
            double nuevaX = x - xGlobal - 100;            
            // The rectangle keeps the size of the visible area, so the viewport moves by a whole
            // view. The negative y in the example lies above the panel, which keeps the view at
            // the top.
            Rectangle rectanguloVisible = new Rectangle((int) nuevaX, (int) nuevaY, (int) ancho, (int) alto);
            jScrollPaneDiagrama.getViewport().scrollRectToVisible(rectanguloVisible);
        }        
        // Repaints even when no scroll happened, so the panel shows the latest step's drawing
        // either way.
        jScrollPaneDiagrama.repaint();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds and shows the window on the event dispatch thread, with no diagram loaded, so it
        // starts in VACIA.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new VentanaPrincipal().setVisible(true);
            }
        });
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAsynchronous;
    private javax.swing.JButton jButtonPause;
    private javax.swing.JButton jButtonReset;
    private javax.swing.JButton jButtonRun;
    private javax.swing.JButton jButtonRunStep;
    private javax.swing.JButton jButtonSaveTraza;
    private javax.swing.JLabel jLabelSpeed;
    private javax.swing.JLabel jLabelStatusBar;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenu jMenuFile;
    private javax.swing.JMenu jMenuHelp;
    private javax.swing.JMenuItem jMenuItemAbout;
    private javax.swing.JMenuItem jMenuItemExit;
    private javax.swing.JMenuItem jMenuItemHelpContents;
    private javax.swing.JMenuItem jMenuItemOpen;
    private javax.swing.JMenuItem jMenuItemPause;
    private javax.swing.JMenuItem jMenuItemRestart;
    private javax.swing.JMenuItem jMenuItemRun;
    private javax.swing.JMenuItem jMenuItemRunStep;
    private javax.swing.JMenuItem jMenuItemSaveTraza;
    private javax.swing.JMenu jMenuSimulate;
    private javax.swing.JPanel jPanelTraza;
    /**
     * The viewport view of this scroll pane is replaced on every successful load. Any reference to
     * an older panel stops matching what is shown.
     */
    private javax.swing.JScrollPane jScrollPaneDiagrama;
    private javax.swing.JScrollPane jScrollPaneTraza;
    private javax.swing.JSeparator jSeparator1;
    /**
     * This slider is the only source of the timer delay, read as seconds per step.
     */
    private javax.swing.JSlider jSliderSpeed;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTextArea jTextAreaTraza;
    private javax.swing.JToolBar jToolBarBotones;
    private javax.swing.JToolBar jToolBarSpeed;
    private javax.swing.JToolBar jToolBarTraza;
    // End of variables declaration//GEN-END:variables
    
    
    private enum EstadosPosibles {VACIA, INICIALIZADA, EN_MARCHA, PAUSADA, FINALIZADA};
    
    /**
     * Encapsula el estado de la interfaz y se encarga del mantenimiento
     * de sus restricciones de habilitacion de botones
     */
    private class EstadoInterfaz {
        
        /**
         * Written only by the five setters below. It is read only by the Open handler, to decide
         * whether to ask for confirmation.
         */
        EstadosPosibles estado;
        String vacia = "No diagram loaded";
        String inicializada = "Simulation initialized";
        String enMarcha = "Simulation in course";
        String pausada = "Simulation paused";
        String finalizada = "Simulation finished";
        
        /**
         * Starts in VACIA, so before any load only Open, Exit and the help items can be used.
         */
        public EstadoInterfaz() {
            setVacia();
        }

        public EstadosPosibles getEstado() {
            return estado;
        }
        
        
        public void setVacia() {
            estado = EstadosPosibles.VACIA;
            poner(false, false, false, false, true, false, false, false, vacia);            
        }
        
        public void setInicializada() {
            estado = EstadosPosibles.INICIALIZADA;
            poner(true, false, true, false, true, false, true, true, inicializada);            
        }
        
        /**
         * EN_MARCHA leaves only Pause, the speed slider and the asynchronous button enabled. With
         * Open, Step and Restart disabled, the executable cannot be replaced or reset while the
         * timer runs.
         */
        public void setEnMarcha() {
            estado = EstadosPosibles.EN_MARCHA;
            poner(false, true, false, false, false, false, true, true, enMarcha);            
        }
        
        /**
         * PAUSADA enables Run, Step, Restart and Save Trace but disables Open, so a new diagram
         * can be loaded only after a restart or from FINALIZADA.
         */
        public void setPausada() {
            estado = EstadosPosibles.PAUSADA;
            poner(true, false, true, true, false, true, true, true, pausada);            
        }        
        
        /**
         * FINALIZADA disables Run, Step and Pause, leaving Restart, Open, Save Trace, the slider
         * and the asynchronous button enabled.
         */
        public void setFinalizada() {
            estado = EstadosPosibles.FINALIZADA;            
            poner(false, false, false, true, true, true, true, true, finalizada);            
        }
        
        /**
         * Each flag drives a button and its matching menu item together, so toolbar and menu
         * always agree. Open has only a menu item, speed only the slider and asynchronous only the
         * button. The last argument becomes the status bar text.
         */
        private void poner(boolean run, boolean pause, boolean runStep, boolean reset, boolean open, boolean traza, boolean speed, boolean asynchronous, String barra) {
            jButtonRun.setEnabled(run);
            jMenuItemRun.setEnabled(run);
            jButtonPause.setEnabled(pause);
            jMenuItemPause.setEnabled(pause);            
            jButtonRunStep.setEnabled(runStep);
            jMenuItemRunStep.setEnabled(runStep);
            jButtonReset.setEnabled(reset);
            jMenuItemRestart.setEnabled(reset);
            jMenuItemOpen.setEnabled(open);
            jButtonSaveTraza.setEnabled(traza);                
            jMenuItemSaveTraza.setEnabled(traza);
            jSliderSpeed.setEnabled(speed);
            jButtonAsynchronous.setEnabled(asynchronous);                
            jLabelStatusBar.setText(barra);            
        }
        
    }
    
}
