package com.lorvavik.tvlauncher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvavik.tvlauncher.constants.DBConstants;

/**
 * The launcher's database, shared by DBProvider (typed apps, click counts) and DownloaderProvider
 * (download ranges and the download list). An upgrade starts the tables anew.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String[] TABLES = {
		DBConstants.APP_CENTER_TYPED_SOFTS_TABLE_NAME + "(_id integer primary key autoincrement, soft_type integer, soft_id integer, version text, packageName text)",
		DBConstants.APP_CLICK_TIME_TABLE_NAME + "(_id integer primary key autoincrement, app_pck_name text, click_time integer)",
		DBConstants.DOWNLOAD_INFO_TABLE_NAME + "(_id integer primary key autoincrement, thread_id integer, start_pos integer, end_pos integer, complete_size integer, url text, filePath text, app_id integer)",
		DBConstants.DOWNLOAD_INFO_SHOW_TABLE_NAME + "(_id integer primary key autoincrement, url text, app_name text, app_id integer, icon_db blob, filePath text, icon_url text, state integer, packageName text)",
	};

	public DBHelper(Context context) {
		super(context, DBConstants.DATABASE_NAME, null, DBConstants.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			db.execSQL("create table " + table);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLES) {
			db.execSQL("drop table if exists " + table.substring(0, table.indexOf('(')));
		}
		onCreate(db);
	}
}
