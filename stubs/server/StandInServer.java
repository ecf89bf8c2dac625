package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the two servers that the app calls and that can't be had here: the update host
 * (GET https://app-home.example/..., files served from a folder, stubs/app-home by default) and the
 * visit API (POST https://www.visits.example/api/ClientUserVisit.ashx, which keeps each posted
 * record and answers 1, or 0 for a body it cannot read). It answers over TLS on loopback with a
 * certificate for both hosts that it makes with the JDK's keytool at its first start. The app
 * reaches it as a proxy: the JVM's https.proxyHost and https.proxyPort point at a port here that
 * answers each CONNECT with a tunnel to the TLS server, and the JVM is made to trust that
 * certificate.
 */
public class StandInServer {
	private static final char[] PASSWORD = "stand-in".toCharArray();
	private static SSLContext tls;

	/** The visit records received in this run, in order. */
	public final List<JsonObject> visits = new CopyOnWriteArrayList<>();
	private final HttpsServer server;
	private final ServerSocket proxy;
	private final Path updateFolder;

	public StandInServer(int port, Path updateFolder) throws IOException, GeneralSecurityException, InterruptedException {
		this.updateFolder = updateFolder;
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.createContext("/", this::handle);
		server.start();
		proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(this::acceptTunnels).start();
	}

	/** A key and certificate for both hosts, made once a run, serving and trusted alike. */
	private static synchronized SSLContext tls() throws IOException, GeneralSecurityException, InterruptedException {
		if (tls == null) {
			Path store = Files.createTempDirectory("stand-in").resolve("stand-in.p12");
			store.toFile().deleteOnExit();
			Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", "stand-in", "-keyalg", "EC", "-dname", "CN=app-home.example",
					"-ext", "SAN=dns:app-home.example,dns:www.visits.example", "-validity", "2",
					"-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", new String(PASSWORD))
					.inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store.toFile())) {
				keys.load(in, PASSWORD);
			}
			KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
			trusted.load(null, null);
			trusted.setCertificateEntry("stand-in", keys.getCertificate("stand-in"));
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, PASSWORD);
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(trusted);
			tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		}
		return tls;
	}

	/** Sends the app's HTTPS requests to this server, as a proxy, and trusts its certificate. */
	public void useAsProxy() {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
	}

	public void stop() {
		try {
			proxy.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		server.stop(0);
	}

	private void acceptTunnels() {
		while (!proxy.isClosed()) {
			try {
				Socket client = proxy.accept();
				new Thread(() -> tunnel(client)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Reads the CONNECT request up to its empty line, answers 200 and joins the two sockets. */
	private void tunnel(Socket client) {
		try (client; Socket tlsSide = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
			InputStream in = client.getInputStream();
			for (int matched = 0; matched < 4;) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			Thread up = new Thread(() -> {
				try {
					in.transferTo(tlsSide.getOutputStream());
					tlsSide.shutdownOutput();
				} catch (IOException e) {
					// the other side closed first
				}
			});
			up.start();
			tlsSide.getInputStream().transferTo(client.getOutputStream());
		} catch (IOException e) {
			// either side closed
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		// Through the tunnel each request names its path alone; the Host header names the server.
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		if (host.equals("www.visits.example") && path.equals("/api/ClientUserVisit.ashx")
				&& exchange.getRequestMethod().equals("POST")) {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			answer(exchange, 200, String.valueOf(readVisits(body)));
		} else if (host.equals("app-home.example") && exchange.getRequestMethod().equals("GET")) {
			Path file = updateFolder.resolve(path.substring(1));
			if (Files.isRegularFile(file)) {
				answer(exchange, 200, Files.readString(file));
			} else {
				answer(exchange, 404, "not found");
			}
		} else {
			answer(exchange, 404, "not found");
		}
	}

	/** Keeps every record of a JSON array of objects: 1, or 0 (nothing kept) for any other body. */
	private int readVisits(String body) {
		List<JsonObject> records = new ArrayList<>();
		try {
			for (JsonElement record : JsonParser.parseString(body).getAsJsonArray()) {
				records.add(record.getAsJsonObject());
			}
		} catch (RuntimeException e) {
			System.out.println("[visit API] unreadable body: " + body);
			return 0;
		}
		for (JsonObject record : records) {
			System.out.println("[visit API] record " + record);
		}
		visits.addAll(records);
		return 1;
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
