/*
 * Sends one file to a web service through a generated stub with the Axis2 Rampart module engaged,
 * and returns the service's SetFileResponse, or null when the call fails. eseguiInvio keeps the
 * optional callback object in a field and builds its client configuration from the "repos"
 * directory. On a fault it reports through that callback and pauses it, if one was given.
 */
package obvador.webserverOSRA;

import java.io.File;
import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;

public class InviaA
{

	private PadreInterface padre;

	public static void main(String[] args)
	{
		InviaA aa = new InviaA();
		// main passes no callback, so a failure shows only as a printed null.
		SetFileResponse retVal = aa.eseguiInvio(new File("C:/temp/fisco.log"),
			"<PASSWORD>", null,
			System.getProperty("webserverOSRA.indirizzo", "https://test.webserver.example/wstest/WebserverOSRA?wsdl"));
		System.out.println(retVal);
	}

	public SetFileResponse eseguiInvio(File fileDaInviare, String password, PadreInterface _padre, String indirizzo)
	{

		padre = _padre;

		try
		{
			ConfigurationContext ctx = ConfigurationContextFactory.createConfigurationContextFromFileSystem("repos", null);
			WebserverOSRAStub stub = new WebserverOSRAStub(ctx, indirizzo);
			stub.setFileDaInviare(fileDaInviare);
			ServiceClient sc = stub._getServiceClient();
			sc.engageModule("rampart");

			// per abilitare lo store di chiavi dei server (formato Java Key Store - JKS)
			System.setProperty("javax.net.ssl.trustStore", "repos/01sstore.key");
			// These are JVM-wide system properties, so they affect the whole process, not only
			// this stub.
			System.setProperty("javax.net.ssl.trustStorePassword", "<TRUSTSTORE_PASSWORD>");

			Options options = sc.getOptions();
			options.setUserName("utente");
			options.setPassword("password");
			// Enables SOAP with Attachments, the path by which the file set on the stub can
			// travel.
			options.setProperty("enableSwA", "true");

			WebserverOSRAStub.SetFile setFile = new WebserverOSRAStub.SetFile();
			setFile.setPassword(password);
			// Only the bare name is sent: C:/temp/fisco.log becomes fisco.log.
			setFile.setNomeFile(fileDaInviare.getName());
			return stub.setFile(setFile);
		} catch (AxisFault ex)
		{
			// Both fault paths show the same message, then pause and say so; AxisFault is
			// caught first because it is a RemoteException.
			if (padre != null)
			{
				padre.messaggia("Errore", "Impossibile contattare il server.", true, -1, fileDaInviare.getName());
				padre.setPausa(true, true);
			}
			return null;
		} catch (RemoteException ex)
		{
			if (padre != null)
			{
				padre.messaggia("Errore", "Impossibile contattare il server.", true, -1, fileDaInviare.getName());
				padre.setPausa(true, true);
			}
			return null;
		}

	}
}
