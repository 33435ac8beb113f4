package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * After loading, on a box with no network: the welcome dialog closes, the saved
 * start app is launched, and the no-network dialog's button launches the settings app.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterLoadingTest {
	@Test
	public void startAppLaunchedAndNoNetworkDialogOpensSettings() {
		PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putString("default_start_app_pck_key", "com.lorvavik.mv").commit();
		Host.wired = false;
		Host.start();
		assertEquals("android.intent.action.MAIN com.lorvavik.mv/.Main", Host.describe(Host.started.get(Host.started.size() - 1)));
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		Host.key("BACK");
		assertTrue(Host.dialog().findViewById(R.id.dia_view_exit).isFocused());
		Host.key("OK");
		assertEquals("android.intent.action.MAIN com.kiui6.set/.Main", Host.describe(Host.started.get(Host.started.size() - 1)));
	}
}
