package com.lorvavik.tvlauncher.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class IOUtil {
	/**
	 * Deletes the file at path, if there is one. Returns whether it is gone.
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		return !file.exists() || file.delete();
	}

	/** Closes the stream, if there is one; a failure to close is only logged. */
	public static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Closes the stream as closeQuietly(stream) does, then disconnects the connection, if there is one. */
	public static void closeQuietly(Closeable stream, HttpURLConnection con) {
		closeQuietly(stream);
		if (con != null) {
			con.disconnect();
		}
	}
}
