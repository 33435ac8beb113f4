package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Screenshot: LEFT, RIGHT, UP in a row save the next frame as a PNG in its
 * folder on the sdcard; any other run of keys saves nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {
	/** Deletes the picture and the folders it leaves empty. */
	private static void clear(File png) {
		for (File f = png; f != null && !f.getPath().equals("/mnt"); f = f.getParentFile()) f.delete();
	}

	@Test
	public void leftRightUpSavesTheScreen() {
		File png = new File("/mnt/sdcard/" + Build.MODEL + "/ki_update_dn/aggregate_develop.png");
		clear(png);
		Host.start();
		for (String k : new String[] {"LEFT", "UP", "RIGHT", "UP", "LEFT", "RIGHT", "RIGHT", "UP"}) Host.key(k);
		assertFalse(png.exists());
		for (String k : new String[] {"LEFT", "RIGHT", "UP"}) Host.key(k);
		assertTrue(png.length() > 0);
		clear(png);
	}
}
