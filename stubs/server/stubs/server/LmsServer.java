// Stand-in for the LMS web service the app talks to, which can't be had here (see README, "Stand-ins").
package stubs.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The LMS stand-in: a small HTTP server on 127.0.0.1 answering the app's endpoints (token login,
 * the REST functions, the central server's university list and user check, registration,
 * verification, uploads, the menu and label files) from its own data store, LmsStore. Start it with
 * {@code java stubs.server.LmsServer [port [data-file]]} (port 0 or none = any free port), or with
 * start(port) and stop() from a test, and point the app at url() with the system property
 * talbevel.server.url.
 */
public class LmsServer {

	public final LmsStore store;
	private final LmsFunctions functions;
	private HttpServer http;
	private ExecutorService executor;

	public LmsServer(LmsStore store) {
		this.store = store;
		this.functions = new LmsFunctions(store);
	}

	/** Starts a server on the given port (0 = any free port) with the data file from the class path. */
	public static LmsServer start(int port) throws IOException {
		LmsServer server = new LmsServer(LmsStore.load(null));
		server.listen(port);
		return server;
	}

	public void listen(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		executor = Executors.newCachedThreadPool();
		http.setExecutor(executor);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		LmsServer server = new LmsServer(LmsStore.load(args.length > 1 ? args[1] : null));
		server.listen(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("LMS stand-in on " + server.url() + " (start the app with -Dtalbevel.server.url=" + server.url() + ")");
	}

	private void handle(HttpExchange exchange) throws IOException {
		Object reply;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			Request request = new Request(exchange);
			synchronized (store) {
				reply = functions.answer(request);
			}
		} catch (Exception e) {
			reply = LmsFunctions.fail("servererror", String.valueOf(e));
			status = 500;
		}
		if (reply == null) {
			reply = LmsFunctions.fail("notfound", "No such endpoint: " + exchange.getRequestURI().getPath());
			status = 404;
		}
		byte[] body;
		if (reply instanceof byte[]) {
			body = (byte[]) reply;
			String path = exchange.getRequestURI().getPath();
			type = path.endsWith(".png") ? "image/png" : path.endsWith(".css") ? "text/css" : "application/octet-stream";
		} else {
			if (reply instanceof String) {
				type = "text/html; charset=utf-8";
			}
			body = (reply instanceof JsonElement ? reply.toString() : (String) reply).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** One request: its path, its query and form parameters, and its uploaded files. */
	static final class Request {
		final String path;
		final String base;
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final Map<String, String> fileNames = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		Request(HttpExchange exchange) throws IOException {
			path = exchange.getRequestURI().getPath();
			String host = exchange.getRequestHeaders().getFirst("Host");
			base = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
			decodeForm(exchange.getRequestURI().getRawQuery());
			byte[] body = readAll(exchange.getRequestBody());
			String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			if (contentType.startsWith("multipart/")) {
				decodeMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
			} else if (body.length > 0) {
				decodeForm(new String(body, StandardCharsets.UTF_8));
			}
		}

		String get(String... names) {
			for (String name : names) {
				String value = params.get(name);
				if (value != null) {
					return value;
				}
			}
			return null;
		}

		private void decodeForm(String form) throws UnsupportedEncodingException {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}

		private void decodeMultipart(byte[] body, String boundary) {
			byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int start = indexOf(body, marker, 0);
			while (start >= 0) {
				int headersStart = start + marker.length + 2;
				int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
				int next = indexOf(body, marker, headersStart);
				if (headersEnd < 0 || next < 0) {
					return;
				}
				String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
				byte[] content = new byte[Math.max(0, next - 2 - (headersEnd + 4))];
				System.arraycopy(body, headersEnd + 4, content, 0, content.length);
				String name = attribute(headers, "name");
				String fileName = attribute(headers, "filename");
				if (name != null && fileName != null) {
					files.put(name, content);
					fileNames.put(name, fileName);
				} else if (name != null) {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
				start = next;
			}
		}

		private static String attribute(String headers, String name) {
			int at = headers.indexOf(" " + name + "=\"");
			if (at < 0) {
				at = headers.indexOf(";" + name + "=\"");
			}
			return at < 0 ? null : headers.substring(at + name.length() + 3, headers.indexOf('"', at + name.length() + 3));
		}

		private static int indexOf(byte[] data, byte[] pattern, int from) {
			outer:
			for (int i = from; i <= data.length - pattern.length; i++) {
				for (int j = 0; j < pattern.length; j++) {
					if (data[i + j] != pattern[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}
}
