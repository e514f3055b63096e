package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the school's PhoneAppService (stubs/, see README), which can't be had: it serves a
 * data folder on a loopback port. Runs reach it through the JVM's HTTP proxy settings, so the
 * addresses that the app names are answered here.
 * <ul>
 * <li>SOAP SendEmail: writes the mail into outbox/ (a fault when it has no address).</li>
 * <li>SOAP, any other method: answers the file METHOD/IDPHONEAPP (the app's detail line).</li>
 * <li>GET .../RegisterV3?...: appends the query to registrations.txt.</li>
 * <li>GET .../METHOD?idphoneapp=..[&amp;language=..]: the file METHOD/IDPHONEAPP[_LANGUAGE].</li>
 * <li>Any other GET: the file at that path.</li>
 * </ul>
 * A request whose path contains the held part waits until release(), for at most 5 s.
 */
public class PhoneAppService {
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final File data;
	private HttpServer server;
	private String held;
	private boolean waiting;

	public PhoneAppService(File data) {
		this.data = data;
	}

	/** Starts on a free loopback port and answers that port. */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void hold(String part) {
		held = part;
	}

	/** Whether a held request is waiting. */
	public synchronized boolean waiting() {
		return waiting;
	}

	public synchronized void release() {
		held = null;
		notifyAll();
	}

	private void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		synchronized (this) {
			for (long end = System.currentTimeMillis() + 5000; held != null && path.contains(held) && System.currentTimeMillis() < end;) {
				waiting = true;
				wait(100);
			}
			waiting = false;
		}
		if ("POST".equals(exchange.getRequestMethod())) {
			soap(exchange);
			return;
		}
		int service = path.indexOf(".asmx/");
		File file;
		if (service < 0) {
			file = new File(data, path);
		} else if (path.endsWith("/RegisterV3")) {
			try (FileWriter log = new FileWriter(new File(data, "registrations.txt"), true)) {
				log.write(exchange.getRequestURI().getRawQuery() + "\n");
			}
			send(exchange, 200, "<boolean>true</boolean>".getBytes(StandardCharsets.UTF_8), "text/xml");
			return;
		} else {
			Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
			String language = query.get("language");
			file = new File(data, path.substring(service + 6) + "/" + query.get("idphoneapp")
					+ (language == null ? "" : "_" + language));
		}
		if (file.isFile()) {
			send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
		} else {
			send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	private void soap(HttpExchange exchange) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = (Element) factory.newDocumentBuilder()
				.parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()))
				.getElementsByTagNameNS(SOAP_ENV, "Body").item(0);
		Element call = null;
		Map<String, String> parameters = new LinkedHashMap<>();
		for (Node node = body.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				call = (Element) node;
				break;
			}
		}
		for (Node node = call.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) parameters.put(node.getLocalName(), node.getTextContent());
		}
		String method = call.getLocalName();
		String result;
		if (method.equals("SendEmail")) {
			String address = parameters.get("address");
			if (address == null || address.isEmpty()) {
				fault(exchange, "No address for the mail");
				return;
			}
			File outbox = new File(data, "outbox");
			outbox.mkdirs();
			File mail = new File(outbox, "mail" + (outbox.list().length + 1) + ".txt");
			Files.write(mail.toPath(), ("To: " + address + "\nSubject: " + parameters.get("subject") + "\n\n"
					+ parameters.get("content") + "\n").getBytes(StandardCharsets.UTF_8));
			result = "true";
		} else {
			File file = new File(data, method + "/" + parameters.get("idphoneapp"));
			if (!file.isFile()) {
				fault(exchange, "Unknown application " + parameters.get("idphoneapp"));
				return;
			}
			result = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
		}
		String answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body>"
				+ "<" + method + "Response xmlns=\"" + call.getNamespaceURI() + "\"><" + method + "Result>" + escape(result)
				+ "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
		send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
	}

	private void fault(HttpExchange exchange, String message) throws IOException {
		String answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body>"
				+ "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(message)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
		send(exchange, 500, answer.getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
	}

	private static Map<String, String> parameters(String rawQuery) throws IOException {
		Map<String, String> parameters = new LinkedHashMap<>();
		if (rawQuery == null) return parameters;
		for (String pair : rawQuery.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				parameters.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return parameters;
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
