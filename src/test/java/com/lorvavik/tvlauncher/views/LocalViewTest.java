/*
 * Presses a key script over the local media tiles, uninstalls one player, and opens its tile
 * again. It then collects the package of every started Intent aimed outside the launcher, so the
 * order of those launches is checked too.
 */
package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorvavik.tvlancher.sihh.MainActivity;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Local media: four tiles, LEFT and RIGHT wrap, OK opens the tile's player; BACK returns. */
@RunWith(RobolectricTestRunner.class)
public class LocalViewTest {
	@Test
	public void tilesWrapAndOpenTheirPlayers() {
		Screens.start();
		// Each word in the script is pressed as a key, in order.
		Host.keys("RIGHT RIGHT OK OK BACK LEFT OK BACK RIGHT RIGHT OK BACK");
		assertEquals(MainActivity.ALL_VIEWS.LOCAL_VIEW, MainActivity.cur_view);
		// The expected list below has no com.android.music entry.
		Host.uninstall("com.android.music");
		Host.keys("RIGHT OK");
		List<String> opened = new ArrayList<String>();
		for (Intent in : Host.started) {
			// Intents with no component, and those aimed at the launcher's own package, are
			// skipped.
			if (in.getComponent() != null && !in.getComponent().getPackageName().equals(Host.app().getPackageName())) {
				opened.add(in.getComponent().getPackageName());
			}
		}
		assertEquals("[com.android.rockchip, com.android.gallery3d, android.rk.RockVideoPlayer]", opened.toString());
		Host.keys("BACK");
		assertEquals(MainActivity.ALL_VIEWS.MAIN_VIEW, MainActivity.cur_view);
	}
}
