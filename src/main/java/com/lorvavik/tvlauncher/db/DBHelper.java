package com.lorvavik.tvlauncher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlauncher.constants.DBConstants;

/**
 * The launcher's database, shared by DBProvider (typed apps, click counts) and DownloaderProvider
 * (download ranges and the download list). The engine writes its schema, and starts the tables
 * anew on an upgrade.
 */
public class DBHelper extends SQLiteOpenHelper {
	public DBHelper(Context context) {
		super(context, DBConstants.DATABASE_NAME, null, DBConstants.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Launcher3188Invoke.helpOnCreateFunc(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Launcher3188Invoke.helpOnUpgradeFunc(db, oldVersion, newVersion);
	}
}
