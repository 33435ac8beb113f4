package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.Host;
import host.Market;
import host.MarketServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Market, games tab: "all" and the server's game categories over the grid of
 * games; OK on a title loads that category, OK on a game opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketGamesTabTest {
	@Test
	public void gameCategoriesAndDetail() {
		Market.enter();
		Market.tab(Market.GAMES);
		assertTrue(Market.shown().containsAll(List.of("全部游戏", "Casual", "Action", "Board", "Block Drop", "Tank Battle")));
		Host.keys("RIGHT RIGHT RIGHT RIGHT OK");
		assertTrue(MarketServer.requests.contains("POST {pageNo=1, pageSize=12, type=7, typeId=23}"));
		assertTrue(Market.shown().containsAll(List.of("Chess Master", "Go Board")));
		Host.keys("DOWN RIGHT OK");
		assertTrue(MarketServer.requests.contains("POST {softId=610, type=8}"));
		assertEquals(3, AppMarketView.whichViewState);
	}
}
