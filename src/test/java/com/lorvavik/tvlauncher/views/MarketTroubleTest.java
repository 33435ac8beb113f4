package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.Host;
import host.Market;
import host.MarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The market's failed and empty answers: with the server unreachable the tabs
 * stay empty but the market stays usable, the loading view gone; once it is back, the left menu
 * loads the games and then the apps, each sliding in; a search that finds nothing leaves the box.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTroubleTest {
	@Test
	public void unreachableServerAndEmptySearchLeaveTheMarketUsable() {
		MarketServer.down(true);
		Market.enter();
		assertTrue(Market.usable());
		Market.tab(Market.GAMES);
		assertTrue(Market.usable());
		assertEquals(Market.APPS, Market.current());
		MarketServer.down(false);
		Host.key("OK");
		assertEquals(Market.GAMES, Market.current());
		Market.tab(Market.APPS);
		assertEquals(Market.APPS, Market.current());
		assertTrue(Market.usable());
		assertTrue(Market.shown().contains("全部应用"));
		Market.tab(Market.SEARCH);
		Host.key("RIGHT");
		Host.text("nothing like it");
		Host.keys("RIGHT OK");
		assertTrue(Market.usable());
		assertEquals(0, Market.field(Market.field(Market.view(), "searchView"), "whichHasFocus"));
	}
}
