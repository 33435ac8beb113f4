package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorvavik.tvlauncher.utils.WeatherUtils;
import com.lorvavik.tvlauncher.views.RroundDisView;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherRefreshTest {
	/**
	 * At start, with no city saved, the launcher finds the box's city by its
	 * address, saves its code, fetches its weather, caches the reply and puts today's weather in
	 * the overlay.
	 */
	@Test
	public void startFindsTheCityAndFillsTheOverlay() {
		Host.start();
		assertEquals("101010100", Host.app().getSharedPreferences("weather", Context.MODE_PRIVATE).getString("city_code", ""));
		assertTrue(WeatherUtils.getLastWeatherInfo(Host.app()).contains("\"city\":\"北京\""));
		assertEquals("北京", RroundDisView.weather_city);
		assertEquals(WeatherUtils.todayWeatMap.get("weather"), RroundDisView.weather_str_c);
		assertTrue(RroundDisView.weather_str.matches("-?\\d+℃~-?\\d+℃"));
		assertTrue(RroundDisView.weather_pic >= 0 && RroundDisView.weather_pic <= 31);
	}
}
