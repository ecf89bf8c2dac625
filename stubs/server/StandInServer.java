package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the two servers that the app calls and that can't be had here: the update host
 * (GET http://app-home.example/..., files served from a folder, stubs/app-home by default) and the
 * visit API (POST http://www.visits.example/api/ClientUserVisit.ashx, which keeps each posted
 * record and answers 1, or 0 for a body it cannot read). It listens on loopback and takes the
 * requests in proxy form: the JVM's http.proxyHost and http.proxyPort point the app at it.
 */
public class StandInServer {
	/** The visit records received in this run, in order. */
	public final List<JsonObject> visits = new CopyOnWriteArrayList<>();
	private final HttpServer server;
	private final Path updateFolder;

	public StandInServer(int port, Path updateFolder) throws IOException {
		this.updateFolder = updateFolder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Sends the app's HTTP requests to this server, as a proxy. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestURI().getHost();
		if (host == null) {
			host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		}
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
