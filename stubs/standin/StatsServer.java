package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the stats server behind InfocConstants.SERVER_URL, which can't be had here. It
 * listens on a loopback port, takes each GET at /g/v1/ (404 elsewhere), keeps the query it
 * received, and answers "[common]", "result=" 1 for a request with a query and 0 for one
 * without, then "time=" its own clock in seconds, lines joined by CRLF.
 */
public class StatsServer {

	public static final String PATH = "/g/v1/";

	private final HttpServer server;
	private final List<String> queries = new CopyOnWriteArrayList<String>();

	public StatsServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		if (!"GET".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String query = exchange.getRequestURI().getRawQuery();
		boolean hasQuery = null != query && !query.isEmpty();
		if (hasQuery) {
			queries.add(query);
		}
		String body = "[common]\r\nresult=" + (hasQuery ? 1 : 0) + "\r\ntime=" + System.currentTimeMillis() / 1000 + "\r\n";
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * The raw queries received so far, oldest first.
	 */
	public List<String> getQueries() {
		return queries;
	}

	public void stop() {
		server.stop(0);
	}
}
