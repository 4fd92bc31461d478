/*
 * Stand-in del servizio web WebserverOSRA, che da qui non si raggiunge: un piccolo server HTTPS
 * su loopback che riceve setFile come lo invia WebserverOSRAStub (SOAP con il file in allegato)
 * e fa il lavoro vero: password errata ERRORE1, nome di file gia' presente ERRORE4, altrimenti
 * salva il file nella cartella e risponde OCCHEI con un nuovo id.
 * Il certificato e il truststore di InviaA li crea stubs/certificati.sh.
 * Uso: ServizioWebserverOSRA porta password cartella
 */
package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.activation.DataHandler;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.namespace.QName;

import org.apache.axiom.attachments.Attachments;
import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMXMLBuilderFactory;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class ServizioWebserverOSRA
{
	private static final String NAMESPACE = "http://webserverOSRA.obvador/";
	private static final String CHIAVI = "repos/webserverOSRA.p12";
	private static final char[] PASSWORD_CHIAVI = "webserverOSRA".toCharArray();

	private final String password;
	private final File cartella;
	private long ultimoId;

	public static void main(String[] args) throws Exception
	{
		avvia(Integer.parseInt(args[0]), args[1], new File(args[2]));
		System.out.println("WebserverOSRA stand-in: https://localhost:" + args[0] + "/wstest/WebserverOSRA");
	}

	/** Avvia il server; con porta 0 ne sceglie una libera. */
	public static HttpsServer avvia(int porta, String password, File cartella) throws Exception
	{
		cartella.mkdirs();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(CHIAVI))
		{
			ks.load(in, PASSWORD_CHIAVI);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD_CHIAVI);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		ServizioWebserverOSRA servizio = new ServizioWebserverOSRA(password, cartella);
		server.createContext("/", servizio::gestisci);
		server.start();
		return server;
	}

	private ServizioWebserverOSRA(String password, File cartella)
	{
		this.password = password;
		this.cartella = cartella;
		this.ultimoId = cartella.list().length;
	}

	private synchronized void gestisci(HttpExchange scambio) throws IOException
	{
		try
		{
			Attachments mime = new Attachments(scambio.getRequestBody(),
				scambio.getRequestHeaders().getFirst("Content-Type"));
			SOAPEnvelope richiesta = OMXMLBuilderFactory.createSOAPModelBuilder(mime.getRootPartInputStream(), "UTF-8").getSOAPEnvelope();
			OMElement setFile = richiesta.getBody().getFirstElement();
			String nomeFile = setFile.getFirstChildWithName(new QName("nomeFile")).getText();
			File destinazione = new File(cartella, new File(nomeFile).getName());

			SOAPFactory f = OMAbstractFactory.getSOAP11Factory();
			SOAPEnvelope risposta = f.getDefaultEnvelope();
			OMElement ret = f.createOMElement("return", null,
				f.createOMElement("setFileResponse", f.createOMNamespace(NAMESPACE, "ns2"), risposta.getBody()));
			long id = 0;
			String tipo;
			String messaggio;
			if (!password.equals(setFile.getFirstChildWithName(new QName("password")).getText()))
			{
				tipo = "ERRORE1";
				messaggio = "Password errata.";
			} else if (destinazione.exists())
			{
				tipo = "ERRORE4";
				messaggio = "Il file " + destinazione.getName() + " e' gia' stato ricevuto.";
			} else
			{
				DataHandler allegato = mime.getDataHandler(mime.getAllContentIDs()[1]);
				try (OutputStream out = new FileOutputStream(destinazione))
				{
					allegato.writeTo(out);
				}
				id = ++ultimoId;
				tipo = "OCCHEI";
				messaggio = "File " + destinazione.getName() + " ricevuto.";
			}
			f.createOMElement("id", null, ret).setText(Long.toString(id));
			f.createOMElement("messaggio", null, ret).setText(messaggio);
			f.createOMElement("tipoMessaggio", null, ret).setText(tipo);

			scambio.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			scambio.sendResponseHeaders(200, 0);
			try (OutputStream out = scambio.getResponseBody())
			{
				risposta.serialize(out);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
			scambio.sendResponseHeaders(500, -1);
		} finally
		{
			scambio.close();
		}
	}
}
