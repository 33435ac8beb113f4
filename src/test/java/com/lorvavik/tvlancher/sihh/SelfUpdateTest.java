/*
 * Accepts the update for model TVBOX-A1, whose dialog lists version 1.0.3 with the notes of 1.0.2
 * and 1.0.3. The newest started intent must become an APK view intent, and its file must match the
 * served launcher.apk byte for byte.
 */
package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import host.Host;
import host.UpdateServer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
	/** A newer release is offered with what changed; granted, it is downloaded, checked and installed. */
	@Test
	public void aNewerReleaseIsDownloadedAndInstalled() throws Exception {
		ShadowBuild.setModel("TVBOX-A1");
		Host.start();
		String dialog = Host.texts(Host.dialog().getWindow().getDecorView());
		assertTrue(dialog, dialog.contains("发现新版本 1.0.3") && dialog.contains("1.0.2 天气：可以选择城市\n1.0.3 弹出消息"));
		Host.key("RIGHT"); // from 取消 to 立即升级
		Host.key("OK");
		// Waits up to 40000 ms for the download, the check and the start of the install. Only the
		// newest started intent is tested each time.
		Host.until(() -> Host.started.get(Host.started.size() - 1).getAction().equals(Intent.ACTION_VIEW), 40000);
		Intent install = Host.started.get(Host.started.size() - 1);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/TVBOX-A1/ki_update_dn/update.apk"));
		// Matching the bytes against the release's launcher.apk shows that the installer gets the
		// downloaded file itself.
		assertArrayEquals(Files.readAllBytes(UpdateServer.releaseDir().resolve("launcher.apk")), Files.readAllBytes(Paths.get(install.getData().getPath())));
	}
}
