package obvador.webserverOSRA;

/**
 * Callback surface the sender uses to show messages and pause its caller.
 */
public interface PadreInterface
{
	/**
	 * id is the server's id of the reply, -1 when the sender could not reach the server.
	 */
	public void messaggia(String titolo, String messaggio, boolean errore, long id, String nomeFile);

	/**
	 * messaggio: also tell the user that the program paused by itself.
	 */
	public void setPausa(boolean pausa, boolean messaggio);

	public boolean isPausa();
}
