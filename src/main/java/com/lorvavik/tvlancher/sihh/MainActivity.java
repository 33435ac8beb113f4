/*
 * Runs a landscape TV launcher screen. onCreate builds a full-screen LauncherSurfaceview inside
 * baseRl, loads the launchable apps into the shared lists in Constants, and registers receivers
 * for package, network, storage, key and weather broadcasts. Receivers and background runnables
 * report back through one main-thread handler using message codes 1 to 8, so handler work on the
 * app lists and views runs on the UI thread. A cached thread pool loads region data, refreshes
 * weather every 30 minutes and queries an update server. An accepted update is downloaded by an
 * AsyncTask, checked against the installed package's signatures and handed to the system
 * installer.
 */
package com.lorvavik.tvlancher.sihh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.lorvavik.tvlauncher.constants.Constants;
import com.lorvavik.tvlauncher.constants.DBConstants;
import com.lorvavik.tvlauncher.db.AppcenterDao;
import com.lorvavik.tvlauncher.entities.SoftBean;
import com.lorvavik.tvlauncher.utils.IOUtil;
import com.lorvavik.tvlauncher.utils.NetUtils;
import com.lorvavik.tvlauncher.utils.OtherUtils;
import com.lorvavik.tvlauncher.utils.WeatherUtils;
import com.lorvavik.tvlauncher.views.LocalView;
import com.lorvavik.tvlauncher.views.MainView;
import com.lorvavik.tvlauncher.views.PopUpMsgView;
import com.lorvavik.tvlauncher.views.RroundDisView;
import com.lorvavik.tvlauncher.views.SetView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends Activity {
	private LauncherSurfaceview launcherView;
	private RelativeLayout baseRl;

	private ApkReceiver apkReceiver;
	private WifiReceiver wifiReceiver;
	private EthernetReceiver ethernetReceiver;
	private SpriteReceiver spriteReceiver;
	/**
	 * Created during field initialization, which runs on the main thread, so its messages are
	 * handled there; MyHandler lists what each message code does.
	 */
	private MyHandler han = new MyHandler();
	/**
	 * Static so other classes can reach the activity; onCreate sets it before the helpers that
	 * read it, such as checkAppCanStart.
	 */
	public static Context context;
	/**
	 * Display size in pixels, read in onCreate from the default display.
	 */
	public static int sWidth, sHeight;
	public static PackageManager packageManager;

	/**
	 * Which screen currently has focus; onViewKeyUp, onResume and MyHandler branch on it.
	 */
	public static ALL_VIEWS cur_view = ALL_VIEWS.MAIN_VIEW;
	private ConnectivityManager connectivityManager;
	/**
	 * Guards RequestWeatherInfoRunnable against overlapping requests; set on a worker thread and
	 * cleared by message 5 on the UI thread.
	 */
	private boolean isRequestWeatherGoing;

	private ExecutorService exec;
	private AppcenterDao appCenterDao;
	/**
	 * Package names from the latest PACKAGE_ADDED and PACKAGE_REMOVED broadcasts; they start empty
	 * so the equals checks in MyHandler never see null.
	 */
	private String addApkPckName = "",
 removeApkPckName = "";

	/**
	 * Becomes true at the end of initAllSofts, once the shared app lists are filled.
	 */
	public static boolean initSoftsComplete = false;
	private SharedPreferences spDefault;
	private View popupMsgView;
	private PopUpMsgView popupMsgViewParent;

	public static int startTime = 1;
	private AudioManager am;
	public SoundPool sysSp;
	public int okSpId;
	public int moveLeftSpId;
	public int moveRightSpId;
	public int moveTopSpId;
	public int moveBottomSpId;
	public int moveBackSpId;
	public int mainPageLRSpId;

	private String updateTip;
	private String mainUrl;
	private String mainVersion;

	private MainUpdateDialog mainUpdateDialog;

	private Timer timer;

	public GifView gifView_bottom = null;

	public enum ALL_VIEWS {
		MAIN_VIEW, APP_CENTER_VIEW, APP_CENTER_MANAGE_VIEW, APP_CENTER_TO_MAIN_VIEW, APP_CENTER_CHOOSE_TYPE_VIEW, MOVIE_VIEW, APPMARKET_VIEW, NET_VIEW, SET_VIEW, LOCAL_VIEW, MAIN_DIRECT_MARK_DETAILVIEW, BO_SERIES_VIEW, CHANGING, CHANGING_TO_MAIN_VIEW
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Configuration cfg=this.getResources().getConfiguration();
		// All setup below, receivers and launcherView included, happens only in landscape; in any
		// other orientation no layout is set and launcherView stays null, which the null checks
		// elsewhere allow for.
		if(cfg.orientation==Configuration.ORIENTATION_LANDSCAPE){
			setContentView(R.layout.activity_main);
			// Assigned first because checkAppCanStart reads this static field, and initAllSofts
			// and getMenuTypeFromSP call it further down.
			context = this;
			
			// 提早加载的欢迎动画
			setWelcome();

			setKeyAction();

			setSatuAction();
			// 获取当前网络状态监听对象
			connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			// the market's downloads go to a folder on the sdcard
			DBConstants.LOCAL_FILE_SAVE_PATH = Environment.getExternalStorageDirectory() + "/download/";
			new File(DBConstants.LOCAL_FILE_SAVE_PATH).mkdirs();
			// the launcher's update is saved in a folder on the sdcard (UpdateAsynThread makes it)
			Constants.UPDATE_LAUNCHER_PATH = Environment.getExternalStorageDirectory() + "/" + Build.MODEL + "/ki_update_dn/update.apk";
			// Starts a service by its custom action string; what runs depends on which installed
			// package declares that action.
			startDownloadService();

			spDefault = PreferenceManager.getDefaultSharedPreferences(this);
			baseRl = (RelativeLayout) findViewById(R.id.baseRl);

			gifView_bottom = (GifView) findViewById(R.id.veryhigh_gif_bottom);
			// An empty listener still makes the view clickable, but a click does nothing.
			gifView_bottom.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});
			gifView_bottom.setGifImage(R.drawable.user_bottom_gif);
			gifView_bottom.setGifImageType(GifView.GifImageType.COVER);
			// Registers the package, wifi, ethernet and one-key-install receivers. Their handler
			// messages are processed only after onCreate returns, by which time exec and
			// launcherView exist.
			registerApkReceiver();

			// The two runnables run side by side; RequestWeatherInfoRunnable later waits for the
			// region data that the first one loads.
			exec = Executors.newCachedThreadPool();
			// 加载并且设置地区数据
			exec.execute(new LoadCityAndProvsRunnable());
			exec.execute(new RefreshWeatherRunnable());

			// Must be set before initAllSofts, which reads this static field to look up labels.
			packageManager = this.getPackageManager();
			appCenterDao = new AppcenterDao(this);

			Point point = new Point();
			// getSize获取屏幕的宽和高
			this.getWindowManager().getDefaultDisplay().getSize(point);
			sWidth = point.x;
			sHeight = point.y;

			Log.e("", "1sWidth: " + sWidth);
			Log.e("", "sHeight: " + sHeight);

			Launcher3188Invoke.InitSounds(this);

			initAllSofts();

			// The menu type is fixed before the surface view is constructed.
			MainView.MENU_TYPE = getMenuTypeFromSP();
			launcherView = new LauncherSurfaceview(this);
			// 可以获取焦点
			launcherView.setFocusableInTouchMode(true);
			RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			launcherView.setLayoutParams(para);
			baseRl.addView(launcherView, para);
			launcherView.requestFocus();
			MobclickAgent.updateOnlineConfig(this);
		}
	}
 
    @Override
	protected void onDestroy() {
		// apkReceiver is non-null only when the landscape branch of onCreate ran, so it shows that
		// every receiver was registered; unregistering a receiver that was never registered
		// throws.
		if (apkReceiver != null) {
			unregisterReceivers();
			unregisterReceiver(statuReceiver);
			unregisterReceiver(keyReceiver);
		}
		if (timer != null) {
			timer.cancel();
		}
		if (exec != null) {
			// shutdownNow interrupts the workers, which ends the sleep loop in
			// RefreshWeatherRunnable.
			exec.shutdownNow();
		}
		// Drops pending and delayed messages so package, weather or update messages never reach
		// the destroyed activity's views.
		han.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Recent key codes, checked by decideSaveScreen for the sequence LEFT, RIGHT, UP.
	 */
	private ArrayList<Integer> keyDownSeries = new ArrayList<Integer>();

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Screen-specific key-up handling runs before the default Activity handling.
		onViewKeyUp(keyCode);
		return super.onKeyUp(keyCode, event);
	}

	private void startDownloadService() {
		Intent in = new Intent("com.zlt.lorvavik.3188download2");
		startService(in);
	}

	/**
	 * Only the main view reacts to key-ups. It clears MainView.transMenuIsRun and, for left or
	 * right, calls findCur with false for left and true for right.
	 */
	private void onViewKeyUp(int keycode) {
		switch (cur_view) {
		case MAIN_VIEW:
			MainView.transMenuIsRun = false;
			if (keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
				launcherView.mainview.findCur(false);
			} else if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				launcherView.mainview.findCur(true);
			}
			break;
		}
	}

	/**
	 * Built when message 8 arrives. Width and height come from dimension resources, the view is
	 * centered with a 25 px top margin, and it starts invisible.
	 */
	private void initPopUpMsg() {
		popupMsgViewParent = new PopUpMsgView(this);
		popupMsgView = popupMsgViewParent.getInstance();
		int popLayoutWidth = context.getResources().getDimensionPixelSize(
				R.dimen.pop_up_msg_layout_width);
		int popLayoutHeight = context.getResources().getDimensionPixelSize(
				R.dimen.pop_up_msg_item_height);
		RelativeLayout.LayoutParams paraMsg = new RelativeLayout.LayoutParams(
				popLayoutWidth, popLayoutHeight);
		paraMsg.topMargin = 25;
		paraMsg.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addToBaseRl(popupMsgView, paraMsg);

		popupMsgView.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// decideSaveScreen sees every key before the views do. super.onKeyDown is never called, so
		// the Activity's default handling of a key press is skipped here.
		decideSaveScreen(keyCode);
		launcherView.onViewsKeyDown(keyCode);
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (launcherView != null && cur_view == ALL_VIEWS.SET_VIEW) {
			SetView.resumeView();
		}

		// After setNetDialog has run once, isgone stays true, so every return to the main view
		// makes the bottom GIF visible again.
		if (launcherView != null && cur_view == ALL_VIEWS.MAIN_VIEW
				&& isgone == true) {
				setGifViewGong(false);
		}

		if (launcherView != null && cur_view == ALL_VIEWS.LOCAL_VIEW) {
			LocalView.resumeView();
		}
		if (launcherView != null && cur_view == ALL_VIEWS.MOVIE_VIEW) {
			launcherView.setBackMovie();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 启动设置中保存的开机应用
	public void startOpenApp() {
		// Reads the package saved as the start-up app and opens it only if it has a launch intent.
		String startPckName = getStartAppPckName();
		if (checkAppCanStart(startPckName)) {
			Intent inre = getPackageManager().getLaunchIntentForPackage(
					startPckName);
			if (inre != null) {
				startActivity(inre);
				overridePendingTransition(R.anim.scale_large_in,
						R.anim.trans_left_fade_out);
			}
		}
	}

	/**
	 * True only for a non-null package name that has a launch intent. It uses the static context,
	 * so it works only after onCreate has set it.
	 */
	public static boolean checkAppCanStart(String pckName) {
		boolean z = false;
		if (pckName != null) {
			Intent inTemp = context.getPackageManager()
					.getLaunchIntentForPackage(pckName);
			if (inTemp != null) {
				z = true;
			}
		}
		return z;
	}

	public void showToast(String msg, boolean isLong) {
		Toast toa = new Toast(context);
		// Vertical offset from the top edge; on 1080p screens it is scaled, for example 105 * 1.5
		// = 157.5, truncated to 157.
		int offset = 105;
		if (OtherUtils.is1080P()) {
			offset = (int) (offset * 1.5f);
		}
		toa.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offset);
		if (isLong) {
			toa.setDuration(Toast.LENGTH_LONG);
		} else {
			toa.setDuration(Toast.LENGTH_SHORT);
		}

		View tView = getLayoutInflater().inflate(R.layout.my_toast, null);
		TextView tvmsg = (TextView) tView.findViewById(R.id.message);

		tvmsg.setText(msg);
		toa.setView(tView);
		toa.show();
	}

	public void addToBaseRl(View view, RelativeLayout.LayoutParams para) {
		baseRl.addView(view, para);
	}

	public void removeFromBaseRl(View view) {
		baseRl.removeView(view);
	}

	
	/**
	 * Detects the key sequence LEFT, RIGHT, UP. Every key is appended. A LEFT restarts the list as
	 * [LEFT], a RIGHT is kept only right after a LEFT, and an UP fires only when the two keys
	 * before it are LEFT then RIGHT; the list is cleared either way. Trace: LEFT gives [LEFT];
	 * RIGHT gives [LEFT, RIGHT]; UP gives [LEFT, RIGHT, UP], which sets NEED_SAVE_SCREEN, requests
	 * a render and clears the list. LEFT, OK, RIGHT clears at the RIGHT because the key before it
	 * is OK.
	 */
	private void decideSaveScreen(int keycode) {
		keyDownSeries.add(keycode);
		int length = keyDownSeries.size();
		if (keyDownSeries.get(length - 1) == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyDownSeries.get(length - 1) == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keyDownSeries.get(length - 1) == KeyEvent.KEYCODE_DPAD_UP) {
			if (keyDownSeries.get(length - 1) == KeyEvent.KEYCODE_DPAD_LEFT) {
				keyDownSeries.clear();
				keyDownSeries.add(keycode);
			}
			// After a LEFT has reset the list, its size drops below length, so this test skips the
			// RIGHT and UP checks against stale indexes.
			if (keyDownSeries.size() > length - 1
					&& keyDownSeries.get(length - 1) == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (length < 2
						|| keyDownSeries.get(length - 2) != KeyEvent.KEYCODE_DPAD_LEFT) {
					keyDownSeries.clear();
				}
			}
			if (keyDownSeries.size() > length - 1
					&& keyDownSeries.get(length - 1) == KeyEvent.KEYCODE_DPAD_UP) {
				if (length >= 3
						&& keyDownSeries.get(length - 3) == KeyEvent.KEYCODE_DPAD_LEFT
						&& keyDownSeries.get(length - 2) == KeyEvent.KEYCODE_DPAD_RIGHT) {
					Constants.NEED_SAVE_SCREEN = true;
					launcherView.toHaveRender();
					keyDownSeries.clear();
				} else {
					keyDownSeries.clear();
				}
			}
		}
	}

 
	// ============================获取Sp设置存储的值
	public String getStartAppPckName() {
		// Returns an empty string when no start-up app has been saved.
		String pckName = spDefault.getString(
				"default_start_app_pck_key", "");
		return pckName;
	}

	// 存储 开机启动应用
	public void saveStartAppPckName(String pckName) {
		// A null name is ignored. apply writes to disk asynchronously.
		if (pckName != null) {
			SharedPreferences.Editor editor = spDefault.edit();
			editor.putString("default_start_app_pck_key", pckName);
			editor.apply();
		}
	}

	// ==========================获取所有安装的软件
	private void initAllSofts() {
		// Two passes fill Constants.installedSofts, installedSoftsHash and typedSofts. The first
		// pass takes the packages in Constants.clickTimePckNames, in list order. The second takes
		// every other installed package that is not a key of the DAO's click-time map. Both passes
		// skip names in NOT_SHOW_PCK_NAME and packages without a launch intent. The type id comes
		// from the DAO's typed apps and falls back to 0.
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(PackageManager.GET_ACTIVITIES);

		LinkedHashMap<String, SoftBean> allTypedSofts = appCenterDao
				.getAllTypedSofts();
		LinkedHashMap<String, Integer> clickTimes = appCenterDao
				.getAllTimeClickPckNames();

		// Creates an empty list for each type id from 0 to APP_TYPE_NUM - 1, so that a later
		// get(typeId).add finds a list for any id in that range.
		for (int i = 0; i < Constants.APP_TYPE_NUM; i++) {
			ArrayList<SoftBean> softs = new ArrayList<SoftBean>();
			Constants.typedSofts.put(i, softs);
		}

		for (int i = 0; i < Constants.clickTimePckNames.size(); i++) {
			boolean isCannotShow = false;
			for (int j = 0; j < Constants.NOT_SHOW_PCK_NAME.length; j++) {
				if (Constants.clickTimePckNames.get(i).equals(
						Constants.NOT_SHOW_PCK_NAME[j])) {
					isCannotShow = true;
					break;
				}
			}

			if (!isCannotShow
					&& checkAppCanStart(Constants.clickTimePckNames.get(i))) {
				SoftBean soft = new SoftBean();
				PackageInfo pckInfo = getPackageInfoByPackageName(Constants.clickTimePckNames
						.get(i));

				if (pckInfo != null) {
					soft.setPackageName(pckInfo.packageName);
					soft.setVersion(pckInfo.versionName);
					// A package without a saved type row falls back to type 0.
					if (allTypedSofts.containsKey(soft.getPackageName())) {
						soft.setTypeId(allTypedSofts
								.get(soft.getPackageName()).getTypeId());
					} else {
						soft.setTypeId(0);
					}
					soft.iconTexId = -6;
					try {
						// A failed label lookup is only logged; the app is still added, with no
						// label set.
						ApplicationInfo appInfo = packageManager
								.getApplicationInfo(soft.getPackageName(), 0);
						soft.setLabelName(packageManager
								.getApplicationLabel(appInfo).toString());
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					Constants.installedSofts.add(soft);
					Constants.installedSoftsHash
							.put(soft.getPackageName(), soft);
					// Key 0 is replaced by installedSofts itself, so the type 0 list and the full
					// list are the same object. An app with another type id is also added to that
					// type's list, so it appears in two lists.
					Constants.typedSofts.put(0,
							Constants.installedSofts);
					if (soft.getTypeId() != 0) {
						Constants.typedSofts.get(soft.getTypeId()).add(soft);
					}
				}
			}
		}

		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packInfo = packages.get(i);

			boolean isCannotShow = false;
			boolean isTimedClick = false;
			for (int j = 0; j < Constants.NOT_SHOW_PCK_NAME.length; j++)
				if (packInfo.packageName.equals(Constants.NOT_SHOW_PCK_NAME[j])) {
					isCannotShow = true;
					break;
				}

			// A package that is a key in the click-time map is left out of this pass; only the
			// first pass, over Constants.clickTimePckNames, can add it.
			if (clickTimes.containsKey(packInfo.packageName)) {
				isTimedClick = true;
			}

			if (checkAppCanStart(packInfo.packageName) && !isCannotShow
					&& !isTimedClick) {
				SoftBean soft = new SoftBean();
				soft.setPackageName(packInfo.packageName);
				soft.setVersion(packInfo.versionName);
				if (allTypedSofts.containsKey(soft.getPackageName())) {
					soft.setTypeId(allTypedSofts.get(soft.getPackageName())
							.getTypeId());
				} else {
					soft.setTypeId(0);
				}

				soft.iconTexId = -6;
				try {
					ApplicationInfo appInfo = packageManager
							.getApplicationInfo(soft.getPackageName(), 0);
					soft.setLabelName(packageManager.getApplicationLabel(
							appInfo).toString());
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				Constants.installedSofts.add(soft);
				Constants.installedSoftsHash.put(soft.getPackageName(), soft);
				Constants.typedSofts.put(0,
						Constants.installedSofts);

				if (soft.getTypeId() != 0) {
					Constants.typedSofts.get(soft.getTypeId()).add(soft);
				}
			}
		}

		initSoftsComplete = true;
	}

	// =================================监听安装软件==========================================

	// 应用安装 卸载广播
	private void registerApkReceiver() {
		// The package filter needs the package data scheme because these broadcasts carry the name
		// as a package URI. PACKAGE_REPLACED is registered, but ApkReceiver ignores it.
		IntentFilter filter = new IntentFilter();
		apkReceiver = new ApkReceiver();
		filter.addDataScheme("package");
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addAction("android.intent.action.PACKAGE_REPLACED");
		registerReceiver(apkReceiver, filter);

		wifiReceiver = new WifiReceiver();
		IntentFilter wifiFilter = new IntentFilter(
				WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(wifiReceiver, wifiFilter);

		ethernetReceiver = new EthernetReceiver();
		IntentFilter ethernetFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(ethernetReceiver, ethernetFilter);

		spriteReceiver = new SpriteReceiver();
		IntentFilter spriteFilter = new IntentFilter("com.akeyinstallation");
		registerReceiver(spriteReceiver, spriteFilter);
	}

	private void unregisterReceivers() {
		// The other three receivers are registered in the same method as this one, so they are
		// unregistered without a check.
		if (apkReceiver != null) {
			unregisterReceiver(apkReceiver);
		}
		unregisterReceiver(wifiReceiver);
		unregisterReceiver(ethernetReceiver);
		unregisterReceiver(spriteReceiver);
	}

	/**
	 * Removes a package from the hash, from every typedSofts list (the first match in each) and
	 * from the DAO. Before that, the view for its type is refreshed through removeOneSoftAfterSet.
	 * When a list becomes empty, focus moves to view 0 and a render is requested. Removal from
	 * list 0 also drops the package's entry in launcherView.bmpTxtSofts.
	 */
	public void uninstallSoft(String pckName) {
		SoftBean soft = Constants.installedSoftsHash.get(pckName);
		if (soft != null) {
			launcherView.appcenterView.getSpecifiedTypedView(soft.getTypeId())
					.removeOneSoftAfterSet();
		}

		Constants.installedSoftsHash.remove(pckName);

		Iterator<Map.Entry<Integer, ArrayList<SoftBean>>> it = Constants.typedSofts
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, ArrayList<SoftBean>> entry = it.next();
			ArrayList<SoftBean> aSofts = entry.getValue();
			for (int i = 0; i < aSofts.size(); i++) {
				if (pckName.equals(aSofts.get(i).getPackageName())) {
					aSofts.remove(i);
					if (aSofts.isEmpty()) {
						launcherView.appcenterView.setCurViewFocus(0);
						launcherView.toHaveRender();
					}
					if (entry.getKey() == 0) {
						launcherView.bmpTxtSofts.remove(pckName);
					}
					break;
				}
			}
		}

		appCenterDao.deleteTypedApp(pckName);
	}

	/**
	 * Logs and returns null when the package is not installed.
	 */
	private PackageInfo getPackageInfoByPackageName(String packName) {
		PackageInfo info = null;
		try {
			info = packageManager.getPackageInfo(packName,
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Adds one launchable package that is not yet in installedSoftsHash, so duplicates are
	 * ignored. It goes into installedSofts, which is also the type 0 list once initAllSofts has
	 * shared it. A non-zero addType also adds it to that type's list, which exists only for ids
	 * below APP_TYPE_NUM. The version stays unset if the package lookup fails.
	 */
	public void addSoft(String pckName, int addType) {
		if (checkAppCanStart(pckName)
				&& !Constants.installedSoftsHash.containsKey(pckName)) {
			SoftBean soft = new SoftBean();
			soft.setPackageName(pckName);

			PackageInfo pckInfo = getPackageInfoByPackageName(pckName);

			if (pckInfo != null) {
				soft.setVersion(pckInfo.versionName);
			}
			soft.setTypeId(addType);
			soft.iconTexId = -6;
			soft.textTexId = -6;
			try {
				ApplicationInfo appInfo = packageManager.getApplicationInfo(
						soft.getPackageName(), 0);
				soft.setLabelName(packageManager.getApplicationLabel(appInfo)
						.toString());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Constants.installedSofts.add(soft);
			Constants.installedSoftsHash.put(soft.getPackageName(), soft);

			if (addType != 0) {
				Constants.typedSofts.get(addType).add(soft);
			}
		}
	}

	/**
	 * Moves a known package to type toType; unknown names are ignored. From a non-zero type, the
	 * package leaves the old list and its DAO row is updated; from type 0, a new DAO row is
	 * inserted and the package stays in list 0. It is added to the target list unless already
	 * present. For example, moving to 0 finds it already in installedSofts. The stored type and
	 * the target view are then updated.
	 */
	public void toOtherType(String pckName, int toType) {
		if (Constants.installedSoftsHash.containsKey(pckName)) {
			SoftBean softOrigi = Constants.installedSoftsHash.get(pckName);
			if (softOrigi.getTypeId() != 0) {
				ArrayList<SoftBean> fromSofts = Constants.typedSofts
						.get(softOrigi.getTypeId());
				for (int i = 0; i < fromSofts.size(); i++) {
					if (fromSofts.get(i).getPackageName().equals(pckName)) {
						fromSofts.remove(i);
						if (fromSofts.isEmpty()) {
							launcherView.appcenterView.setCurViewFocus(0);
							launcherView.toHaveRender();
						}
						break;
					}
				}
				appCenterDao.updateTypedApp(toType, softOrigi.getId(),
						softOrigi.getVersion(), softOrigi.getPackageName());
			} else {
				appCenterDao.insertTypedApp(toType, softOrigi.getId(),
						softOrigi.getVersion(), softOrigi.getPackageName());
			}

			ArrayList<SoftBean> toSofts = Constants.typedSofts.get(toType);
			boolean isHave = false;
			for (int i = 0; i < toSofts.size(); i++) {
				if (toSofts.get(i).getPackageName().equals(pckName)) {
					isHave = true;
					break;
				}
			}
			if (!isHave) {
				Constants.typedSofts.get(toType).add(softOrigi);
			}
			softOrigi.setTypeId(toType);
			launcherView.appcenterView.getSpecifiedTypedView(toType)
					.removeOneSoftAfterSet();
		}
	}

	// 安装apk文件
	public void installApk(String filePath) {
		// Opens the system installer through ACTION_VIEW, with the APK MIME type on a file URI.
		Intent in = new Intent(Intent.ACTION_VIEW);
		in.setDataAndType(Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		startActivity(in);
	}

	public void startApp(String pckName) {
		// Does nothing when the package has no launch intent.
		Intent inre = packageManager.getLaunchIntentForPackage(pckName);
		if (inre != null) {
			startActivity(inre);
			overridePendingTransition(R.anim.scale_large_in,
					R.anim.trans_left_fade_out);
		}
	}

	/**
	 * Lets other classes queue a message for MyHandler, using the codes described there.
	 */
	public void sendMsgDelayed(int what, int arg1, int arg2, Object obj,
			long delay) {
		Message msg = han.obtainMessage(what, arg1, arg2, obj);
		han.sendMessageDelayed(msg, delay);
	}

	/**
	 * Runs on the main thread. Codes: 1 removes the package in removeApkPckName; 2 adds the
	 * package in addApkPckName; 3 clears the stored removed name; 4 starts a weather request; 5
	 * ends the weather request guard; 6 compares versions and offers an update; 7 shows the
	 * download dialog sized by arg1; 8 builds the pop-up message view.
	 */
	private class MyHandler extends Handler {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Updating an existing package delivers PACKAGE_REMOVED and PACKAGE_ADDED for the
				// same name. When the names match, both this removal and the add in case 2 are
				// skipped, so the icon stays. The 830 ms and 980 ms delays give the second
				// broadcast time to arrive before these checks run.
				if (!addApkPckName.equals(removeApkPckName)) {
					// When the removed app is the one selected in the app center, the removal is
					// animated through the selected typed view. Otherwise its texture is recycled
					// and it is removed from the lists directly.
					if (cur_view == ALL_VIEWS.APP_CENTER_VIEW
							&& launcherView.appcenterView.getCurSelectSoft()
									.getPackageName().equals(removeApkPckName)) {
						launcherView.appcenterView
								.getCurSelectTypedView().removeOneSoftAnim(
										200L, 220L, 0.01f, true,
										removeApkPckName, -1);
					} else {
						launcherView.appcenterView
								.recycleSoftTex(removeApkPckName);

						// The type is read before uninstallSoft deletes the hash entry; -1 means
						// the package was not known.
						int thisType = -1;
						if (Constants.installedSoftsHash
								.containsKey(removeApkPckName))
							thisType = Constants.installedSoftsHash.get(
									removeApkPckName).getTypeId();
						uninstallSoft(removeApkPckName);
						launcherView.appcenterView.getSpecifiedTypedView(0)
								.removeOneSoftAfterSet();
						// The type 0 view was just refreshed, so only a different type's view
						// needs refreshing.
						if (thisType != -1
								&& thisType != 0) {
							launcherView.appcenterView.getSpecifiedTypedView(
									thisType).removeOneSoftAfterSet();
						}
					}
				}
				// Clears removeApkPckName 1330 ms later, so a later add of the same package is
				// treated as a fresh install.
				han.sendEmptyMessageDelayed(3, 1330);
				break;
			case 2:
				if (!addApkPckName.equals(removeApkPckName)) {
					addSoft(addApkPckName, 0);
					if (Constants.installedSoftsHash.containsKey(addApkPckName)) {
						launcherView.initOneSoftTxtAndIcon(Constants.installedSoftsHash
								.get(addApkPckName));
					}
					addApkPckName = "";
					launcherView.appcenterView.getSpecifiedTypedView(0)
							.removeOneSoftAfterSet();
				}
				break;
			case 3:
				removeApkPckName = "";
				break;
			case 4:
				// After onDestroy the pool is shut down, and execute would throw
				// RejectedExecutionException.
				if (!exec.isShutdown()) {
					exec.execute(new RequestWeatherInfoRunnable());
				}
				break;
			case 5:
				isRequestWeatherGoing = false;
				break;
			case 6:
				if (mainVersion != null && mainUrl != null) {
					PackageInfo packageInfo;
					try {
						packageInfo = packageManager.getPackageInfo(
								getPackageName(), PackageManager.GET_ACTIVITIES);
						String curVersionName = packageInfo.versionName;

						Log.e("",
								"curVersionName: " + curVersionName
										+ " mainVersion " + mainVersion);
						// compareVersion returns 1 only when the installed version is lower than
						// the server's, so the dialog appears only then.
						if (curVersionName != null && mainVersion != null
								&& compareVersion(curVersionName, mainVersion) == 1) {
							showUpdateCheckDialog();
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
				break;
			case 7:
				int fileSize = msg.arg1;
				// arg1 is the content length sent by UpdateAsynThread; it is -1 when the server
				// gives none.
				mainUpdateDialog = new MainUpdateDialog(context,
						R.style.theme_myDialog_weather_city, fileSize);
						mainUpdateDialog.getWindow().getDecorView()
						.setSystemUiVisibility(8);
				mainUpdateDialog.show();
				break;
			case 8:
				initPopUpMsg();
				break;
			default:
				break;
			}
		}
	}

	// 处理应用安装与卸载的包名
	private class ApkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
				// The name is the scheme-specific part of the package URI; for example,
				// package:com.x gives com.x.
				String pckName = intent.getData().getSchemeSpecificPart();
				addApkPckName = pckName;
				han.sendEmptyMessageDelayed(2, 980);
			} else if ("android.intent.action.PACKAGE_REMOVED".equals(intent
					.getAction())) {
				String pckName = intent.getData().getSchemeSpecificPart();

				// Message 1 runs 830 ms later; see the matching-name check in MyHandler.
				removeApkPckName = pckName;
				Message msg = han.obtainMessage(1, 0, 0, null);
				han.sendMessageDelayed(msg, 830);
			}
		}
	}

	// ==========================================Get
	// Weather===========================================================

	private class LoadCityAndProvsRunnable implements Runnable {

		/**
		 * Loads the region data that RequestWeatherInfoRunnable waits for.
		 */
		@Override
		public void run() {
			WeatherUtils.loadWeatherCitAndProvData(MainActivity.this);
		}
	}

	private class RefreshWeatherRunnable implements Runnable {

		@Override
		public void run() {
			while (true) {
				try {
					// Sleeps 30 minutes (1,800,000 ms) before each request, so no request is made
					// at start. An interrupt from shutdownNow ends the loop.
					Thread.sleep(30 * 60 * 1000);
				} catch (InterruptedException e) {
					return;
				}
				han.sendEmptyMessage(4);
			}
		}

	}

	private class RequestWeatherInfoRunnable implements Runnable {

		@Override
		public void run() {
			// Skips the request if one is already running; message 5 clears the flag afterwards.
			if (!isRequestWeatherGoing) {
				isRequestWeatherGoing = true;
				// Polls every 40 ms until WeatherUtils reports that region data is loaded; an
				// interrupt is only logged and polling continues.
				while (!WeatherUtils.requestCityAndProvOver) {
					try {
						Thread.sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// The result is stored in a static field for other classes to read.
				WeatherUtils.curWeatherList = WeatherUtils
						.getWeatherList(MainActivity.this);
				han.sendEmptyMessage(5);
			}
		}
	}

	private class WifiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// networkInfo is the extra key carried by NETWORK_STATE_CHANGED_ACTION broadcasts.
			Parcelable data = intent.getParcelableExtra("networkInfo");
			if (data != null) {
				boolean isConnected = false;
				NetworkInfo netWorkInfo = (NetworkInfo) data;
				NetworkInfo.State state = netWorkInfo.getState();
				isConnected = state == NetworkInfo.State.CONNECTED;
				if (isConnected) {
					han.sendEmptyMessage(4);
				}
			}
		}
	}

	private class EthernetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any connectivity change while ethernet is connected asks for weather; repeated
			// requests are absorbed by isRequestWeatherGoing.
			boolean isConnect = NetUtils.etherNetIsConnected(connectivityManager);
			if(isConnect){
				han.sendEmptyMessage(4);
			}
		}
	}

	private class SpriteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() == null) {
				return;
			}
			if (intent.getAction().equals("com.akeyinstallation")) {
				String state = intent.getStringExtra("state");
				Log.e("", "SpriteReceiver " + state);
				// A null state, 0 or any value other than 1 leaves the menu unchanged. State 1
				// switches to menu type 2, saves it under the key that getMenuTypeFromSP reads and
				// re-applies the menu attributes.
				if (state == null || state.equals("0")) {

				} else if (state.equals("1")) {
					MainView.MENU_TYPE = 2;
					SharedPreferences.Editor editor = spDefault.edit();
					editor.putInt("sp_key_mainmenu_type",
							MainView.MENU_TYPE);
					editor.apply();
					Launcher3188Invoke
							.initMainMenuAttri(launcherView.mainview);
				}
			}
		}
	}
	
	
	/**
	 * Runs the update check on the pool so that the network request stays off the UI thread.
	 */
	public void checkLauncherupdate(){
		exec.execute(new CheckLauncherAndPushUpdateAndActiveRunnable());
	}

	private class CheckLauncherAndPushUpdateAndActiveRunnable implements
			Runnable {

		@Override
		public void run() {
			parseUpdateXml();
			// The fields keep values from earlier checks, so a failed parse can still post message
			// 6 with old values.
			if (mainVersion != null && mainUrl != null) {
				Message msg = han.obtainMessage(6);
				han.sendMessage(msg);
			}
		}
	}

	// =====================更新部分代码==========================
	private class UpdatePositiveClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			// The download needs external storage that is mounted and writable; a malformed server
			// URL shows a toast instead.
			if (checkSDState()) {
				UpdateAsynThread thread = new UpdateAsynThread();
				try {
					URL url = new URL(mainUrl);
					thread.execute(url);
				} catch (MalformedURLException e) {
					showToast(getString(R.string.cannot_update), false);
					e.printStackTrace();
				}
			} else {
				showToast(getString(R.string.sdcard_unmounted), false);
			}
		}
	}

	private class UpdateNegativeClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			
		}
	}

	/**
	 * Progress is reported through handler messages rather than publishProgress.
	 */
	private class UpdateAsynThread extends AsyncTask<URL, ByteArrayOutputStream, Boolean> {

		@Override
		protected Boolean doInBackground(URL... params) {
			boolean result = true;
			FileOutputStream fos = null;
			HttpURLConnection con = null;
			InputStream in = null;

			try {
				// The parent folder is the path up to the last slash; for example,
				// .../ki_update_dn/update.apk gives .../ki_update_dn.
				String prePath = Constants.UPDATE_LAUNCHER_PATH
						.substring(0, Constants.UPDATE_LAUNCHER_PATH
								.lastIndexOf("/"));
				File preFile = new File(prePath);
				if (!preFile.exists()) {
					preFile.mkdirs();
				}
				File apkFile = new File(Constants.UPDATE_LAUNCHER_PATH);
				// Any earlier download is deleted, so the file holds only this attempt's bytes.
				if (apkFile.exists()) {
					apkFile.delete();
				}
				apkFile.createNewFile();
				fos = new FileOutputStream(apkFile);
				con = (HttpURLConnection) params[0]
						.openConnection();
				con.connect();
				in = con.getInputStream();

				// 发送一个通知消息，保存文件的大小并且显示进度条
				Message sizeMsg = han.obtainMessage(7,
						con.getContentLength(), 0);
				// Message 7 creates the progress dialog on the UI thread, using the content
				// length.
				han.sendMessage(sizeMsg);

				byte[] buf = new byte[2048];
				int ch = 0;
				while ((ch = in.read(buf)) != -1) {
					fos.write(buf, 0, ch);
					// mainUpdateDialog is assigned only when message 7 has been handled on the UI
					// thread, so chunks read while it is still null send no progress.
					if (mainUpdateDialog != null) {
						Handler dialogHandler = mainUpdateDialog.getHan();
						// arg1 is the byte count of this chunk, at most 2048.
						Message progressMsg = dialogHandler.obtainMessage(1,
								ch, 0);
						dialogHandler.sendMessage(progressMsg);
					}
				}
				fos.flush();
				fos.close();
				in.close();
				// A file whose package name or signature set differs from the installed app is
				// deleted and counts as a failure.
				if (!isSignedAsInstalledPackage(apkFile.getPath())) {
					apkFile.delete();
					result = false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			} finally {
				// Hands the streams and the connection to IOUtil.closeQuietly on every path,
				// including an IOException in the middle of the download.
				IOUtil.closeQuietly(fos);
				IOUtil.closeQuietly(in, con);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread; on success it opens the installer, otherwise it shows a
			// toast. The dialog is dismissed in both cases.
			if (result) {
				installApk(Constants.UPDATE_LAUNCHER_PATH);
			} else {
				showToast(getString(R.string.download_failed), false);
			}
			if (mainUpdateDialog != null) {
				mainUpdateDialog.dismiss();
			}
		}
	}

	/**
	 * Reads the leading digits of one version part; a missing or non-numeric part counts as 0. For
	 * example, "3-beta" gives 3, "beta" gives 0, and an index past the end gives 0.
	 */
	private static int parseVersionPart(String[] arr, int idx) {
		if (idx >= arr.length) {
			return 0;
		}
		String s = arr[idx].trim();
		int end = 0;
		while (end < s.length() && Character.isDigit(s.charAt(end))) {
			end++;
		}
		try {
			return end == 0 ? 0 : Integer.parseInt(s.substring(0, end));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// 校验下载的安装包与当前应用包名及签名一致
	private boolean isSignedAsInstalledPackage(String apkPath) {
		// Fails when the archive cannot be read, has no signatures or names a different package.
		PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkPath,
				PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = packageManager.getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			// The signature arrays are compared as sets, so their order does not matter.
			return installedInfo.signatures != null
					&& new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
							.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The title joins the update_title string with the server version; the message lists the
	 * server's tip text.
	 */
	private void showUpdateCheckDialog() {
		new AlertDialog.Builder(this).setTitle(
				getString(R.string.update_title) + " " + mainVersion + "，是否升级？\n")
				.setMessage("更新列表：" + '\n' + updateTip)
				.setPositiveButton(getString(R.string.grant),
						new UpdatePositiveClickListener())
				.setNegativeButton(getString(R.string.cancel),
						new UpdateNegativeClickListener()).show();
	}

	/**
	 * Returns 2 when ver1 is newer, 1 when it is older and 0 when the first three parts match;
	 * further parts are ignored. Example: "1.2.9" against "1.10.0" compares 1 with 1, then 2 with
	 * 10, and returns 1.
	 */
	private int compareVersion(String ver1, String ver2) {
		String[] ver1Arr = ver1.split("\\.");
		String[] ver2Arr = ver2.split("\\.");
		for (int idx = 0; idx < 3; idx++) {
			int ver1Int = parseVersionPart(ver1Arr, idx);
			int ver2Int = parseVersionPart(ver2Arr, idx);
			if (ver1Int > ver2Int) {
				return 2;
			} else if (ver1Int < ver2Int) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * True only when external storage is mounted and its root is writable.
	 */
	private boolean checkSDState() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				&& Environment.getExternalStorageDirectory().canWrite();
	}

	/**
	 * Queries the update server with this package's name, Build.MODEL, the installed version and
	 * the MAC address, then reads the version, url and tip elements into fields. A later element
	 * with the same name overwrites an earlier one. Parse errors are logged and keep whatever was
	 * read before them.
	 */
	private void parseUpdateXml() {
		String mac = NetUtils.getMac();
		if (mac == null || mac.isEmpty()) {
			mac = "00";
		}

		PackageInfo pacInfo = null;
		try {
			pacInfo = packageManager.getPackageInfo(
					"com.lorvavik.tvlancher.sihh", PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Used when the installed package cannot be looked up.
		String versionName = "1.0.1";
		if (pacInfo != null) {
			versionName = pacInfo.versionName;
		}
		// A null stream, for example when the request fails, leaves the fields untouched.
		InputStream is = NetUtils
				.getISByUrl("http://update-server.example/auth.php?pn=com.lorvavik.tvlancher.sihh&oemid="
						+ Build.MODEL
						+ "&ver=" + versionName
						+ "&mac="
						+ mac);
		if (is != null) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(is, "UTF-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (parser.getName().equals("version")) {
							mainVersion = parser.nextText();
						} else if (parser.getName().equals("url")) {
							mainUrl = parser.nextText();
							Log.e("", "mainUrlmainUrl " + mainUrl);
						} else if (parser.getName().equals("tip")) {
							updateTip = parser.nextText();
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IOUtil.closeQuietly(is);
			}
		}
	}

	// ================================================按键=================================================
	private void setKeyAction() {
		// keyReceiver updates status icons. The wifi and connectivity actions are also received by
		// WifiReceiver and EthernetReceiver, which request weather.
		IntentFilter infilter = new IntentFilter();
		infilter.addAction("android.net.wifi.STATE_CHANGE");
		infilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		infilter.addAction("android.action.lorvavik.key");
		infilter.addAction("launcher.3188.weather.broad.action.name");
		infilter.addAction("android.action.netandwifi.check");
		registerReceiver(keyReceiver, infilter);

	}

	BroadcastReceiver keyReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			System.out.println("action----" + action);
			// Wifi state: CONNECTED in the networkInfo extra sets the wifi indicator; a missing
			// extra counts as not connected.
			if (action.equals("android.net.wifi.STATE_CHANGE")) {
				System.out.println("action----wifi");

				boolean iswifi = false;
				Parcelable data = intent.getParcelableExtra("networkInfo");
				if (data != null) {
					NetworkInfo netWorkInfo = (NetworkInfo) data;
					NetworkInfo.State state = netWorkInfo.getState();
					iswifi = state == NetworkInfo.State.CONNECTED;
				}
				if (null != launcherView) {
					launcherView.setSatu(1, 1, iswifi);
				}

			} else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				System.out.println("action----web");
				

				boolean isweb = false;
				// This local variable shadows the field of the same name and reads only the
				// ethernet network's state.
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo etherInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
				if (etherInfo != null && etherInfo.isConnected()) {
					isweb = true;
				}
				if (null != launcherView) {
					launcherView.setSatu(1, 3, isweb);
				}

			} else if (action.equals("launcher.3188.weather.broad.action.name")) {
				try {
					ContentValues values = intent
							.getParcelableExtra("weather_info");

					String weatherNum = values.getAsString("img_weather");
					String tempera = values.getAsString("todayTempStr");
					String tempera_str=values.getAsString("weather");
					String city_str=values.getAsString("city");
					// Uses the number before the first comma; for example, "3,7" gives 3. Any
					// exception, such as a missing extra or a non-numeric value, silently drops
					// the whole update.
					int num = Integer.parseInt(weatherNum.split("\\,")[0]);

					 RroundDisView.weather_pic=num;
					RroundDisView.weather_str=tempera;
					RroundDisView.weather_str_c=tempera_str;
					RroundDisView.weather_city=city_str;

					if (null != launcherView) {
						launcherView.setSatu(3, 0, false);
					}

					} catch (Exception e) {
				}
			}

			else if (intent.getAction().equals("android.action.netandwifi.check")) {
				// Broadcast that ends the welcome screen and checks the network.
				setNetDialog();
			} else {
				// The remaining registered action is the custom key action; its key extra defaults
				// to 0.
				int key = intent.getIntExtra("key", 0);
				if (null != launcherView) {
					launcherView.setSatu(4, key, false);
				}

			}

		}
	};

	public void sendMyBroadcast(String action) {
		// Sends a broadcast with only an action, no extras.
		Intent in = new Intent(action);
		sendBroadcast(in);
		Log.e("", "sendMyBroadcastsendMyBroadcast");
	}

	// ================================================更新状态=================================================

	private void setSatuAction() {
		// Media broadcasts carry the mount point as a file URI, so the filter needs the file data
		// scheme. A timer then refreshes another indicator, 30 s after start and every 20 s after
		// that.
		IntentFilter infilter = new IntentFilter();
		infilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		infilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		infilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		infilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		infilter.addDataScheme("file");
		registerReceiver(statuReceiver, infilter);
		timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on the timer's own thread, so the view update is posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (null != launcherView) {
							launcherView.setSatu(2, 0,
									false);
						}

					}
				});
			}
		};
		timer.schedule(task, 30 * 1000, 20 * 1000);

	}

	BroadcastReceiver statuReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			boolean isModify = false;

			System.out.println("action---" + action);

			if (action.equals(Intent.ACTION_MEDIA_MOUNTED)
					|| action.equals(Intent.ACTION_MEDIA_REMOVED)
					|| action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
					|| action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
				System.out.println("action----u");

				// A mount always sets the indicator. For removal, unmount or bad removal, it
				// follows RroundDisView.checkUsbState().
				if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
					isModify = true;
				} else {
					if (RroundDisView.checkUsbState()) {
						isModify = true;
					}
				}

				if (null != launcherView) {
					launcherView.setSatu(1, 2, isModify);
				}
			}

		}

	};

	// 已安装指定应用时使用菜单类型2，否则读取设置中保存的类型
	public int getMenuTypeFromSP() {
		// If either named package is launchable, menu type 2 is forced. Otherwise the saved type
		// is used, 1 by default; SpriteReceiver writes the same key.
		if (checkAppCanStart("com.lorvavik.veryhighvideo")	|| checkAppCanStart("com.kaiboertvlive.activity")) {
			return 2;
		} else {
			return spDefault.getInt("sp_key_mainmenu_type", 1);
		}
	}

	// 开机启动框
	Dialog welcomeDialog = null;
	/**
	 * Set by setNetDialog and read by onResume to re-show the bottom GIF.
	 */
	private boolean isgone=false;

	/**
	 * Shown from onCreate. The key listener returns true, which consumes every key including Back,
	 * so the dialog stays until goneWelcome dismisses it.
	 */
	private void setWelcome() {

		LayoutInflater inflater = LayoutInflater.from(this);
		welcomeDialog = new Dialog(this, R.style.welDialog);
		View dia_view = inflater.inflate(R.layout.progress_view, null);
		welcomeDialog.setContentView(dia_view);

		Window win = welcomeDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.x = 0;
		params.y = 20;
		win.setAttributes(params);
		welcomeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return true;
			}
		});

		welcomeDialog.show();

	}

	/**
	 * Safe to call before setWelcome, since a null dialog is skipped.
	 */
	private void goneWelcome() {
		if (welcomeDialog != null)
			welcomeDialog.dismiss();
	}

	/**
	 * Runs on the net-check broadcast and hides the welcome dialog. With no network, it shows a
	 * dialog whose button opens a settings package by name, if installed. In every case it marks
	 * isgone and shows the bottom GIF.
	 */
	public void setNetDialog() {
		goneWelcome();
		if (!NetUtils.NetIsConnected(this)) {

			final Dialog eixtDialog = new Dialog(this, R.style.FullHeightDialog);
			LayoutInflater factory = LayoutInflater.from(this);

			View dia_view = factory.inflate(R.layout.dia_view, null);
			Button btu_exit = (Button) dia_view.findViewById(R.id.dia_view_exit);
			btu_exit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					eixtDialog.dismiss();
					// A null launch intent means the package is absent, and then the button only
					// closes the dialog.
					Intent inre = getPackageManager().getLaunchIntentForPackage("com.kiui6.set");
					if (inre != null) {
						startActivity(inre);
						overridePendingTransition(android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);
					}
				}
			});

			eixtDialog.setContentView(dia_view);
			Window win = eixtDialog.getWindow();
			WindowManager.LayoutParams params = win.getAttributes();
			params.x = 0;
			params.y = -20;
			win.setAttributes(params);

			eixtDialog.show();
			btu_exit.requestFocus();

		}
		isgone=true;
		setGifViewGong(false);
	}
	
	/**
	 * The parameter shadows the field isgone and leaves it unchanged; true hides the GIF and false
	 * shows it.
	 */
	public void setGifViewGong(boolean isgone){
		if(isgone){
			gifView_bottom.setVisibility(View.GONE);
		}
		else{
			gifView_bottom.setVisibility(View.VISIBLE);
		}
		
	}
}
