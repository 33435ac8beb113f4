package com.lorvavik.tvlauncher.views;

import android.view.View;
import android.view.ViewGroup;

import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.R;

import host.Host;

/** What the screen tests share: the launcher started on the box, and its GL surface. */
public class Screens {
	/** Starts the launcher; a dialog it opens with (the update offer) is closed, as a user would. */
	public static void start(String... absent) {
		Host.start(absent);
		if (Host.dialog() != null) Host.key("BACK");
	}

	public static LauncherSurfaceview surface() {
		ViewGroup base = (ViewGroup) Host.launcher.findViewById(R.id.baseRl);
		for (int i = 0; i < base.getChildCount(); i++) {
			View v = base.getChildAt(i);
			if (v instanceof LauncherSurfaceview) return (LauncherSurfaceview) v;
		}
		throw new IllegalStateException("no surface");
	}
}
