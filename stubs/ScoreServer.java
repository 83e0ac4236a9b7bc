/*
 * Stand-in for the game's global scorecard server, which can't be had: it keeps the entries in
 * memory, stores one entry for each POST of three lines (name, country, score), and answers a GET
 * with one line per entry, "score name (country)", best first, at most 10.
 * Start it with: java stubs/ScoreServer.java [port]   (port 8000 by default)
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer implements HttpHandler {

	private final List<String[]> entries = new ArrayList<String[]>();

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/scorecard", new ScoreServer());
		server.start();
		return server;
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		String answer = "";
		int status = 200;
		if (exchange.getRequestMethod().equals("POST")) {
			String[] entry = read(exchange.getRequestBody()).split("\r?\n");
			try {
				Integer.parseInt(entry[2].trim());
				this.entries.add(entry);
			} catch (RuntimeException e) {
				status = 400;
			}
		} else {
			Collections.sort(this.entries, new Comparator<String[]>() {
				public int compare(String[] a, String[] b) {
					return Integer.parseInt(b[2].trim()) - Integer.parseInt(a[2].trim());
				}
			});
			StringBuilder ranking = new StringBuilder();
			for (int i = 0; i < this.entries.size() && i < 10; i++) {
				String[] entry = this.entries.get(i);
				ranking.append(entry[2].trim()).append(' ').append(entry[0]).append(" (").append(entry[1]).append(")\n");
			}
			answer = ranking.toString();
		}
		byte[] body = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		return new String(bytes.toByteArray(), "UTF-8");
	}
}
