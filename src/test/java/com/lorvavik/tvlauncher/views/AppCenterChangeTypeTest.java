/*
 * Seeds a saved type through the content provider, starts the launcher, and checks that startup
 * filed the app under that type. It then walks keys from the manage popup into the type chooser
 * and saves a new type. The new type is checked twice: in the provider row and in the tab that now
 * holds the app.
 */
package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.MainActivity.ALL_VIEWS;
import com.lorvavik.tvlauncher.constants.Constants;
import com.lorvavik.tvlauncher.entities.SoftBean;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * App centre, change type: a saved type puts the app under its tab at the start;
 * choosing a type in the popup's panel moves the app there and saves it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCenterChangeTypeTest {
	/**
	 * Both the seed insert and the later check query go through this provider table, so they read
	 * and write the same rows.
	 */
	private static final Uri TYPED = Uri.parse("content://com.tvlauncher.sihh.zltprovider/app_center_typed_softs");

	@Test
	public void theChosenTypeHoldsTheApp() {
		ContentValues saved = new ContentValues();
		saved.put("soft_type", Constants.APP_TYPE_GAME);
		saved.put("packageName", "com.lorvavik.mv");
		// The insert has to come before Host.start, because the assertion below checks what
		// startup built from the saved rows.
		Host.app().getContentResolver().insert(TYPED, saved);
		Host.start();
		assertTrue(Constants.typedSofts.get(Constants.APP_TYPE_GAME).contains(Constants.installedSoftsHash.get("com.lorvavik.mv")));

		Host.key("OK");
		Host.key("DOWN");
		// The selected bean is captured before the popup opens, so the final contains check
		// compares this exact object.
		SoftBean app = Screens.surface().appcenterView.getCurSelectSoft();
		Host.key("LONGOK");
		Host.key("RIGHT");
		Host.key("OK");
		assertEquals(ALL_VIEWS.APP_CENTER_CHOOSE_TYPE_VIEW, MainActivity.cur_view);
		// Four RIGHT presses move to the chooser entry that the assertions below expect to save as
		// APP_TYPE_OTHER.
		for (int i = 0; i < 4; i++) Host.key("RIGHT");
		Host.key("OK");
		assertEquals(ALL_VIEWS.APP_CENTER_VIEW, MainActivity.cur_view);
		// Only the package's row is queried. The moveToFirst result is not checked, so a missing
		// row fails in getInt rather than in an assertion.
		try (Cursor c = Host.app().getContentResolver().query(TYPED, null, "packageName=?", new String[] {app.getPackageName()}, null)) {
			c.moveToFirst();
			assertEquals(Constants.APP_TYPE_OTHER, c.getInt(c.getColumnIndexOrThrow("soft_type")));
		}
		// UP leaves the grid, and LEFT moves the tab selection to the tab that curType reports.
		Host.key("UP");
		Host.key("LEFT");
		assertEquals(Constants.APP_TYPE_OTHER, AppCenterView.curType);
		assertTrue(Screens.surface().appcenterView.getCurSelectTypedView().typeSofts.contains(app));
	}
}
