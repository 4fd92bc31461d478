/*
 * Runs PollingTask end to end against a local HTTPS setFile server started by
 * ServizioWebserverOSRA.avvia. ZerounoMain is set up from a properties file written into a
 * temporary user.home. One polling folder goes through four runs: a successful send, a duplicate
 * name, a wrong password that pauses polling, and a send after resuming. Each outcome is read back
 * from the newest rows of the history engine.
 */
package obvador.daemonclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.elnerex.JTableEngine;
import com.sun.net.httpserver.HttpsServer;

import stubs.ServizioWebserverOSRA;

public class PollingTaskTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File polling;

    private File scrivi(String nome, String testo) throws Exception {
        return Files.write(new File(polling, nome).toPath(), testo.getBytes()).toFile();
    }

    /** Tipo, Messaggio, Id and File of the history's row, newest first. */
    private static List<Object> voce(JTableEngine storico, int riga) {
        // Fetches a single row and keeps columns 1 to 4. Column 0, the date, is dropped so the
        // assertions don't depend on the clock.
        return ((Vector<Object>) storico.getRows(riga, riga + 1).get(0)).subList(1, 5);
    }

    @Test(timeout = 60000)
    public void inviaIFileBpEGestisceLeRisposte() throws Exception {
        File home = tmp.newFolder("home");
        polling = tmp.newFolder("polling");
        File ricevuti = tmp.newFolder("ricevuti");
        new File(home, "01s").mkdir();
        Properties impostazioni = new Properties();
        // Writing the settings beforehand lets inizializza read them instead of asking through
        // dialogs, as in ZerounoMainTest's second start.
        impostazioni.setProperty(ZerounoMain.DIR_POL, polling.getPath());
        impostazioni.setProperty(ZerounoMain.PSS, Scrumble.offusca("segreta"));
        impostazioni.store(new FileOutputStream(new File(home, "01s/01Daemon.properties")), null);
        // user.home and the address property are JVM-wide, so both are set before ZerounoMain is
        // created and initialised.
        System.setProperty("user.home", home.getPath());
        // Port 0 lets the server choose a free port, which is read back to build the address.
        HttpsServer server = ServizioWebserverOSRA.avvia(0, "segreta", ricevuti);
        System.setProperty("webserverOSRA.indirizzo",
                "https://localhost:" + server.getAddress().getPort() + "/wstest/WebserverOSRA");
        ZerounoMain main = new ZerounoMain();
        main.inizializza();
        JTableEngine storico = main.getStoricoEngine();
        PollingTask task = new PollingTask(polling, File.separator, main.getPassword(), main);

        // OCCHEI: sent and deleted; other files and folders are left alone
        scrivi("Bp1.txt", "uno");
        scrivi("altro.txt", "due");
        new File(polling, "Bpcartella").mkdir();
        task.run();
        String[] rimasti = polling.list();
        Arrays.sort(rimasti);
        // Only files whose names start with Bp are sent and deleted. The other file and the
        // Bp-named folder remain.
        assertEquals(List.of("Bpcartella", "altro.txt"), List.of(rimasti));
        assertEquals("uno", Files.readString(new File(ricevuti, "Bp1.txt").toPath()));
        assertEquals(List.of("Esito", "File Bp1.txt ricevuto.", "1", "Bp1.txt"), voce(storico, 0));

        // ERRORE4: the service holds it already; deleted, polling goes on
        File doppio = scrivi("Bp1.txt", "ancora");
        task.run();
        assertFalse(doppio.exists());
        assertEquals("Errore", voce(storico, 0).get(0));
        assertFalse(main.isPausa());

        // ERRORE1: the file is kept and polling pauses, with its own entry
        File bp2 = scrivi("Bp2.txt", "tre");
        // Changes only the password this task sends. The server still expects segreta.
        task.cambiaPassword("sbagliata");
        task.run();
        assertTrue(bp2.exists());
        assertTrue(main.isPausa());
        assertEquals("Pausa", voce(storico, 0).get(0));
        // The pause entry is newest. The rejected send's entry, with id 0, sits just below it.
        assertEquals(List.of("Errore", "Password errata.", "0", "Bp2.txt"), voce(storico, 1));

        // paused: nothing is sent until Avvia
        task.cambiaPassword("segreta");
        // While paused, run sends nothing, even with the right password.
        task.run();
        assertTrue(bp2.exists());
        main.setPausa(false, false);
        task.run();
        assertFalse(bp2.exists());
        // The second accepted file gets id 2, shown as text in the history.
        assertEquals(List.of("Esito", "File Bp2.txt ricevuto.", "2", "Bp2.txt"), voce(storico, 0));

        server.stop(0);
        main.dispose();
    }
}
