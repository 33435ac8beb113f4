package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherCityChoiceTest {
	/** On the weather screen the user picks the hot city 上海; its weather replaces the old city's. */
	@Test
	public void aHotCityReplacesTheCity() {
		Host.start();
		Host.launch(new Intent("com.lorvavik.tvlancher.sihh.WEATHER"));
		Host.key("OK"); // the city button has the focus
		assertTrue(Host.top() instanceof WeatherConfigActivity);
		Host.key("RIGHT"); // the first key gives 北京 the focus
		Host.key("RIGHT");
		Host.key("OK");
		assertTrue(Host.report().contains("toast 城市已经更改为 上海"));
		assertTrue(Host.top() instanceof WeatherMainActivity);
		assertEquals("上海", ((TextView) Host.top().findViewById(R.id.txt_city)).getText().toString());
		assertEquals("101020100", Host.app().getSharedPreferences("weather", Context.MODE_PRIVATE).getString("city_code", ""));
	}
}
