/*
 * Serves download records from SQLite through ContentProvider calls, routing each request by its
 * UriMatcher code to the download_info or download_info_show table. Startup is handed to
 * Launcher3188Invoke, and this class never assigns dbHelper or matcher, so both must be set before
 * any call. Codes a method does not list fall through to 0 rows or null.
 */
package com.lorvavik.tvlauncher.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;

public class DownloaderProvider extends ContentProvider {

	public DBHelper dbHelper;
	public UriMatcher matcher;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int ret = 0;
		SQLiteDatabase sql = dbHelper.getWritableDatabase();
		// Only code 4 deletes from download_info and code 7 from download_info_show; other codes
		// still open the writable database but remove nothing.
		switch (matcher.match(uri)) {
			case 4:
				ret = sql.delete("download_info", selection, selectionArgs);
				break;
			case 7:
				ret = sql.delete("download_info_show", selection, selectionArgs);
				break;
		}
		return ret;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri retUri = null;
		SQLiteDatabase sql = dbHelper.getWritableDatabase();
		// Code 1 inserts into download_info and code 7 into download_info_show; the returned URI
		// ends with the new row id.
		switch (matcher.match(uri)) {
			case 7: {
				long id = sql.insert("download_info_show", null, values);
				retUri = Uri.parse("content://com.provide_zlt_3188_launcher_auth/download_info_show/" + id);
			}
				break;
			case 1: {
				long id = sql.insert("download_info", null, values);// 插入失败时id为-1，也会据此返回地址
				retUri = Uri.parse("content://com.provide_zlt_3188_launcher_auth/download_info/" + id);
			}
				break;
		}
		return retUri;
	}

	@Override
	public boolean onCreate() {
		return Launcher3188Invoke.downloaderProviderOnCreateFunc(this);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = null;
		int type = matcher.match(uri);
		SQLiteDatabase sql = dbHelper.getReadableDatabase();
		// No branch passes sortOrder on, so rows come back in SQLite's default order.
		switch (type) {
		case 7:
			c = sql.query("download_info_show", projection, selection, selectionArgs, null, null, null);
			break;
		case 2:
			c = sql.query("download_info", projection, selection, selectionArgs, null, null, null);
			break;
		case 6:// 查询所有的时候,按url进行分组
			c = sql.query("download_info", projection, selection, selectionArgs, "url", null, null);
			break;
		case 5:// 关闭数据库
			// Closing the helper leaves c null, so this code returns no cursor.
			dbHelper.close();
			break;
		case 1:// 只查询数量
			String sql2 = "select count(*)  from download_info where url=?";
			// selectionArgs must hold exactly one url for the placeholder; the cursor has a single
			// row holding the count.
			c = sql.rawQuery(sql2, selectionArgs);
			break;
		}
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int ret = 0;
		int type = matcher.match(uri);
		SQLiteDatabase sql = dbHelper.getWritableDatabase();
		switch (type) {
		case 7:
			ret = sql.update("download_info_show", values, selection, selectionArgs);
			break;
		case 3:
			ret = sql.update("download_info", values, selection, selectionArgs);
			break;
		}
		
		return ret;
	}

}
