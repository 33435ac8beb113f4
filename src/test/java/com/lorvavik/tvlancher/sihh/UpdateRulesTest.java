/*
 * Calls the private compareVersion through reflection, on an activity that is built but not
 * created, so none of the start runs.
 */
package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {
	/** compareVersion(installed, offered): 1 (offer it) only for a newer version, part by part as numbers. */
	@Test
	public void compareVersionOffersOnlyANewerVersion() throws Exception {
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).get();
		Method compare = MainActivity.class.getDeclaredMethod("compareVersion", String.class, String.class);
		compare.setAccessible(true);
		// 1.0.9 against 1.0.10 gives 1 because the parts compare as numbers and 10 beats 9; equal
		// versions give 0, and an older offer gives 2.
		assertEquals(1, compare.invoke(launcher, "1.0.9", "1.0.10"));
		assertEquals(0, compare.invoke(launcher, "1.0.1", "1.0.1"));
		assertEquals(2, compare.invoke(launcher, "1.1.0", "1.0.9"));
	}
}
