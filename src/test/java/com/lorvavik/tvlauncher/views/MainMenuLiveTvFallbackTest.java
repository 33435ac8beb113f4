package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;

import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.MainActivity.ALL_VIEWS;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Main menu type 2, item 0 without the live-TV and the one-key install apps: OK
 * opens the market page to get them, and BACK returns.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuLiveTvFallbackTest {
	@Test
	public void okOpensTheMarketPageAndBackReturns() {
		Host.start("com.kaiboertvlive.activity", "com.akeyinstallation");
		for (int i = 0; i < 3; i++) Host.key("LEFT");
		Host.key("OK");
		assertEquals(ALL_VIEWS.MAIN_DIRECT_MARK_DETAILVIEW, MainActivity.cur_view);
		Host.key("BACK");
		assertEquals(ALL_VIEWS.MAIN_VIEW, MainActivity.cur_view);
	}
}
