/*
 * Builds a two-tab panel. The settings tab shows the polling directory and has buttons that ask
 * the owning ZerounoMain for a new directory or password and then save them. The history tab holds
 * a JPagingTable fed by main's StoricoEngine. The panel keeps no settings of its own: it reads
 * them from main and hands changes back to it, and main later refreshes tabellaStorico and
 * rewrites jtf_directory.
 */
package obvador.daemonclient;

import com.elnerex.JPagingTable;

import java.awt.BorderLayout;

/**
 * Pannello con la scheda delle impostazioni e la scheda dello storico.
 */
public class Pannello1 extends javax.swing.JPanel {

    /**
     * Classe Padre
     */
    private final ZerounoMain main;
    
    /** Costruttore della classe */
    Pannello1(ZerounoMain zerounoMain){
        // main must be set before initComponents and altroinit, since the button handlers and
        // altroinit call into it.
        main = zerounoMain;
        initComponents();
        altroinit();
    }
    
    

    private void initComponents() {

        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jtf_directory = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jpStorico = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        // AbsoluteLayout places each component at fixed pixel coordinates, so moving one means
        // editing its constraints.
        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setText("Directory di polling");
        jPanel2.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 300, -1));

        // The field is read-only; its text only ever comes from main's stored polling directory.
        jtf_directory.setEditable(false);
        jtf_directory.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jPanel2.add(jtf_directory, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 370, -1));

        jButton1.setText("Cambia directory");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, -1, -1));

        jButton2.setText("Cambia password");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, -1));

        jTabbedPane1.addTab("Settings", jPanel2);

        jpStorico.setLayout(new java.awt.BorderLayout());
        jTabbedPane1.addTab("Storico", jpStorico);

      add(jTabbedPane1, BorderLayout.CENTER);
    }               
  

    /**
     * The text is reread after creaProp, so it matches the stored value. If the chooser leaves the
     * directory unchanged, the field shows the same path again.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        main.scegliDirectoryPolling();
        main.creaProp();
        jtf_directory.setText(main.getDirectoryPolling());
    }                                        

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        main.scegliPassword();
        main.creaProp();
    }                                        

    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel jpStorico;
    /**
     * Public so that ZerounoMain.popolaPannello1 can rewrite it after settings load or when the
     * window is shown.
     */
    public javax.swing.JTextField jtf_directory;

    /**
     * Stays null until altroinit runs. main checks it for null before calling refresh after each
     * history change.
     */
    public JPagingTable tabellaStorico = null;
    
    private void altroinit() {
        // Runs from main's constructor before inizializza loads the settings, so the directory is
        // still null here; popolaPannello1 fills the field later.
        jtf_directory.setText(main.getDirectoryPolling());
        String[] snomi = {"Data",
                          "Tipo",
                          "Messaggio",
                          "Id",
                          "File"};
        int[] stipi = {JPagingTable.TYPE_DATE,
                       JPagingTable.TYPE_STRING,
                       JPagingTable.TYPE_STRING,
                       JPagingTable.TYPE_STRING,
                       JPagingTable.TYPE_STRING};
        // The widths line up one-to-one with the five column names and types above, so all three
        // arrays must change together.
        int[] slargh = {20,10,50,5,20};

        // The table asks the engine for its row count and row slices. The engine's file is only
        // loaded later in inizializza, which then calls refresh.
        tabellaStorico = new JPagingTable(snomi, stipi, slargh, main.getStoricoEngine());

        jpStorico.add(tabellaStorico, BorderLayout.CENTER);
    }
}
