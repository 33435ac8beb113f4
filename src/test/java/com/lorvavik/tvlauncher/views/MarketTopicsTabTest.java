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
 * Market, topics tab: the server's topics as titles, the first topic's apps,
 * OK on another title loads its apps, OK on an app opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTopicsTabTest {
	@Test
	public void topicsTheirAppsAndDetail() {
		Market.enter();
		Market.tab(Market.TOPICS);
		assertTrue(Market.shown().containsAll(List.of("Must-haves", "For kids", "Weekend games", "One-key Install", "Clean Master Box")));
		Host.keys("RIGHT RIGHT OK");
		assertTrue(MarketServer.requests.contains("POST {pageNo=1, pageSize=12, type=13, typeId=32}"));
		assertTrue(Market.shown().containsAll(List.of("ABC Kids", "Bubble Pop")));
		Host.keys("DOWN OK");
		assertTrue(MarketServer.requests.contains("POST {softId=504, type=8}"));
		assertEquals(3, AppMarketView.whichViewState);
	}
}
