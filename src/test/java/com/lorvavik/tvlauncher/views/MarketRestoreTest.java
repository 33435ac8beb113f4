package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorvavik.tvlancher.sihh.DownLoadService;
import com.lorvavik.tvlauncher.db.DownloadDao;

import host.Host;
import host.Market;
import host.MarketServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Market, restore at start: a download that was running when the launcher last
 * stopped comes back paused, in the download tab (its icon fetched and kept in its row) and on
 * its detail button, and continue fetches the rest with Range.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketRestoreTest {
	@Test
	public void runningDownloadComesBackPausedAndResumes() {
		Market.leftOver(502, "Sky Player", "com.example.skyplayer", 430080, 200000, 2);
		Market.enter();
		String url = Market.apkUrl("com.example.skyplayer");
		assertEquals(3, DownLoadService.downloaders.get(url).getState());
		assertEquals(List.of("state=3"), Market.rows("download_info_show", url));
		Market.tab(Market.DOWNLOADS);
		List<String> shown = Market.shown();
		assertTrue(shown.contains("Sky Player") && shown.contains("已下载46%"));
		new DownloadDao(Host.app()).getShowInfos(url);
		assertNotNull(DownLoadService.downloaders.get(url).getIconBlob());
		Market.tab(Market.APPS);
		Host.keys("RIGHT DOWN OK");
		assertEquals(3, Market.field(Market.view().detailView, "dlBtnState"));
		Host.key("OK");
		assertEquals(List.of("bytes=200000-430079"), MarketServer.ranges);
		assertTrue(Market.isApk(Market.apkFile("com.example.skyplayer"), 502, 430080));
		assertEquals(6, Market.field(Market.view().detailView, "dlBtnState"));
	}
}
