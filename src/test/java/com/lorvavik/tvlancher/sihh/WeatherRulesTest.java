package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Button;
import android.widget.Toast;

import com.lorvavik.tvlauncher.utils.WeatherUtils;
import com.sun.net.httpserver.HttpServer;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The weather rules the jobs rest on, with the weather server out of reach (no stand-in runs here). */
@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {
	private static final String CACHED = "{\"weatherinfo\":{\"city\":\"测试\",\"date_y\":\"2024年02月28日\",\"wind1\":\"北风\","
			+ "\"index_uv\":\"强\",\"index_ls\":\"适宜\",\"index_co\":\"舒适\",\"index\":\"冷\","
			+ "\"weather1\":\"晴转多云\",\"temp1\":\"-2℃~8℃\",\"weather2\":\"晴\",\"temp2\":\"1℃~9℃\",\"weather3\":\"小雨转阴\",\"temp3\":\"3℃~6℃\","
			+ "\"weather4\":\"阴\",\"temp4\":\"2℃~7℃\",\"weather5\":\"多云\",\"temp5\":\"0℃~8℃\",\"weather6\":\"晴\",\"temp6\":\"-1℃~9℃\","
			+ "\"img1\":\"0\",\"img2\":\"1\",\"img3\":\"0\",\"img4\":\"99\",\"img5\":\"7\",\"img6\":\"2\",\"img7\":\"2\",\"img8\":\"99\","
			+ "\"img9\":\"1\",\"img10\":\"99\",\"img11\":\"0\",\"img12\":\"99\"}}";

	/** Out of reach, the weather comes from the cached reply: a "转" day takes two icon codes, others one, 99s skipped; days run on from date_y. */
	@Test
	public void unreachableServerFallsBackToTheCache() {
		Context context = Host.app();
		saveCity("101010100");
		WeatherUtils.saveLastWeatherInfo(CACHED, context);
		WeatherUtils.getWeatherList(context);
		assertFalse(WeatherUtils.requestWeatherListSuccess);
		assertEquals("0,1,", WeatherUtils.todayWeatMap.get("img_weather"));
		assertEquals("-2℃", WeatherUtils.todayWeatMap.get("lower"));
		assertEquals("8℃", WeatherUtils.todayWeatMap.get("upper"));
		assertEquals("星期三", WeatherUtils.todayWeatMap.get("week"));
		assertEquals(5, WeatherUtils.otherList.size());
		assertEquals("2024年02月29日", WeatherUtils.otherList.get(0).get("date_y"));
		assertEquals("0,", WeatherUtils.otherList.get(0).get("img"));
		assertEquals("7,2,", WeatherUtils.otherList.get(1).get("img"));
		assertEquals("1,", WeatherUtils.otherList.get(3).get("img"));
		assertEquals("2024年03月04日", WeatherUtils.otherList.get(4).get("date_y"));
		assertEquals("星期一", WeatherUtils.otherList.get(4).get("week"));
		assertEquals("0,", WeatherUtils.otherList.get(4).get("img"));
	}

	/** A reply that is not weather (an error page) leaves the cached reply as it was. */
	@Test
	public void replyThatIsNotWeatherKeepsTheCache() throws IOException {
		saveCity("101010100");
		WeatherUtils.saveLastWeatherInfo(CACHED, Host.app());
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("m.weather.com.cn"), 80), 0);
		server.createContext("/", exchange -> {
			byte[] page = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		try {
			WeatherUtils.getWeatherList(Host.app());
		} finally {
			server.stop(0);
		}
		assertEquals(CACHED, WeatherUtils.getLastWeatherInfo(Host.app()));
	}

	/** With neither a reply nor a cache, the weather screen shows the failure toast. */
	@Test
	public void screenWithoutWeatherShowsTheFailure() {
		saveCity("101010100");
		Robolectric.buildActivity(WeatherMainActivity.class).setup();
		assertEquals("获取天气信息失败", Host.text(nextToast()));
	}

	/** A city whose weather can't be fetched: the picker shows the failure toast and closes. */
	@Test
	public void pickerShowsTheFailureAndCloses() {
		Activity picker = Robolectric.buildActivity(WeatherConfigActivity.class).setup().get();
		Button shenzhen = (Button) picker.getWindow().getDecorView().findViewWithTag("101280601");
		assertEquals("深圳", shenzhen.getText().toString());
		shenzhen.performClick();
		assertEquals("获取天气信息失败", Host.text(nextToast()));
		assertTrue(picker.isFinishing());
	}

	private static void saveCity(String code) {
		Host.app().getSharedPreferences("weather", Context.MODE_PRIVATE).edit().putString("city_code", code).commit();
	}

	/** The toast a worker thread's result shows, within 10 s. */
	private static Toast nextToast() {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowToast.getLatestToast() != null) return ShadowToast.getLatestToast();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("no toast");
	}
}
