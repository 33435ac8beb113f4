/*
 * Network helpers: content URIs under a fixed provider authority, image URLs under the market
 * server's upload path, raw HTTP streams, the eth0 hardware address read from sysfs, and Wi-Fi and
 * Ethernet connection checks through ConnectivityManager.
 */
package com.lorvavik.tvlauncher.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.lorvavik.tvlauncher.constants.NetConstant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetUtils {
	
	public static final int CONNECT_TIME_OUT = 6000;

	public static Uri generateUri(String[] strs) {
		StringBuilder builder = new StringBuilder();
		builder.append("content://");
		builder.append("com.tvlauncher.sihh.zltprovider");
		if (strs != null && strs.length > 0) {
			for (int i = 0; i < strs.length; i++) {
				builder.append("/" + strs[i]);
			}
		}
		String u = builder.toString();
		Uri result = Uri.parse(u);
		return result;
	}
	
	/**
	 * Joins MARKET_URL, upload, searchSub and oriUrl with slashes; returns null if the result is
	 * not a valid URL.
	 */
	public static URL generateMarketPicUrl(String oriUrl, String searchSub){
		URL url = null;
		try {
			url = new URL(NetConstant.MARKET_URL + "/" + "upload" + "/" +searchSub + "/" + oriUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/* do not invoke in main thread
	 * 
	 */
	public static InputStream getISByUrl(String urlS){
		// Returns the body stream, or null on a malformed URL or I/O error, including a connect
		// timeout after CONNECT_TIME_OUT ms; no read timeout is set here, and the caller closes
		// the stream.
		InputStream is = null;
		URL url;
		HttpURLConnection conn;
		try {
			url = new URL(urlS);
			conn = (HttpURLConnection)url.openConnection();
			conn.setConnectTimeout(CONNECT_TIME_OUT);
			conn.connect();
			is = conn.getInputStream();
			
		} catch (MalformedURLException e) {
			Log.e("", "getISByUrl MalformedURLException: " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("", "getISByUrl IOException: " + e.toString());
			e.printStackTrace();
		}
		
		return is;
	}
	
	/*
	 * will get local mac address
	 */
	public static String getMac() {
		// Returns the first line printed by cat for eth0's address file, or null if the command
		// fails or prints nothing; the process is destroyed in every case.
		Process getProp = null;
		InputStream is;
		InputStreamReader isr;
		BufferedReader bf = null;
		String s = null;
		try {
			getProp = Runtime.getRuntime().exec("cat /sys/class/net/eth0/address");
			is = getProp.getInputStream();
			isr = new InputStreamReader(is);
			bf = new BufferedReader(isr);
			String line = bf.readLine();
			s = line ;
			bf.close();
			isr.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtil.closeQuietly(bf);
			if (getProp != null) {
				getProp.destroy();
			}
		}
		return s;
	}

	public static boolean etherNetIsConnected(ConnectivityManager connectivityManager) {  
		NetworkInfo etherNetInfo = connectivityManager  
				.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);  
		return etherNetInfo != null && etherNetInfo.isConnected();  
	}  

	public static boolean NetIsConnected(Context cxt) {  
		// Mobile and other network types are not checked.
		return wifiIsConnected(cxt) || etherNetIsConnected(cxt);  
	}  

	public static boolean wifiIsConnected(Context cxt) {  
		ConnectivityManager connectivityManager = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo wifiNetInfo = connectivityManager  
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
		return wifiNetInfo != null && wifiNetInfo.isConnected();  
	}  

	public static boolean etherNetIsConnected(Context cxt) {  
		ConnectivityManager connectivityManager = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo etherNetInfo = connectivityManager  
				.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);  
		return etherNetInfo != null && etherNetInfo.isConnected();  
	}  
	
}
