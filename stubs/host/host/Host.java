package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlauncher.views.MainView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The launcher's host here: the TV box (its installed apps, its servers, its screen and remote
 * control) around MainActivity under Robolectric. The start and the tests drive the launcher
 * through it as a user would: keys in, and what the launcher did out.
 */
public class Host {
	/** The apps the box has, each launchable: package, label. */
	public static final String[][] BOX_APPS = {
		{"com.kiui6.set", "Settings"},
		{"com.akeyinstallation", "One-key install"},
		{"com.kaiboertvlive.activity", "Live TV"},
		{"com.lorvavik.veryhighvideo", "Video"},
		{"com.android.browser", "Browser"},
		{"com.android.rockchip", "File manager"},
		{"android.rk.RockVideoPlayer", "Video player"},
		{"com.android.music", "Music"},
		{"com.android.gallery3d", "Gallery"},
		{"com.lorvavik.mv", "MV"},
		{"com.lorvavik.huibo", "Replay"},
		{"com.smarttv.fenghuang", "Phoenix"},
		{"com.smarttv.lanmu", "Programmes"},
		{"com.lorvavik.customtv", "Custom TV"},
		{"com.lorvavik.speedtest", "Speed test"},
		{"com.android.settings", "System settings"},
	};

	public static ActivityController<MainActivity> controller;
	public static MainActivity launcher;
	/** Every Intent the launcher and its activities started, in order. */
	public static final List<Intent> started = new ArrayList<Intent>();
	/** The launcher's own activities on top of it. */
	private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
	/** Another app in front, until BACK. */
	private static Intent away;
	private static int toastsSeen, dialogsSeen;
	/** Whether the box's Ethernet cable is in when the launcher starts. */
	public static boolean wired = true;
	private static final StringBuilder events = new StringBuilder();

	/** Starts the launcher on the box, with every box app but the absent ones installed. */
	public static MainActivity start(String... absent) {
		Servers.start();
		List<String> missing = Arrays.asList(absent);
		for (String[] app : BOX_APPS) {
			if (!missing.contains(app[0])) install(app[0], app[1], "1.0");
		}
		if (!missing.contains("com.lorvavik.veryhighvideo")) Robolectric.setupContentProvider(VideoAppProvider.class, VideoAppProvider.AUTHORITY);
		BoxProcessesShadow.boot();
		setEthernet(wired);
		// the box has no touch screen: its windows start out of touch mode
		((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(false);
		// the box's sdcard is in, and the launcher on the box is signed with the box's key
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// its storage, in 4 KB blocks: a 1 GB sdcard with 512 MB free, and 1.5 GB of /data with 768 MB free
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 131072, 131072);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 393216, 196608, 196608);
		try {
			shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
					new Signature[] {new Signature(Files.readAllBytes(UpdateServer.releaseDir().resolve("box.cer")))};
		} catch (IOException e) {
			throw new IllegalStateException("no box key: the build makes it", e);
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		launcher = controller.get();
		// the launcher's welcome box takes every key until all its screens are loaded, which on a busy
		// machine outlasts a quiet spell: wait for the box to go, as a user does
		Dialog welcome = ReflectionHelpers.getField(launcher, "welcomeDialog");
		until(() -> !welcome.isShowing(), 60000);
		settle();
		return launcher;
	}

	/** Installs a launchable app on the box, and tells the launcher when it runs. */
	public static void install(String pkg, String label, String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = version;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg.equals("com.android.browser") ? "com.android.browser.BrowserActivity" : pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			pm.addIntentFilterForActivity(main, filter);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		packageBroadcast(Intent.ACTION_PACKAGE_ADDED, pkg);
	}

	public static void uninstall(String pkg) {
		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		// its launcher activity too, which Robolectric would still resolve, to no package
		pm.removeActivity(new ComponentName(pkg, pkg.equals("com.android.browser") ? "com.android.browser.BrowserActivity" : pkg + ".Main"));
		pm.removePackage(pkg);
		packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, pkg);
	}

	private static void packageBroadcast(String action, String pkg) {
		if (launcher != null) {
			app().sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
			// the launcher takes the change about a second later (MainActivity's handler)
			waitFor(1000);
		}
	}

	/** The box's Ethernet port, with the cable in (connected) or out. */
	public static void setEthernet(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		// as on Android, the broadcast is sticky: a receiver registered later gets it too
		app().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		if (launcher != null) settle();
	}

	/** Something on the box (another app, a shortcut) starts intent; the launcher's own activities open on top. */
	public static void launch(Intent intent) {
		app().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		settle();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Lets the launcher run until it is idle: the main looper's clock follows real time while
	 * the GL thread and the launcher's worker threads go on, until no frame has been asked for
	 * during quietMillis (at most 60 s).
	 */
	public static void settle(long quietMillis) {
		run(quietMillis, 60000);
	}

	/** Runs the launcher for at least minMillis, then until idle, at most maxMillis. */
	private static void run(long minMillis, long maxMillis) {
		long quietMillis = Math.min(minMillis, 800);
		long start = System.currentTimeMillis(), last = start;
		while (true) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			collect();
			if (GLHostShadow.pending.get() == 0 && now - GLHostShadow.lastQueued > quietMillis && now - start > minMillis) {
				break;
			}
			if (now - start > maxMillis) {
				if (maxMillis >= 60000) events.append("(not idle after 60 s)\n");
				break;
			}
		}
		synchronized (GLHostShadow.errors) {
			if (!GLHostShadow.errors.isEmpty()) {
				Throwable e = GLHostShadow.errors.remove(0);
				GLHostShadow.errors.clear();
				throw new IllegalStateException("GL thread failed", e);
			}
		}
	}

	public static void settle() {
		settle(800);
	}

	/** Lets time pass on the launcher's clock, as a user waiting. */
	public static void waitFor(long millis) {
		run(millis, millis);
		settle();
	}

	/** Runs the launcher until done holds (looked at every 100 ms), at most maxMillis: for a state a busy launcher reaches. */
	public static void until(BooleanSupplier done, long maxMillis) {
		long end = System.currentTimeMillis() + maxMillis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) run(100, 100);
	}

	/** Takes in what the launcher started or showed since the last look. */
	private static void collect() {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
			started.add(intent);
			events.append("started ").append(describe(intent)).append('\n');
			open(intent);
		}
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			started.add(intent);
			events.append("service ").append(describe(intent)).append('\n');
			startService(intent);
		}
		List<Toast> toasts = shadowOf(app()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			events.append("toast ").append(text(toasts.get(toastsSeen))).append('\n');
		}
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
			events.append("dialog ").append(dialogs.get(dialogsSeen).getClass().getSimpleName())
					.append(' ').append(texts(dialogs.get(dialogsSeen).getWindow().getDecorView())).append('\n');
		}
		while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
			stack.pop().pause().stop().destroy();
			events.append("closed\n");
			resumeTop();
		}
	}

	/** The text a toast shows. */
	public static String text(Toast toast) {
		return texts(toast.getView());
	}

	/** Every text of the TextViews under v, joined by " | ". */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collectTexts(v, sb);
		return sb.toString();
	}

	private static void collectTexts(View v, StringBuilder sb) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			if (sb.length() > 0) sb.append(" | ");
			sb.append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	public static String describe(Intent intent) {
		StringBuilder sb = new StringBuilder();
		if (intent.getAction() != null) sb.append(intent.getAction()).append(' ');
		if (intent.getComponent() != null) sb.append(intent.getComponent().flattenToShortString()).append(' ');
		else if (intent.getPackage() != null) sb.append(intent.getPackage()).append(' ');
		if (intent.getData() != null) sb.append(intent.getData()).append(' ');
		if (intent.getType() != null) sb.append(intent.getType()).append(' ');
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) sb.append(key).append('=').append(extras.get(key)).append(' ');
		}
		return sb.toString().trim();
	}

	/** The launcher's own activities run on top of it; anything else is another app in front. */
	private static void open(Intent intent) {
		ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
		if (info != null && info.activityInfo.packageName.equals(app().getPackageName())) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
				pauseTop();
				stack.push(Robolectric.buildActivity(cls, intent).setup());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		} else if (away == null) {
			away = intent;
			if (info != null) BoxProcessesShadow.started(info.activityInfo.packageName);
			pauseTop();
		}
	}

	private static void startService(Intent intent) {
		ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
		if (info == null || !info.serviceInfo.packageName.equals(app().getPackageName())) return;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static ActivityController<? extends Activity> topController() {
		return stack.isEmpty() ? controller : stack.peek();
	}

	public static Activity top() {
		return topController().get();
	}

	private static void pauseTop() {
		topController().pause().stop();
	}

	private static void resumeTop() {
		topController().restart().start().resume();
	}

	/** The dialog in front, if one is showing. */
	public static Dialog dialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing() && inFront(dialogs.get(i))) return dialogs.get(i);
		}
		return null;
	}

	/** Whether d belongs to the activity in front (a dialog of an activity behind is hidden with it). */
	private static boolean inFront(Dialog d) {
		Context c = d.getContext();
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
		return c == top() || !(c instanceof Activity);
	}

	private static final String[] KEY_NAMES = {"LEFT", "RIGHT", "UP", "DOWN", "OK", "BACK", "MENU"};
	private static final int[] KEY_CODES = {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP,
		KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU};

	/**
	 * One press of a remote-control key (LEFT, RIGHT, UP, DOWN, OK, BACK, MENU, or LONGOK, an OK
	 * held for a second), to the window in front; then waits until the launcher is idle.
	 */
	public static void key(String name) {
		key(name, -1);
	}

	/**
	 * Presses the keys, named as key names them, separated by spaces; KEY:ms presses KEY and lets
	 * the launcher run ms milliseconds (while a download keeps it busy).
	 */
	public static void keys(String keys) {
		for (String k : keys.split(" ")) {
			if (k.contains(":")) key(k.split(":")[0], Long.parseLong(k.split(":")[1]));
			else key(k);
		}
	}

	/**
	 * The same key press, then with millis >= 0 the launcher runs for that long instead of until
	 * it is idle (a download in progress keeps the market busy).
	 */
	public static void key(String name, long millis) {
		boolean longPress = name.equals("LONGOK");
		int code = KEY_CODES[Arrays.asList(KEY_NAMES).indexOf(longPress ? "OK" : name)];
		if (away != null) {
			if (code == KeyEvent.KEYCODE_BACK) {
				away = null;
				events.append("back to the launcher\n");
				resumeTop();
			}
			settle();
			return;
		}
		send(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		if (longPress) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			send(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 1, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS));
		}
		// the key is let go before the launcher takes the press, so the up is queued ahead of the long press
		// that the down schedules: however far the launcher's clock moves on a busy machine, a short press stays short
		send(new KeyEvent(KeyEvent.ACTION_UP, code));
		if (millis < 0) settle();
		else run(millis, millis);
	}

	/**
	 * As on the box, a key goes to the window in front (which has the window focus) through its
	 * ViewRootImpl: the first key leaves touch mode, and unhandled arrows move the focus.
	 */
	private static void send(InputEvent event) {
		Dialog dialog = dialog();
		View root = (dialog != null ? dialog.getWindow() : top().getWindow()).getDecorView();
		if (!root.hasWindowFocus()) root.getViewRootImpl().windowFocusChanged(true);
		root.getViewRootImpl().dispatchInputEvent(event);
	}

	/**
	 * A finger on the screen of the window in front, from (x1, y1) to (x2, y2) in ten moves over
	 * 200 ms, lifted 20 ms later; the same point twice is a tap. Then waits until the launcher is idle.
	 */
	public static void touch(float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 11; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float f = Math.min(i, 10) / 10f;
			MotionEvent event = MotionEvent.obtain(t, t + 20 * i, action, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0);
			event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
			send(event);
		}
		settle();
	}

	/** Types words into the focused field of the window in front. */
	public static void text(String words) {
		View focused = (dialog() != null ? dialog().getWindow() : top().getWindow()).getDecorView().findFocus();
		if (focused instanceof EditText) {
			((EditText) focused).append(words);
		} else {
			events.append("no field has focus\n");
		}
		settle();
	}

	/** A PNG of the Android views of the window in front. */
	public static void shot(File png) throws IOException {
		View root = (dialog() != null ? dialog().getWindow() : top().getWindow()).getDecorView();
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		events.append("wrote ").append(png).append('\n');
	}

	/** What happened since the last report, then where the launcher is. */
	public static String report() {
		collect();
		String s = events.toString() + "cur_view=" + MainActivity.cur_view + " curSelectedIndex=" + MainView.curSelectedIndex
				+ (away != null ? " (in front: " + describe(away) + ")" : stack.isEmpty() ? "" : " (in front: " + top().getClass().getSimpleName() + ")");
		events.setLength(0);
		return s;
	}
}
