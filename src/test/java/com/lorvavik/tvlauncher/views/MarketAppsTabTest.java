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
 * Market, apps tab: current on entry with "all" and the server's app categories;
 * OK on a title loads that category; DOWN enters the 3×4 grid, going past the last loaded row
 * loads the next server page with its page numbers; OK on an app opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketAppsTabTest {
	@Test
	public void titlesCategoriesGridPagingAndDetail() {
		Market.enter();
		List<String> shown = Market.shown();
		for (String t : new String[] {"全部应用", "Video", "Tools", "Learning", "Sky Player", "Speed Check", "1 |  /  | 2", "2 |  /  | 2"}) {
			assertTrue(t, shown.contains(t));
		}
		assertEquals(Market.APPS, Market.current());
		Host.keys("RIGHT RIGHT OK");
		assertTrue(MarketServer.requests.contains("POST {pageNo=1, pageSize=12, type=7, typeId=11}"));
		assertTrue(Market.shown().containsAll(List.of("Live TV", "Sky Player", "Radio Wave", "Photo Frame")));
		Host.keys("LEFT OK DOWN RIGHT DOWN");
		MarketAppView apps = (MarketAppView) Market.view().getCurView();
		assertTrue(apps.childViewHasFocus);
		assertEquals(4, Market.field(Market.field(apps, "childView"), "curSelectItem"));
		Host.keys("DOWN DOWN DOWN");
		assertTrue(MarketServer.requests.contains("POST {pageNo=2, pageSize=12, sort=1, type=16, typeId=1}"));
		assertTrue(Market.shown().containsAll(List.of("Photo Frame", "Remote Keys")));
		assertEquals(13, Market.field(Market.field(apps, "childView"), "curSelectItem"));
		Host.key("OK");
		assertTrue(MarketServer.requests.contains("POST {softId=509, type=8}"));
		assertEquals(3, AppMarketView.whichViewState);
	}
}
