// Stand-in for the LMS web service the app talks to, which can't be had here (see README, "Stand-ins").
package stubs.server;

import com.google.gson.JsonElement;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The LMS stand-in: a small HTTP/1.1 server on 127.0.0.1 (on plain sockets: it takes request lines
 * with "|" in the query, as web servers do and the JDK's server does not) answering the app's
 * endpoints (token login, the REST functions, the central server's university list and user
 * check, registration, verification, uploads, the menu and label files) from its own data store,
 * LmsStore. Start it with
 * {@code java stubs.server.LmsServer [port [data-file]]} (port 0 or none = any free port), or with
 * start(port) and stop() from a test, and point the app at url() with the system property
 * talbevel.server.url.
 */
public class LmsServer {

	public final LmsStore store;
	private final LmsFunctions functions;
	private ServerSocket socket;
	private ExecutorService executor;
	private final Set<Socket> connections = ConcurrentHashMap.newKeySet();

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
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		executor = Executors.newCachedThreadPool();
		executor.execute(() -> {
			while (!socket.isClosed()) {
				try {
					Socket connection = socket.accept();
					connections.add(connection);
					executor.execute(() -> serve(connection));
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
	}

	public int port() {
		return socket.getLocalPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		try {
			socket.close();
			for (Socket connection : connections) {
				connection.close();
			}
		} catch (IOException e) {
			// already closed
		}
		executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		LmsServer server = new LmsServer(LmsStore.load(args.length > 1 ? args[1] : null));
		server.listen(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("LMS stand-in on " + server.url() + " (start the app with -Dtalbevel.server.url=" + server.url() + ")");
	}

	/** Answers the requests of one connection until the client closes it or asks to. */
	private void serve(Socket connection) {
		try {
			InputStream in = new BufferedInputStream(connection.getInputStream());
			OutputStream out = connection.getOutputStream();
			for (Request request; (request = Request.read(in, port())) != null; ) {
				respond(request, out);
				if ("close".equalsIgnoreCase(request.headers.get("connection"))) {
					break;
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			connections.remove(connection);
			try {
				connection.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}

	private void respond(Request request, OutputStream out) throws IOException {
		Object reply;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			synchronized (store) {
				reply = functions.answer(request);
			}
		} catch (Exception e) {
			reply = LmsFunctions.fail("servererror", String.valueOf(e));
			status = 500;
		}
		if (reply == null) {
			reply = LmsFunctions.fail("notfound", "No such endpoint: " + request.path);
			status = 404;
		}
		byte[] body;
		if (reply instanceof byte[]) {
			body = (byte[]) reply;
			type = request.path.endsWith(".png") ? "image/png" : request.path.endsWith(".css") ? "text/css" : "application/octet-stream";
		} else {
			if (reply instanceof String) {
				type = "text/html; charset=utf-8";
			}
			body = (reply instanceof JsonElement ? reply.toString() : (String) reply).getBytes(StandardCharsets.UTF_8);
		}
		String checksum = LmsFunctions.CHECKSUM_HEADER.contains(request.get("wsfunction"))
				? "\r\nchecksum: " + LmsFunctions.checksum(new String(body, StandardCharsets.UTF_8)) : "";
		String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + checksum + "\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(request.method.equals("HEAD") ? new byte[0] : body);
		out.flush();
	}

	/** One request: its path, its query and form parameters, and its uploaded files. */
	static final class Request {
		final String method;
		final String path;
		final String base;
		final Map<String, String> headers = new HashMap<String, String>();
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final Map<String, String> fileNames = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		/** Reads the next request of a connection (a body by Content-Length or chunked), or null at its end. */
		static Request read(InputStream in, int port) throws IOException {
			String line = readLine(in);
			while (line != null && line.isEmpty()) {
				line = readLine(in);
			}
			if (line == null) {
				return null;
			}
			String[] parts = line.split(" ");
			Map<String, String> headers = new HashMap<String, String>();
			for (String header; (header = readLine(in)) != null && !header.isEmpty(); ) {
				int colon = header.indexOf(':');
				headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
				for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
					body.write(readBytes(in, size));
				}
				readLine(in);
			} else if (headers.containsKey("content-length")) {
				body.write(readBytes(in, Integer.parseInt(headers.get("content-length"))));
			}
			return new Request(parts[0], parts.length > 1 ? parts[1] : "/", headers, body.toByteArray(), port);
		}

		Request(String method, String target, Map<String, String> headers, byte[] body, int port) throws IOException {
			this.method = method;
			this.headers.putAll(headers);
			int query = target.indexOf('?');
			path = URLDecoder.decode((query < 0 ? target : target.substring(0, query)).replace("+", "%2B"), "UTF-8");
			String host = headers.get("host");
			base = "http://" + (host != null ? host : "127.0.0.1:" + port);
			decodeForm(query < 0 ? null : target.substring(query + 1));
			String contentType = String.valueOf(headers.get("content-type"));
			if (contentType.startsWith("multipart/")) {
				decodeMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
			} else if (body.length > 0) {
				decodeForm(new String(body, StandardCharsets.UTF_8));
			}
		}

		private static String readLine(InputStream in) throws IOException {
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			for (int c; (c = in.read()) != '\n'; ) {
				if (c < 0) {
					return line.size() > 0 ? line.toString("ISO-8859-1") : null;
				}
				if (c != '\r') {
					line.write(c);
				}
			}
			return line.toString("ISO-8859-1");
		}

		private static byte[] readBytes(InputStream in, int count) throws IOException {
			byte[] data = new byte[count];
			for (int n = 0, read; n < count; n += read) {
				if ((read = in.read(data, n, count - n)) < 0) {
					throw new IOException("request body cut short");
				}
			}
			return data;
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
	}
}
