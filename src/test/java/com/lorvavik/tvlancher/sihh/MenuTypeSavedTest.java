/*
 * Saves menu type 2 in the default preferences, then starts with the two packages given to
 * Host.start; the main menu must start as type 2, and OK must open the app centre.
 */
package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.lorvavik.tvlauncher.views.MainView;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Menu type at the start: without the video and live-TV apps, the saved type. */
@RunWith(RobolectricTestRunner.class)
public class MenuTypeSavedTest {
	@Test
	public void theStartTakesTheSavedType() {
		// The type is committed before the start because the start reads it, and commit writes at
		// once.
		PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putInt("sp_key_mainmenu_type", 2).commit();
		Host.start("com.lorvavik.veryhighvideo", "com.kaiboertvlive.activity");
		assertEquals(2, MainView.MENU_TYPE);
		Host.key("OK");
		assertEquals(MainActivity.ALL_VIEWS.APP_CENTER_VIEW, MainActivity.cur_view);
	}
}
