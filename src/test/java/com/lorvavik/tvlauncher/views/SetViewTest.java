package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Toast;

import com.lorvavik.tvlancher.sihh.MainActivity;

import host.Host;
import host.Market;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Settings: tiles 0-5 open the settings app (if there is one) at their page, the launcher fading
 * out and back on return; tile 6 cleans up, killing the background apps and telling what it
 * freed; the memory tile shows the box's storage; BACK returns.
 */
@RunWith(RobolectricTestRunner.class)
public class SetViewTest {
	@Test
	public void tilesOpenTheSettingsAppAndTile6CleansUp() {
		Screens.start();
		Host.keys("RIGHT RIGHT RIGHT OK LEFT OK");
		assertEquals(MainActivity.ALL_VIEWS.SET_VIEW, MainActivity.cur_view);
		// the storage tile: 1 GB sdcard + 1.5 GB /data + 1 GB, rounded up to 4 GB; 512 MB + 768 MB free
		String[] storage = (String[]) Market.field(Screens.surface().setView, "strs");
		assertEquals("[ 4.0G,  1.25G]", Arrays.toString(Arrays.copyOf(storage, 2)));
		assertEquals("已清理0个进程，系统已是最佳状态，可用内存 624.0M", lastToast());
		Host.keys("RIGHT OK");
		assertEquals(0f, SetView.s_viewAlpha, 0);
		Host.keys("BACK");
		assertEquals(1f, SetView.s_viewAlpha, 0);
		Host.keys("RIGHT DOWN OK BACK");
		assertEquals("android.intent.action.MAIN com.kiui6.set/.Main index=0", Host.describe(Host.started.get(Host.started.size() - 2)));
		assertEquals("android.intent.action.MAIN com.kiui6.set/.Main index=4", Host.describe(Host.started.get(Host.started.size() - 1)));
		Host.keys("RIGHT RIGHT OK");
		assertEquals("已清理1个进程，释放 48.0M空间，可用内存 624.0M", lastToast());
		Host.uninstall("com.kiui6.set");
		int started = Host.started.size();
		Host.keys("LEFT OK");
		assertEquals(started, Host.started.size());
		Host.keys("BACK");
		assertEquals(MainActivity.ALL_VIEWS.MAIN_VIEW, MainActivity.cur_view);
	}

	private static String lastToast() {
		List<Toast> toasts = shadowOf(Host.app()).getShownToasts();
		return toasts.isEmpty() ? null : Host.text(toasts.get(toasts.size() - 1));
	}
}
