package host;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The box's running processes and memory, as its ActivityManager reports them: after boot the
 * system's processes and the launcher; then each app the launcher starts keeps a process, holding
 * APP_MEMORY, until killBackgroundProcesses ends it (Robolectric keeps one list that never shrinks).
 */
@Implements(ActivityManager.class)
public class BoxProcessesShadow extends ShadowActivityManager {
	static final long TOTAL_MEMORY = 1L << 30, BOOT_MEMORY = 400L << 20, APP_MEMORY = 48L << 20;
	private static final List<String> running = new ArrayList<String>();

	/** The box after boot. */
	static synchronized void boot() {
		running.clear();
		running.add("system");
		running.add("android.process.media");
		running.add(RuntimeEnvironment.getApplication().getPackageName());
		box().update();
	}

	/** An app the launcher started: its process runs from now on. */
	static synchronized void started(String pkg) {
		if (!running.contains(pkg)) running.add(pkg);
		box().update();
	}

	private static BoxProcessesShadow box() {
		return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
	}

	/** Ends the package's process, unless it is the system's or the launcher's, in front. */
	@Implementation
	protected void killBackgroundProcesses(String pkg) {
		synchronized (BoxProcessesShadow.class) {
			if (!pkg.equals("system") && !pkg.equals(RuntimeEnvironment.getApplication().getPackageName())) running.remove(pkg);
			update();
		}
	}

	/** A new list each time, as on Android (Robolectric hands out its own, which changes). */
	@Implementation
	protected List<RunningAppProcessInfo> getRunningAppProcesses() {
		List<RunningAppProcessInfo> list = new ArrayList<RunningAppProcessInfo>();
		synchronized (BoxProcessesShadow.class) {
			for (String name : running) list.add(new RunningAppProcessInfo(name, 1000 + list.size(), new String[] {name}));
		}
		return list;
	}

	private void update() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.totalMem = TOTAL_MEMORY;
		info.availMem = TOTAL_MEMORY - BOOT_MEMORY - APP_MEMORY * (running.size() - 3);
		setMemoryInfo(info);
	}
}
