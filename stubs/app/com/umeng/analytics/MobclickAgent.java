package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics service's MobclickAgent: the served versions of the real
 * library lack updateOnlineConfig. It sends nothing.
 */
public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
