package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertTrue;

import host.Host;
import host.Market;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Market, ranking tab: the app ranking and the game ranking, each a list of 8
 * best rated first with the rank before the name; the installed app (Live TV) shows a status.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketRankingTabTest {
	@Test
	public void appAndGameRankings() {
		Market.enter();
		Market.tab(Market.RANKING);
		List<String> shown = Market.shown();
		assertTrue(shown.containsAll(List.of("应用排行榜", "游戏排行榜", "1 . Sky Player", "8 . File Pilot")));
		assertTrue(!shown.contains("9 . Math Tutor") && !shown.contains("7 . Live TV"));
		assertTrue(shown.stream().anyMatch(t -> t.startsWith("7 . Live TV | ")));
		Host.keys("RIGHT RIGHT OK");
		assertTrue(Market.shown().containsAll(List.of("1 . Block Drop", "8 . Mahjong Tiles")));
	}
}
