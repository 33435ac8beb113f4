/*
 * Opens one app's detail page from the apps tab and checks its text, the image fetches on the test
 * server, focus moves and the button state. The app is then installed so the button changes and
 * launches it. Finally the test returns to the main menu and opens another soft's detail through
 * menu item 3.
 */
package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.MainActivity.ALL_VIEWS;

import host.Host;
import host.Market;
import host.MarketServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Market, app detail page, from a tab and from the main menu (menu type 1, item
 * 3: soft 569): the app's facts, its 2 screenshots, DPAD over button and pictures, BACK, and the
 * button by the app's state: download, open (launches it), update.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketDetailTest {
	@Test
	public void factsPicturesKeysAndButtonStates() {
		Market.enter("com.lorvavik.veryhighvideo", "com.kaiboertvlive.activity");
		// The same detailView object serves both entries, so the later field reads go through it
		// too.
		MarketAppDetailView detail = Market.view().detailView;
		Host.keys("RIGHT DOWN OK");
		List<String> shown = Market.shown();
		assertTrue(shown.contains("版本：2.3.1 | 大小：0.4MB | 下载：31877"));
		assertTrue(shown.contains("Sky Player | Plays local and network video files."));
		// The icon and both screenshots are requested under the app's id, 502.
		assertTrue(MarketServer.requests.containsAll(List.of("GET /upload/icon/502.png", "GET /upload/photo/502_1.png", "GET /upload/photo/502_2.png")));
		assertEquals(4, Market.field(detail, "dlBtnState"));
		// DOWN then RIGHT moves focus from the button onto the pictures.
		Host.keys("DOWN RIGHT");
		assertEquals(2, detail.whichHasFocus);
		Host.keys("LEFT UP BACK");
		assertEquals(0, detail.whichHasFocus);
		assertEquals(0, AppMarketView.whichViewState);
		// Installing with the detail's version lets the next OK reopen the page with a different
		// button state.
		Host.install("com.example.skyplayer", "Sky Player", "2.3.1");
		Host.key("OK");
		assertEquals(1, Market.field(detail, "dlBtnState"));
		Host.key("OK");
		assertEquals("android.intent.action.MAIN com.example.skyplayer/.Main", Host.describe(Host.started.get(Host.started.size() - 1)));
		// Three BACK presses end at MAIN_VIEW.
		Host.keys("BACK BACK BACK");
		assertEquals(ALL_VIEWS.MAIN_VIEW, MainActivity.cur_view);
		assertEquals(1, MainView.MENU_TYPE);
		Market.mainMenu(3);
		assertEquals(ALL_VIEWS.MAIN_DIRECT_MARK_DETAILVIEW, MainActivity.cur_view);
		assertTrue(Market.shown().contains("One-key Install | Installs the box's recommended apps in one go."));
		// This state belongs to the soft opened through the main menu, not to the app from the
		// tab.
		assertEquals(5, Market.field(detail, "dlBtnState"));
		Host.key("BACK");
		assertEquals(ALL_VIEWS.MAIN_VIEW, MainActivity.cur_view);
	}
}
