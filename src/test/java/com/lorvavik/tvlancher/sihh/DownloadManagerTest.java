/*
 * Checks DownloadManager against a local market server in two cases. In the first, a partly
 * downloaded file stored in the database is resumed and finished. In the second, a start fails
 * because the server is down. Each test polls or idles the main looper, so messages posted by the
 * download threads run before the asserts.
 */
package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvavik.tvlauncher.constants.DBConstants;
import com.lorvavik.tvlauncher.entities.LoadInfo;

import host.Host;
import host.Market;
import host.MarketServer;
import host.Servers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DownloadManager's rules that the download jobs rest on: a stored download resumes from its
 * saved size with a Range header and ends in state 4 with the install Intent; a failed start
 * (server unreachable) shows its own toast and sends the views nothing they would misread.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	private static final String PKG = "com.example.skyplayer";

	/**
	 * Before each test, starts the servers and brings the market server up. It also clears the
	 * recorded Range headers and saves files beside the apk path, with a trailing slash.
	 */
	@Before
	public void box() {
		Servers.start();
		MarketServer.down(false);
		MarketServer.ranges.clear();
		DBConstants.LOCAL_FILE_SAVE_PATH = Market.apkFile(PKG).getParent() + "/";
		MainActivity.cur_view = MainActivity.ALL_VIEWS.APPMARKET_VIEW;
	}

	@Test
	public void resumesFromTheSavedSizeWithRange() throws Exception {
		// Stores a 430080-byte file with 150000 bytes already done.
		Market.leftOver(502, "Sky Player", PKG, 430080, 150000, 3);
		DownloadManager m = new DownloadManager(Market.apkUrl(PKG), Market.apkFile(PKG).getPath(), 1, Host.app(), 502, PKG);
		LoadInfo info = m.getDownloadInfos();
		assertEquals(430080, info.getFileSize());
		assertEquals(150000, info.getComplete());
		m.startDownload();
		// Waits at most 200 × 20 ms, about four seconds, and idles the main looper each time so
		// that state changes posted there are applied.
		for (int i = 0; i < 200 && m.getState() != 4; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One request only, from the saved size to the last byte index: 430080 − 1 = 430079.
		assertEquals(List.of("bytes=150000-430079"), MarketServer.ranges);
		assertTrue(Market.isApk(Market.apkFile(PKG), 502, 430080));
		// The finished download is stored in download_info_show with state 4.
		assertEquals(List.of("state=4"), Market.rows("download_info_show", Market.apkUrl(PKG)));
		Intent install = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals("file://" + Market.apkFile(PKG).getPath(), install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void unreachableServerAtStartShowsTheInitToast() {
		final List<Message> toViews = new ArrayList<Message>();
		// Keeps copies, because a Message is recycled once it has been handled.
		Handler views = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				toViews.add(Message.obtain(msg));
			}
		};
		MarketServer.down(true);
		DownloadManager m = new DownloadManager(Market.apkUrl(PKG), Market.apkFile(PKG).getPath(), 1, Host.app(), 502, PKG);
		// Registers the same handler under both ids, so any message sent on either one would be
		// seen.
		m.setHan(views, 1);
		m.setHan(views, 2);
		// With the server down, no size can be learned, so no info is returned.
		assertNull(m.getDownloadInfos());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载初始化失败", Host.text(shadowOf(Host.app()).getShownToasts().get(0)));
		assertTrue(toViews.isEmpty());
		// The failed start leaves no file at the target path.
		assertFalse(new File(Market.apkFile(PKG).getPath()).exists());
	}
}
