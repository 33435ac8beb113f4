package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the update server (update-server.example) that MainActivity's update check asks.
 * GET /auth.php?pn=…&oemid=<model>&ver=<version>&mac=… answers XML with <version> and <url> of
 * the newest release stubs/host/releases.txt holds for that model, and in <tip> what each release
 * newer than the version given changed, one a line; a model it holds nothing for gets 404. GET
 * /release/<archive> serves an archive of the build's release folder, which the build makes:
 * this package signed with the box's key (whose certificate, box.cer, the host registers as the
 * installed launcher's signature), and signed with another key.
 */
public class UpdateServer implements HttpHandler {
	public static final String HOST = "update-server.example";

	/** The build's release folder, beside the launcher's resource archive. */
	public static Path releaseDir() throws IOException {
		Properties config = new Properties();
		try (InputStream in = UpdateServer.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
			config.load(in);
		}
		return Paths.get(config.getProperty("android_resource_apk")).resolveSibling("release");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/release/") && Files.isRegularFile(releaseDir().resolve(path.substring(9)))) {
			Servers.reply(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(releaseDir().resolve(path.substring(9))));
			return;
		}
		Map<String, String> query = Servers.form(ex.getRequestURI().getRawQuery());
		String model = query.get("oemid"), ver = query.getOrDefault("ver", "");
		String[] newest = null;
		StringBuilder tip = new StringBuilder();
		for (String line : Files.readAllLines(Paths.get("stubs/host/releases.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (!path.equals("/auth.php") || line.startsWith("#") || !f[0].equals(model)) continue;
			newest = f;
			if (newer(f[1], ver)) tip.append(tip.length() > 0 ? "\n" : "").append(f[1]).append(' ').append(f[3]);
		}
		if (newest == null) {
			Servers.reply(ex, 404, "text/plain", new byte[0]);
			return;
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n<version>" + newest[1] + "</version>\n<url>http://" + HOST
				+ "/release/" + newest[2] + "</url>\n<tip>" + tip.toString().replace("&", "&amp;").replace("<", "&lt;") + "</tip>\n</update>\n";
		Servers.reply(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/** Whether version a ("1.0.2") comes after b; a b that isn't a version comes before all. */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < x.length; i++) {
			int yi;
			try {
				yi = i < y.length ? Integer.parseInt(y[i]) : 0;
			} catch (NumberFormatException e) {
				return true;
			}
			if (Integer.parseInt(x[i]) != yi) return Integer.parseInt(x[i]) > yi;
		}
		return false;
	}
}
