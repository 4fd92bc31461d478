/*
 * Tests InviaA.eseguiInvio against a local HTTPS server. A 70000-byte random file must arrive byte
 * for byte, with an OCCHEI reply and id 1. With nothing listening, the call must return null after
 * reporting the error and pausing through PadreInterface.
 */
package obvador.webserverOSRA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpsServer;

import stubs.ServizioWebserverOSRA;

public class InviaATest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void ilFileArrivaComeAllegatoByteperByte() throws Exception
	{
		byte[] dati = new byte[70000];
		// A fixed seed gives the same bytes on every run, so a failure repeats.
		new Random(1).nextBytes(dati);
		File file = tmp.newFile("Bp1.bin");
		Files.write(file.toPath(), dati);
		File ricevuti = tmp.newFolder("ricevuti");
		HttpsServer server = ServizioWebserverOSRA.avvia(0, "segreta", ricevuti);
		try
		{
			// The successful send is made with a null PadreInterface.
			SetFileResponse risposta = new InviaA().eseguiInvio(file, "segreta", null,
				"https://localhost:" + server.getAddress().getPort() + "/wstest/WebserverOSRA");
			assertEquals("OCCHEI", risposta.getTipoMessaggio());
			assertEquals(1, risposta.getId());
			assertArrayEquals(dati, Files.readAllBytes(new File(ricevuti, "Bp1.bin").toPath()));
		} finally
		{
			server.stop(0);
		}
	}

	@Test(timeout = 60000)
	public void senzaServerRestituisceNullEMetteInPausa() throws Exception
	{
		int porta;
		// Binding port 0 and closing the socket at once yields a port with nothing listening, so
		// the connection fails.
		try (ServerSocket libera = new ServerSocket(0))
		{
			porta = libera.getLocalPort();
		}
		List<String> detto = new ArrayList<>();
		PadreInterface padre = new PadreInterface()
		{
			public void messaggia(String titolo, String messaggio, boolean errore, long id, String nomeFile)
			{
				detto.add(titolo + ": " + messaggio + " " + nomeFile);
			}

			public void setPausa(boolean pausa, boolean messaggio)
			{
				detto.add("pausa " + pausa);
			}

			public boolean isPausa()
			{
				return false;
			}
		};
		assertNull(new InviaA().eseguiInvio(tmp.newFile("Bp2.txt"), "segreta", padre,
			"https://localhost:" + porta + "/wstest/WebserverOSRA"));
		// Order matters: the error is reported, with the file name at the end of the message,
		// before pausing.
		assertEquals(List.of("Errore: Impossibile contattare il server. Bp2.txt", "pausa true"), detto);
	}
}
