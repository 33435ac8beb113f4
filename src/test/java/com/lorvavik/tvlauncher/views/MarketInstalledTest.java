package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvavik.tvlancher.sihh.DownLoadService;

import host.Host;
import host.Market;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Market, installed: when the package-added broadcast arrives for a downloaded
 * app, the download tab drops its row and the detail button turns to open. Opening the detail
 * again drops its manager, which DownLoadService keys by url.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketInstalledTest {
	@Test
	public void installDropsTheRowAndOffersOpen() {
		Market.enter();
		MarketAppDetailView detail = Market.view().detailView;
		Host.keys("RIGHT DOWN OK OK BACK");
		assertEquals(1, MarketDownloadView.managers.size());
		Host.install("com.example.skyplayer", "Sky Player", "2.3.1");
		assertTrue(MarketDownloadView.managers.isEmpty());
		assertEquals(1, Market.field(detail, "dlBtnState"));
		assertEquals(1, DownLoadService.downloaders.size());
		Host.keys("BACK RIGHT DOWN OK");
		assertEquals(1, Market.field(detail, "dlBtnState"));
		assertTrue(DownLoadService.downloaders.isEmpty());
		assertTrue(Market.rows("download_info_show", Market.apkUrl("com.example.skyplayer")).isEmpty());
	}
}
