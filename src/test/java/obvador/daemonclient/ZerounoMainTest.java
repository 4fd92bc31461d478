/*
 * Checks ZerounoMain's first start, which asks for the polling folder and the password through
 * modal dialogs and saves them, against a second start that reads them back. It also checks that
 * StoricoEngine keeps entries in a file, newest first, readable by range. The dialog helpers poll
 * the open windows from the test thread while inizializza blocks on its own thread, and they fill
 * the dialogs on the event dispatch thread.
 */
package obvador.daemonclient;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZerounoMainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The component that fills the next modal dialog shown. */
    private static <T> T dialogo(Class<T> tipo) throws Exception {
        // Polls every 50 ms with no limit, so only the test timeout ends a wait for a dialog that
        // never appears. A dialog matches by the type of its content pane's first component.
        while (true) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()
                        && tipo.isInstance(((JDialog) w).getContentPane().getComponent(0)))
                    return tipo.cast(((JDialog) w).getContentPane().getComponent(0));
            Thread.sleep(50);
        }
    }

    private static void rispondi(String testo) throws Exception {
        JOptionPane domanda = dialogo(JOptionPane.class);
        // Runs on the event dispatch thread. Setting the value makes the JOptionPane close its
        // dialog.
        SwingUtilities.invokeAndWait(() -> {
            domanda.setInputValue(testo);
            domanda.setValue(JOptionPane.OK_OPTION);
        });
        // Waiting until the dialog is hidden stops the next call from finding the same dialog
        // again.
        while (domanda.isShowing())
            Thread.sleep(50);
    }

    @Test(timeout = 60000)
    public void primoAvvioChiedeESalvaLeImpostazioniIlSecondoLeRilegge() throws Exception {
        File home = tmp.newFolder("home");
        File polling = tmp.newFolder("polling");
        System.setProperty("user.home", home.getPath());

        ZerounoMain primo = new ZerounoMain();
        // inizializza blocks on modal dialogs, so it runs on its own thread while the test answers
        // them.
        Thread avvio = new Thread(primo::inizializza);
        avvio.start();
        JFileChooser scelta = dialogo(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            scelta.setSelectedFile(polling);
            scelta.approveSelection();
        });
        // Two input dialogs are answered, first with a blank and then with Segreta_42, and only
        // the second answer is expected in the saved file.
        rispondi(" ");
        rispondi("Segreta_42");
        avvio.join();

        Properties salvate = new Properties();
        salvate.load(new FileInputStream(new File(home, "01s/01Daemon.properties")));
        assertEquals(polling.getPath(), salvate.getProperty(ZerounoMain.DIR_POL));
        // The file holds Scrumble.offusca's form of the password, while getPassword on the second
        // start returns it as typed.
        assertEquals(Scrumble.offusca("Segreta_42"), salvate.getProperty(ZerounoMain.PSS));

        ZerounoMain secondo = new ZerounoMain();
        secondo.inizializza();
        assertEquals(polling.getPath(), secondo.getDirectoryPolling());
        assertEquals("Segreta_42", secondo.getPassword());
        primo.dispose();
        secondo.dispose();
    }

    @Test
    public void storicoConservatoPiuRecentePrimaEPaginato() throws Exception {
        File file = new File(tmp.getRoot(), "storico.hst");
        StoricoEngine storico = new StoricoEngine();
        storico.setFile(file);
        assertEquals(0, storico.getRowCount());
        for (int i = 0; i < 3; i++) {
            ElementoStorico voce = new ElementoStorico();
            // Dates 0, 1000 and 2000 ms, added oldest first.
            voce.setData(new Date(1000L * i));
            voce.setTipoMessaggio("Esito");
            voce.setMessaggio("m" + i);
            voce.setId(i);
            voce.setNomeFile("Bp" + i);
            storico.aggiungiStorico(voce);
        }

        // A new engine on the same file sees all three entries, which shows that each
        // aggiungiStorico writes the file.
        StoricoEngine riletto = new StoricoEngine();
        riletto.setFile(file);
        assertEquals(3, riletto.getRowCount());
        // Rows come newest first, so from index 1 they run m1 then m0. The end bound of 40 lies
        // past the three entries and yields just two rows.
        Vector righe = riletto.getRows(1, 40);
        assertEquals(2, righe.size());
        // Each row is date, type, message, id as a String, and file name.
        assertEquals(new Vector<Object>(java.util.List.of(new Date(1000), "Esito", "m1", "1", "Bp1")), righe.get(0));
        assertEquals("Bp0", ((Vector) righe.get(1)).get(4));
    }
}
