package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.MainActivity.ALL_VIEWS;

import host.Host;
import host.Market;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Market, left menu: UP and DOWN move over the six tabs, OK opens one, RIGHT
 * gives the tab the focus and LEFT from its first title gives it back, BACK returns to the main
 * menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketLeftMenuTest {
	@Test
	public void moveOpenFocusAndBack() {
		Market.enter();
		Object menu = Market.field(Market.view(), "leftMenuView");
		Host.key("UP");
		assertEquals(Market.TOPICS, Market.field(menu, "curSelectIndex"));
		Host.keys("DOWN DOWN OK");
		assertEquals(Market.GAMES, Market.current());
		assertTrue(Market.usable());
		assertTrue(Market.shown().contains("全部游戏"));
		Host.key("RIGHT");
		MarketGameView games = (MarketGameView) Market.view().getCurView();
		assertTrue(games.titleHasFocus);
		Host.key("LEFT");
		assertFalse(games.titleHasFocus);
		assertEquals(true, Market.field(menu, "leftMenuHasFocus"));
		Market.tab(Market.DOWNLOADS);
		assertEquals(Market.DOWNLOADS, Market.current());
		Host.key("BACK");
		assertEquals(ALL_VIEWS.MAIN_VIEW, MainActivity.cur_view);
	}
}
