/*
 * After a full start, checks the three tables read from city_map: provinces in order, code to
 * city, and province to its own code-to-city map.
 */
package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvavik.tvlauncher.utils.WeatherUtils;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherCityDataTest {
	/** At start the launcher reads city_map into its city, province and province-city tables. */
	@Test
	public void startReadsTheCityMap() {
		Host.start();
		assertTrue(WeatherUtils.requestCityAndProvOver);
		assertEquals("北京", WeatherUtils.provData.get(0));
		assertEquals(10, WeatherUtils.provData.size());
		assertEquals("佛山", WeatherUtils.cityData.get("101280800"));
		// Code 101280800 must map to the same city in the flat table and in the Guangdong map.
		assertEquals("佛山", WeatherUtils.allData.get("广东").get("101280800"));
		assertEquals(5, WeatherUtils.allData.get("广东").size());
	}
}
