package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvavik.tvlancher.sihh.DownLoadService;
import com.lorvavik.tvlancher.sihh.DownloadManager;

import host.Host;
import host.Market;
import host.MarketServer;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Market, download, from the main menu's fallback detail page: a manager for
 * the url saving into the sdcard folder, the pre-sized file and its provider rows, a Range
 * fetch with progress on the button and in the download tab, a wait toast while it runs, then
 * the install Intent, the full_downl toast and the whole APK in the file.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketDownloadTest {
	@Test
	public void downloadsIntoTheSdcardAndInstalls() {
		Market.start("com.akeyinstallation", "com.kaiboertvlive.activity");
		Market.fallback();
		String url = Market.apkUrl("com.akeyinstallation");
		File file = Market.apkFile("com.akeyinstallation");
		MarketServer.stallAt(300000);
		Market.press("OK", () -> Market.rows("download_info", url).equals(List.of("complete_size=300000")));
		assertTrue(Market.draws("已下载48%，\\d+kb/s"));
		DownloadManager manager = DownLoadService.downloaders.get(url);
		assertEquals(file.getPath(), Market.field(manager, "localFilePath"));
		assertEquals(614400, file.length());
		assertEquals(List.of("state=2"), Market.rows("download_info_show", url));
		assertEquals(List.of("complete_size=300000"), Market.rows("download_info", url));
		assertEquals(List.of("bytes=0-614399"), MarketServer.ranges);
		assertEquals(300000 / 614400f, (Float) Market.field(Market.view().detailView, "dlProgressPosiPercen"), 0.01f);
		Host.keys("OK:500");
		assertTrue(Host.report().contains("toast 正在下载，请稍候"));
		MarketServer.stallAt(-1);
		Host.settle();
		assertEquals("android.intent.action.VIEW file://" + file.getPath() + " application/vnd.android.package-archive",
				Host.describe(Host.started.get(Host.started.size() - 1)));
		assertTrue(Host.report().contains("toast 应用“One-key Install”下载完成，正在安装"));
		assertTrue(Market.isApk(file, 569, 614400));
		assertEquals(6, Market.field(Market.view().detailView, "dlBtnState"));
	}
}
