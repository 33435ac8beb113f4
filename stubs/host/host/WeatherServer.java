package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the weather server (m.weather.com.cn) that WeatherUtils.getWeatherList asks: GET
 * /data/<cityCode>.html answers {"weatherinfo":{…}}, today and the 5 days after it for that city,
 * computed from stubs/host/weather.txt: day n has the city's skies in turn from today's day count,
 * its usual low and high moved by up to 2 degrees, icon codes img(2n-1) and img(2n) (99 when the
 * day has one sky), and today's indexes worked out from its sky and high. An unknown code gets 404.
 */
public class WeatherServer implements HttpHandler {
	public static final String HOST = "m.weather.com.cn";

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> skies = new HashMap<String, String>();
		String[] city = null;
		for (String line : Files.readAllLines(Paths.get("stubs/host/weather.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f[0].equals("sky")) skies.put(f[1], f[2]);
			if (f[0].equals("city") && path.equals("/data/" + f[1] + ".html")) city = f;
		}
		if (city == null) {
			Servers.reply(ex, 404, "text/plain", "no such city".getBytes(StandardCharsets.UTF_8));
			return;
		}
		try {
			Servers.reply(ex, 200, "text/html; charset=utf-8", forecast(city, skies, LocalDate.now()).toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject forecast(String[] city, Map<String, String> skies, LocalDate today) throws JSONException {
		String[] turn = city[6].split(" ");
		int low = Integer.parseInt(city[3]), high = Integer.parseInt(city[4]);
		JSONObject info = new JSONObject().put("city", city[2]).put("cityid", city[1])
				.put("date_y", today.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"))).put("wind1", city[5]);
		for (int n = 1; n <= 6; n++) {
			long day = today.toEpochDay() + n - 1;
			String weather = turn[(int) (day % turn.length)];
			int swing = (int) (day * 7 % 5) - 2;
			String[] parts = weather.split("转");
			info.put("weather" + n, weather).put("temp" + n, (low + swing) + "℃~" + (high + swing) + "℃")
					.put("img" + (2 * n - 1), skies.get(parts[0])).put("img" + (2 * n), parts.length > 1 ? skies.get(parts[1]) : "99");
			if (n == 1) {
				int code = Integer.parseInt(skies.get(parts[0]));
				int top = high + swing;
				info.put("index_uv", code == 0 ? "强" : code == 1 ? "中等" : "弱")
						.put("index_ls", code >= 3 ? "不宜" : "适宜")
						.put("index_co", top < 10 || top > 28 ? "较不舒适" : "舒适")
						.put("index", top < 5 ? "寒冷" : top < 12 ? "冷" : top < 18 ? "较冷" : top < 24 ? "舒适" : "热");
			}
		}
		return new JSONObject().put("weatherinfo", info);
	}
}
