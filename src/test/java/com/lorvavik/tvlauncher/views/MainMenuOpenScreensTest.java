package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.MainActivity.ALL_VIEWS;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Main menu, open each screen, menu type 2 (the box has the video and live-TV
 * apps): OK opens the selected item's screen with the bottom GIF hidden, BACK returns to the
 * menu with the GIF shown; item 0 launches the live-TV app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuOpenScreensTest {
	@Test
	public void okOpensEachItemAndBackReturns() {
		Host.start();
		assertEquals(2, MainView.MENU_TYPE);
		ALL_VIEWS[] screens = {null, ALL_VIEWS.MOVIE_VIEW, ALL_VIEWS.BO_SERIES_VIEW, ALL_VIEWS.APP_CENTER_VIEW, ALL_VIEWS.APPMARKET_VIEW,
			ALL_VIEWS.LOCAL_VIEW, ALL_VIEWS.SET_VIEW, ALL_VIEWS.NET_VIEW};
		for (int i = 0; i < 3; i++) Host.key("LEFT");
		Host.key("OK");
		assertEquals("android.intent.action.MAIN com.kaiboertvlive.activity/.Main", Host.describe(Host.started.get(Host.started.size() - 1)));
		Host.key("BACK");
		for (int i = 1; i < screens.length; i++) {
			Host.key("RIGHT");
			Host.key("OK");
			assertEquals(screens[i], MainActivity.cur_view);
			assertEquals(View.GONE, Host.launcher.gifView_bottom.getVisibility());
			Host.key("BACK");
			assertEquals(ALL_VIEWS.MAIN_VIEW, MainActivity.cur_view);
			assertEquals(View.VISIBLE, Host.launcher.gifView_bottom.getVisibility());
		}
	}
}
