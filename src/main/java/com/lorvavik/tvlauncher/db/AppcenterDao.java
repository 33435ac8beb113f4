/*
 * Keeps two provider tables for the launcher's app center: typed soft entries keyed by package
 * name, and a click count per package. Each method builds a one-node URI with NetUtils.generateUri
 * and calls the context's ContentResolver, so every read and write goes through whatever provider
 * answers those URIs. The two bulk readers also prune: a row whose package
 * MainActivity.checkAppCanStart rejects is deleted while the cursor is still being walked. The
 * click reader also refills the shared Constants.clickTimePckNames list in descending click order.
 * descreteAppInsertOrUpdate chains an existence check, a read and an update into a read-then-write
 * increment.
 */
package com.lorvavik.tvlauncher.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlauncher.constants.Constants;
import com.lorvavik.tvlauncher.entities.SoftBean;
import com.lorvavik.tvlauncher.utils.NetUtils;

import java.util.LinkedHashMap;

public class AppcenterDao
{

	private Context context;
	private ContentResolver resolver;

	public AppcenterDao(Context context)
	{
		super();
		this.context = context;
		// The resolver is fetched once here and reused by every method, so the context passed in
		// must outlive this object's use.
		resolver = context.getContentResolver();
	}

	/**
	 * 插入软件数据
	 * @param type
	 * @param soft_id
	 * @param version
	 * @param pckName
	 */
	public void insertTypedApp(int type, int soft_id, String version, String pckName)
	{
		String[] nodes = { "app_center_typed_softs" };
		Uri typeAppsUri = NetUtils.generateUri(nodes);
		ContentValues values = new ContentValues();
		values.put("soft_type", type);
		values.put("soft_id", soft_id);
		values.put("version", version);
		values.put("packageName", pckName);
		// The URI returned by insert is not passed back, so callers get no sign of whether the row
		// was written.
		resolver.insert(typeAppsUri, values);
	}

	/**
	 * 删除指定应用
	 * @param pckName
	 */
	public int deleteTypedApp(String pckName)
	{
		String[] nodes = { "app_center_typed_softs" };
		Uri typeAppsUri = NetUtils.generateUri(nodes);
		// Returns the number of rows removed; every row carrying that package name goes, including
		// duplicates.
		return resolver.delete(typeAppsUri, "packageName=?", new String[] { pckName });
	}

	/**
	 * Returns startable typed softs keyed by package name, in cursor order. Only soft_type and
	 * packageName are copied; soft_id and version are not read. If a package appears twice, the
	 * later row's value replaces the earlier one but keeps its first position, e.g. rows A(1),
	 * B(2), A(3) give {A:3, B:2}.
	 */
	public LinkedHashMap<String, SoftBean> getAllTypedSofts()
	{
		LinkedHashMap<String, SoftBean> softs = new LinkedHashMap<String, SoftBean>();
		String[] nodes = { "app_center_typed_softs" };
		Uri allTypedAppsUri = NetUtils.generateUri(nodes);
		// A null projection and null sort order return all columns in the provider's default
		// order.
		Cursor c = resolver.query(allTypedAppsUri, null, null, null, null);
		if (c != null)
		{
			int soft_typeColumnIndex = c.getColumnIndexOrThrow("soft_type");

			int pckNameColumnIndex = c.getColumnIndexOrThrow("packageName");
			while (c.moveToNext())
			{
				String pckName = c.getString(pckNameColumnIndex);
				int soft_type = c.getInt(soft_typeColumnIndex);
				// 信息都获取在后再判断
				boolean isHaveApp = MainActivity.checkAppCanStart(pckName);

				if (isHaveApp)
				{
					SoftBean soft = new SoftBean();
					soft.setTypeId(soft_type);

					soft.setPackageName(pckName);

					softs.put(pckName, soft);
				}
				else
				{
					// Reading therefore has a side effect: every call permanently removes rows for
					// packages that can no longer be started.
					deleteTypedApp(pckName);
					continue;
				}
			}
			c.close();
			return softs;
		}
		// A null cursor yields an empty map rather than null.
		return softs;
	}

	/**
	 * 更新软件数据
	 * @param type
	 * @param soft_id
	 * @param version
	 * @param pckName
	 */
	public int updateTypedApp(int type, int soft_id, String version, String pckName)
	{
		String[] nodes = { "app_center_typed_softs" };
		Uri typeAppsUri = NetUtils.generateUri(nodes);
		ContentValues values = new ContentValues();
		values.put("soft_type", type);
		values.put("soft_id", soft_id);
		values.put("version", version);
		values.put("packageName", pckName);
		// Matches on packageName and rewrites all four columns. It returns 0 when no row has that
		// package, and in that case nothing is inserted.
		return resolver.update(typeAppsUri, values, "packageName=?", new String[] { pckName });
	}

	/**
	 * 删除指定应用点击 时间信息记录
	 * 
	 * @param pckName
	 */
	public void deleteTimeClickApp(String pckName)
	{
		String[] nodes = { "app_click_time" };
		Uri clickTimeUri = NetUtils.generateUri(nodes);
		// Removes every click row for the package, whatever its count.
		resolver.delete(clickTimeUri, "app_pck_name=?", new String[] { pckName });
	}

	/**
	 * 获取所有应用点击 时间信息记录
	 * 
	 * @return
	 */
	public LinkedHashMap<String, Integer> getAllTimeClickPckNames()
	{
		LinkedHashMap<String, Integer> pcks = new LinkedHashMap<String, Integer>();
		String[] nodes = { "app_click_time" };
		Uri clickTimeUri = NetUtils.generateUri(nodes);
		// Sorting by click_time descending makes the LinkedHashMap and the shared list come out
		// most-clicked first.
		Cursor c = resolver.query(clickTimeUri, null, null, null, "click_time desc");
		if (c != null)
		{
			int pckNameColumnIndex = c.getColumnIndexOrThrow("app_pck_name");
			int clickTimeColumnIndex = c.getColumnIndexOrThrow("click_time");
			// The shared list is cleared only when a cursor came back; on a null cursor it keeps
			// its previous contents.
			Constants.clickTimePckNames.clear();
			while (c.moveToNext())
			{
				String pckName = c.getString(pckNameColumnIndex);
				int clickTime = c.getInt(clickTimeColumnIndex);
				boolean isHaveApp = MainActivity.checkAppCanStart(pckName);
				if (isHaveApp)
				{// 信息都获取在后再判断
					pcks.put(pckName, clickTime);
					// The list gets one entry per startable row. A package stored twice therefore
					// appears twice here but only once in the map.
					Constants.clickTimePckNames.add(pckName);
				}
				else
				{
					deleteTimeClickApp(pckName);
					continue;
				}
			}
			c.close();
			return pcks;
		}
		return pcks;
	}

	/**
	 * 查询指定应用 是否有点击记录
	 * 
	 * @param pckName
	 */
	public boolean specifiedTimeClickIsHave(String pckName)
	{
		boolean ishave = false;
		String[] nodes = { "app_click_time" };
		Uri clickTimeUri = NetUtils.generateUri(nodes);
		Cursor c = resolver.query(clickTimeUri, null, "app_pck_name=?", new String[] { pckName }, null);
		// Any non-zero count counts as present; duplicates are not distinguished.
		if (c != null && c.getCount() != 0)
		{
			ishave = true;
		}
		if (c != null)
		{
			c.close();
		}
		return ishave;
	}

	/**
	 * 查询指定应用 的点击次数
	 * 
	 * @param pckName
	 */
	public int querySpecifiedClickTime(String pckName)
	{
		int time = 0;
		String[] nodes = { "app_click_time" };
		Uri clickTimeUri = NetUtils.generateUri(nodes);
		Cursor c = resolver.query(clickTimeUri, null, "app_pck_name=?", new String[] { pckName }, null);
		if (c != null && c.getCount() != 0)
		{
			int clickTimeColumnIndex = c.getColumnIndexOrThrow("click_time");
			// A fresh cursor sits before the first row, so this single move lands on the first
			// match; any further matches are ignored.
			c.moveToNext();
			time = c.getInt(clickTimeColumnIndex);
		}
		if (c != null)
		{
			c.close();
		}
		return time;

	}

	/**
	 * 增加一条 时间点击记录
	 * 
	 * @param pckName
	 * @param times
	 */
	public void insertAppClickTime(String pckName, int times)
	{
		String[] nodes = { "app_click_time" };
		Uri clickTimeUri = NetUtils.generateUri(nodes);
		ContentValues values = new ContentValues();
		values.put("app_pck_name", pckName);
		values.put("click_time", times);
		resolver.insert(clickTimeUri, values);
	}

	/**
	 * 更新 或者 插入 某包名的 点击次数
	 * 
	 * @param pckName
	 */
	public void descreteAppInsertOrUpdate(String pckName)
	{
		// Example: a package with a stored count of 4 is found, read as 4 and rewritten as 5. A
		// package with no row gets a new row with count 1.
		if (specifiedTimeClickIsHave(pckName))
		{
			int times = querySpecifiedClickTime(pckName);
			updateClickTimeApp(pckName, times + 1);
		}
		else
		{
			insertAppClickTime(pckName, 1);
		}
	}

	/**
	 * 更新指定应用 的点击次数
	 * 
	 * @param pckName
	 * @param times
	 */
	public int updateClickTimeApp(String pckName, int times)
	{
		String[] nodes = { "app_click_time" };
		Uri clickTimeUri = NetUtils.generateUri(nodes);
		ContentValues values = new ContentValues();
		values.put("app_pck_name", pckName);
		values.put("click_time", times);
		// Rewrites both columns on matching rows and returns how many changed; 0 means no row
		// existed and nothing is created.
		return resolver.update(clickTimeUri, values, "app_pck_name=?", new String[] { pckName });
	}
}
