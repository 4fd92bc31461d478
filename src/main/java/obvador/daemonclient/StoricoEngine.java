package obvador.daemonclient;

import com.elnerex.JTableEngine;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Backs the history table. Entries are held in memory and the whole list is rewritten as XML to
 * the file on every addition.
 */
public class StoricoEngine implements JTableEngine {

    private File file;
    private Vector<ElementoStorico> vstor = new Vector<ElementoStorico>();
    XMLEncoder enc = null;
    XMLDecoder dec = null;

    /**
     * Questo metodo e' chiamato dall'oggetto JPagingTable
     * per recuperare i dati da presentare nella griglia
     * in una certa fase.
     * @param start il numero della prima viga visualizzata
     * @param end il numero dell'ultima riga visualizzata
     * @return un vettore contentente dei vettori con n righe e m
     * colonne pari alla caratteristiche della tabella.
     */
    public Vector getRows(int start, int end) {
        // Indices below 0 or at or past size() are skipped, so a page past the end gives a shorter
        // or empty vector. Column order is date, type, message, id as text, file name, and must
        // match the table's columns.
        Vector retVal = new Vector();
        if (vstor != null) {
            for (int i = start; i < end; i++) {
                if (i >= 0 && vstor.size() > i) {
                    Vector temp = new Vector();
                    temp.add(vstor.elementAt(i).getData());
                    temp.add(vstor.elementAt(i).getTipoMessaggio());
                    temp.add(vstor.elementAt(i).getMessaggio());
                    temp.add("" + vstor.elementAt(i).getId());
                    temp.add(vstor.elementAt(i).getNomeFile());
                    retVal.add(temp);
                }
            }
        }
        return retVal;
    }

    /**
     * Questo metodo e' chiamato dall'oggetto JPagingTable
     * per recuperare il numero di righe che caratterizzano
     * la tabella.
     * @return il numero di righe che costituiscono la tabella.
     */
    public int getRowCount() {
        return vstor.size();
    }

    public void aggiungiStorico(ElementoStorico est) {
        if (est != null) {
            vstor.add(est);
            // The list is re-sorted after every add, so row i follows ElementoStorico's ordering,
            // not insertion order.
            Collections.sort(vstor);
            try {
                // setFile must have been called first.
                enc = new XMLEncoder(new FileOutputStream(file));
                enc.writeObject(vstor);
                enc.flush();
                enc.close();
            } catch (FileNotFoundException ex) {
            } catch (IOException ex) {
            }
        }
    }

    void setFile(File _file) {
        file = _file;
        try {
            if (!file.exists()) {
                // An existing file is needed so the decoder can be opened. A freshly created empty
                // file holds no object, so readObject throws; that is caught below and vstor keeps
                // its current contents.
                file.createNewFile();
            }
            dec = new XMLDecoder(new FileInputStream(file));
            vstor = (Vector) dec.readObject();
            // A null read still leaves a usable empty list.
            if (vstor == null) {
                vstor = new Vector<ElementoStorico>();
            }
           

        } catch (NoSuchElementException | ArrayIndexOutOfBoundsException ex) {
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        } finally {
            // Closes the decoder whether or not the read succeeded.
            if (dec != null) {
                dec.close();
            }
        }

    }
}
