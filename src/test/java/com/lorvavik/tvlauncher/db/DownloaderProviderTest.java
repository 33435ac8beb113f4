/*
 * Walks both tables of the download provider through the resolver. Per-thread progress rows in
 * download_info are reached through the sub-paths update, delete, url and close. Rows in
 * download_info_show are updated by url and deleted by app_id.
 */
package com.lorvavik.tvlauncher.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The download provider for other callers:
 * content://com.provide_zlt_3188_launcher_auth/download_info and download_info_show, with the
 * operations DownloadDao uses.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderProviderTest {
	private static final String BASE = "content://com.provide_zlt_3188_launcher_auth/";
	private final ContentResolver resolver = Host.app().getContentResolver();

	/**
	 * On the bare download_info path, the provider returns one row with a count in column 0, so
	 * that value is read; any other path returns matching rows, which are counted.
	 */
	private int count(String path, String selection, String... args) {
		try (Cursor c = resolver.query(Uri.parse(BASE + path), null, selection, args, null)) {
			if (path.equals("download_info")) {
				c.moveToFirst();
				return c.getInt(0);
			}
			return c.getCount();
		}
	}

	@Test
	public void downloadRangesAndTheDownloadList() {
		ContentValues range = new ContentValues();
		range.put("thread_id", 0);
		range.put("complete_size", 0);
		range.put("url", "http://x/a.apk");
		resolver.insert(Uri.parse(BASE + "download_info"), range);
		assertEquals(1, count("download_info", null, "http://x/a.apk"));
		ContentValues done = new ContentValues();
		done.put("complete_size", 4096);
		// The row is chosen by both thread_id and url, because one URL may hold one row per
		// thread.
		assertEquals(1, resolver.update(Uri.parse(BASE + "download_info/update"), done, "thread_id=? and url=?", new String[] {"0", "http://x/a.apk"}));
		assertEquals(1, count("download_info/url", "url=? and complete_size=4096", "http://x/a.apk"));
		assertEquals(1, resolver.delete(Uri.parse(BASE + "download_info/delete"), "url=?", new String[] {"http://x/a.apk"}));
		assertEquals(0, count("download_info/url", "url=?", "http://x/a.apk"));
		// The close path gives back no cursor, only null.
		assertNull(resolver.query(Uri.parse(BASE + "download_info/close"), null, null, null, null));

		ContentValues show = new ContentValues();
		show.put("url", "http://x/a.apk");
		show.put("app_id", 7);
		show.put("state", 2);
		resolver.insert(Uri.parse(BASE + "download_info_show"), show);
		ContentValues paused = new ContentValues();
		paused.put("state", 3);
		// The row inserted with state 2 goes to state 3, matched by url; the next check finds it
		// by app_id, so both keys had to be set on insert.
		assertEquals(1, resolver.update(Uri.parse(BASE + "download_info_show"), paused, "url=?", new String[] {"http://x/a.apk"}));
		assertEquals(1, count("download_info_show", "app_id=? and state=3", "7"));
		assertEquals(1, resolver.delete(Uri.parse(BASE + "download_info_show"), "app_id=?", new String[] {"7"}));
		// With no selection, a count of 0 means the delete by app_id removed the only row.
		assertEquals(0, count("download_info_show", null));
	}
}
