/*
 * ContentProvider that routes each request to one of two SQLite tables by the UriMatcher code of
 * its URI, using DBHelper for the database. Setup is delegated: onCreate hands the provider to
 * Launcher3188Invoke.dBProviderOnCreateFunc and returns its result. The public matcher and
 * dbHelper fields are never assigned in this class, yet every other method dereferences them, so
 * they depend on that setup. URIs matching neither code fall through: delete and update return 0,
 * insert returns null and query returns a null cursor.
 */
package com.lorvavik.tvlauncher.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlauncher.utils.NetUtils;

public class DBProvider extends ContentProvider
{
	public UriMatcher matcher;
	public DBHelper dbHelper;

	// match codes: 1 = app_center_typed_softs, 2 = app_click_time

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// The writable database is opened before matching, so even an unmatched URI opens it.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int which = matcher.match(uri);
		int result = 0;
		switch (which)
		{
		case 1:
			result = db.delete("app_center_typed_softs", selection, selectionArgs);
			break;
		case 2:
			result = db.delete("app_click_time", selection, selectionArgs);
			break;

		default:
			break;
		}
		return result;
	}

	@Override
	public String getType(Uri uri)
	{
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Uri result = null;
		long id = 0;
		int which = matcher.match(uri);
		switch (which)
		{
		case 1:
			// SQLiteDatabase.insert returns -1 on failure, so a failed insert still yields a URI
			// ending in -1 rather than null.
			id = db.insert("app_center_typed_softs", null, values);
			// The result URI is the table name plus the new row id, e.g. app_click_time/7 for row
			// 7.
			String[] pathSegments = new String[] { "app_center_typed_softs", String.valueOf(id) };
			result = NetUtils.generateUri(pathSegments);
			break;
		case 2:
			id = db.insert("app_click_time", null, values);
			String[] pathSegments1 = new String[] { "app_click_time", String.valueOf(id) };
			result = NetUtils.generateUri(pathSegments1);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public boolean onCreate()
	{
		return Launcher3188Invoke.dBProviderOnCreateFunc(this);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		int which = matcher.match(uri);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = null;
		switch (which)
		{
		case 1:
			// groupBy and having are always null; callers control only columns, selection and sort
			// order.
			c = db.query("app_center_typed_softs", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case 2:
			c = db.query("app_click_time", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		default:
			break;
		}
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		int which = matcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (which)
		{
		case 1:
			count = db.update("app_center_typed_softs", values, selection, selectionArgs);
			break;
		case 2:
			count = db.update("app_click_time", values, selection, selectionArgs);
			break;

		default:
			break;
		}
		return count;
	}
}
