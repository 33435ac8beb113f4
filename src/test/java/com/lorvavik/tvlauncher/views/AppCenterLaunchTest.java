/*
 * Launches an app from the app centre grid and reads its launch counter back from the provider,
 * expecting the count to rise by one for each OK.
 */
package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;

import com.lorvavik.tvlauncher.entities.SoftBean;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** App centre, launch: OK on an app starts it, and each launch is counted. */
@RunWith(RobolectricTestRunner.class)
public class AppCenterLaunchTest {
	/**
	 * Returns click_time from the app's row, or 0 when the cursor is empty, so an app that was
	 * never launched reads as 0.
	 */
	private static int launches(String pkg) {
		try (Cursor c = Host.app().getContentResolver().query(Uri.parse("content://com.tvlauncher.sihh.zltprovider/app_click_time"),
				null, "app_pck_name=?", new String[] {pkg}, null)) {
			return c.moveToFirst() ? c.getInt(c.getColumnIndexOrThrow("click_time")) : 0;
		}
	}

	@Test
	public void okLaunchesTheAppAndCountsIt() {
		Host.start();
		Host.key("OK");
		Host.key("DOWN");
		Host.key("RIGHT");
		SoftBean app = Screens.surface().appcenterView.getCurSelectSoft();
		Host.key("OK");
		// Host.describe renders the most recent recorded Intent as action, then package and class.
		assertEquals("android.intent.action.MAIN " + app.getPackageName() + "/.Main", Host.describe(Host.started.get(Host.started.size() - 1)));
		assertEquals(1, launches(app.getPackageName()));
		// BACK then OK launches the same selection again, which raises the count from 1 to 2.
		Host.key("BACK");
		Host.key("OK");
		assertEquals(2, launches(app.getPackageName()));
	}
}
