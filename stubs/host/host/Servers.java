package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The stand-in servers of the hosts the launcher's code names. stubs/hosts (jdk.net.hosts.file)
 * points those names at this machine; here one HTTP server on port 80 and one on 8080 answer, at
 * the address the names resolve to, each request going to the stand-in of the host it names.
 */
public class Servers {
	private static final Map<String, HttpHandler> byHost = new HashMap<String, HttpHandler>();
	private static boolean started;

	public static synchronized void start() {
		if (started) return;
		started = true;
		serve(MovieServer.HOST, new MovieServer());
		serve(MarketServer.HOST, new MarketServer());
		serve(WeatherServer.HOST, new WeatherServer());
		serve(IpCityServer.HOST, new IpCityServer());
		serve(UpdateServer.HOST, new UpdateServer());
		serve(MessageServer.HOST, new MessageServer());
		for (int port : new int[] {80, 8080}) {
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("apk.vendor.example"), port), 50);
				server.createContext("/", Servers::dispatch);
				server.setExecutor(Executors.newCachedThreadPool());
				server.start();
			} catch (IOException e) {
				throw new IllegalStateException("can't listen on port " + port, e);
			}
		}
	}

	/** Lets the stand-in h answer for host (a name, or name:port). */
	public static synchronized void serve(String host, HttpHandler h) {
		byHost.put(host, h);
	}

	private static void dispatch(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		HttpHandler h;
		synchronized (Servers.class) {
			h = host == null ? null : byHost.get(host);
			if (h == null && host != null) h = byHost.get(host.replaceFirst(":80$", ""));
		}
		try {
			if (h != null) {
				h.handle(ex);
			} else {
				reply(ex, 404, "text/plain", "no such host".getBytes("UTF-8"));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	/** The name=value pairs of a URL-encoded form body or raw query (null: none). */
	public static Map<String, String> form(String body) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : (body == null ? "" : body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	public static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
