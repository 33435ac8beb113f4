package com.lorvavik.tvlauncher.utils;

import java.io.File;

public class IOUtil {
	/**
	 * Deletes the file at path, if there is one. Returns whether it is gone.
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		return !file.exists() || file.delete();
	}
}
