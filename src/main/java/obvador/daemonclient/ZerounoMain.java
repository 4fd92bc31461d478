/*
 * Runs a tray-resident window that loads or asks for a polling directory and password, keeps them
 * in a properties file under the user's home, and starts a PollingTask on a one-second Timer. The
 * task calls back through PadreInterface: isPausa decides whether it works, messaggia shows a tray
 * balloon and appends to the StoricoEngine history, and setPausa stops it after errors. The pause
 * flag is shared between the timer thread and the Swing and tray handlers. main fixes the call
 * order: construct, inizializza, avvia, then popolaPannello1.
 */
package obvador.daemonclient;

import com.elnerex.JTableEngine;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;
import java.util.Timer;

import javax.swing.JFileChooser;

import obvador.webserverOSRA.PadreInterface;

/**
 * Classe principale del programma, puo'
 * avere una icona nella tray-bar e gestisce
 * il menu contestuale di questo.
 */
public class ZerounoMain extends javax.swing.JFrame implements PadreInterface {

    /**
     * Property keys used both when reading the config file in inizializza and when writing it in
     * creaProp.
     */
    public static String DIR_POL = "directory_polling";
    public static String PSS = "password";
    private TrayIcon trayIcon;
    private javax.swing.JPopupMenu popupMenu;
    private String directoryPolling = null;
    private String password = null;
    private String fileseparator = null;
    /**
     * The config file, the history file and their folder are all resolved as user.home/01s/<name>
     * using the platform separator.
     */
    private String nomeFileConfig = "01Daemon.properties";
    private String nomeFileStorico = "01DaemonHistory.hst";
    private String directory = "01s";
    private String userhome = "";
    private StoricoEngine storico = new StoricoEngine();
    private Pannello1 pannello1 = null;
    private JFileChooser selettoreDirectory = null;
    private PollingTask pollingTask = null;
    /**
     * Volatile because PollingTask reads it on the Timer thread while the tray menu and the task
     * itself write it.
     */
    private volatile boolean pausa = false;
    Image imgOK = null;
    Image imgKO = null;

    /**
     * inizializza must come before avvia, because avviaPolling needs the directory and password
     * that it loads. popolaPannello1 then shows the loaded directory, which the panel could not
     * know at construction.
     */
    public static void main(String[] args) {
        ZerounoMain zerounoMain = new ZerounoMain();
        zerounoMain.setSize(600, 400);
        zerounoMain.inizializza();
        zerounoMain.avvia();
        zerounoMain.popolaPannello1();
        zerounoMain.setVisible(true);
    }

    public ZerounoMain() {
        setTitle("Titolo");
        // The panel is built here, before any settings or history are loaded, so its table starts
        // against an empty engine.
        pannello1 = new Pannello1(this);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pannello1, BorderLayout.CENTER);
        selettoreDirectory = new JFileChooser();
        selettoreDirectory.setDialogTitle("Seleziona la directody dove BPOINT esporta i file ... ");
        selettoreDirectory.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        selettoreDirectory.setAcceptAllFileFilterUsed(false);
       
    }

    public void inizializza() {
        try {

            imgOK = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("01s16.PNG"));
            imgKO = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("01s16KO.PNG"));
            setIconImage(imgOK);

            userhome = System.getProperty("user.home");

            fileseparator = System.getProperty("file.separator");

            File f = new File(userhome + fileseparator + directory + fileseparator + nomeFileConfig);
            if (f.exists()) {
                Properties p = new Properties();
                try (FileInputStream in = new FileInputStream(f)) { p.load(in); }


                setDirectoryPolling(p.getProperty(DIR_POL));
                // A missing password key yields null, because deOffusca returns null for null, so
                // the loop below prompts for it.
                setPassword(Scrumble.deOffusca(p.getProperty(PSS)));

                // scegliDirectoryPolling may leave the directory unset, for example when no file
                // is selected, so the chooser reopens until a directory is stored.
                while (getDirectoryPolling() == null) {
                    scegliDirectoryPolling();

                }
                while (getPassword() == null) {
                    scegliPassword();

                }
                // Rewrites the config even when nothing changed, so values entered in the loops
                // above are saved.
                creaProp();
            } else {
                while (getDirectoryPolling() == null) {
                    scegliDirectoryPolling();

                }
                while (getPassword() == null) {
                    scegliPassword();

                }
                creaProp();
            }
            // History loads only after the config has been read. The table refresh makes it show
            // rows the engine read from the file.
            storico.setFile(new File(userhome + fileseparator + directory + fileseparator + nomeFileStorico));
            if (pannello1.tabellaStorico != null) {
                pannello1.tabellaStorico.refresh();
            }
        } catch (FileNotFoundException ex) {
            
        } catch (IOException ex) {
            
        }

        try {
            // Without tray support, trayIcon stays null; messaggia, setPausa and
            // scegliDirectoryPolling then skip every tray update.
            if (SystemTray.isSupported()) {
              
                popupMenu = createPopupMenu();
                SystemTray systemTray = SystemTray.getSystemTray();
                trayIcon = new TrayIcon(imgOK);
                systemTray.add(trayIcon);
                trayIcon.addMouseListener(new SystemTrayMouseListener());
                
                trayIcon.setToolTip("Directory di polling : " + directoryPolling);


            }

        } catch (AWTException ex) {
           
        }
    }

    public void popolaPannello1() {
        pannello1.jtf_directory.setText(getDirectoryPolling());
    }

    /**
     * A field rather than a local so that setPausa can switch its label between "Pausa" and
     * "Avvia".
     */
    javax.swing.JMenuItem pausab = new javax.swing.JMenuItem("Pausa");

    private javax.swing.JPopupMenu createPopupMenu() {
        javax.swing.JPopupMenu p = new javax.swing.JPopupMenu();
        javax.swing.JMenuItem apri = new javax.swing.JMenuItem("Apri");
        javax.swing.JMenuItem nascondi = new javax.swing.JMenuItem("Nascondi");
        javax.swing.JMenuItem esci = new javax.swing.JMenuItem("Esci");
        apri.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ZerounoMain.this.setVisible(true);
                popolaPannello1();
                popupMenu.setVisible(false);
            }
        });
        nascondi.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ZerounoMain.this.setVisible(false);
                popupMenu.setVisible(false);
            }
        });
        esci.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The icon is removed before System.exit so it does not linger in the tray.
                ZerounoMain.this.setVisible(false);
                SystemTray.getSystemTray().remove(trayIcon);
                System.exit(0);
            }
        });
        pausab.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                
                // A manual toggle passes false, so no pause balloon is shown; only the icon and
                // the label change.
                setPausa(!isPausa(),false);
                popupMenu.setVisible(false);
            }
        });
        p.add(apri);
        p.add(nascondi);
        p.addSeparator();
        p.add(pausab);
        p.addSeparator();
        p.add(esci);

        return p;
    }

    void avvia() {
        avviaPolling();
    }

    

    
    /**
     * Avvia il thread per il polling dei file.
     */
    private void avviaPolling() {
        // Both a null setting and a nonexistent path show the dialog and start no task.
        // pollingTask then stays null, so later directory or password changes are only stored.
        boolean errore = false;
        if (getDirectoryPolling() != null) {
            File dirPolling = new File(getDirectoryPolling());
            if (dirPolling.exists()) {
                Timer timer = new Timer();
                pollingTask = new PollingTask(dirPolling, fileseparator, getPassword(), this);
                // First run after 1000 ms, then every 1000 ms, on the Timer's own thread rather
                // than the Swing thread.
                timer.schedule(pollingTask, 1000, 1000);
            }else{
                errore = true;
            }
        }else{
            errore = true;
        }
        if (errore){
            javax.swing.JOptionPane.showMessageDialog(this, "Non trovo la directory di BPOINT, controllare la configurazione del programma");
        }
    }

  
    public void scegliDirectoryPolling() {
        if (getDirectoryPolling() != null) {
            // Preselects the current directory so the chooser opens on it.
            selettoreDirectory.setSelectedFile(new File(getDirectoryPolling()));
        }
        selettoreDirectory.showOpenDialog(this);

        if (selettoreDirectory.getSelectedFile() != null) {
            setDirectoryPolling(selettoreDirectory.getSelectedFile().getAbsolutePath());
            // A running task receives the new directory at once; the tooltip is updated only in
            // this case.
            if (pollingTask != null) {
                pollingTask.cambiaDirectory(selettoreDirectory.getSelectedFile());
                if (trayIcon != null) {
                    trayIcon.setToolTip("Directory di polling : " + directoryPolling);
                }
            }
        }
    }
    
    /**
     * Repeats until a non-blank password is stored. With none stored yet, Cancel (null) or "  "
     * reopens the prompt. With one already stored, a single Cancel ends the loop and keeps the old
     * value.
     */
    public void scegliPassword() {

        do{
            String ps = javax.swing.JOptionPane.showInputDialog("Immettere la password");
            if (ps!=null && ps.trim().length()>0){
                setPassword(ps);
                if (pollingTask != null) {
                    pollingTask.cambiaPassword(ps);
                }
            }
        }while(getPassword()==null||getPassword().trim().length()==0);
    }

   

    /**
     * Creates the 01s folder if needed, then deletes and recreates the config file before storing.
     * The password is written through Scrumble.offusca.
     */
    public void creaProp() {
        try {
            Properties prop = new Properties();
            prop.setProperty(DIR_POL, getDirectoryPolling());
            prop.setProperty(PSS, Scrumble.offusca(getPassword()));

            File dir = new File(userhome + fileseparator + directory);
            if (!dir.exists()) {
                dir.mkdir();
            }

            File f = new File(userhome + fileseparator + directory + fileseparator + nomeFileConfig);
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            try (FileOutputStream out = new FileOutputStream(f)) {
                prop.store(out, "File di configurazione di 01sDaemon non modificare");
            }
        } catch (IOException ex) {
            
        }
    }

    public String getDirectoryPolling() {
        return directoryPolling;
    }

    public void setDirectoryPolling(String directoryPolling) {
        this.directoryPolling = directoryPolling;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isPausa() {
        return pausa;
    }

    /**
     * PollingTask calls this with messaggio true after errors, so the one-second sleep blocks the
     * Timer thread. The pause notice therefore follows the error balloon that messaggia has just
     * shown.
     */
    public void setPausa(boolean pausa, boolean messaggio) {
        this.pausa = pausa;
        if (pausa){
            pausab.setText("Avvia");
            if (messaggio){
                try{Thread.sleep(1000);}catch(InterruptedException ex){}
                // Pause notices have no related file, so id is 0 and the file name is empty in the
                // history row.
                messaggia("Pausa", "Il programma entra automaticamente in pausa a causa di errori non previsti, per avviarlo utilizzare il menu' contestuale.", false, 0l, "");
            }
            
            if (trayIcon != null) {
                trayIcon.setImage(imgKO);
            }
        }else{
            pausab.setText("Pausa");
            if (trayIcon != null) {
                trayIcon.setImage(imgOK);
            }
        }
    }

    JTableEngine getStoricoEngine() {
        return storico;
    }

    /**
     * Listener per la trayBar
     */
    private class SystemTrayMouseListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON1) {
                if (isVisible()) {
                    setVisible(false);
                } else {

                    ZerounoMain.this.setVisible(true);
                    popolaPannello1();
                }
            } else if (e.getButton() == MouseEvent.BUTTON3) {
                popupMenu.show(e.getComponent(),
                        e.getX(), e.getY() - 130);

            }
        }
    }

    /**
     * Records every call in the history, even without a tray icon. titolo goes into the type
     * column and the current time into the date. errore only picks the balloon icon.
     */
    public void messaggia(String titolo, String messaggio,boolean errore, long id, String nomeFile) {

        if (trayIcon!=null){
            if (errore){
                trayIcon.displayMessage(titolo, messaggio, TrayIcon.MessageType.ERROR);
            }else{
                trayIcon.displayMessage(titolo, messaggio, TrayIcon.MessageType.INFO);
            }
        }

        ElementoStorico es = new ElementoStorico();
        es.setData(new Date());
        es.setId(id);
        es.setMessaggio(messaggio);
        es.setTipoMessaggio(titolo);
        es.setNomeFile(nomeFile);
        storico.aggiungiStorico(es);
        if (pannello1.tabellaStorico != null) {
            pannello1.tabellaStorico.refresh();
        }
    }
}
