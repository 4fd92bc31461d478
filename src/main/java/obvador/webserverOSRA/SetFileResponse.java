/*
 * A mutable bean for the three values WebserverOSRAStub.setFile reads from the reply: message
 * type, message text and numeric id. Until set, they are null, null and 0.
 */
package obvador.webserverOSRA;

/**
 * Risposta del servizio setFile.
 */
public class SetFileResponse
{
	private String tipoMessaggio;
	private String messaggio;
	private long id;

	public String getTipoMessaggio()
	{
		return tipoMessaggio;
	}

	public void setTipoMessaggio(String tipoMessaggio)
	{
		this.tipoMessaggio = tipoMessaggio;
	}

	public String getMessaggio()
	{
		return messaggio;
	}

	public void setMessaggio(String messaggio)
	{
		this.messaggio = messaggio;
	}

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}
}
