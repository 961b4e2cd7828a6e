// Replacement for the app's own server: HTTP, routing, request parameters (query, form, multipart), JSON writer.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The app server stand-in: answers every call of the app from an in-memory store seeded from stubs/server. */
public final class SjlxServer {

	/** One call: its parameters and uploaded files. */
	static final class Req {
		final Map<String, String> p = new HashMap<>();
		final Map<String, Part> files = new LinkedHashMap<>();

		String get(String key) {
			return p.getOrDefault(key, "");
		}
	}

	record Part(String fileName, byte[] data) {
	}

	interface Handler {
		Map<String, Object> handle(Store s, Req r);
	}

	static final Map<String, Handler> ROUTES = new HashMap<>();
	static {
		Accounts.routes(ROUTES);
		Dishes.routes(ROUTES);
		Shares.routes(ROUTES);
		Items.routes(ROUTES);
	}
	private static volatile Store store;
	/** While true the server is out, as when the network fails: every call is answered with HTTP 503. */
	public static volatile boolean down;

	private SjlxServer() {
	}

	/** Starts the server on the loopback address (port 0 = a free one), seeded afresh; returns the bound port. */
	public static synchronized int start(int port) {
		try {
			store = new Store(Path.of(System.getProperty("sjlx.server.dir", "stubs/server")));
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			http.createContext("/", SjlxServer::serve);
			http.start();
			return http.getAddress().getPort();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The last SMS code issued for the phone (null if none). */
	public static String codeFor(String phone) {
		return store.codes.get(phone);
	}

	/** What the server holds, for tests to read. */
	public static Store store() {
		return store;
	}

	public static void main(String[] args) {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Replacement app server at http://127.0.0.1:" + port + "/");
	}

	private static void serve(HttpExchange ex) throws IOException {
		if (down) {
			ex.sendResponseHeaders(503, -1);
			ex.close();
			return;
		}
		String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
		String last = path.substring(path.lastIndexOf('/') + 1);
		byte[] out = null;
		String type = "application/json; charset=UTF-8";
		try {
			if (last.endsWith(".action") || path.equals("/place/v2/suggestion")) {
				Req r = request(ex);
				Handler h = last.endsWith(".action") ? ROUTES.get(last.substring(0, last.length() - 7)) : Items::places;
				Map<String, Object> answer;
				synchronized (store) {
					answer = h == null ? m("result", "404") : h.handle(store, r);
				}
				String json = json(answer);
				System.out.println("[server] " + last + " " + r.p.keySet() + r.files.keySet() + " -> "
						+ (json.length() > 160 ? json.substring(0, 160) + "..." : json));
				out = json.getBytes(StandardCharsets.UTF_8);
			} else {
				for (String root : new String[] { "/SjlxResources/", "/SjlxAppResources/" }) {
					if (path.startsWith(root)) {
						String rel = URLDecoder.decode(path.substring(root.length()), StandardCharsets.UTF_8);
						out = store.file(rel);
						type = rel.endsWith(".png") ? "image/png" : rel.endsWith(".html") ? "text/html; charset=UTF-8"
								: rel.matches("(?i).*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
					}
				}
				if (out == null) {
					byte[] msg = "not found".getBytes(StandardCharsets.UTF_8);
					ex.sendResponseHeaders(404, msg.length);
					ex.getResponseBody().write(msg);
					ex.close();
					return;
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = json(m("result", "500")).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(out);
		}
	}

	private static Req request(HttpExchange ex) throws IOException {
		Req r = new Req();
		form(ex.getRequestURI().getRawQuery(), r);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (ct.toLowerCase().startsWith("multipart/") && b.find()) {
			multipart(body, "--" + b.group(1), r);
		} else {
			form(new String(body, StandardCharsets.UTF_8), r);
		}
		return r;
	}

	private static void form(String text, Req r) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				r.p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				r.p.put(k, v);
			}
		}
	}

	/** Splits a multipart body on its boundary: text parts become parameters, parts with a file name files. */
	private static void multipart(byte[] body, String delim, Req r) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		for (int pos = s.indexOf(delim); pos >= 0 && !s.startsWith("--", pos + delim.length());) {
			int start = s.indexOf("\r\n", pos) + 2, next = s.indexOf("\r\n" + delim, start), end = s.indexOf("\r\n\r\n", start);
			if (next < 0 || end < 0 || end > next) {
				return;
			}
			String head = new String(s.substring(start, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, end + 4, next);
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				if (file.find()) {
					if (data.length > 0) {
						r.files.put(name.group(1), new Part(file.group(1), data));
					}
				} else {
					r.p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next + 2;
		}
	}

	/** A JSON object from keys and values in turn. */
	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	/** A paged-list answer: {"result", "content":{"size", key:[...]}}. */
	static Map<String, Object> sized(String result, String key, List<?> items) {
		return m("result", result, "content", m("size", String.valueOf(items.size()), key, items));
	}

	/** Writes maps, lists and everything else as strings (null as ""). */
	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		if (o instanceof Map<?, ?> map) {
			sb.append('{');
			map.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(json(k)).append(':').append(json(v)));
			return sb.append('}').toString();
		}
		if (o instanceof List<?> list) {
			sb.append('[');
			list.forEach(v -> sb.append(sb.length() > 1 ? "," : "").append(json(v)));
			return sb.append(']').toString();
		}
		sb.append('"');
		for (char c : (o == null ? "" : o.toString()).toCharArray()) {
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return sb.append('"').toString();
	}
}
