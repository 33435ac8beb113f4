package com.lorvavik.tvlancher.sihh.movie;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The grid's 16 entries: 8 played then 8 collected, each list cut or padded to 8. */
@RunWith(RobolectricTestRunner.class)
public class ContentProvideToolTest {
	@Test
	public void eachListIsCutOrPaddedToEight() {
		Robolectric.setupContentProvider(Records.class, Constants.AUTHORITY);
		List<String> ids = new ArrayList<String>();
		for (DBInfo info : ContentProvideTool.getVideoData(RuntimeEnvironment.getApplication())) {
			ids.add(info.getVideoid() + (info.drawhitID == -1 ? "*" : ""));
		}
		assertEquals("[queryplay0, queryplay1, queryplay2, queryplay3, queryplay4, queryplay5, queryplay6, queryplay7, "
				+ "querycol0, querycol1, querycol2, -100*, -100*, -100*, -100*, -100*]", ids.toString());
	}

	@Test
	public void withoutTheVideoAppAllSixteenArePadding() {
		List<DBInfo> list = ContentProvideTool.getVideoData(RuntimeEnvironment.getApplication());
		assertEquals(16, list.size());
		for (DBInfo info : list) assertEquals("-100", info.getVideoid());
	}

	/** 10 records played, 3 collected. */
	public static class Records extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {"videoid", "videoname", "videogold", "videostate", "videopic",
				"videocome", "videonumber", "ptime", "atime", "iscollect", "collecttime", "playtime", "playflag", "playtitle"});
			for (int i = 0; i < (selection.equals("queryplay") ? 10 : 3); i++) {
				c.addRow(new Object[] {selection + i, "", "", "", "", "", 0, 0, 1, "", 0L, 0L, "", ""});
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
