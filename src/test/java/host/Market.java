package host;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.constants.DBConstants;
import com.lorvavik.tvlauncher.db.DownloadDao;
import com.lorvavik.tvlauncher.entities.DownloadInfo;
import com.lorvavik.tvlauncher.views.AppMarketView;
import com.lorvavik.tvlauncher.views.MainView;
import com.lorvavik.tvlauncher.views.MarketLoadingView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The market as the user meets it, for the market tests: the way in from the main menu, the
 * left menu, and what its GL screens show. Those screens are textures drawn from Android views
 * that the launcher lays out in its base layout; shown() gives the texts of those views.
 */
public class Market {
	/** The left menu's tabs, top to bottom. */
	public static final int APPS = 0, GAMES = 1, RANKING = 2, DOWNLOADS = 3, SEARCH = 4, TOPICS = 5;
	private static final List<String> shown = new CopyOnWriteArrayList<String>();

	/** Starts the launcher (without the absent apps), closes what it shows first and listens to what it draws. */
	public static void start(String... absent) {
		Host.start(absent);
		((ViewGroup) Host.launcher.findViewById(R.id.baseRl)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				String t = Host.texts(child);
				if (!t.isEmpty()) shown.add(t);
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		while (Host.dialog() != null) Host.key("BACK");
	}

	/** From the main menu, selects the item and presses OK. */
	public static void mainMenu(int item) {
		for (int i = 0; i < 10 && MainView.curSelectedIndex != item; i++) Host.key(MainView.curSelectedIndex < item ? "RIGHT" : "LEFT");
		Host.key("OK");
	}

	/** Starts the launcher and enters the market from the main menu, until its first page can take the focus. */
	public static void enter(String... absent) {
		start(absent);
		mainMenu(MainView.MENU_TYPE == 1 ? 2 : 4);
		// on a busy machine the first page can still be on its way when the launcher looks idle
		Host.until(() -> usable() && (Boolean) field(view().appView, "canReceiveFocus"), 20000);
	}

	/** With the box lacking the one-key installer and the live-TV app: the main menu's fallback detail page (soft 569). */
	public static void fallback() {
		mainMenu(MainView.MENU_TYPE == 1 ? 3 : 0);
	}

	/** The download url the market server gives for an app. */
	public static String apkUrl(String pkg) {
		return "http://" + MarketServer.HOST + "/upload/apk/" + pkg + ".apk";
	}

	/** Where the launcher saves an app's download: a folder on the sdcard. */
	public static File apkFile(String pkg) {
		return new File(Environment.getExternalStorageDirectory(), "download/" + pkg + ".apk");
	}

	/** Whether the file holds app id's APK, size bytes, as the market server serves it. */
	public static boolean isApk(File file, int id, int size) {
		try {
			byte[] b = Files.readAllBytes(file.toPath());
			for (int i = 0; i < b.length; i++) if (b[i] != MarketServer.apkByte(id, i)) return false;
			return b.length == size;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * A download an earlier run left behind, in the launcher's own way (DownloadDao): its rows
	 * (state: 2 downloading, 3 paused, 4 done, -1 failed) and its file, pre-sized, with the first
	 * done bytes.
	 */
	public static void leftOver(int id, String name, String pkg, int size, int done, int state) {
		File file = apkFile(pkg);
		file.getParentFile().mkdirs();
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			raf.setLength(size);
			for (int i = 0; i < done; i++) raf.write(MarketServer.apkByte(id, i));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		DownloadInfo info = new DownloadInfo(0, 0, size - 1, done, apkUrl(pkg));
		info.setAppId(id);
		info.setFilePath(file.getPath());
		DownloadDao dao = new DownloadDao(Host.app());
		dao.saveInfos(Collections.singletonList(info));
		dao.insertShowInfo(apkUrl(pkg), name, id, null, file.getPath(), id + ".png", state, pkg);
	}

	/** A url's rows in the download provider: complete_size=N of download_info, or state=N of download_info_show. */
	public static List<String> rows(String table, String url) {
		List<String> rows = new ArrayList<String>();
		try (Cursor c = Host.app().getContentResolver().query(Uri.parse("content://" + DBConstants.DOWNLOAD_AUTHO_PATH + "/" + table
				+ (table.equals("download_info") ? "/url" : "")), null, "url=?", new String[] {url}, null)) {
			while (c.moveToNext()) {
				String col = table.equals("download_info") ? "complete_size" : "state";
				rows.add(col + "=" + c.getString(c.getColumnIndexOrThrow(col)));
			}
		}
		return rows;
	}

	/** From the left menu, moves to the tab and opens it. */
	public static void tab(int tab) {
		for (int i = 0; i < 6 && selected() != tab; i++) Host.key("DOWN");
		Host.key("OK");
	}

	/** Presses key while a download keeps the launcher busy, then runs it until done holds (at most 20 s). */
	public static void press(String key, BooleanSupplier done) {
		Host.key(key, 0);
		Host.until(done, 20000);
	}

	/** Runs the launcher until it has drawn a text matching each regular expression (at most 20 s); whether it has. */
	public static boolean draws(String... regexes) {
		List<String> missing = new ArrayList<String>(Arrays.asList(regexes));
		Host.until(() -> {
			for (String t : shown()) missing.removeIf(t::matches);
			return missing.isEmpty();
		}, 20000);
		return missing.isEmpty();
	}

	/** The left menu's selected tab (0 to 5), and whether it has the focus. */
	public static int selected() {
		return (Integer) field(field(view(), "leftMenuView"), "curSelectIndex");
	}

	public static boolean leftMenuFocused() {
		return (Boolean) field(field(view(), "leftMenuView"), "leftMenuHasFocus");
	}

	/** The texts the launcher drew since the last look, one entry a texture. */
	public static List<String> shown() {
		List<String> s = new ArrayList<String>(shown);
		shown.clear();
		return s;
	}

	public static AppMarketView view() {
		return ((LauncherSurfaceview) field(Host.launcher, "launcherView")).appMarketView;
	}

	/** The tab on screen (0 to 5). */
	public static int current() {
		return (Integer) field(field(view(), "leftMenuView"), "curViewType");
	}

	/** Whether the market is on screen, with its loading view gone and no request pending. */
	public static boolean usable() {
		return MainActivity.cur_view == MainActivity.ALL_VIEWS.APPMARKET_VIEW && !MarketLoadingView.loadingIsShow && !AppMarketView.isRequestApp;
	}

	/** A field of the launcher's objects, public or not. */
	public static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}
}
