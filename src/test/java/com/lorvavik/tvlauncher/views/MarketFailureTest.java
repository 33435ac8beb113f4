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
 * Market, failure: with the app's file missing on the server, the download goes
 * to its failed state with the error toast; once the file is back, OK retries and downloads it
 * whole.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketFailureTest {
	@Test
	public void missingFileFailsAndRetryDownloadsOnceItIsBack() {
		Market.start("com.akeyinstallation", "com.kaiboertvlive.activity");
		Market.fallback();
		String url = Market.apkUrl("com.akeyinstallation");
		MarketServer.missing(true);
		Market.press("OK", () -> (Integer) Market.field(Market.view().detailView, "dlBtnState") == -1);
		assertTrue(Host.report().contains("toast One-key Install 下载出错，重新下载！"));
		assertEquals(-1, Market.field(Market.view().detailView, "dlBtnState"));
		assertEquals(List.of("state=-1"), Market.rows("download_info_show", url));
		MarketServer.missing(false);
		MarketServer.ranges.clear();
		Host.key("OK");
		assertEquals(List.of("bytes=0-614399"), MarketServer.ranges);
		assertTrue(Market.isApk(Market.apkFile("com.akeyinstallation"), 569, 614400));
		assertEquals(6, Market.field(Market.view().detailView, "dlBtnState"));
	}
}
