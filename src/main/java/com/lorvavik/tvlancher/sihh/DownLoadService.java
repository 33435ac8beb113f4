/*
 * Keeps a static, process-wide map of DownloadManager objects, reloaded from DownloadDao on each
 * start command. While alive, it listens for package added, removed, install and replaced
 * broadcasts. The receiver is registered in onCreate and unregistered in onDestroy, and each
 * broadcast is forwarded with the service to Launcher3188Invoke. onBind returns null, so the
 * service cannot be bound. dao and pckManager are set only in onStartCommand.
 */
package com.lorvavik.tvlancher.sihh;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.lorvavik.tvlauncher.db.DownloadDao;

import java.util.HashMap;
import java.util.Map;

public class DownLoadService extends Service {

	public static final String SERVICE_DOWNLOAD_ACTION = "com.zlt.lorvavik.3188download2";
	
	private DownloadDao dao;
	/**
	 * Public and static, and replaced outright on each start, so code holding the old reference
	 * keeps the stale map.
	 */
	public static Map<String, DownloadManager> downloaders = new HashMap<String, DownloadManager>();
	private ApkReceiver apkReceiver;
	private PackageManager pckManager;
	
	/**
	 * 初始化下载列表
	 */
	private void initDownloaders() {
		// Reassigns the map rather than merging, so any entries not returned by the DAO are
		// discarded.
		downloaders = dao.getAllDownloadsInit();
		Log.e("", "initDownloaders size: "+downloaders.size());
	}

	public void onCreate() {
		registerApkReceiver();
		super.onCreate();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		pckManager = getPackageManager();
		dao = new DownloadDao(this);
		initDownloaders();
		return super.onStartCommand(intent, flags, startId);
	}

	public void onDestroy() {
		unregisterReceivers();
		super.onDestroy();
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 注册安装、卸载、更新广播
	 */
	private void registerApkReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		apkReceiver = new ApkReceiver();
		// Package broadcasts carry a package: URI, so without this scheme the filter would match
		// none of them.
		intentFilter.addDataScheme("package");
		intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		intentFilter.addAction("android.intent.action.PACKAGE_INSTALL");
		intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
		registerReceiver(apkReceiver, intentFilter);
	}

	
	/**
	 * 取消广播注册
	 */
	private void unregisterReceivers() {
		if (apkReceiver != null) {
			unregisterReceiver(apkReceiver);
		}
	}

	/**
	 * Returns null when the package is not installed; it relies on pckManager, which is null until
	 * the first start command.
	 */
	private  PackageInfo getPackageInfoByPackageName(String pckName){ 
		PackageInfo pi = null; 
		try { 
			pi= pckManager.getPackageInfo(pckName, PackageManager.GET_ACTIVITIES); 
		} catch (PackageManager.NameNotFoundException e) { 
			e.printStackTrace(); 
		} 
		return pi; 
	}
	
	/**
	 * 获取下载后的文件名称
	 * @param downloadUrl
	 * @return
	 */
	private String getDownloadFileName(String downloadUrl){
		String str = null;
		// For example, "a/b/app.apk" gives "app.apk", a URL ending in "/" gives an empty string,
		// and one with no slash gives null.
		int i = downloadUrl.lastIndexOf("/");
		if(i != -1){
			str = downloadUrl.substring(i+1);
		}
		return str;
	}

	/*
	 * 接收安装广播的内部类
	 */
	private class ApkReceiver extends BroadcastReceiver {
		public void onReceive(Context arg0, Intent intent) {
			// The service itself is passed as the context instead of the receiver's context.
			Launcher3188Invoke.downLoadServiceApkReceiverFunc(DownLoadService.this, intent);

		}
	};
}
