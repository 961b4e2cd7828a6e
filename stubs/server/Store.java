// Replacement for the app's own server: the in-memory data, seeded from seed.txt, and helpers over it.
package server;

import static server.SjlxServer.m;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

/** Tables of rows (column name to text), in the order rows were written; uploads kept in memory. */
public final class Store {

	private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	public final List<Map<String, String>> users = table("users"), follows = table("follows"), dishes = table("dishes"),
			reviews = table("reviews"), shares = table("shares"), shareReviews = table("shareReviews"),
			praises = table("praises"), collections = table("collections"), themes = table("themes"), ads = table("ads"),
			places = table("places"), suggestions = table("suggestions"), recommends = table("recommends");
	/** Uploaded files by their relative path. */
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	final Map<String, String> codes = new ConcurrentHashMap<>();
	private final Path files;

	Store(Path dir) throws IOException {
		files = dir.resolve("files").toAbsolutePath().normalize();
		List<Map<String, String>> table = null;
		String[] cols = null;
		for (String line : Files.readAllLines(dir.resolve("seed.txt"))) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[")) {
				table = table(line.substring(1, line.indexOf(']')));
				cols = null;
			} else if (cols == null) {
				cols = line.split("\\|");
			} else {
				String[] v = line.split("\\|", -1);
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < cols.length; i++) {
					row.put(cols[i], i < v.length ? v[i].trim() : "");
				}
				table.add(row);
			}
		}
	}

	private List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
	}

	/** An uploaded file or a seed file by relative path, or null. */
	byte[] file(String rel) {
		byte[] up = uploads.get(rel);
		Path p = files.resolve(rel).normalize();
		try {
			return up != null ? up : p.startsWith(files) && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
		} catch (IOException e) {
			return null;
		}
	}

	/** Keeps an upload and returns its relative path. */
	String save(String kind, SjlxServer.Part part) {
		String name = part.fileName(), ext = name.lastIndexOf('.') < 0 ? ".jpg" : name.substring(name.lastIndexOf('.'));
		String path = "upload/" + kind + "/" + newId() + ext.toLowerCase();
		uploads.put(path, part.data());
		return path;
	}

	static Map<String, String> add(List<Map<String, String>> table, String... kv) {
		Map<String, String> row = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			row.put(kv[i], kv[i + 1]);
		}
		table.add(row);
		return row;
	}

	/** The first row whose column holds the value, or an empty (unstored) row. */
	static Map<String, String> find(List<Map<String, String>> table, String key, String value) {
		return table.stream().filter(r -> !value.isEmpty() && value.equals(r.get(key))).findFirst().orElse(new HashMap<>());
	}

	static List<Map<String, String>> where(List<Map<String, String>> table, String key, String value) {
		return table.stream().filter(r -> value.equals(r.get(key))).collect(Collectors.toList());
	}

	static String count(List<Map<String, String>> table, String key, String value) {
		return String.valueOf(where(table, key, value).size());
	}

	/** "1" if a row holds both values, else "0". */
	static String has(List<Map<String, String>> table, String k1, String v1, String k2, String v2) {
		return table.stream().anyMatch(r -> v1.equals(r.get(k1)) && v2.equals(r.get(k2))) ? "1" : "0";
	}

	/** Adds the pair if absent, else removes it; returns the new flag. */
	static String toggle(List<Map<String, String>> table, String k1, String v1, String k2, String v2) {
		if (table.removeIf(r -> v1.equals(r.get(k1)) && v2.equals(r.get(k2)))) {
			return "0";
		}
		add(table, k1, v1, k2, v2);
		return "1";
	}

	static String g(Map<String, String> row, String key) {
		return row.getOrDefault(key, "");
	}

	/** A comma list column as a list. */
	static List<String> list(String text) {
		return text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split(","));
	}

	static String first(String text) {
		return text.split(",")[0];
	}

	static <T> List<T> newest(List<T> rows) {
		List<T> copy = new ArrayList<>(rows);
		Collections.reverse(copy);
		return copy;
	}

	/** The requested page (1-based "page", "count"); the whole list without "count". */
	static <T> List<T> page(List<T> all, SjlxServer.Req r) {
		int page = num(r.get("page"), 1), count = num(r.get("count"), all.size());
		int from = Math.min(all.size(), Math.max(page - 1, 0) * count);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
	}

	private static int num(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A fresh token, kept on the user row. */
	static String token(Map<String, String> user) {
		String t = newId();
		user.put("token", t);
		return t;
	}

	Map<String, Object> clientInfo(String userId) {
		Map<String, String> u = find(users, "id", userId);
		return m("clientId", g(u, "id"), "clientHead", g(u, "head"), "clientName", g(u, "name"));
	}

	/** The reviews of one dish or share, newest first; "num" is the floor, 1 for the first written. */
	List<Object> reviewList(List<Map<String, String>> table, String key, String id) {
		List<Map<String, String>> all = where(table, key, id);
		List<Object> out = new ArrayList<>();
		for (int i = all.size() - 1; i >= 0; i--) {
			Map<String, String> rv = all.get(i), u = find(users, "id", rv.get("reviewer"));
			out.add(m("reviewerId", g(u, "id"), "reviewerHead", g(u, "head"), "reviewerName", g(u, "name"), "content",
					rv.get("content"), "inputTime", rv.get("time"), "num", String.valueOf(i + 1)));
		}
		return out;
	}

	static boolean matches(Map<String, String> dish, String keyWords) {
		String kw = keyWords.trim().toLowerCase();
		return !kw.isEmpty() && (g(dish, "title") + "\n" + g(dish, "name") + "\n" + g(dish, "tag") + "\n" + g(dish, "shop"))
				.toLowerCase().contains(kw);
	}

	/** "lng,lat" as two numbers, or null. */
	static double[] point(String location) {
		String[] p = location.split(",");
		try {
			return p.length == 2 ? new double[] { Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The rows that have a location, nearest to the point first. */
	static List<Map<String, String>> nearest(List<Map<String, String>> rows, double[] at,
			Function<Map<String, String>, String> location) {
		return rows.stream().filter(r -> point(location.apply(r)) != null)
				.sorted(Comparator.comparingDouble(r -> meters(at, point(location.apply(r))))).collect(Collectors.toList());
	}

	/** Great-circle distance as shown to people, e.g. "850m", "1.2km". */
	static String distance(double[] at, String location) {
		double d = meters(at, point(location));
		return d < 1000 ? Math.round(d) + "m" : String.format(Locale.ROOT, "%.1fkm", d / 1000);
	}

	static double meters(double[] a, double[] b) {
		double dLat = Math.toRadians(b[1] - a[1]), dLng = Math.toRadians(b[0] - a[0]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
