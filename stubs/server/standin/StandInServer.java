/*
 * Stand-in server, not part of the app: one small HTTP server on 127.0.0.1 that answers for every
 * host the app names (the DPS API and MSS hosts, the paper host, the web pages), from the data
 * files under stubs/data; a host's plain pages are the files under stubs/data/pages/<host>.
 * The app reaches it through the JVM settings http.proxyHost and http.proxyPort, so its URLs stay
 * as the code writes them.
 *
 * Run by itself: java -cp <test class path> standin.StandInServer [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer implements HttpHandler {

	/** One answer of the server. */
	public interface Route {
		Reply handle(Request request) throws Exception;
	}

	/** Exact "host/path" keys, and prefixes ending in "/" for file trees. */
	private final LinkedHashMap<String, Route> mRoutes = new LinkedHashMap<String, Route>();
	private HttpServer mServer;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StandInServer server = start(port);
		System.out.println("stand-in server on 127.0.0.1:" + server.getPort()
				+ " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort() + ")");
	}

	/**
	 * Starts the server with every part's routes; port 0 takes a free port.
	 */
	public static StandInServer start(int port) throws Exception {
		StandInServer server = new StandInServer();
		DpsApi.register(server);
		DpsArticles.register(server);
		PdfPages.register(server);
		WebAppApi.register(server);
		KpfPaper.register(server);
		server.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.mServer.createContext("/", server);
		server.mServer.setExecutor(Executors.newCachedThreadPool());
		server.mServer.start();
		return server;
	}

	/**
	 * Starts one server for this JVM unless the proxy setting already points at one, and points
	 * the proxy setting at it. Returns the port.
	 */
	public static synchronized int startForThisJvm() throws Exception {
		String port = System.getProperty("http.proxyPort");
		if (port != null && "127.0.0.1".equals(System.getProperty("http.proxyHost"))) {
			return Integer.parseInt(port);
		}
		StandInServer server = start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server.getPort();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public void route(String hostAndPath, Route route) {
		mRoutes.put(hostAndPath, route);
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			Request request = new Request(exchange);
			Reply reply = find(request.host + request.path).handle(request);
			exchange.getResponseHeaders().set("Content-Type", reply.contentType);
			// A request with the parameter "chunked" gets its reply without a Content-Length.
			exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : request.query.containsKey("chunked") ? 0 : reply.body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(reply.body);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private Route find(String key) {
		Route route = mRoutes.get(key);
		if (route != null) {
			return route;
		}
		String best = null;
		for (String prefix : mRoutes.keySet()) {
			if (prefix.endsWith("/") && key.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
				best = prefix;
			}
		}
		if (best != null) {
			return mRoutes.get(best);
		}
		return StandInServer::page;
	}

	/** Plain web pages: stubs/data/pages/<host><path>, index.html for a folder. */
	static Reply page(Request request) throws Exception {
		File file = Data.file("pages/" + request.host + request.path);
		if (file.isDirectory()) {
			file = new File(file, "index.html");
		}
		if (!file.isFile() || request.path.contains("..")) {
			return new Reply(404, "text/plain", "not found".getBytes());
		}
		String type = file.getName().matches(".*\\.(html|asp)") ? "text/html; charset=UTF-8" : "application/octet-stream";
		return new Reply(200, type, Files.readAllBytes(file.toPath()));
	}

	/** What the app sent: the host it named, the path, the decoded query and the body. */
	public static class Request {
		public final String method;
		public final String host;
		public final String path;
		public final Map<String, String> query;
		public final String body;

		Request(HttpExchange exchange) throws Exception {
			method = exchange.getRequestMethod();
			URI uri = exchange.getRequestURI();
			// Through the proxy the request line holds the absolute URI; direct calls give Host.
			String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
			this.host = host == null ? "" : host.replaceAll(":\\d+$", "");
			path = uri.getRawPath();
			query = decode(uri.getRawQuery());
			InputStream is = exchange.getRequestBody();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			is.transferTo(bos);
			body = bos.toString("UTF-8");
		}

		public String param(String name) {
			String value = query.get(name);
			return value == null ? "" : value;
		}

		public static Map<String, String> decode(String raw) throws Exception {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			if (raw == null || raw.isEmpty()) {
				return params;
			}
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
			return params;
		}
	}

	public static class Reply {
		public final int status;
		public final String contentType;
		public final byte[] body;

		public Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Reply json(String text) throws Exception {
			return new Reply(200, "application/json; charset=UTF-8", text.getBytes("UTF-8"));
		}
	}
}
