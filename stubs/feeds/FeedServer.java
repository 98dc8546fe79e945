/*
 * Stand-in for the app's web servers (feeds.university.example over https, feeds.example over
 * http), which cannot be reached here. It listens on this machine's loopback, ports 80 and 443, and
 * answers every host the same way:
 *   GET  /path         the file data/path; with a query, the file data/path/query
 *                      (a missing file answers 404 with a body starting with "error");
 *   POST /path         keeps the form field "upload" and answers "OK";
 *   GET  /path         of a path that was posted to answers what it kept, one upload a line.
 * Run: java FeedServer.java DATA_DIR KEYSTORE.p12 PASSWORD
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedServer implements HttpHandler {
	private final Path root;
	private final Map<String, List<String>> uploads = new HashMap<>();

	FeedServer(Path root) {
		this.root = root.toAbsolutePath().normalize();
	}

	public static void main(String[] args) throws Exception {
		FeedServer handler = new FeedServer(Paths.get(args[0]));
		char[] password = args[2].toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(args[1])) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);

		InetAddress loopback = InetAddress.getLoopbackAddress();
		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", handler);
			server.start();
		}
		System.out.println("FeedServer: serving " + handler.root + " on ports 80 and 443");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		int status = 200;
		byte[] body;
		synchronized (uploads) {
			if (exchange.getRequestMethod().equals("POST")) {
				String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				uploads.computeIfAbsent(path, p -> new ArrayList<>()).add(formField(form, "upload"));
				body = "OK".getBytes(StandardCharsets.UTF_8);
			} else if (uploads.containsKey(path)) {
				body = String.join("\n", uploads.get(path)).getBytes(StandardCharsets.UTF_8);
			} else {
				Path file = root.resolve(path.substring(1)).normalize();
				if (query != null)
					file = file.resolve(URLDecoder.decode(query, StandardCharsets.UTF_8)).normalize();
				if (file.startsWith(root) && Files.isRegularFile(file)) {
					body = Files.readAllBytes(file);
				} else {
					status = 404;
					body = ("error: nothing at " + path).getBytes(StandardCharsets.UTF_8);
				}
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String formField(String form, String name) {
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name))
				return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
		}
		return "";
	}
}
