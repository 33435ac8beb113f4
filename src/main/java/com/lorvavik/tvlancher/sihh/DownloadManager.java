/*
 * Downloads one file over HTTP by splitting it into byte ranges fetched in parallel, saving each
 * range's progress through DownloadDao so a later run can resume, and reporting progress and
 * outcome to up to two UI handlers. A caller builds the manager, calls getDownloadInfos to load
 * saved ranges or to size and preallocate the file, then startDownload, which queues one
 * DownloadRunnable per range plus a SpeedRunnable on a cached pool. Each runnable writes its bytes
 * at their own offset and posts one final state to thisHan. MyHandler gathers these reports and,
 * once every range has reported, installs, pauses or marks the error. The shared state field is
 * checked by every worker after each chunk, so setting it elsewhere stops all ranges.
 */
package com.lorvavik.tvlancher.sihh;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavik.tvlauncher.constants.DBConstants;
import com.lorvavik.tvlauncher.db.DownloadDao;
import com.lorvavik.tvlauncher.entities.DownloadInfo;
import com.lorvavik.tvlauncher.entities.LoadInfo;
import com.lorvavik.tvlauncher.utils.IOUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.conn.ConnectTimeoutException;

public class DownloadManager {
	private static final String TAG = "DownloadManager";
	/**
	 * State codes used for the state field, for each runnable's final report and for the state
	 * column written through the DAO; MyHandler also writes 4 for a finished download.
	 */
	private static final int INIT = 1;
	private static final int DOWNLOADING = 2;
	private static final int PAUSE = 3;
	private static final int ERROR = -1;

	/**
	 * Size of the last chunk read by any runnable, overwritten on every read; -1 until the first
	 * read.
	 */
	private int downTmpLength = -1;// 下载到文件里的最新字节数
	private int cur;
	private int max;

	/**
	 * One entry per DownloadRunnable that has ended, filled by MyHandler and cleared by
	 * startDownload; its size is compared with infos to know when all ranges have reported.
	 */
	private ArrayList<Integer> downloadFlags = new ArrayList<Integer>();

	private int appId;
	private int state; // 下载/暂停/回复
	private int fileSize;// 文件大小
	/**
	 * Bytes done across all ranges, seeded from the saved sizes on resume and added to under the
	 * manager's lock; SpeedRunnable samples it.
	 */
	public int curSize = 0;// 目前正下载的部分
	/**
	 * Kilobytes per second, truncated to an int by SpeedRunnable.
	 */
	public int downloadSpeed;// 下载速度

	private String packageName;

	private String urlStr;// 为download表的id
	private String localFilePath;
	private int threadCount;
	private List<DownloadInfo> infos;
	private ExecutorService exec;
	private Context context;
	private DownloadDao dao;

	private Handler dlViewHan;
	private Handler detailHan;

	// for download info for show
	private String appName;
	private byte[] iconBlob;
	private String iconUrl;

	// +++ initial DownloadManager +++++++++++++++++++++++++++++++
	/** 下载管理器构造 */
	public DownloadManager(String urlStr, String localFilePath, int threadCount, Context context,int appId,String packageName) {
		this.urlStr = urlStr;
		this.localFilePath = localFilePath;
		this.threadCount = threadCount;
		this.context = context;
		this.appId = appId;
		this.packageName = packageName;
		
		this.dao = new DownloadDao(context);
		this.exec = Executors.newCachedThreadPool();
		this.state = INIT;
	}

	// ++ func for start downloading +++++++++++++++++++++++++++++
	/** 获取线程数据 */
	public LoadInfo getDownloadInfos() {
		// Stays null when init fails: flag 1 deletes the partial file, flag 2 (no connection) does
		// nothing more.
		LoadInfo loadInfo = null;
		if (!isFirstDownload(appId)) {
			// 初始化
			int init_flag = init();
			if (init_flag == 0) {
				// 计算每条线程下载的数据长度
				int range = fileSize / threadCount;
				infos = new ArrayList<DownloadInfo>();
				for (int i = 0; i < threadCount - 1; i++) {
					DownloadInfo info = new DownloadInfo(i, i * range, (i + 1) * range - 1, 0, urlStr);
					infos.add(info);
				}
				DownloadInfo info = new DownloadInfo(threadCount - 1, (threadCount - 1) * range, fileSize - 1, 0, urlStr);
				// Only the last range gets appId and file path before the ranges are saved.
				info.setAppId(appId);
				info.setFilePath(localFilePath);
				infos.add(info);
				dao.saveInfos(infos);
				dao.insertShowInfo(urlStr,appName,appId,iconBlob,localFilePath,iconUrl,init_flag,packageName);
				Log.e("", "fileSize: " + fileSize);
				loadInfo = new LoadInfo(fileSize, 0, urlStr);
			} else if (init_flag == 1) {
				IOUtil.deleteFile(localFilePath);
			}
		} else {
			infos = dao.getInfos(urlStr);
			// Resume: the total is the sum of range lengths (end - start + 1), which equals the
			// original size when the ranges are contiguous.
			int size = 0;
			int compeleteSize = 0;
			if (!infos.isEmpty()) {
				for (DownloadInfo info : infos) {
					compeleteSize += info.getCompleteSize();
					size += info.getEndPos() - info.getStartPos() + 1;
				}
			}
			// Seeding curSize keeps the speed and progress counts going from where the last run
			// stopped.
			curSize = compeleteSize;
			loadInfo = new LoadInfo(size, compeleteSize, urlStr);
		}

		return loadInfo;
	}

	/** start to download */
	public void startDownload() {
		// Needs getDownloadInfos first; with infos still null nothing is started.
		if (null != infos) {
			// Cleared so MyHandler counts only this run's reports against infos.size().
			downloadFlags.clear();
			setState(DOWNLOADING);
			dao.updateShowInfoState(urlStr, DOWNLOADING);

			for (DownloadInfo info : infos) {
				exec.execute(new DownloadRunnable(info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getCompleteSize(),
						info.getUrl()));
			}

			// Runs only while state is DOWNLOADING, so it ends with the first pause, error or
			// finish.
			exec.execute(new SpeedRunnable());
		}
	}

	// delete downloading data
	public void delete(String url) {
		dao.delete(url);
	}

	// pause current downloading
	public void setToPause() {
		// Each runnable sees this after its current chunk, breaks, and reports PAUSE.
		this.state = PAUSE;
	}

	// reset downloader's state
	public void reset() {
		// A runnable that fails calls this after setting PAUSE, so the state it then reports is
		// INIT, which MyHandler counts like a pause.
		this.state = INIT;
	}

	public boolean isDownloading() {
		return this.state == DOWNLOADING;
	}

	/**
	 * Sends what 4 to the download-list handler and what 2 to the detail handler, with flag in
	 * arg1 and the package name in obj.
	 */
	public void notifyInstallInfo(int flag,String pckgN) {
		if (this.dlViewHan != null) {
			Message msg = this.dlViewHan.obtainMessage(4, flag, 0, pckgN);
			this.dlViewHan.sendMessage(msg);
		}
		if (this.detailHan != null) {
			Message msg = this.detailHan.obtainMessage(2, flag, 0, pckgN);
			this.detailHan.sendMessage(msg);
		}
	}

	// +++ private func ++++++++++++++++++++++++++++++++++++++
	
	private boolean isFirstDownload(int appID) {
		// True when the DAO already holds range rows for this app id, which sends getDownloadInfos
		// down the resume path.
		return dao.isHasInfors(appID);
	}


	/** get HttpUrlConnection */
	private HttpURLConnection openConnection() {
		// url.openConnection does not contact the server, so network failures show up later at
		// getContentLength in init and land in its flag-1 branch; null here comes only from a bad
		// URL or an IOException while opening.
		boolean openSuccess = true;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(1500);
			conn.setRequestMethod("GET");
		} catch (MalformedURLException e) {
			openSuccess = false;
			e.printStackTrace();
		} catch (IOException e) {
			openSuccess = false;
			e.printStackTrace();
		}
		if (!openSuccess) {
			conn = null;
			showToast(context.getResources().getString(R.string.internet_error_tips));
		}
		return conn;
	}

	private void showToast(final String str) {
		Toast toa = new Toast(context);
		// Custom-layout toast, centred at the top and 105 px down.
		toa.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 105);
		toa.setDuration(Toast.LENGTH_LONG);
		View tView = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
		TextView tvmsg = (TextView) tView.findViewById(R.id.message);
		tvmsg.setText(str);
		toa.setView(tView);
		toa.show();
	}

	/** 初始化 */
	private int init() {
		int flag = 0;// 0 初始化成功，1 初始化失败，2 无法连接
		HttpURLConnection conn = openConnection();
		if (null != conn) {
			try {
				// HttpURLConnection gives -1 when the server sends no length.
				fileSize = conn.getContentLength();// 根据响应获取文件大小
				File file = new File(localFilePath);
				if (!file.exists()) {
					// 创建文件路径
					File tempF = new File(DBConstants.LOCAL_FILE_SAVE_PATH);
					tempF.mkdirs();
					file.createNewFile();
				} 
				// Preallocating the full length lets each range write at its own offset in any
				// order; "rwd" writes content straight to the device.
				RandomAccessFile raf = new RandomAccessFile(file, "rwd");
				try {
					raf.setLength(fileSize);
				} finally {
					raf.close();
				}
			} catch (Exception e) {
				flag = 1;
				Log.e("", "init Exception: " + e.toString());
				// The failure toast goes through thisHan (what 2) so it is shown on that handler's
				// thread.
				thisHan.sendMessage(thisHan.obtainMessage(2, context.getResources().getString(R.string.download_init_failed)));
			} finally {
				conn.disconnect();
			}
		} else {
			flag = 2;
		}
		return flag;
	}

	private String getDownloadFileName(String urlStr) {
		int slashIndex = urlStr.lastIndexOf("/");
		// Name after the last slash, or null without one; MyHandler joins it to the save directory
		// to find the APK.
		return slashIndex != -1 ? urlStr.substring(slashIndex + 1) : null;
	}
	
	private void installApk(String path){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because context need not be an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)),"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	// +++ inner class +++++++++++++++++++++++++++++++++++++++++++
	/** 下载线程 */
	private class DownloadRunnable implements Runnable {
		private int startPos;// 当前线程开始位置
		private int endPos;// 当前线程结束位置
		private int completeSize;// 当前线程完成的度
		private String urlString;// 下载路径
		private int threadId;

		public DownloadRunnable(int threadId, int startPos, int endPos, int completeSize, String urlStr) {
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.completeSize = completeSize;
			this.urlString = urlStr;
		}

		@Override
		public void run() {
			boolean isError = false;
			HttpURLConnection conn = null;
			RandomAccessFile randomFile = null;
			InputStream is = null;
			try {
				URL url = new URL(urlString);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");

				// Example: startPos 3333, completeSize 1000 and endPos 6665 ask for
				// "bytes=4333-6665", the unfinished part of this range.
				conn.setRequestProperty("Range", "bytes=" + (startPos + completeSize) + "-" + endPos);

				randomFile = new RandomAccessFile(localFilePath, "rwd");
				// Same offset as the Range start, so the bytes land where they belong in the file.
				randomFile.seek(startPos + completeSize);
				is = conn.getInputStream();
				byte[] buffer = new byte[4096];// 4k
				int downTmpLength;
				while ((downTmpLength = is.read(buffer)) > 0) {
					DownloadManager.this.downTmpLength = downTmpLength;
					// Bytes are written only while the market or market detail view is shown;
					// otherwise the whole manager goes to PAUSE and this chunk is not counted.
					if (MainActivity.cur_view == MainActivity.ALL_VIEWS.APPMARKET_VIEW || MainActivity.cur_view == MainActivity.ALL_VIEWS.MAIN_DIRECT_MARK_DETAILVIEW) {
						randomFile.write(buffer, 0, downTmpLength);
					} else {
						state = PAUSE;
						break;
					}

					// for download speed
					completeSize += downTmpLength;
					synchronized (DownloadManager.this) {
						curSize += downTmpLength;
					}

					// Saved after every chunk so a resume starts right after the last written
					// chunk.
					dao.updateInfos(threadId, completeSize, urlString);

					if (dlViewHan != null) {
						// Progress: what 1 (list) or 3 (detail), arg1 appId, arg2 bytes in this
						// chunk.
						Message msg = dlViewHan.obtainMessage(1, appId, downTmpLength, null);
						dlViewHan.sendMessage(msg);
					}
					if (detailHan != null) {
						Message msg = detailHan.obtainMessage(3, appId, downTmpLength, null);
						detailHan.sendMessage(msg);
					}

					if (state == PAUSE || state == ERROR) {
						break;
					}
				}
			} catch (Exception e) {
				Log.e("", "DownloadRunnable run Exception: " + e.toString());
				// Every exception listed is an IOException, so any IOException counts as a network
				// pause and anything else as an error; FileNotFoundException is then turned back
				// into an error below.
				if (e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof ConnectTimeoutException || e instanceof SocketException
						|| e instanceof IOException) {
					state = PAUSE;// 网络异常
				} else {
					isError = true;
				}
				if (e instanceof FileNotFoundException) {
					isError = true;// 文件不存在
				}
				reset();
			} finally {
				try {
					// Exactly one report per runnable, which MyHandler counts; a range read to its
					// end reports DOWNLOADING.
					if (isError) {
						Message msg = thisHan.obtainMessage(1, ERROR, 0, null);
						thisHan.sendMessage(msg);
					} else {
						Message msg = thisHan.obtainMessage(1, state, 0, null);
						thisHan.sendMessage(msg);
					}
					if (is != null) {
						is.close();
					}
					if (randomFile != null) {
						randomFile.close();
					}
				} catch (Exception e) {
				}
			}// end finally
		}// end run fuc
	}

	/** 下载线程结束状态处理 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// what 1 is a range's final state in arg1; what 2 is toast text in obj.
			switch (msg.what) {
			case 1:
				int s = msg.arg1;
				downloadFlags.add(s);
				// On an error the file is deleted, the list row set to ERROR, and both views get
				// what 2 or 1 with arg2 ERROR.
				if (s == ERROR) {
					// 下载中断
					String fileFullName = getDownloadFileName(urlStr);
					showToast(appName + " 下载出错，重新下载！");
					setState(ERROR);
					IOUtil.deleteFile(localFilePath);
					ContentValues values = new ContentValues();
					values.put("state", ERROR);
					// update download list
					dao.updateShowInfo(urlStr, values);
					setState(ERROR);
						
					if (dlViewHan != null) {
						Message msg2 = dlViewHan.obtainMessage(2, appId, ERROR, urlStr);
						dlViewHan.sendMessage(msg2);
					}
					if (detailHan != null) {
						Message msg2 = detailHan.obtainMessage(1, appId, ERROR, urlStr);
						detailHan.sendMessage(msg2);
					}
				}

				// Example with three ranges: reports 2,2,2 install; 2,3,1 pause; 2,-1,3 take
				// neither branch, the error having been handled on its own report.
				if (downloadFlags.size() == infos.size()) {
					int errorOver = 0;
					int initOver = 0;
					int downloadingOver = 0;
					int pauseOver = 0;

					// after downloading ,over is 1.
					for (int flag : downloadFlags) {
						switch (flag) {
						case INIT:
							initOver++;
							break;
						case DOWNLOADING:
							downloadingOver++;
							break;
						case PAUSE:
							pauseOver++;
							break;
						case ERROR:
							errorOver++;
							break;
						}
					}
					Log.e("", "errorOver: " + errorOver);
					Log.e("", "initOver: " + initOver);
					Log.e("", "downloadingOver: " + downloadingOver);
					Log.e("", "pauseOver: " + pauseOver);
					if (downloadingOver == infos.size() ) 
					{
						setState(4);
						ContentValues values = new ContentValues();
						values.put("state", 4);//ok for installing
						dao.updateShowInfo(urlStr, values);
						String tpath = getDownloadFileName(urlStr);
						// The install path is the save directory plus the URL's file name, so
						// localFilePath must be that same path.
						String cmd = DBConstants.LOCAL_FILE_SAVE_PATH + tpath;
						installApk(cmd);
						
						showToast("应用“" + appName + "”" + context.getResources().getString(R.string.full_downl));

						if (dlViewHan != null) {
							Message msg2 = dlViewHan.obtainMessage(2, appId, 4, urlStr);
							dlViewHan.sendMessage(msg2);
						}
						if (detailHan != null) {
							Message msg2 = detailHan.obtainMessage(1, appId, 4, urlStr);
							detailHan.sendMessage(msg2);
						}
					} else if ( errorOver == 0 && (initOver > 0 || pauseOver > 0)) {
						setState(PAUSE);
						ContentValues values = new ContentValues();
						values.put("state", PAUSE);
						dao.updateShowInfo(urlStr, values);
						// notify UI for changes
						if (dlViewHan != null) {
							Message msg2 = dlViewHan.obtainMessage(3, appId, 4, urlStr);
							dlViewHan.sendMessage(msg2);
						}
					}
				}
				break;
			case 2:
				String toasStr = (String) msg.obj;
				showToast(toasStr);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handler() binds to the looper of the thread that builds the manager, so it must be built on
	 * a thread with a looper.
	 */
	private MyHandler thisHan = new MyHandler();

	/** Speed calculator */
	private class SpeedRunnable implements Runnable {
		@Override
		public void run() {
			while (state == DOWNLOADING) {
				int beforeSize = curSize;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Example: curSize growing by 307200 bytes in a second gives 300; under 1024 bytes
				// gives 0. Both branches truncate the same way.
				float a = (float) (curSize - beforeSize) / 1024;
				
				if (a > 1) {
					int temp = (int)a;
					downloadSpeed = temp;
				} else {
					downloadSpeed = (int)a;
				}
			}
		}
	}

	// +++ get, set ++++++++++++++++++++++++++++++++++++++++
	public int getDownTmpLength() {
		return downTmpLength;
	}

	public void setDownTmpLength(int downTmpLength) {
		this.downTmpLength = downTmpLength;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setHan(Handler han, int flag) {
		// flag 1 sets the detail handler, 2 the download-list handler; other values are ignored.
		if (flag == 1) {
			this.detailHan = han;
		} else if (flag == 2) {
			this.dlViewHan = han;
		}
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public byte[] getIconBlob() {
		return iconBlob;
	}

	public void setIconBlob(byte[] iconBlob) {
		this.iconBlob = iconBlob;
	}

	public String getUrlStr() {
		return urlStr;
	}

	public void setUrlStr(String urlStr) {
		this.urlStr = urlStr;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * max and cur are only stored and returned here.
	 */
	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getCur() {
		return cur;
	}

	public void setCur(int cur) {
		this.cur = cur;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

}
