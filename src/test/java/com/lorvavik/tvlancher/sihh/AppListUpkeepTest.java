package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.lorvavik.tvlauncher.constants.Constants;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * App list upkeep: an installed app joins the app list and the app centre's
 * "all" page, a removed one leaves them; a package with nothing to launch is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListUpkeepTest {
	@Test
	public void installsAndRemovalsKeepTheListsInStep() {
		Host.start();
		Host.install("com.example.game", "Game", "1.0");
		assertTrue(Constants.installedSoftsHash.containsKey("com.example.game"));
		assertTrue(Constants.typedSofts.get(0).contains(Constants.installedSoftsHash.get("com.example.game")));
		Host.uninstall("com.example.game");
		assertFalse(Constants.installedSoftsHash.containsKey("com.example.game"));
		assertFalse(Constants.typedSofts.get(0).stream().anyMatch(s -> s.getPackageName().equals("com.example.game")));

		PackageInfo service = new PackageInfo();
		service.packageName = "com.example.service";
		shadowOf(Host.app().getPackageManager()).installPackage(service);
		Host.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.service")));
		Host.waitFor(1000);
		assertFalse(Constants.installedSoftsHash.containsKey("com.example.service"));

		// removed while the app centre shows with another app selected
		Host.install("com.example.game", "Game", "1.0");
		Host.key("OK");
		Host.key("DOWN");
		LauncherSurfaceview surface = ReflectionHelpers.getField(Host.launcher, "launcherView");
		assertNotEquals("com.example.game", surface.appcenterView.getCurSelectSoft().getPackageName());
		Host.uninstall("com.example.game");
		assertFalse(Constants.installedSoftsHash.containsKey("com.example.game"));
	}
}
