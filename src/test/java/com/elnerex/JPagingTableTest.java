/*
 * Drives JPagingTable through its own Swing controls, backed by an in-memory engine of 85 rows. It
 * covers button paging, typing a page into the position field, page caching with setDataStore, the
 * unpaged mode, and reads and writes addressed to a given page. The helpers find the first text
 * field, and buttons by label, anywhere in the component tree. They simulate Enter by calling the
 * field's key listeners directly.
 */
package com.elnerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

public class JPagingTableTest {

    /** 85 rows; row i holds "r" + i. Records every getRows call. */
    static class Engine implements JTableEngine {
        /**
         * Records the requested bounds in call order, so tests can assert which pages were fetched
         * and how often.
         */
        final List<String> chiamate = new ArrayList<>();

        public Vector getRows(int inizio, int fine) {
            chiamate.add(inizio + ".." + fine);
            Vector righe = new Vector();
            // Negative bounds mean every row: -1..-1 gives rows 0 to 84. Otherwise the end is
            // capped at 85, so 80..120 yields the five rows r80 to r84.
            for (int i = Math.max(inizio, 0); i < (fine < 0 ? 85 : Math.min(fine, 85)); i++) {
                Vector riga = new Vector();
                riga.add("r" + i);
                righe.add(riga);
            }
            return righe;
        }

        public int getRowCount() {
            return 85;
        }
    }

    private final Engine engine = new Engine();

    private JPagingTable tabella(boolean paginazione) {
        JPagingTable t = new JPagingTable(new String[] {"Nome"}, new int[] {JPagingTable.TYPE_STRING},
                engine, paginazione);
        t.inizializza();
        return t;
    }

    /**
     * Depth-first search that returns the first match. When testo is given, it is compared with
     * the button text, so it is passed only with tipo JButton.
     */
    private static <T> T trova(Container c, Class<T> tipo, String testo) {
        for (Component figlio : c.getComponents()) {
            if (tipo.isInstance(figlio) && (testo == null || testo.equals(((JButton) figlio).getText())))
                return tipo.cast(figlio);
            if (figlio instanceof Container) {
                T t = trova((Container) figlio, tipo, testo);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    private static void digita(JPagingTable t, String testo) {
        JTextField campo = trova(t, JTextField.class, null);
        campo.setText(testo);
        // Calling the listeners directly, instead of posting the event, runs the handling
        // synchronously on the test thread.
        KeyEvent invio = new KeyEvent(campo, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
        for (KeyListener l : campo.getKeyListeners())
            l.keyPressed(invio);
    }

    private static String posizione(JPagingTable t) {
        return trova(t, JTextField.class, null).getText();
    }

    @Test
    public void paginaAvantiEIndietroFermandosiAiBordi() {
        JPagingTable t = tabella(true);
        // 85 rows at 40 per page give three pages of 40, 40 and 5 rows.
        assertEquals("1/3", posizione(t));
        assertEquals(40, t.getJPagingTableModel().getRowCount());
        JButton avanti = trova(t, JButton.class, ">");
        JButton indietro = trova(t, JButton.class, "<");
        avanti.doClick();
        avanti.doClick();
        // The third click would go past the last page, and the table must stay on page 3.
        avanti.doClick();
        assertEquals("3/3", posizione(t));
        assertEquals(5, t.getJPagingTableModel().getRowCount());
        // Page 3 starts at row 80, that is 2 * 40.
        assertEquals("r80", t.getValueAt(0, 0));
        indietro.doClick();
        indietro.doClick();
        indietro.doClick();
        assertEquals(1, t.getPagina());
        assertEquals("r0", t.getValueAt(0, 0));
    }

    @Test
    public void paginaDigitataNelCampo() {
        JPagingTable t = tabella(true);
        digita(t, "3");
        assertEquals("3/3", posizione(t));
        digita(t, "2/3");
        assertEquals("r40", t.getValueAt(0, 0));
        // Page 4 is out of range, so the page stays 2 and the field shows 2/3 again.
        digita(t, "4");
        assertEquals(2, t.getPagina());
        assertEquals("2/3", posizione(t));
    }

    @Test
    public void dataStoreChiedeOgniPaginaUnaVoltaFinoAInizializza() {
        JPagingTable t = new JPagingTable(new String[] {"Nome"}, new int[] {JPagingTable.TYPE_STRING}, engine);
        t.setDataStore(true);
        t.inizializza();
        JButton avanti = trova(t, JButton.class, ">");
        avanti.doClick();
        trova(t, JButton.class, "<").doClick();
        avanti.doClick();
        // Going back to page 1 and forward again fetches nothing new: only the first visits to
        // pages 1 and 2 reach the engine.
        assertEquals(List.of("0..40", "40..80"), engine.chiamate);
        // The test expects re-initialising on page 2 to fetch 40..80 again instead of reusing the
        // cached page.
        t.inizializza(2);
        assertEquals(List.of("0..40", "40..80", "40..80"), engine.chiamate);
    }

    @Test
    public void senzaPaginazioneCaricaTutteLeRigheInUnaChiamata() {
        JPagingTable t = tabella(false);
        // Unpaged mode asks the engine once, with both bounds -1.
        assertEquals(List.of("-1..-1"), engine.chiamate);
        assertEquals(85, t.getJPagingTableModel().getRowCount());
    }

    @Test
    public void valoriSuUnaPaginaData() {
        JPagingTable t = tabella(true);
        // Pages are 1-based: page 2, row 5 is global row 45 = 40 + 5.
        assertEquals("r45", t.getValueAt(2, 5, 0));
        assertNull(t.getValueAt(4, 0, 0));
        t.setValueAt(2, "nuovo", 5, 0);
        assertEquals("nuovo", t.getValueAt(2, 5, 0));
        // Page 3 holds rows 0 to 4 only, so row 5 there is beyond the data, and the shown page 1
        // must stay unchanged.
        t.setValueAt(3, "oltre", 5, 0);
        assertEquals("r0", t.getValueAt(0, 0));
        // A write to the shown page is visible through both the two-argument read and the
        // page-addressed read.
        t.setValueAt(1, "mostrato", 3, 0);
        assertEquals("mostrato", t.getValueAt(3, 0));
        assertEquals("mostrato", t.getValueAt(1, 3, 0));
    }
}
