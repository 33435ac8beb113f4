/*
 * Queries the provider twice, once for recent plays and once for favorites. Each query goes
 * through getData, which turns up to 8 cursor rows into DBInfo objects. getVideoData then pads
 * each list to exactly 8 with placeholders and joins them. The result is always 16 entries:
 * indexes 0–7 are plays and 8–15 are favorites.
 */
package com.lorvavik.tvlancher.sihh.movie;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * 查询最近播放列表和收藏列表的帮助类
 * 
 */
public class ContentProvideTool {

	/**
	 * 播放列表和收藏列表各8条，不足则填充
	 */
	public static ArrayList<DBInfo> getVideoData(Context mContext) {
		ArrayList<DBInfo> dataLists = new ArrayList<DBInfo>();
		// Both queries share this URI; the provider tells them apart only by the selection string.
		Uri myAppInfoUri = ContentUris.withAppendedId(Constants.CONTENT_URI, 1);
		ArrayList<DBInfo> dbinfo_list = null;
		ArrayList<DBInfo> dbinfo_list_co = null;
		// getData never returns null, at worst an empty list, so the size checks below are safe to
		// call.
		dbinfo_list = getData(mContext, myAppInfoUri, "queryplay");
		dbinfo_list_co = getData(mContext, myAppInfoUri, "querycol");
		// 长度小于8则填充
		while (true) {
			// Adds placeholders, each marked by drawhitID -1 and videoid "-100", until there are
			// 8; for example, 5 real rows get 3 placeholders, and 8 rows leave the loop at once.
			if (dbinfo_list.size() < 8) {
				DBInfo db = new DBInfo();
				db.drawhitID = -1;
				db.setVideoid("-100");
				dbinfo_list.add(db);
			} else {
				break;
			}
			if (dbinfo_list.size() == 8) {
				break;
			}
		}
		dataLists.addAll(dbinfo_list);
		// 长度小于8则填充
		while (true) {
			// Same padding for favorites, so they always start at index 8 of the joined list.
			if (dbinfo_list_co.size() < 8) {
				DBInfo db = new DBInfo();
				db.drawhitID = -1;
				db.setVideoid("-100");
				dbinfo_list_co.add(db);
			} else {
				break;
			}
			if (dbinfo_list_co.size() == 8) {
				break;
			}
		}
		dataLists.addAll(dbinfo_list_co);
		return dataLists;
	}

	public static ArrayList<DBInfo> getData(Context mContext, Uri uri, String quflag) {
		ArrayList<DBInfo> dbinfo_list = new ArrayList<DBInfo>();
		// The flag goes in the selection argument, not as SQL, and projection, selection args and
		// sort order are all null.
		Cursor cursor = mContext.getContentResolver().query(uri, null, quflag,
				null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Argument order must match the 14-parameter DBInfo constructor; the two Long
				// values come from collecttime and playtime.
				DBInfo dbinfo = new DBInfo(cursor.getString(cursor
						.getColumnIndex("videoid")), cursor.getString(cursor
						.getColumnIndex("videoname")), cursor.getString(cursor
						.getColumnIndex("videogold")), cursor.getString(cursor
						.getColumnIndex("videostate")), cursor.getString(cursor
						.getColumnIndex("videopic")), cursor.getString(cursor
						.getColumnIndex("videocome")), cursor.getInt(cursor
						.getColumnIndex("videonumber")), cursor.getInt(cursor
						.getColumnIndex("ptime")), cursor.getInt(cursor
						.getColumnIndex("atime")), cursor.getString(cursor
						.getColumnIndex("iscollect")), Long.valueOf(cursor
						.getLong(cursor.getColumnIndex("collecttime"))), Long
						.valueOf(cursor.getLong(cursor.getColumnIndex("playtime"))),
						cursor.getString(cursor.getColumnIndex("playflag")),cursor.getString(cursor.getColumnIndex("playtitle")));
				dbinfo_list.add(dbinfo);
				// Stops reading after 8 rows even if the cursor has more, which keeps padding from
				// ever needing to trim.
				if(dbinfo_list.size()==8){
					break;
				}

			}
			// Closed only on this branch, because a null cursor has nothing to release.
			cursor.close();
			return dbinfo_list;
		}else {
			return dbinfo_list;
		}

	}

}
