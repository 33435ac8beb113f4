/*
 * Checks the series screen's fallback chain. Packages are uninstalled between key scripts, and the
 * last two started Intents and the last toast show each target that was tried, in order.
 */
package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Toast;

import com.lorvavik.tvlancher.sihh.MainActivity;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Series: OK opens the tile's app; without it, the one-key installer; without that too, a toast
 * sends the user to the market. BACK returns.
 */
@RunWith(RobolectricTestRunner.class)
public class LorvavikViewTest {
	@Test
	public void tilesOpenTheirAppOrTheInstaller() {
		Screens.start();
		Host.keys("LEFT OK OK BACK");
		assertEquals(MainActivity.ALL_VIEWS.BO_SERIES_VIEW, MainActivity.cur_view);
		// Removing this package makes the next tile's OK take the installer branch.
		Host.uninstall("com.lorvavik.mv");
		Host.keys("RIGHT OK BACK");
		Host.uninstall("com.akeyinstallation");
		Host.keys("OK");
		// The two newest recorded Intents are read in order: second newest first, then newest.
		assertEquals("android.intent.action.MAIN com.kaiboertvlive.activity/.Main", Host.describe(Host.started.get(Host.started.size() - 2)));
		assertEquals("android.intent.action.MAIN com.akeyinstallation/.Main", Host.describe(Host.started.get(Host.started.size() - 1)));
		List<Toast> toasts = shadowOf(Host.app()).getShownToasts();
		// The newest toast is compared with the exact market message.
		assertEquals("未安装，请在应用市场下载", Host.text(toasts.get(toasts.size() - 1)));
		Host.keys("BACK");
		assertEquals(MainActivity.ALL_VIEWS.MAIN_VIEW, MainActivity.cur_view);
	}
}
