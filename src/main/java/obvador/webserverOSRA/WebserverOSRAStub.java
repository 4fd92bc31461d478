/*
 * Builds an Axis2 client with a single out-in operation, setFile, aimed at the endpoint given to
 * the constructor. Each call builds the SOAP body by hand, with password and file name, and
 * attaches the file that setFileDaInviare stored beforehand. Calls must therefore go: construct,
 * set the file, then call setFile. The reply is read by finding the return element and its id,
 * messaggio and tipoMessaggio children through figlio, which turns any missing element into an
 * AxisFault.
 */
package obvador.webserverOSRA;

import java.io.File;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.Stub;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.OutInAxisOperation;
import org.apache.axis2.wsdl.WSDLConstants;

/**
 * Client stub del servizio WebserverOSRA (document/literal): setFile invia password e nome del
 * file, con il file in allegato SOAP (SwA), e legge la risposta.
 */
public class WebserverOSRAStub extends Stub
{
	private static final String NAMESPACE = "http://webserverOSRA.obvador/";
	private static final QName SET_FILE = new QName(NAMESPACE, "setFile");

	/**
	 * State shared across calls: each setFile attaches whatever file was set here last, so it must
	 * be set before every call that sends a different file.
	 */
	private File fileDaInviare;

	/**
	 * Registers setFile on a fresh AxisService so that createClient can find it by QName. The
	 * endpoint becomes the To address of every call.
	 */
	public WebserverOSRAStub(ConfigurationContext configurationContext, String targetEndpoint) throws AxisFault
	{
		_service = new AxisService("WebserverOSRA");
		_service.addOperation(new OutInAxisOperation(SET_FILE));
		_serviceClient = new ServiceClient(configurationContext, _service);
		_serviceClient.getOptions().setTo(new EndpointReference(targetEndpoint));
	}

	public void setFileDaInviare(File fileDaInviare)
	{
		this.fileDaInviare = fileDaInviare;
	}

	public SetFileResponse setFile(SetFile setFile) throws java.rmi.RemoteException
	{
		OperationClient client = _serviceClient.createClient(SET_FILE);
		MessageContext richiesta = new MessageContext();
		try
		{
			SOAPEnvelope env = createEnvelope(client.getOptions());
			OMFactory f = env.getOMFactory();
			// Only the wrapper element carries the service namespace. Its password and nomeFile
			// children are created with no namespace.
			OMElement el = f.createOMElement(SET_FILE, env.getBody());
			f.createOMElement("password", null, el).setText(setFile.getPassword());
			f.createOMElement("nomeFile", null, el).setText(setFile.getNomeFile());
			richiesta.setEnvelope(env);
			// The file contents travel as a SOAP attachment, not in the body. Only the name goes
			// into nomeFile.
			richiesta.addAttachment(new DataHandler(new FileDataSource(fileDaInviare)));
			client.addMessageContext(richiesta);
			client.execute(true);

			// The first element of the reply body is the response wrapper. Its return child holds
			// the three fields.
			OMElement ret = figlio(client.getMessageContext(WSDLConstants.MESSAGE_LABEL_IN_VALUE)
				.getEnvelope().getBody().getFirstElement(), "return");
			SetFileResponse resp = new SetFileResponse();
			// trim tolerates whitespace around the number. A non-numeric id still throws
			// NumberFormatException out of setFile.
			resp.setId(Long.parseLong(figlio(ret, "id").getText().trim()));
			resp.setMessaggio(figlio(ret, "messaggio").getText());
			resp.setTipoMessaggio(figlio(ret, "tipoMessaggio").getText());
			return resp;
		} finally
		{
			// Runs on success and on failure, so the exchange is completed even when reading the
			// reply throws.
			client.complete(richiesta);
		}
	}

	/**
	 * Scans direct children by local name only, so any namespace or prefix on the reply elements
	 * is ignored. The first match wins. No match gives an AxisFault, which setFile passes on as
	 * its declared RemoteException.
	 */
	private static OMElement figlio(OMElement padre, String nome) throws AxisFault
	{
		for (java.util.Iterator<?> i = padre.getChildElements(); i.hasNext();)
		{
			OMElement e = (OMElement) i.next();
			if (nome.equals(e.getLocalName()))
				return e;
		}
		throw new AxisFault("Risposta senza " + nome);
	}

	/**
	 * Request values read by setFile while building the body. The file contents come from
	 * setFileDaInviare instead.
	 */
	public static class SetFile
	{
		private String password;
		private String nomeFile;

		public String getPassword()
		{
			return password;
		}

		public void setPassword(String password)
		{
			this.password = password;
		}

		public String getNomeFile()
		{
			return nomeFile;
		}

		public void setNomeFile(String nomeFile)
		{
			this.nomeFile = nomeFile;
		}
	}
}
