/*
 * Drives the zltprovider through the content resolver, as another app would, on the click-time and
 * typed-soft tables. It then drives it through AppcenterDao, whose stored counts, once read back,
 * order the most-launched package list and remove packages that are no longer installed.
 */
package com.lorvavik.tvlauncher.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlauncher.constants.Constants;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The app centre's provider as other apps reach it, and the launch counts the app
 * centre keeps in it (most-launched first, a launch adds one).
 */
@RunWith(RobolectricTestRunner.class)
public class DBProviderTest {
	private static final String BASE = "content://com.tvlauncher.sihh.zltprovider/";
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Returns a package's first click_time as a string, or null if it has no row;
	 * try-with-resources closes the cursor.
	 */
	private String clickTimeOf(String pkg) {
		try (Cursor c = resolver.query(Uri.parse(BASE + "app_click_time"), null, "app_pck_name=?", new String[] {pkg}, null)) {
			return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow("click_time")) : null;
		}
	}

	@Test
	public void otherAppsQueryInsertUpdateAndDeleteBothTables() {
		ContentValues v = new ContentValues();
		v.put("app_pck_name", "com.example.a");
		v.put("click_time", 3);
		Uri row = resolver.insert(Uri.parse(BASE + "app_click_time"), v);
		// Insert returns the table URI plus the new row id, which is 1 because each test starts
		// with an empty table.
		assertEquals(BASE + "app_click_time/1", row.toString());
		assertEquals("3", clickTimeOf("com.example.a"));
		v.put("click_time", 4);
		// Update and delete return the number of rows they matched, here the single row for the
		// package.
		assertEquals(1, resolver.update(Uri.parse(BASE + "app_click_time"), v, "app_pck_name=?", new String[] {"com.example.a"}));
		assertEquals("4", clickTimeOf("com.example.a"));
		assertEquals(1, resolver.delete(Uri.parse(BASE + "app_click_time"), "app_pck_name=?", new String[] {"com.example.a"}));
		assertNull(clickTimeOf("com.example.a"));

		ContentValues t = new ContentValues();
		t.put("soft_type", 2);
		t.put("packageName", "com.example.b");
		assertEquals(BASE + "app_center_typed_softs/1", resolver.insert(Uri.parse(BASE + "app_center_typed_softs"), t).toString());
		try (Cursor c = resolver.query(Uri.parse(BASE + "app_center_typed_softs"), null, null, null, null)) {
			c.moveToFirst();
			assertEquals(2, c.getInt(c.getColumnIndexOrThrow("soft_type")));
		}
		// A path the provider does not know makes insert return null rather than throw.
		assertNull(resolver.insert(Uri.parse(BASE + "no_such_table"), t));
	}

	@Test
	public void launchesCountUpAndTheMostLaunchedComeFirst() {
		// Set before the installs, and before the DAO, which is given this context.
		MainActivity.context = RuntimeEnvironment.getApplication();
		Host.install("com.example.a", "A", "1.0");
		Host.install("com.example.b", "B", "1.0");
		AppcenterDao dao = new AppcenterDao(MainActivity.context);
		// Each call adds one launch, so b reaches 2 and a reaches 1. The uninstalled package is
		// given 9 directly.
		dao.descreteAppInsertOrUpdate("com.example.a");
		dao.descreteAppInsertOrUpdate("com.example.b");
		dao.descreteAppInsertOrUpdate("com.example.b");
		dao.insertAppClickTime("com.example.gone", 9);
		assertEquals("2", clickTimeOf("com.example.b"));
		// Fills clickTimePckNames highest count first and drops the uninstalled package's record,
		// so its count of 9 does not put it first.
		dao.getAllTimeClickPckNames();
		// an app that can no longer be launched loses its record
		assertEquals(Arrays.asList("com.example.b", "com.example.a"), Constants.clickTimePckNames);
		assertNull(clickTimeOf("com.example.gone"));
	}
}
