package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;

import com.lorvavik.tvlancher.sihh.MainActivity;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Web navigation: 12 site tiles, the D-pad wraps across rows, OK opens the site in the browser. */
@RunWith(RobolectricTestRunner.class)
public class TVnavigationViewTest {
	@Test
	public void tilesOpenTheirSiteInTheBrowser() {
		Screens.start();
		// first tile; left wraps to the last; right wraps to the first; right, down, down (row 3 shifts)
		Host.keys("LEFT LEFT LEFT LEFT OK OK BACK LEFT OK BACK RIGHT RIGHT DOWN DOWN OK BACK");
		assertEquals(MainActivity.ALL_VIEWS.NET_VIEW, MainActivity.cur_view);
		String open = "android.intent.action.VIEW com.android.browser/.BrowserActivity ";
		assertEquals(open + "http://www.baidu.com", Host.describe(Host.started.get(Host.started.size() - 3)));
		assertEquals(open + "http://www.youku.com", Host.describe(Host.started.get(Host.started.size() - 2)));
		assertEquals(open + "http://www.kankan.com", Host.describe(Host.started.get(Host.started.size() - 1)));
		Host.keys("BACK");
		assertEquals(MainActivity.ALL_VIEWS.MAIN_VIEW, MainActivity.cur_view);
	}
}
