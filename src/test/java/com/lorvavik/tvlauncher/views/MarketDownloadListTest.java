package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvavik.tvlancher.sihh.DownLoadService;

import host.Host;
import host.Market;
import host.MarketServer;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Market, download tab: a running download's row with its name and progress;
 * button 1 pauses it and resumes it from the saved size with Range, then installs it; remove
 * deletes its rows, its list entry and its file.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketDownloadListTest {
	@Test
	public void pauseResumeInstallRemove() {
		Market.enter();
		String url = Market.apkUrl("com.example.skyplayer");
		File file = Market.apkFile("com.example.skyplayer");
		MarketServer.stallAt(100000);
		Host.keys("RIGHT DOWN OK");
		Market.press("OK", () -> Market.rows("download_info", url).equals(List.of("complete_size=100000")));
		// back to the list, then to the download tab, while the download runs
		Market.press("BACK", () -> AppMarketView.whichViewState == 0);
		Market.press("LEFT", Market::leftMenuFocused);
		for (int i = 1; i <= Market.DOWNLOADS; i++) {
			int tab = i;
			Market.press("DOWN", () -> Market.selected() == tab);
		}
		Market.press("OK", () -> Market.current() == Market.DOWNLOADS);
		assertTrue(Market.draws("Sky Player", "已下载23%，0kb/s"));
		Market.press("RIGHT", () -> !Market.leftMenuFocused());
		Market.press("OK", () -> MarketDownloadView.managers.get(0).getState() == 3);
		MarketServer.stallAt(-1);
		Host.settle();
		assertEquals(3, MarketDownloadView.managers.get(0).getState());
		assertEquals(List.of("state=3"), Market.rows("download_info_show", url));
		String done = Market.rows("download_info", url).get(0).replaceAll("complete_size=(\\d+).*", "$1");
		Host.key("OK");
		assertEquals(List.of("bytes=0-430079", "bytes=" + done + "-430079"), MarketServer.ranges);
		assertTrue(Market.isApk(file, 502, 430080));
		Host.keys("BACK OK");
		assertEquals("android.intent.action.VIEW file://" + file.getPath() + " application/vnd.android.package-archive",
				Host.describe(Host.started.get(Host.started.size() - 1)));
		Host.keys("BACK RIGHT OK");
		Host.waitFor(500);
		assertTrue(MarketDownloadView.managers.isEmpty() && DownLoadService.downloaders.isEmpty());
		assertTrue(Market.rows("download_info_show", url).isEmpty() && Market.rows("download_info", url).isEmpty());
		assertFalse(file.exists());
	}
}
