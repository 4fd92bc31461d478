package com.elnerex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Componente gestione della tabella secondo il concetto della paginazione.<br>
 * Questa classe è un wrapper di semplificazione per la gestione di una JTable<br>
 *<br>
 * Esempio utilizzo:<br>
 *         // creazione tabella <br>
 *         tabella1 = new JPagingTable(colonne,tipi,new int[]{22,20,142,240,174,122},new ColEngine());
 *
 *         // impostazione passo (opzionale, defaut=40)<br>
 *         tabella1.setPasso(40);
 *
 *         // abilitazione modalità datastore (opzionale)
 *         tabella1.setDataStore(true);
 *
 *         // impostazione font (opzionale)<br>
 *         tabella1.setFont(new Font("monospaced", Font.PLAIN, 10));
 *
 *         // avviamento tabella<br>
 *         panel.add(tabella1);
 *
 *         // visualizzazione dati sulla tabella
 *         tabella1.inizializza();
 */
public class JPagingTable extends JPanel {

  public static final int TYPE_STRING = 1;
  public static final int TYPE_INTEGER = 2;
  public static final int TYPE_DOUBLE = 3;
  public static final int TYPE_BOOLEAN = 4;
  public static final int TYPE_FLOAT = 5;
  public static final int TYPE_DATE = 6;

  public static final int AUTO_RESIZE_NEXT_COLUMN = JTable.AUTO_RESIZE_NEXT_COLUMN;
  public static final int AUTO_RESIZE_ALL_COLUMNS  = JTable.AUTO_RESIZE_ALL_COLUMNS;
  public static final int AUTO_RESIZE_OFF            = JTable.AUTO_RESIZE_OFF;
  public static final int AUTO_RESIZE_SUBSEQUENT_COLUMNS = JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS;
  public static final int AUTO_RESIZE_LAST_COLUMN = JTable.AUTO_RESIZE_LAST_COLUMN;

  // indica il numero di righe per pagina
  private int PASSO = 40;

  // indica la pagina corrente visualizzata
  private int PAGINACORRENTE = -1;

  // indica il numero totale di pagine
  private int MAXPAG = -1;

  //indica se la jtable è stata caricata
  private boolean prepopolato = false;

  /*
   * indica se la jtabel tiene in memoria le pagine oppure ricarica ogni volta i dati dall'ENGINE.
   */
  private boolean dataStore = false;

  // pagine tenute in memoria in modalità dataStore
  private Vector[] modelli = null;

  private int maxrow = 0;

  private String RIGHE_TOTALI = "Righe Totali:";

  // componenti grafiche
  private JTable tabella = null;
  private JScrollPane jsp = new JScrollPane();
  private JPanel pulsantiera = new JPanel(new BorderLayout());
  private JPanel perPosizionatore = new JPanel();
  private JButton avanti = new JButton(">");
  private JButton indietro = new JButton("<");
  private JTextField posizionatore = new JTextField("");
  private JLabel totaleRighe1 = new JLabel();
  private JLabel totaleRighe2 = new JLabel(RIGHE_TOTALI + " 0");

  private JPagingTableModel jPagingTableModel= null;

  private boolean paginazione = true;
  /**
   * oggetto incaricatoad effettuare i caricamenti dei dati sulla tabella
   */
  private JTableEngine cercatore = null;


  public JPagingTable(String[] nomi,int[] tipi, JTableEngine cerc) {
		this(nomi, tipi, null, null, cerc, true);
  }

  public JPagingTable(String[] nomi,int[] tipi, int[] larghezzeColonne, JTableEngine cerc) {
		this(nomi, tipi, null, larghezzeColonne, cerc, true);
  }

  public JPagingTable(String[] nomi,int[] tipi, boolean[] editabile, JTableEngine cerc) {
		this(nomi, tipi, editabile, null, cerc, true);
  }

  public JPagingTable(JPagingTableModel _tabModel, int[] larghezzeColonne, JTableEngine cerc) {
		this(_tabModel, larghezzeColonne, cerc, true);
  }

  public JPagingTable(String[] nomi,int[] tipi, boolean[] editabile, int[] larghezzeColonne, JTableEngine cerc) {
		this(nomi, tipi, editabile, larghezzeColonne, cerc, true);
  }

  public JPagingTable(String[] nomi,int[] tipi, int[] larghezzeColonne, JTableEngine cerc, boolean paginazione) {
		this(nomi, tipi, null, larghezzeColonne, cerc, paginazione);
  }

  public JPagingTable(String[] nomi,int[] tipi, JTableEngine cerc, boolean paginazione) {
		this(nomi, tipi, null, null, cerc, paginazione);
  }

  public JPagingTable(String[] nomi,int[] tipi, boolean[] editabile, int[] larghezzeColonne, JTableEngine cerc, boolean paginazione) {
		this(new JPagingTableModel(nomi,tipi, editabile), larghezzeColonne, cerc, paginazione);
  }


  /**
   * @param _tabModel oggetto JPagingTableModel passato
   * @param larghezzeColonne larghezze tabella da forzare, se null mantiene quelli di defaut
   * @param cerc engine per la gestione del recupero dei dati della tabella
   * @param paginazione abilita la paginazione
   */
  public JPagingTable(JPagingTableModel _tabModel, int[] larghezzeColonne, JTableEngine cerc, boolean paginazione) {
		// registrazione del motore.
         cercatore = cerc;
         this.paginazione = paginazione;

		tabella = creaTabella(_tabModel, larghezzeColonne);

		jsp.getViewport().add(tabella);

		setLayout(new BorderLayout());

		/* impostazioni grafiche */
		posizionatore.setPreferredSize(new Dimension(50, 20));
		totaleRighe1.setPreferredSize(new Dimension(100, 20));
		totaleRighe2.setPreferredSize(new Dimension(100, 20));
		perPosizionatore.add(totaleRighe1);
		perPosizionatore.add(posizionatore);
		perPosizionatore.add(totaleRighe2);
		pulsantiera.add(avanti, BorderLayout.EAST);
		pulsantiera.add(perPosizionatore, BorderLayout.CENTER);
		pulsantiera.add(indietro, BorderLayout.WEST);

		/* montaggio componenti grafiche */
		add(jsp, BorderLayout.CENTER);

		if(paginazione) {
			add(pulsantiera, BorderLayout.SOUTH);

			/* listeners */
			avanti.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					avanti();
				}
			});

			indietro.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					indietro();
				}
			});

			posizionatore.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						premutoInvioSuPosizionatore();
					}
				}

			});
		}
  }

  /**
   * metodo di avviamento creazione tabella
   *
   * @param _tabModel JPagingTableModel
   * @param larghezzeColonne int[]
   * @return JTable
   */
  private JTable creaTabella(JPagingTableModel _tabModel, int[] larghezzeColonne) {
		// When anything fails, the stack trace is printed, and the result may be null or a table
		// with only some widths set.
		JTable tab = null;
		try {
            setJPagingTableModel(_tabModel);
            tab = new JTable(getJPagingTableModel());

            /* impostazione larghezza colonne */
            String[]  nomi = _tabModel.getColumnNames();
            if (larghezzeColonne != null) {
                for (int i=0; (i<larghezzeColonne.length)&&(i<nomi.length); i++) {
					// Columns are looked up by header name, so the widths follow the order of the
					// model's names. Extra widths or extra names are ignored.
					TableColumn col = tab.getColumn(nomi[i]);
                    col.setPreferredWidth(larghezzeColonne[i]);
                }
            }

		} catch (Exception e) {
            e.printStackTrace();
        }
		return tab;
  }

  /**
   * metodo di creazione del modello della tabella
   *
   * @param nomi String[]
   * @param tipi int[]
   * @param editabile boolean[]
   * @return JPagingTableModel
   */
  private JPagingTableModel creaTableModel(String[] nomi,int[] tipi, boolean[] editabile) {
		JPagingTableModel tabmodel = null;
		try {
            tabmodel = new JPagingTableModel(nomi, tipi, editabile);
		} catch (Exception e) {
            e.printStackTrace();
        }
		return tabmodel;
  }

  /**
   * metodo di cancellazione dei dati della tabella
   */
  public void clear() {
		getJPagingTableModel().clear();
		getJPagingTableModel().fireTableDataChanged();
  }


	/**
	 * Moves to the next page. PAGINACORRENTE is 1-based once paging is loaded, and -1 or 0 mean
	 * nothing is shown yet. Forward never goes past MAXPAG. Every call reloads the page, even when
	 * the index did not change.
	 */
	private void avanti() {
			/*
			 * l'avanzamento lavora su una variabile indicativa della pagina e li all'interno
			 * viene ricaricata la pagina sulla tabella.
			 */
	   if (prepopolato) {
			// A never-initialised table (-1) is treated as 0, so the increment below lands on page
			// 1.
			if (PAGINACORRENTE==-1) PAGINACORRENTE=0;
			if (PAGINACORRENTE>=0 && PAGINACORRENTE<MAXPAG) PAGINACORRENTE++;
			popola();
	   }
   }

   /**
    * Moves back one page and stops at page 1. popola still runs when already on page 1, which
    * reloads the same page.
    */
   private void indietro() {
	   if (prepopolato) {
			if (PAGINACORRENTE>1) PAGINACORRENTE--;
				popola();
	   }
   }

   /**
    * Metodo di popolazione tabella.
    * In base all'indice modifica la tabella
    *
    */
   private void popola()  {

       // The old rows are cleared and the table is notified first, so an engine failure further
       // down leaves the table empty instead of showing stale rows.
       clear();

       if (paginazione) {
           if (dataStore) {
               // Pages outside 1..MAXPAG, such as page 0 when the engine reports no rows, display
               // an empty Vector without asking the engine.
               if ((PAGINACORRENTE-1<modelli.length) && (PAGINACORRENTE>0)) {
                   // Pages are fetched lazily and kept in modelli until inizializza replaces the
                   // array. Example: PASSO=40 and page 2 give getRows(40, 80).
                   if (modelli[PAGINACORRENTE-1]==null) modelli[PAGINACORRENTE-1] = cercatore.getRows(PASSO*(PAGINACORRENTE-1), PASSO*PAGINACORRENTE);
                   getJPagingTableModel().setData(modelli[PAGINACORRENTE-1]);
               } else {
                   // An empty Vector is set instead of null, because setData ignores null and
                   // would keep the previous data.
                   getJPagingTableModel().setData(new Vector());
               }
           } else {
               // Without dataStore the engine is asked again on every page change. The range is
               // [PASSO*(p-1), PASSO*p), so page 1 with PASSO=40 asks for 0..40.
               getJPagingTableModel().setData(cercatore.getRows(PASSO*(PAGINACORRENTE-1), PASSO*PAGINACORRENTE));
           }
       } else {
           // (-1, -1) is the request the engine receives when paging is off: one call for the
           // whole data set.
           getJPagingTableModel().setData(cercatore.getRows(-1, -1));
       }
	   getJPagingTableModel().fireTableDataChanged();

	   // The "current/total" text is rewritten after each load, so the field always echoes the
	   // accepted page.
	   scriviPosizionatore();
    }

	private void scriviPosizionatore(){
		// Example: page 2 of 3 shows "2/3". Before loading, the field shows "-1/-1".
		posizionatore.setText(""+PAGINACORRENTE+"/"+MAXPAG);
		totaleRighe2.setText(RIGHE_TOTALI + " " + maxrow);
	}

  /**
   * impostazione del numero di righe per pagina
   *
   * @param passo int
   */
	public void setPasso(int passo){
		// Zero or negative values are ignored, because they would break the page-count division in
		// inizializza.
		if(passo>0)
			PASSO = passo;
	}

	public int getPasso(){
		return PASSO;
	}

  /**
   * Shows page 1. The -1 argument means "no specific page".
   */
  public void inizializza() {
	  inizializza(-1);
  }

  /**
   * Reads the total count from the engine and rebuilds the page cache. It then shows the page
   * given (1-based), or page 1 when the argument is negative.
   */
  public void inizializza(int pagina) {
	  if (paginazione) {
	  	this.PAGINACORRENTE = pagina;

	  	// calcolo del numero di pagine
	  	maxrow = cercatore.getRowCount();
	  	// Ceiling division. Example: maxrow=85 and PASSO=40 give 2, then 85%40=5 raises it to 3.
	  	// With maxrow=0 the result stays 0.
	  	MAXPAG = maxrow/PASSO;
	  	if (maxrow%PASSO>0) MAXPAG++;

	  	// abilitazione alla prepopolazione
	  	prepopolato = true;

	  	//carica la tabella
	  	if (MAXPAG>=0) {
	  		// A fresh cache array drops every page cached earlier, so data changed in the engine
	  		// is fetched again.
	  		modelli = new Vector[MAXPAG];
	  		// Lowered by one because avanti adds one back. Example: inizializza(3) stores 2, then
	  		// avanti shows 3. The -1 case becomes 0, then page 1.
	  		if (PAGINACORRENTE<0) PAGINACORRENTE = 0;
	  		else PAGINACORRENTE--;
	  		avanti();
	  	} else {
	  		modelli = new Vector[0];
	  	}
	  } else {
		  // Without paging, avanti turns -1 into 0 and cannot step further (0 < -1 is false).
		  // popola then loads every row with getRows(-1, -1).
		  this.PAGINACORRENTE = -1;
		  this.MAXPAG = -1;
		  prepopolato = true;
		  avanti();
	  }
  }

  /**
   * servizio di gestione dell'evento invio sul posizionatore
   */
  private void premutoInvioSuPosizionatore(){
		try {
			/*
			 * il testo immesso pu essere un numero oppure un numero nel formato a "/" b.
			 * provvedo a parsare la prima parte
			 */
			String testoimmesso = posizionatore.getText().trim();
			// Accepts both "3" and the displayed form "3/7". Only the part before the slash is
			// parsed.
			int indice = testoimmesso.indexOf("/");
			if (indice>0)
				testoimmesso = testoimmesso.substring(0, indice);
			/*
			 * invio al parsing
			 */
			int pagina = 0;
			try{
				pagina = Integer.parseInt(testoimmesso);
			}catch(Exception ei){
				// Unparsable input becomes 0. setPagina rejects 0 and rewrites the field, which
				// undoes the user's text.
				pagina = 0;
			}
			setPagina(pagina);
		}catch (Exception e) {
			e.printStackTrace();
			scriviPosizionatore();
		}
  }

  /**
   * Metodo di ricaricamento completo dei dati sulla griglia.<br>
   * Nel caso di paginazione recupera la pagina corrente altrimenti refresh normale.
   */
  public void refresh() {
	  // With paging, the current page is kept and the row count is re-read. Without paging,
	  // everything is simply reloaded.
	  if (paginazione)
		  inizializza(getPagina());
	  else
		  inizializza();
  }

  /**
   * restituisce la pagina corrente visualizzata.
   * @return int
   */
  public int getPagina() {
	  return PAGINACORRENTE;
  }

  /**
   * servizio per posizionarsi alla pagina specificata
   *
   * @param pagina int
   */
  public void setPagina(int pagina) {
		try {
			// e' un numero corretto?
			if ((pagina>0) && (pagina<=MAXPAG)) {
				// si. ricarico la pagina
				PAGINACORRENTE = pagina;
				popola();
			} else {
				scriviPosizionatore();
			}
		}catch (Exception e) {
			e.printStackTrace();
			scriviPosizionatore();
        }
  }

  /**
   * servizio per la restituzione dell'indice riga selezionato
   * @return int indice riga selezionata, se ritorna -1 significa che non ci sono righe selezionate
   */
  public int getSelectedRow() {
		return tabella.getSelectedRow();
  }

  /**
   * restituisce l'oggetto di valore per la riga
   * @param row int
   * @param column int
   * @return Object
   */
  public Object getValueAt(int row, int column) {
		// The row is relative to the rows currently loaded in the table model, not to the whole
		// data set.
		return getJPagingTableModel().getValueAt(row, column);
  }

  /**
   * metodo di recupero dei dati
   *
   * @param pagina int
   * @param row int
   * @param column int
   * @return Object
   */
  public Object getValueAt(int pagina, int row, int column) {
		// Reads from any page, not only the displayed one. A page missing from the cache is
		// fetched from the engine and stored in modelli. Any exception yields null.
		Object retVal = null;
		try {
            if (paginazione) {
                // pagina is 1-based, like PAGINACORRENTE.
                if (pagina>0 && modelli.length>pagina-1) {
                    if (modelli[pagina-1] == null) modelli[pagina-1] = cercatore.getRows(PASSO*(pagina-1), PASSO*pagina);
                    if (row>=0 && row<modelli[pagina-1].size()) {
                        Vector datiRiga = (Vector)modelli[pagina-1].elementAt(row);
                        if (column>=0 && column<datiRiga.size()) {
                            retVal = datiRiga.elementAt(column);
                        }
                    }
                }
            } else {
               retVal = getJPagingTableModel().getValueAt(row, column);
            }
		} catch (Exception e) {
            retVal = null;
            e.printStackTrace();
        }
		return retVal;
  }

  /**
   * assegnamento del model di selezione.
   * @param listener ListSelectionModel
   */
  public void setSelectionModel(ListSelectionModel listener){
    tabella.setSelectionModel(listener);
  }

  /**
   * servizio per recuperare il modello delle selezioni
   * @return ListSelectionModel
   */
  public ListSelectionModel getSelectionModel(){
    return tabella.getSelectionModel();
  }

  /**
   *
   * @param l MouseListener
   */
  public void addMouseListener(MouseListener l) {
		tabella.addMouseListener(l);
  }

  /**
   * Settaggio tabella per la modalita' dataStore
   * @param bool boolean
   */
  public void setDataStore(boolean bool) {
		dataStore = bool;
  }

  /**
   * servizio gestione del dataStore
   * @return boolean
   */
  public boolean isDataStore() {
		return dataStore;
  }

  /**
   * recupera il numero di righe totali della tabella
   * @return int
   */
  public int getRowCount() {
        // This is the engine total read by the last inizializza with paging on, not the number of
        // rows loaded in the grid.
        return maxrow;
  }

  /**
   * metodo di impostazione dei dati tenendo conto del numero della pagina
   *
   * @param pagina int
   * @param aValue Object
   * @param row int
   * @param column int
   */
  public void setValueAt(int pagina, Object aValue, int row, int column) {
        // Writes into the cached copy of the given page, fetching it first if needed. When that
        // page is on screen, the grid shows the cached copy, with the value just written.
        if (paginazione) {
            if (pagina>0 && modelli.length>pagina-1) {
                if (modelli[pagina-1] == null) modelli[pagina-1] = cercatore.getRows(PASSO*(pagina-1), PASSO*pagina);
                if (row>=0 && row<modelli[pagina-1].size()) {
                    Vector datiRiga = (Vector)modelli[pagina-1].elementAt(row);
                    if (column>=0 && column<datiRiga.size()) {
                        datiRiga.setElementAt(aValue, column);
                    }
                }
                //se è la pagina attuale la ridisegno dalla cache
                if (pagina==PAGINACORRENTE) {
                   getJPagingTableModel().setData(modelli[pagina-1]);
                   getJPagingTableModel().fireTableDataChanged();
                }
            }
	    } else {
           getJPagingTableModel().setValueAt(aValue, row, column);
        }
  }

  public void setValueAt(Object aValue, int row, int column) {
        getJPagingTableModel().setValueAt(aValue, row, column);
  }

  /**
   * metodo di impostazione tipologia selezione
   *
   * @param selectionMode int
   */
  public void setSelectionMode(int selectionMode) {
		tabella.setSelectionMode(selectionMode);
  }

  /**
   * metodo impostazione colonne selezionabili
   *
   * @param columnSelectionAllowed boolean
   */
  public void setColumnSelectionAllowed(boolean columnSelectionAllowed) {
		tabella.setColumnSelectionAllowed(columnSelectionAllowed);
  }

  /**
   * Metodo di impostazione modalita' di ridimensionamento automatica della tabella
   *
   * @param mode int
   */
  public void setAutoResizeMode(int mode) {
		tabella.setAutoResizeMode(mode);
  }

  /**
   * Metodo di recupero del conteggio delle colonne
   *
   * @return int
   */
  public int getColumnCount() {
        return tabella.getColumnCount();
  }

  /**
   * Metodo di recupero della colonna specificata
   *
   * @param index int
   * @return TableColumn
   */
  public TableColumn getColumn(int index) {
        return tabella.getColumnModel().getColumn(index);
  }

  /**
   * impostazione font
   * @param font Font
   */
  public void setFont(Font font) {
        // The null checks are needed because JPanel's constructor may call setFont/getFont before
        // the tabella field is assigned.
        if (tabella != null) tabella.setFont(font);
  }

  /**
   * recupero font
   * @return Font
   */
  public Font getFont() {
        if (tabella != null) return tabella.getFont();
        else return null;
  }

  /**
   * impostazione renderer
   *
   * @param columnClass Class
   * @param renderer TableCellRenderer
   */
  public void setDefaultRenderer(Class columnClass, TableCellRenderer renderer) {
        if (tabella != null) tabella.setDefaultRenderer(columnClass,renderer);
  }

public JPagingTableModel getJPagingTableModel() {
	        return jPagingTableModel;
	    }

	    public void setJPagingTableModel(JPagingTableModel jPagingTableModel) {
	        this.jPagingTableModel = jPagingTableModel;
	    }

    public String getRigheTotaliLabel() {
        return RIGHE_TOTALI;
    }

    public void setRigheTotaliLabel(String RIGHE_TOTALI) {
        this.RIGHE_TOTALI = RIGHE_TOTALI;
    }
}
