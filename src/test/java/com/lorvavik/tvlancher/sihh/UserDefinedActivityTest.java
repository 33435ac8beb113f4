package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorvavik.tvlauncher.views.Screens;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Own-app slots: DOWN on the main menu opens them; an empty slot opens the picker, whose pick
 * fills the slot and opens with OK; MENU's picker offers the slot's own app first, to remove it;
 * BACK closes, telling the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDefinedActivityTest {
	@Test
	public void slotsArePickedOpenedAndCleared() {
		Screens.start();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
		Host.keys("DOWN OK");
		assertTrue(Host.top() instanceof UserDefinedActivity);
		assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).startsWith("选择应用 | One-key install | Live TV"));
		Host.keys("DOWN OK OK BACK");
		assertEquals("com.kaiboertvlive.activity", prefs.getString("hit_soft_1", null));
		assertEquals("android.intent.action.MAIN com.kaiboertvlive.activity/.Main", Host.describe(Host.started.get(Host.started.size() - 1)));
		Host.keys("MENU");
		assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).startsWith("选择应用 | Live TV | One-key install | Video"));
		Host.keys("OK");
		assertNull(prefs.getString("hit_soft_1", null));
		Host.keys("BACK");
		assertTrue(Host.top() instanceof MainActivity);
		List<Intent> broadcasts = shadowOf(Host.app()).getBroadcastIntents();
		Intent last = broadcasts.get(broadcasts.size() - 1);
		assertEquals("android.action.lorvavik.key", last.getAction());
		assertEquals(2, last.getIntExtra("key", 0));
	}
}
