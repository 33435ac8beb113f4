/*
 * After one start, checks how the start ended: the first dialog shown is closed, and each box app
 * is listed exactly when it is not in the hidden-package list. Each screen field of the surface
 * view must also be built, and the load flag must be set.
 */
package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.lorvavik.tvlauncher.constants.Constants;
import com.lorvavik.tvlauncher.entities.SoftBean;

import host.Host;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the welcome dialog shows, the box's launchable apps are listed (less the
 * packages the launcher hides), every screen of the init chain is built, and loading completes and
 * closes the welcome dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsToTheMainMenu() {
		Host.start();
		// The welcome dialog is the first dialog ever shown; it must be hidden by now.
		Dialog welcome = ShadowDialog.getShownDialogs().get(0);
		assertFalse(welcome.isShowing());
		Set<String> listed = new HashSet<String>();
		for (SoftBean soft : Constants.installedSofts) listed.add(soft.getPackageName());
		for (String[] app : Host.BOX_APPS) {
			// For each box app, being listed must equal not being hidden. The package is the
			// failure message, so it names the app that breaks the rule in either direction.
			assertEquals(app[0], !Arrays.asList(Constants.NOT_SHOW_PCK_NAME).contains(app[0]), listed.contains(app[0]));
		}
		LauncherSurfaceview surface = null;
		ViewGroup base = Host.launcher.findViewById(R.id.baseRl);
		// The surface view is found by its type among baseRl's children; if none is found, the
		// loop below throws NullPointerException.
		for (int i = 0; i < base.getChildCount(); i++) {
			if (base.getChildAt(i) instanceof LauncherSurfaceview) surface = (LauncherSurfaceview) base.getChildAt(i);
		}
		for (Object step : new Object[] {surface.mainview, surface.appcenterView, surface.appcenterManageView, surface.movieView,
				surface.setView, surface.localView, surface.boSeriesView, surface.appMarketView}) {
			assertNotNull(step);
		}
		assertTrue(LauncherSurfaceview.loadCompleted);
	}
}
