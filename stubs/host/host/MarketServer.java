package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the market server (apk.vendor.example:8080) that AppMarketNet, the market views
 * and DownloadManager talk to. Every answer is computed from the catalogue stubs/host/market.json
 * (categories, topics, apps and games). A POST carries "type" (the action) and its parameters and
 * is answered {"count": total, "data": [...]}: 6 categories of main type typeId, 16 apps of main
 * type typeId (sort 1: best rated first), 7 apps of category typeId, 5 apps of main type typeId by
 * rating, 9 apps whose name holds keyword, 4 topics, 13 apps of topic typeId, all paged by pageNo
 * and pageSize; 8 the detail of softId, 10 its screenshot names, 14 its download url. GET
 * /upload/icon/<file> and /upload/photo/<file> give placeholder PNGs of the files the catalogue
 * names; GET /upload/apk/<package>.apk gives an app's APK ("apk" bytes, made from its id), with
 * Range (206). A test may hold an APK stream at a byte offset (stallAt), take the APKs away (missing) or
 * take the server down.
 */
public class MarketServer implements HttpHandler {
	public static final String HOST = "apk.vendor.example:8080";
	/** Every request, in order: "POST" and its sorted parameters, or "GET" and the path. */
	public static final List<String> requests = new CopyOnWriteArrayList<String>();
	/** Every Range header an APK request brought, in order. */
	public static final List<String> ranges = new CopyOnWriteArrayList<String>();
	/** While down, every connection is dropped unanswered (a held APK stream too). */
	private static boolean down;
	/** While missing, every APK is answered 404. */
	private static boolean missing;
	/** APK streams wait before this file offset until it is set back to -1. */
	private static long stallAt = -1;

	private final JSONObject catalogue;

	public MarketServer() {
		try {
			catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/host/market.json")), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized void down(boolean isDown) {
		down = isDown;
		MarketServer.class.notifyAll();
	}

	public static synchronized void missing(boolean isMissing) {
		missing = isMissing;
	}

	public static synchronized void stallAt(long offset) {
		stallAt = offset;
		MarketServer.class.notifyAll();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			serve(ex);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void serve(HttpExchange ex) throws IOException, JSONException {
		synchronized (MarketServer.class) {
			if (down) {
				ex.close();
				return;
			}
		}
		String path = ex.getRequestURI().getPath();
		if (ex.getRequestMethod().equals("POST")) {
			Map<String, String> p = Servers.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			requests.add("POST " + new TreeMap<String, String>(p));
			JSONObject reply = answer(p, ex.getRequestHeaders().getFirst("Host"));
			if (reply == null) {
				Servers.reply(ex, 400, "text/plain", "unknown type".getBytes(StandardCharsets.UTF_8));
			} else {
				Servers.reply(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			}
			return;
		}
		requests.add("GET " + path);
		if (path.startsWith("/upload/apk/")) {
			JSONObject app = find("package", path.substring(12).replaceFirst("\\.apk$", ""));
			if (app == null || app.optInt("apk") <= 0 || missing) {
				Servers.reply(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
			} else {
				apk(ex, app.getInt("id"), app.getInt("apk"));
			}
		} else if (path.matches("/upload/(icon|photo)/[^/]+") && names(path.substring(path.lastIndexOf('/') + 1))) {
			BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = new Color(path.hashCode() | 0x404040).getRGB();
			for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			Servers.reply(ex, 200, "image/png", png.toByteArray());
		} else {
			Servers.reply(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject answer(Map<String, String> p, String host) throws JSONException {
		int typeId = num(p, "typeId", 0);
		List<JSONObject> list = new ArrayList<JSONObject>();
		switch (num(p, "type", 0)) {
		case 6: list = filter("categories", "type", typeId); break;
		case 16:
			list = filter("apps", "type", typeId);
			if (num(p, "sort", 0) == 1) byRating(list);
			break;
		case 7: list = filter("apps", "category", typeId); break;
		case 5: list = byRating(filter("apps", "type", typeId)); break;
		case 9:
			String kw = p.getOrDefault("keyword", "").toLowerCase();
			for (JSONObject app : filter("apps", null, 0)) {
				if (app.getString("name").toLowerCase().contains(kw)) list.add(app);
			}
			break;
		case 4: list = filter("topics", null, 0); break;
		case 13:
			for (JSONObject app : filter("apps", null, 0)) {
				if (app.getJSONArray("topics").toString().matches(".*\\b" + typeId + "\\b.*")) list.add(app);
			}
			break;
		case 8: case 10: case 14:
			JSONObject app = find("id", p.get("softId"));
			if (app != null) list.add(app);
			break;
		default: return null;
		}
		int size = num(p, "pageSize", Math.max(1, list.size())), from = (num(p, "pageNo", 1) - 1) * size;
		JSONArray data = new JSONArray();
		for (int i = Math.max(0, from); i < Math.min(list.size(), from + size); i++) data.put(item(list.get(i), host));
		return new JSONObject().put("count", list.size()).put("data", data);
	}

	/** An app as the client reads it, or a category or topic (id, name). */
	private static JSONObject item(JSONObject o, String host) throws JSONException {
		JSONObject it = new JSONObject().put("id", o.getInt("id")).put("name", o.getString("name"));
		if (!o.has("package")) return it;
		for (String k : new String[] {"icon", "avg", "remark", "count", "version", "package"}) it.put(k, o.get(k));
		it.put("size", String.format("%.1fMB", o.optInt("apk") / 1048576.0));
		it.put("info", o.getJSONArray("photos"));
		return it.put("res", "http://" + host + "/upload/apk/" + o.getString("package") + ".apk");
	}

	/** The catalogue's entries of a kind whose key equals value (every one when key is null). */
	private List<JSONObject> filter(String kind, String key, int value) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = catalogue.getJSONArray(kind);
		for (int i = 0; i < all.length(); i++) {
			if (key == null || all.getJSONObject(i).optInt(key) == value) list.add(all.getJSONObject(i));
		}
		return list;
	}

	private static List<JSONObject> byRating(List<JSONObject> list) {
		Collections.sort(list, (a, b) -> Double.compare(b.optDouble("avg"), a.optDouble("avg")));
		return list;
	}

	private JSONObject find(String key, String value) throws JSONException {
		for (JSONObject app : filter("apps", null, 0)) {
			if (app.get(key).toString().equals(value)) return app;
		}
		return null;
	}

	/** Whether the catalogue names this icon or photo file. */
	private boolean names(String file) throws JSONException {
		for (JSONObject app : filter("apps", null, 0)) {
			if (app.getString("icon").equals(file) || app.getJSONArray("photos").toString().contains("\"" + file + "\"")) return true;
		}
		return false;
	}

	/** The APK of app id, size bytes, each byte made from its offset and the id; Range honoured. */
	private static void apk(HttpExchange ex, int id, long size) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		long from = 0, to = size - 1;
		int code = 200;
		if (range != null) {
			ranges.add(range);
			String[] r = range.replaceFirst("^bytes=", "").split("-", -1);
			try {
				from = Long.parseLong(r[0]);
				if (!r[1].isEmpty()) to = Math.min(to, Long.parseLong(r[1]));
			} catch (NumberFormatException e) {
				from = size;
			}
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
				Servers.reply(ex, 416, "text/plain", new byte[0]);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
		}
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(code, to - from + 1);
		try (OutputStream out = ex.getResponseBody()) {
			byte[] buf = new byte[4096];
			for (long pos = from; pos <= to; ) {
				int n = (int) Math.min(buf.length, to - pos + 1);
				synchronized (MarketServer.class) {
					if (stallAt >= pos && stallAt < pos + n) n = (int) Math.max(stallAt - pos, 0);
				}
				for (int i = 0; i < n; i++) buf[i] = apkByte(id, pos + i);
				out.write(buf, 0, n);
				pos += n;
				if (n == 0) {
					out.flush();
					synchronized (MarketServer.class) {
						while (stallAt == pos) {
							if (down) throw new IOException("server down");
							try {
								MarketServer.class.wait();
							} catch (InterruptedException e) {
								return;
							}
						}
					}
				}
			}
		}
	}

	/** Byte offset of app id's APK. */
	public static byte apkByte(int id, long offset) {
		return (byte) (offset * 31 + id + (offset >> 8));
	}

	private static int num(Map<String, String> p, String key, int dflt) {
		try {
			return Integer.parseInt(p.get(key));
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
