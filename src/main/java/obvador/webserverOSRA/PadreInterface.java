package obvador.webserverOSRA;

/**
 * Callback surface the sender uses to show messages and pause its caller.
 */
public interface PadreInterface
{
	/**
	 * durata is passed as -1 by the sender on connection errors.
	 */
	public void messaggia(String titolo, String messaggio, boolean errore, long durata, String nomeFile);

	public void setPausa(boolean pausa, boolean forzaDisegno);

	public boolean isPausa();
}
