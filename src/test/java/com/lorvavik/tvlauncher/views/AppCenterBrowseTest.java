package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.net.Uri;

import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.MainActivity.ALL_VIEWS;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.constants.Constants;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * App centre, browse: the apps come most-launched first, without the hidden
 * ones; LEFT/RIGHT switch the type tabs (the last tab is the last type, "other"); DOWN enters
 * the grid of 6 columns, the arrows move in it, UP from the top row returns to the tabs, BACK to
 * the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCenterBrowseTest {
	private static void launches(String pkg, int times) {
		ContentValues v = new ContentValues();
		v.put("app_pck_name", pkg);
		v.put("click_time", times);
		Host.app().getContentResolver().insert(Uri.parse("content://com.tvlauncher.sihh.zltprovider/app_click_time"), v);
	}

	@Test
	public void tabsAndGridMoveAndBackReturns() {
		launches("com.lorvavik.mv", 5);
		launches("com.android.browser", 2);
		launches("com.android.music", 9);
		Host.start();
		assertEquals("com.lorvavik.mv", Constants.installedSofts.get(0).getPackageName());
		assertEquals("com.android.browser", Constants.installedSofts.get(1).getPackageName());
		assertFalse(Constants.installedSoftsHash.containsKey("com.android.music"));

		Host.key("OK");
		assertEquals(ALL_VIEWS.APP_CENTER_VIEW, MainActivity.cur_view);
		Host.key("RIGHT");
		assertEquals(1, AppCenterView.curType);
		Host.key("LEFT");
		Host.key("LEFT");
		assertEquals(Constants.APP_TYPE_OTHER, AppCenterView.curType);
		int[] tabs = ReflectionHelpers.getField(ReflectionHelpers.getField(Screens.surface().appcenterView, "titleView"), "itemTexturesNormalResId");
		assertEquals(Constants.APP_TYPE_NUM, tabs.length);
		assertEquals(R.drawable.app_center_title_other_normal, tabs[Constants.APP_TYPE_OTHER]);

		Host.key("RIGHT");
		Host.key("DOWN");
		AppCenterView.TypedView all = Screens.surface().appcenterView.getCurSelectTypedView();
		assertEquals(AppCenterView.FOCUS_APPS, AppCenterView.whichHasFocus);
		Host.key("RIGHT");
		Host.key("DOWN");
		assertEquals(7, all.curSelectItem);
		Host.key("UP");
		Host.key("UP");
		assertEquals(AppCenterView.FOCUS_TITLE, AppCenterView.whichHasFocus);
		Host.key("BACK");
		assertEquals(ALL_VIEWS.MAIN_VIEW, MainActivity.cur_view);
	}
}
