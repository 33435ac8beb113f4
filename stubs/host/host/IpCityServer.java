package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the IP-to-city service (whois.pconline.com.cn) that WeatherUtils.getCityCodeByNet
 * asks: GET /ipJson.jsp answers, in GBK, a line of script holding one flat JSON object with the
 * caller's address, province and city, from the row of stubs/host/ip-cities.txt whose start of an
 * address matches the caller's the longest way; with no row, province and city are empty.
 */
public class IpCityServer implements HttpHandler {
	public static final String HOST = "whois.pconline.com.cn";

	@Override
	public void handle(HttpExchange ex) throws IOException {
		if (!ex.getRequestURI().getPath().equals("/ipJson.jsp")) {
			Servers.reply(ex, 404, "text/plain", new byte[0]);
			return;
		}
		String ip = ex.getRemoteAddress().getAddress().getHostAddress();
		String[] best = {"", "", ""};
		for (String line : Files.readAllLines(Paths.get("stubs/host/ip-cities.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (!line.startsWith("#") && f.length == 3 && ip.startsWith(f[0]) && f[0].length() > best[0].length()) best = f;
		}
		try {
			String js = "var ipInfo = " + new JSONObject().put("ip", ip).put("pro", best[1]).put("city", best[2]) + ";\n";
			Servers.reply(ex, 200, "text/javascript; charset=GBK", js.getBytes(Charset.forName("GBK")));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
