/*
 * Starts the launcher as a box whose model is TVBOX-B2. After waiting past the banner's delay, it
 * checks that the message banner's container stays invisible and its scroll view holds no text.
 */
package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorvavik.tvlancher.sihh.R;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class PopUpMessagesOffTest {
	/** With isShow false for the box's model, its messages are not shown. */
	@Test
	public void aBannerSwitchedOffStaysHidden() {
		ShadowBuild.setModel("TVBOX-B2");
		Host.start();
		// 17 s covers the roughly 15 s delay after which the banner would otherwise fade in.
		Host.waitFor(17000);
		View scroll = Host.launcher.findViewById(R.id.popup_msg_scrollview);
		assertEquals(View.INVISIBLE, ((View) scroll.getParent()).getVisibility());
		assertEquals("", Host.texts(scroll));
	}
}
