package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;

import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.MainActivity.ALL_VIEWS;
import com.lorvavik.tvlauncher.entities.SoftBean;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Main menu, open each screen, menu type 1 (neither the video nor the live-TV app
 * on the box): OK opens each item's screen, item 3 the market page of soft 569, item 6 launches
 * the one-key install app; BACK returns.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuOpenScreensType1Test {
	@Test
	public void okOpensEachItemAndBackReturns() {
		Host.start("com.lorvavik.veryhighvideo", "com.kaiboertvlive.activity");
		assertEquals(1, MainView.MENU_TYPE);
		ALL_VIEWS[] screens = {ALL_VIEWS.NET_VIEW, ALL_VIEWS.APP_CENTER_VIEW, ALL_VIEWS.APPMARKET_VIEW, ALL_VIEWS.MAIN_DIRECT_MARK_DETAILVIEW,
			ALL_VIEWS.LOCAL_VIEW, ALL_VIEWS.SET_VIEW};
		for (int i = 0; i < 3; i++) Host.key("LEFT");
		for (int i = 0; i < screens.length; i++) {
			Host.key("OK");
			assertEquals(screens[i], MainActivity.cur_view);
			Host.key("BACK");
			assertEquals(ALL_VIEWS.MAIN_VIEW, MainActivity.cur_view);
			Host.key("RIGHT");
		}
		SoftBean detail = ReflectionHelpers.getField(Screens.surface().appMarketView.detailView, "soft");
		assertEquals(569, detail.getId());
		Host.key("OK");
		assertEquals("android.intent.action.MAIN com.akeyinstallation/.Main", Host.describe(Host.started.get(Host.started.size() - 1)));
	}
}
