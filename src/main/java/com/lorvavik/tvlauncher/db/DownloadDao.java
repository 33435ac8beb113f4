/*
 * Reads and writes download bookkeeping through the ContentResolver. download_info holds
 * per-thread progress rows: start, end and completed positions for each URL. download_info_show
 * holds one display row per download: name, icon, file path, package name and state. The private
 * generateUri builds URIs from a fixed authority plus path nodes, and several calls add a second
 * node (url, update, delete, close) after download_info. getAllDownloadsInit turns display rows
 * into DownloadManager objects keyed by URL. getShowInfos copies display rows onto managers
 * already held in the static DownLoadService.downloaders map, so it only has an effect once that
 * map is filled.
 */
package com.lorvavik.tvlauncher.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.lorvavik.tvlancher.sihh.DownLoadService;
import com.lorvavik.tvlancher.sihh.DownloadManager;
import com.lorvavik.tvlauncher.entities.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 下载dao工具类
 *
 */
public class DownloadDao
{

	private Context context;
	private ContentResolver resolver;

	public DownloadDao(Context context)
	{
		super();
		this.context = context;
		resolver = context.getContentResolver();
	}

	/**
	 * True when at least one display row has this app id; a null cursor counts as none.
	 */
	public boolean isHasInfors(int softId)
	{
		String[] nodes = { "download_info_show" };
		Uri uri = generateUri(nodes);

		Cursor c = resolver.query(uri, null, "app_id=?", new String[] { String.valueOf(softId) }, null);
		if (c == null)
			return false;
		boolean hasInfors = c.getCount() != 0;
		c.close();
		return hasInfors;
	}

	/**
	 * Writes one progress row per info in list order; an empty list writes nothing.
	 */
	public void saveInfos(List<DownloadInfo> infos)
	{
		Iterator<DownloadInfo> iterator = infos.iterator();
		while (iterator.hasNext())
		{
			DownloadInfo info = iterator.next();
			String[] nodes = { "download_info" };
			Uri uri = generateUri(nodes);
			ContentValues values = new ContentValues();
			values.put("thread_id", info.getThreadId());
			values.put("start_pos", info.getStartPos());
			values.put("end_pos", info.getEndPos());
			values.put("complete_size", info.getCompleteSize());
			values.put("url", info.getUrl());
			values.put("filePath", info.getFilePath());
			values.put("app_id", info.getAppId());
			resolver.insert(uri, values);
		}
	}

	public List<DownloadInfo> getInfos(String urlStr)
	{
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		// The extra url node is part of the request path; the selection below still does the
		// filtering by URL.
		String[] nodes = { "download_info", "url" };
		Uri uri = generateUri(nodes);
		String selection = "url=?";
		Cursor c = resolver.query(uri, null, selection, new String[] { urlStr }, null);
		int threadIdIndex = c.getColumnIndexOrThrow("thread_id");
		int startPosIndex = c.getColumnIndexOrThrow("start_pos");
		int endPosIndex = c.getColumnIndexOrThrow("end_pos");
		int completeSizeIndex = c.getColumnIndexOrThrow("complete_size");
		int urlIndex = c.getColumnIndexOrThrow("url");
		int appIdIndex = c.getColumnIndexOrThrow("app_id");
		int filePathIndex = c.getColumnIndexOrThrow("filePath");
		while (c.moveToNext())
		{
			int threadId = c.getInt(threadIdIndex);
			int startPos = c.getInt(startPosIndex);
			int endPos = c.getInt(endPosIndex);
			int completeSize = c.getInt(completeSizeIndex);
			int appId = c.getInt(appIdIndex);
			String filePath = c.getString(filePathIndex);
			String url = c.getString(urlIndex);
			// The constructor takes only thread, positions, size and URL, so app id and file path
			// are set separately afterwards.
			DownloadInfo downLoadInfo = new DownloadInfo(threadId, startPos, endPos, completeSize, url);

			downLoadInfo.setAppId(appId);
			downLoadInfo.setFilePath(filePath);
			infos.add(downLoadInfo);
		}
		c.close();
		return infos;
	}
	
	/**
	 * 获取所有下载信息
	 * @return
	 */
	public HashMap<String, DownloadManager> getAllDownloadsInit()
	{
		// Keyed by URL in a HashMap, so row order is not kept and a later row with the same URL
		// replaces an earlier one.
		HashMap<String, DownloadManager> managers = new HashMap<String, DownloadManager>();
		String[] nodes = { "download_info_show" };
		Uri uri = generateUri(nodes);

		Cursor c = resolver.query(uri, null, null, null, null);
		if (c != null)
		{
			int urlColumnIndex = c.getColumnIndexOrThrow("url");
			int filePathColumnIndex = c.getColumnIndexOrThrow("filePath");
			int appIdColumnIndex = c.getColumnIndexOrThrow("app_id");
			int stateColumnIndex = c.getColumnIndexOrThrow("state");
			int icon_urlColumnIndex = c.getColumnIndexOrThrow("icon_url");
			int app_nameColumnIndex = c.getColumnIndexOrThrow("app_name");
			int icon_dbColumnIndex = c.getColumnIndexOrThrow("icon_db");
			// This index reads the packageName column.
			int hinticon_dbColumnIndex = c.getColumnIndexOrThrow("packageName");
			while (c.moveToNext())
			{
				String url = c.getString(urlColumnIndex);
				int appId = c.getInt(appIdColumnIndex);
				String filePath = c.getString(filePathColumnIndex);
				int state = c.getInt(stateColumnIndex);
				String icon_url = c.getString(icon_urlColumnIndex);
				String app_name = c.getString(app_nameColumnIndex);
				byte[] icon_db = c.getBlob(icon_dbColumnIndex);
				String packageName = c.getString(hinticon_dbColumnIndex);
		        DownloadManager manager = new DownloadManager(url, filePath, 1,context,appId,packageName);
		        manager.setState(state);
		        manager.setIconUrl(icon_url);
		        manager.setIconBlob(icon_db);
		        manager.setAppName(app_name);
		        // 上次未结束的下载（状态 2）改为状态 3 并写回数据库
		        if(manager.getState()==  2){
		        	manager.setState(3);
		        	// The state is written back before the manager is stored, so the table and the
		        	// returned map both hold 3 afterwards.
		        	updateShowInfoState(url, 3);
		        }
		        managers.put(url, manager);
			}
			c.close();
			return managers;
		}
		return managers;

	}

	/**
	 * Logs at error level, with an empty tag, the app name and URL of every display row.
	 */
	public void printAllManaInfo()
	{
		String[] nodes = { "download_info_show" };
		Uri uri = generateUri(nodes);
		Cursor c = resolver.query(uri, null, null, null, null);
		int urlColumnIndex = c.getColumnIndexOrThrow("url");
		int app_nameColumnIndex = c.getColumnIndexOrThrow("app_name");
		while (c.moveToNext())
		{
			String app_name = c.getString(app_nameColumnIndex);
			Log.e("", "app_name: " + app_name);
			String url = c.getString(urlColumnIndex);
			Log.e("", "url: " + url);
		}
		c.close();
	}

	public void printAllInfos()
	{
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		String[] nodes = { "download_info", "url" };
		Uri uri = generateUri(nodes);
		// Uses the same url-node path as getInfos but with no selection, so every progress row is
		// read and logged.
		Cursor c = resolver.query(uri, null, null, null, null);
		int threadIdIndex = c.getColumnIndexOrThrow("thread_id");
		int startPosIndex = c.getColumnIndexOrThrow("start_pos");
		int endPosIndex = c.getColumnIndexOrThrow("end_pos");
		int completeSizeIndex = c.getColumnIndexOrThrow("complete_size");
		int urlIndex = c.getColumnIndexOrThrow("url");
		int filePathIndex = c.getColumnIndexOrThrow("filePath");
		int appIdIndex = c.getColumnIndexOrThrow("app_id");
		Log.e("", "getCount: " + c.getCount());
		while (c.moveToNext())
		{
			int threadId = c.getInt(threadIdIndex);
			int startPos = c.getInt(startPosIndex);
			int endPos = c.getInt(endPosIndex);
			int completeSize = c.getInt(completeSizeIndex);
			String filePath = c.getString(filePathIndex);
			int appId = c.getInt(appIdIndex);
			Log.e("", "threadId: " + threadId);
			Log.e("", "startPos: " + startPos);
			Log.e("", "endPos: " + endPos);
			Log.e("", "completeSize: " + completeSize);
			String url = c.getString(urlIndex);
			Log.e("", "url: " + url);
			Log.e("", "filePath: " + filePath);
			Log.e("", "appId: " + appId);
			DownloadInfo downLoadInfo = new DownloadInfo(threadId, startPos, endPos, completeSize, url);
			infos.add(downLoadInfo);
		}
		c.close();
	}

	/**
	 * Only the row matching both thread id and URL changes. Example: thread 2 with completeSize
	 * 4096 for URL U updates just thread 2's row for U.
	 */
	public void updateInfos(int threadId, int completeSize, String urlStr)
	{
		String[] nodes = { "download_info", "update" };
		Uri uri = generateUri(nodes);
		ContentValues values = new ContentValues();
		values.put("complete_size", completeSize);
		resolver.update(uri, values, "thread_id=? and url=?", new String[] { String.valueOf(threadId), urlStr });
	}
	
	/**
	 * 删除指定下载软件的信息
	 * @param appid
	 */
	public void deleteSpecifiedSoft(int appid)
	{
		String[] nodes = { "download_info_show"};
		Uri uriShow = generateUri(nodes);
		
		Cursor cursor_show = resolver.query(uriShow, null, "app_id=?", new String[]{String.valueOf(appid)}, null);
		if(cursor_show!=null){
			int urlColumnIndex = cursor_show.getColumnIndexOrThrow("url");
			if(cursor_show.moveToNext()){
				String ur = cursor_show.getString(urlColumnIndex);
				
				delete(ur);
				int deleteRow = resolver.delete(uriShow, "app_id=?", new String[] { String.valueOf(appid) });
				Log.e("", "deleteRow: " + deleteRow);
			}
			cursor_show.close();
		}
	}

	public void delete(String urlStr)
	{
		String[] nodes = { "download_info", "delete" };
		Uri uri = generateUri(nodes);
		// Removes every progress row for the URL, across all threads.
		resolver.delete(uri, "url=?", new String[] { urlStr });
	}

	/**
	 * 插入一条下载展示信息
	 * 
	 * @param uriStr
	 * @param appName
	 * @param appId
	 * @param iconblob
	 * @param filePath
	 * @param icon_url
	 * @param state
	 * @param packageName
	 */
	public void insertShowInfo(String uriStr, String appName, int appId,byte[] iconblob,String filePath,String icon_url,int state,String packageName)
	{
		String[] nodes = { "download_info_show" };
		Uri uri = generateUri(nodes);
		ContentValues values = new ContentValues();
		values.put("url", uriStr);
		values.put("app_name", appName);
		values.put("app_id", appId);
		values.put("icon_db", iconblob);
		values.put("filePath", filePath);
		values.put("icon_url", icon_url);
		values.put("state", state);
		values.put("packageName", packageName);
		// The icon bytes are stored directly as a blob alongside the icon URL.
		resolver.insert(uri, values);
	}
	public void deleteShowInfo(String urlStr){
		/*根据url删除该条 插入在数据库中 下载对象 记录*/
		String[] nodes = { "download_info_show" };
		Uri uri = generateUri(nodes);
		resolver.delete(uri, "url=?", new String[] { urlStr });
	
	}
	/**
	 * Only the state column changes; other columns of matching rows are left as they are.
	 */
	public void updateShowInfoState(String urlStr,int dowload_state){
		ContentValues values = new ContentValues();
		values.put("state", dowload_state);
		updateShowInfo(urlStr,values);
	}
	/**
	 * Applies whatever columns the caller supplies to every display row with that URL.
	 */
	public void updateShowInfo(String urlStr,ContentValues values ){
		String[] nodes = {"download_info_show"};
		Uri uri = generateUri(nodes);
		resolver.update(uri, values, "url=?",
				new String[] { urlStr });
	}
	/**
	 * 读取下载展示信息并同步到已有的下载对象，uriStr 为 null 时读取全部
	 * @param uriStr
	 */
	
	public void getShowInfos(String uriStr)
	{
			// Both branches read the same columns and differ only in the selection. Rows whose URL
			// has no manager in downloaders are skipped, and filePath and packageName are never
			// copied onto managers.
			if (uriStr == null)
			{
				String[] nodes = { "download_info_show" };
				Uri uri = generateUri(nodes);

				Cursor c = resolver.query(uri, null, null, null, null);
				if (c != null)
				{
					int urlIdIndex = c.getColumnIndexOrThrow("url");
					int appNameIdIndex = c.getColumnIndexOrThrow("app_name");
					int appIdIdIndex = c.getColumnIndexOrThrow("app_id");
					int iconDbIndex = c.getColumnIndexOrThrow("icon_db");
					int iconUrlIndex = c.getColumnIndexOrThrow("icon_url");
					int stateIndex = c.getColumnIndexOrThrow("state");
					while (c.moveToNext())
					{
						String url = c.getString(urlIdIndex);
						String appName = c.getString(appNameIdIndex);
						int appId = c.getInt(appIdIdIndex);
						byte[] iconBlob = c.getBlob(iconDbIndex);
						String getIconUrl = c.getString(iconUrlIndex);
						int getState = c.getInt(stateIndex);
						
						if(DownLoadService.downloaders.containsKey(url)){
							DownLoadService.downloaders.get(url).setAppId(appId);
							DownLoadService.downloaders.get(url).setAppName(appName);
							DownLoadService.downloaders.get(url).setIconBlob(iconBlob);
							DownLoadService.downloaders.get(url).setIconUrl(getIconUrl);
							DownLoadService.downloaders.get(url).setState(getState);
						}

					}
					c.close();
				}
			}
			else
			{
				String[] nodes = { "download_info_show" };
				Uri uri = generateUri(nodes);

				Cursor c = resolver.query(uri, null, "url=?", new String[] { uriStr }, null);
				if (c != null)
				{
					int urlIdIndex = c.getColumnIndexOrThrow("url");
					int appNameIdIndex = c.getColumnIndexOrThrow("app_name");
					int appIdIdIndex = c.getColumnIndexOrThrow("app_id");
					int iconDbIndex = c.getColumnIndexOrThrow("icon_db");
					int iconUrlIndex = c.getColumnIndexOrThrow("icon_url");
					int stateIndex = c.getColumnIndexOrThrow("state");
					while (c.moveToNext())
					{
						String url = c.getString(urlIdIndex);
						String appName = c.getString(appNameIdIndex);
						int appId = c.getInt(appIdIdIndex);
						byte[] iconBlob = c.getBlob(iconDbIndex);
						String getIconUrl = c.getString(iconUrlIndex);
						int getState = c.getInt(stateIndex);
						if(DownLoadService.downloaders.containsKey(url)){
							DownLoadService.downloaders.get(url).setAppId(appId);
							DownLoadService.downloaders.get(url).setAppName(appName);
							DownLoadService.downloaders.get(url).setIconBlob(iconBlob);
							DownLoadService.downloaders.get(url).setIconUrl(getIconUrl);
							DownLoadService.downloaders.get(url).setState(getState);
						}
						

					}
					c.close();
				}
			}
	}
	

	public void closeDb()
	{
		String[] nodes = { "download_info", "close" };
		Uri uri = generateUri(nodes);
		// The returned cursor is discarded; any closing depends on how the provider answers the
		// close path.
		resolver.query(uri, null, null, null, null);
	}

	private Uri generateUri(String[] paths)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("content://");
		sb.append("com.provide_zlt_3188_launcher_auth");
		if ((paths != null) && (paths.length > 0))
		{
			for (int i = 0; i < paths.length; ++i)
				sb.append("/" + paths[i]);
		}
		String strUri = sb.toString();
		Uri uri = Uri.parse(strUri);
		return uri;
	}
}
