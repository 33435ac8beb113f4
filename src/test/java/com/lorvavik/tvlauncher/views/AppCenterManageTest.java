/*
 * Opens the manage popup on one app and checks each row's effect. Some rows are checked through
 * the last Intent the host recorded. The start-app row is checked through the default shared
 * preferences and the last toast. Key order matters throughout, because each press moves focus
 * from the row before.
 */
package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.MainActivity.ALL_VIEWS;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.entities.SoftBean;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * App centre, manage: a long OK on an app opens its popup; the icon opens the
 * system's app details, "uninstall" asks the system to remove it, "start app" sets and clears it
 * as the start app with a toast; BACK returns to the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCenterManageTest {
	/**
	 * Takes the newest entry in Host.started. It throws if nothing has been started yet.
	 */
	private static String lastStarted() {
		return Host.describe(Host.started.get(Host.started.size() - 1));
	}

	/**
	 * Uses Robolectric's record of shown toasts and returns the newest one's text.
	 */
	private static String lastToast() {
		List<Toast> toasts = shadowOf(Host.app()).getShownToasts();
		return Host.text(toasts.get(toasts.size() - 1));
	}

	@Test
	public void popupRowsDoTheirJobsAndBackReturns() {
		Host.start();
		Host.key("OK");
		Host.key("DOWN");
		SoftBean app = Screens.surface().appcenterView.getCurSelectSoft();
		Host.key("LONGOK");
		assertEquals(ALL_VIEWS.APP_CENTER_MANAGE_VIEW, MainActivity.cur_view);
		Host.key("OK");
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:" + app.getPackageName(), lastStarted());
		Host.key("BACK");
		// RIGHT then DOWN moves focus from the icon to the uninstall row.
		Host.key("RIGHT");
		Host.key("DOWN");
		Host.key("OK");
		assertEquals("android.intent.action.DELETE package:" + app.getPackageName(), lastStarted());
		Host.key("BACK");
		assertEquals(ALL_VIEWS.APP_CENTER_VIEW, MainActivity.cur_view);

		// The start app's package is stored under default_start_app_pck_key in the default
		// preferences.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
		// The popup is reopened on the same app; RIGHT then UP reaches the start-app row.
		Host.key("LONGOK");
		Host.key("RIGHT");
		Host.key("UP");
		Host.key("OK");
		assertEquals(app.getPackageName(), prefs.getString("default_start_app_pck_key", null));
		assertEquals(app.getLabelName() + " " + Host.app().getString(R.string.str10), lastToast());
		// A second OK on the same row stores an empty string rather than removing the key.
		Host.key("OK");
		assertEquals("", prefs.getString("default_start_app_pck_key", null));
		assertTrue(lastToast().endsWith(Host.app().getString(R.string.str4)));
		Host.key("BACK");
		assertEquals(ALL_VIEWS.APP_CENTER_VIEW, MainActivity.cur_view);
	}
}
