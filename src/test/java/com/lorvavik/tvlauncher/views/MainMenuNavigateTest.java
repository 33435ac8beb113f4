package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.R;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Main menu, navigate: LEFT and RIGHT move the selection with the page sound; a
 * drag moves it as far either way; a tap opens the selected screen as OK does.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuNavigateTest {
	@Test
	public void keysAndDragsMoveTheSelectionAndATapOpensIt() {
		Host.start();
		ShadowSoundPool sounds = shadowOf(Host.launcher.sysSp);
		Host.key("RIGHT");
		assertEquals(4, MainView.curSelectedIndex);
		assertTrue(sounds.wasResourcePlayed(R.raw.page_change));
		for (int i = 0; i < 4; i++) Host.key("LEFT");
		assertEquals(0, MainView.curSelectedIndex);
		Host.touch(900, 540, 1300, 540);
		assertEquals(5, MainView.curSelectedIndex);
		Host.touch(1300, 540, 900, 540);
		assertEquals(0, MainView.curSelectedIndex);
		// item 0 of menu type 2: the live-TV app
		Host.touch(960, 540, 960, 540);
		assertEquals("android.intent.action.MAIN com.kaiboertvlive.activity/.Main", Host.describe(Host.started.get(Host.started.size() - 1)));
		assertEquals(MainActivity.ALL_VIEWS.MAIN_VIEW, MainActivity.cur_view);
	}
}
