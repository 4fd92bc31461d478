package obvador.daemonclient;

import java.io.File;
import java.util.TimerTask;

import obvador.webserverOSRA.InviaA;
import obvador.webserverOSRA.PadreInterface;
import obvador.webserverOSRA.SetFileResponse;

/**
 * Questa classe svolge il lavoro di polling dei file.
 */
public class PollingTask extends TimerTask {

    /** Prendere il file da questa directory */
    private File dirPolling;
    /** Separatore di file */
    private String fileseparator = null;
    /** Password per il server */
    private String password = null;

    private PadreInterface padre = null;

    /**
     * Read once per task instance. The system property webserverOSRA.indirizzo overrides the
     * built-in endpoint.
     */
    private String indirizzo = System.getProperty("webserverOSRA.indirizzo", "https://ws.service.example/wstest/WebserverOSRA?wsdl");

    /**
     * Costruttore, si configura facendo inserire la directory da controllare,
     * il separatore di file proprio del sistema operativo.
     * */
    public PollingTask(File _dirPolling, String _fileseparator, String _password, PadreInterface _padre) {
        dirPolling = _dirPolling;
        fileseparator = _fileseparator;
        password = _password;
        padre = _padre;
    }

    /**
     * Cambia directory di polling al volo.
     * @param _dirPolling
     */
    public void cambiaDirectory(File _dirPolling) {
        dirPolling = _dirPolling;
    }

    /**
     * Cambia password al volo.
     * @param _password
     */
    public void cambiaPassword(String _password) {
        password = _password;
    }

    /**
     * Controlla la directory di polling, invia i file che iniziano con "Bp"
     * e gestisce l'esito di ogni invio.
     */
    @Override
    public void run() {
        // A paused state skips the whole pass. The loop also checks the pause before each file, so
        // a pause set by an error below stops the remaining files.
        if (! padre.isPausa()){
        // File.list returns null when the path is not a readable directory, and then nothing
        // happens.
        String[] files = dirPolling.list();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length && !padre.isPausa(); i++) {
                File file = new File(dirPolling + fileseparator + files[i]);

                // Subdirectories, and names that do not start with "Bp" (case-sensitive), are left
                // in place.
                if (!file.isDirectory() && file.getName().startsWith("Bp")) {
                    InviaA invia = new InviaA();
                    SetFileResponse esito = invia.eseguiInvio(file, password, padre, indirizzo);
                    // A null result sends no message and keeps the file, so it is sent again on
                    // the next pass.
                    if (esito !=null){

                        // ERRORE1-3 and ERRORE5 log the error, keep the file and pause. ERRORE4
                        // and OCCHEI delete the file so it is not sent again.
                        if ("ERRORE1".equals(esito.getTipoMessaggio())||
                            "ERRORE2".equals(esito.getTipoMessaggio())||
                            "ERRORE3".equals(esito.getTipoMessaggio())
                                ){
                            padre.messaggia("Errore", esito.getMessaggio(), true, esito.getId(), file.getName());
                            padre.setPausa(true, true);
                        }else if ("ERRORE4".equals(esito.getTipoMessaggio())){
                            padre.messaggia("Errore", esito.getMessaggio(), true, esito.getId(), file.getName());
                            file.delete();
                        }else if ("ERRORE5".equals(esito.getTipoMessaggio())){
                            padre.messaggia("Errore", esito.getMessaggio(), true, esito.getId(), file.getName());
                            padre.setPausa(true, true);
                        }else if("OCCHEI".equals(esito.getTipoMessaggio())){
                            padre.messaggia("Esito", esito.getMessaggio(), false, esito.getId(), file.getName());
                            file.delete();
                        }else{
                            // Any other type, including null, is reported as an unreachable server
                            // and pauses polling.
                            padre.messaggia("Errore", "Impossibile contattare il server.", true, esito.getId(), file.getName());
                            padre.setPausa(true, true);
                        }
                       
                    }
                }
            }
        }
        }
    }
}
