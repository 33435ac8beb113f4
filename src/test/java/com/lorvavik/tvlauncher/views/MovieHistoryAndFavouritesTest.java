package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.lorvavik.tvlancher.sihh.movie.DBInfo;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Movie screen, play history and favourites: RIGHT from the favourites button enters the video
 * app's records, page 1 played, page 2 collected; OK plays one, a padded entry does nothing; the
 * records are read again when the launcher comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieHistoryAndFavouritesTest {
	@Test
	public void recordsPlayFromTheGridAndReloadOnReturn() {
		Screens.start();
		Host.keys("LEFT LEFT OK RIGHT DOWN DOWN DOWN RIGHT");
		MovieView.CollectView grid = Screens.surface().movieView.collectView;
		List<DBInfo> records = grid.dbinfo_list;
		assertEquals(16, records.size());
		assertEquals("山城往事 | 第7集 / 播25分钟", Host.texts(grid.getGalleryView(records.get(0), 0, 0, null)));
		assertEquals("-100", records.get(4).getVideoid());
		assertEquals("海边的信 | 2024.05.06 收藏", Host.texts(grid.getGalleryView(records.get(8), 0, 8, null)));
		assertEquals("北方的河 | HD", Host.texts(grid.getGalleryView(records.get(9), 0, 9, null)));
		Host.keys("OK BACK");
		assertNotSame(records, grid.dbinfo_list);
		// to the second page, play its first record; then its padded second row
		Host.keys("RIGHT RIGHT RIGHT RIGHT OK BACK DOWN OK");
		int played = 0;
		for (android.content.Intent in : Host.started) {
			if (in.hasExtra("vid")) assertEquals(played++ == 0 ? "1001" : "1009", in.getStringExtra("vid"));
		}
		assertEquals(2, played);
	}
}
