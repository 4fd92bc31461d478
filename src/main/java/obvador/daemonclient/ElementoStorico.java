/*
 * A plain bean for one history entry: date, message type, message text, numeric id and file name,
 * each reached through a getter and setter pair.
 */
package obvador.daemonclient;

import java.util.Date;

/**
 * Una voce dello storico, salvata da StoricoEngine con XMLEncoder.
 * L'ordinamento mette per prima la voce piu' recente.
 */
public class ElementoStorico implements Comparable<ElementoStorico> {

    private Date data;
    private String tipoMessaggio;
    private String messaggio;
    private long id;
    private String nomeFile;

    /**
     * The arguments are swapped compared with natural Date order. For entries dated 0 ms and 1000
     * ms, the 1000 ms entry compares as smaller and so sorts first. A null date on either side
     * throws NullPointerException.
     */
    public int compareTo(ElementoStorico altro) {
        return altro.getData().compareTo(getData());
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getTipoMessaggio() {
        return tipoMessaggio;
    }

    public void setTipoMessaggio(String tipoMessaggio) {
        this.tipoMessaggio = tipoMessaggio;
    }

    public String getMessaggio() {
        return messaggio;
    }

    public void setMessaggio(String messaggio) {
        this.messaggio = messaggio;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNomeFile() {
        return nomeFile;
    }

    public void setNomeFile(String nomeFile) {
        this.nomeFile = nomeFile;
    }
}
