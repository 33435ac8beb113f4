package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.lorvavik.tvlauncher.utils.WeatherUtils;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The status overlay: the Ethernet, Wi-Fi and USB icons follow the system's
 * broadcasts, the clock is refreshed, the weather text follows the weather broadcast, and the
 * OK/back ring turns on the key broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusOverlayTest {
	private static String clock(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return String.format("%02d：%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
	}

	@Test
	public void theOverlayFollowsTheBox() {
		Host.start();
		RroundDisView overlay = Screens.surface().rroundDisView;
		assertTrue(overlay.isweb);
		Host.setEthernet(false);
		assertFalse(overlay.isweb);
		Host.app().sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE").putExtra("networkInfo", ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
		Host.app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/usb_storage")));
		Host.app().sendBroadcast(new Intent("android.action.lorvavik.key").putExtra("key", 2));
		Host.settle();
		assertTrue(overlay.iswifi);
		assertTrue(overlay.isu);
		assertTrue(overlay.isweather);
		// the weather the launcher fetched on connecting, as its broadcast carried it
		assertEquals(WeatherUtils.todayWeatMap.get("city"), RroundDisView.weather_city);
		assertEquals(2, (int) ReflectionHelpers.getField(overlay, "diskeycount"));
		Host.app().sendBroadcast(new Intent("android.action.lorvavik.key").putExtra("key", 1));
		Host.settle();
		assertEquals(1, (int) ReflectionHelpers.getField(overlay, "diskeycount"));
		// the first refresh comes 30 s after the start, then every 20 s
		overlay.pTime = "";
		Host.waitFor(31000);
		long now = System.currentTimeMillis();
		assertTrue(overlay.pTime, Arrays.asList(clock(now), clock(now - 21000)).contains(overlay.pTime));
	}
}
