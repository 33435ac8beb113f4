package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorvavik.tvlancher.sihh.R;

import host.Host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopUpMessagesTest {
	/** Some 15 s after loading, the banner fades in with the box's messages, then scrolls to the next. */
	@Test
	public void theBannerShowsTheMessagesAndScrolls() throws Exception {
		Host.start();
		View scroll = Host.launcher.findViewById(R.id.popup_msg_scrollview);
		for (int i = 0; i < 60 && ((View) scroll.getParent()).getVisibility() != View.VISIBLE; i++) Host.waitFor(500);
		assertEquals("欢迎使用：按遥控器OK键打开选中的项目 | 天气页面可以选择您所在的城市 | 应用市场新上架了一批游戏", Host.texts(scroll));
		File screen = File.createTempFile("screen", ".png");
		for (int i = 0; i < 40 && scroll.getScrollY() == 0; i++) {
			Host.waitFor(500);
			Host.shot(screen); // the screen is drawn, so a scroll moves on
		}
		assertEquals(Host.launcher.getResources().getDimensionPixelSize(R.dimen.pop_up_msg_item_height), scroll.getScrollY());
	}
}
