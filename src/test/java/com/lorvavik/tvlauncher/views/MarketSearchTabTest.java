package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import host.Host;
import host.Market;
import host.MarketServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Market, search tab: RIGHT focuses the box, the button with no keyword does
 * nothing, with one it shows the results under a hint naming it; OK opens a detail, BACK from
 * the results returns to the box.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketSearchTabTest {
	@Test
	public void searchResultsDetailAndBack() {
		Market.enter();
		Market.tab(Market.SEARCH);
		Host.key("RIGHT");
		EditText box = (EditText) Host.top().getCurrentFocus();
		Host.keys("RIGHT OK");
		assertFalse(MarketServer.requests.stream().anyMatch(r -> r.contains("type=9")));
		Host.keys("LEFT");
		Host.text("chess");
		Host.keys("RIGHT OK");
		assertTrue(MarketServer.requests.contains("POST {keyword=chess, pageNo=1, pageSize=12, type=9}"));
		assertTrue(Market.shown().containsAll(List.of("Chess Master", "Chinese Chess")));
		Object results = Market.field(Market.field(Market.view(), "searchView"), "childView");
		assertEquals("“chess”的搜索结果", ((TextView) Market.field(results, "tvKeyword")).getText().toString());
		Host.keys("RIGHT OK");
		assertTrue(MarketServer.requests.contains("POST {softId=610, type=8}"));
		Host.keys("BACK BACK");
		assertEquals(box, Host.top().getCurrentFocus());
	}
}
