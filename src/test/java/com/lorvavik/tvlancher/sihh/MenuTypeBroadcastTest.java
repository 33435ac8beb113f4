package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.lorvavik.tvlancher.sihh.MainActivity.ALL_VIEWS;
import com.lorvavik.tvlauncher.views.MainView;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Menu type: without the video and live-TV apps the menu starts as type 1; the
 * one-key install app's broadcast (state 1) switches it to type 2, saved, and lays it out again.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTypeBroadcastTest {
	@Test
	public void theBroadcastSwitchesToType2() {
		Host.start("com.lorvavik.veryhighvideo", "com.kaiboertvlive.activity");
		assertEquals(1, MainView.MENU_TYPE);
		Host.app().sendBroadcast(new Intent("com.akeyinstallation").putExtra("state", "1"));
		Host.settle();
		assertEquals(2, MainView.MENU_TYPE);
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(Host.app()).getInt("sp_key_mainmenu_type", 0));
		// item 3 of type 2 is the app centre (type 1 has the market page there)
		Host.key("OK");
		assertEquals(ALL_VIEWS.APP_CENTER_VIEW, MainActivity.cur_view);
	}
}
