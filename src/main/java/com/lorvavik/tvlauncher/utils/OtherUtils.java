/*
 * Reports whether LauncherSurfaceview's static size is exactly 1920 by 1032, which counts as 1080p
 * here; any other size, even 1920 by 1080, gives false.
 */
package com.lorvavik.tvlauncher.utils;

import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;

public class OtherUtils {
	public static final int P1080_WIDTH = 1920;
	public static final int P1080_HEIGHT = 1032;
	public static final float P1080_SCALE_RATE = 1.5f;

	public static boolean is1080P(){
		boolean result;
		if(LauncherSurfaceview.viewWidth == 1920 && LauncherSurfaceview.viewHeight == 1032){
			result = true;
		}else{
			result = false;
		}
		return result;
	}
}
