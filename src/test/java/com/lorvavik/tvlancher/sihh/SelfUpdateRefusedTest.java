/*
 * Accepts the update offered to model TVBOX-B2 and waits for the download failure; no file may
 * remain at the update path, and no install intent may be started.
 */
package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorvavik.tvlauncher.constants.Constants;

import host.Host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SelfUpdateRefusedTest {
	/** A release signed with another key than the installed launcher's is deleted, not installed. */
	@Test
	public void anArchiveSignedOtherwiseIsRefused() {
		// The model is set before the start, because the update check and the download folder
		// depend on it.
		ShadowBuild.setModel("TVBOX-B2");
		Host.start();
		// RIGHT moves from cancel to the upgrade button in the update dialog, and OK accepts it.
		Host.key("RIGHT");
		Host.key("OK");
		String seen = Host.report();
		// Polls at most 40 times at 250 ms, about 10 s, and keeps every report, so the dialog line
		// reported earlier is still seen next to the failure toast.
		for (int i = 0; i < 40 && !seen.contains("toast 下载失败"); i++) {
			Host.waitFor(250);
			seen += Host.report();
		}
		assertTrue(seen, seen.contains("dialog MainUpdateDialog") && seen.contains("toast 下载失败"));
		assertFalse(new File(Constants.UPDATE_LAUNCHER_PATH).exists());
		assertFalse(Host.started.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())));
	}
}
