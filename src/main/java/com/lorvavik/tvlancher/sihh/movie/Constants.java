/*
 * Column names, table name and content URI for a content provider that holds play-history and
 * favorite video records. ContentProvideTool builds its query URI from CONTENT_URI and reads
 * cursor columns by these same strings.
 */
package com.lorvavik.tvlancher.sihh.movie;

import android.net.Uri;

/**
 * 播放记录内容提供者的字段与地址常量
 * 
 */
public class Constants {

	/**
	 * 数据库中所有字段关键字定义
	 */

	public static final String KEY_ID = "videoid";
	public static final String KEY_NAME = "videoname";
	public static final String KEY_ATIME = "atime";
	public static final String KEY_GOLD = "videogold";
	public static final String KEY_STATE = "videostate";
	/**
	 * The row key is the standard "_id" column, unlike the other keys, which carry their own
	 * names.
	 */
	public static final String KEY_AOTO = "_id";
	public static final String KEY_NUMBER = "videonumber";
	public static final String KEY_COME = "videocome";
	public static final String KEY_PIC = "videopic";
	public static final String KEY_PTIME = "ptime";

	public static final String KEY_COLLECT = "iscollect";
	public static final String KEY_COLLECTTIME = "collecttime";

	public static final String KEY_PLAYTIME = "playtime";
	public static final String KEY_PLAYFLAG = "playflag";

	public static final String KEY_PLAYTITLE = "playtitle";

	/**
	 * 数据表名称
	 */

	public static final String TABLE_NAME = "everypaly";
	public static final String AUTHORITY = "com.lorvavik.veryhighvideo.db.EmployProvide";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_NAME);

}
