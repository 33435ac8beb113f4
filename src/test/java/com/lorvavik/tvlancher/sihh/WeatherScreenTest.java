/*
 * Opens the weather screen by its action after a full start and checks most fields against a
 * pattern, not a fixed value, because they come from the fetched weather. BACK must then finish
 * the screen and broadcast key 2.
 */
package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest {
	/** The weather screen, started by its action, shows today and 5 days; BACK closes it and tells the launcher. */
	@Test
	public void showsTodayAndFiveDays() {
		Host.start();
		Host.launch(new Intent("com.lorvavik.tvlancher.sihh.WEATHER"));
		Activity screen = Host.top();
		assertTrue(screen instanceof WeatherMainActivity);
		assertEquals("北京", text(screen, R.id.txt_city));
		assertTrue(text(screen, R.id.txt_temper).matches("-?\\d+℃~-?\\d+℃"));
		assertTrue(text(screen, R.id.txt_date).matches("\\d{4}年\\d\\d月\\d\\d日"));
		assertTrue(text(screen, R.id.txt_week).startsWith("星期"));
		assertTrue(text(screen, R.id.txt_ray).startsWith("紫外线"));
		assertNotNull(screen.findViewById(R.id.img_weather).getBackground());
		// The list holds one adapter row for each of the five coming days.
		assertEquals(5, ((ListView) screen.findViewById(R.id.list_weather)).getAdapter().getCount());

		Host.key("BACK");
		assertTrue(screen.isFinishing());
		// Other broadcasts may have gone out, so this keeps only the last one with the key action;
		// get throws if none was sent.
		Intent key = shadowOf(Host.app()).getBroadcastIntents().stream().filter(i -> "android.action.lorvavik.key".equals(i.getAction())).reduce((a, b) -> b).get();
		assertEquals(2, key.getIntExtra("key", 0));
	}

	/**
	 * Looks up a TextView by id and returns its text; it throws ClassCastException if that id
	 * belongs to another kind of view.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
