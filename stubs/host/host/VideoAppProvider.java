package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video app's (com.lorvavik.veryhighvideo) content provider, which MovieView's
 * play history and favourites read through ContentProvideTool: a query of
 * content://com.lorvavik.veryhighvideo.db.EmployProvide/everypaly/<id> with the selection
 * "queryplay" answers the records played, latest first, and "querycol" the records collected,
 * latest first, from stubs/host/video-app-records.txt. Only query is served.
 */
public class VideoAppProvider extends ContentProvider {
	public static final String AUTHORITY = "com.lorvavik.veryhighvideo.db.EmployProvide";
	private static final String[] COLUMNS = {"videoid", "videoname", "videogold", "videostate", "videopic", "videocome",
		"videonumber", "ptime", "atime", "iscollect", "collecttime", "playtime", "playflag", "playtitle"};
	private static final int COLLECTTIME = 10, PLAYTIME = 11;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!"everypaly".equals(uri.getPathSegments().get(0))) throw new IllegalArgumentException("no table " + uri);
		int time = "queryplay".equals(selection) ? PLAYTIME : "querycol".equals(selection) ? COLLECTTIME : -1;
		if (time < 0) throw new IllegalArgumentException("unknown selection " + selection);
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			for (String line : Files.readAllLines(Paths.get("stubs/host/video-app-records.txt"), StandardCharsets.UTF_8)) {
				if (line.startsWith("#") || line.trim().isEmpty()) continue;
				String[] f = line.split("\t", -1);
				Object[] row = new Object[COLUMNS.length];
				for (int i = 0; i < row.length; i++) {
					row[i] = f[i].equals("-") ? (i == COLLECTTIME || i == PLAYTIME ? 0L : "")
							: i == COLLECTTIME || i == PLAYTIME ? format.parse(f[i]).getTime()
							: i >= 6 && i <= 8 ? Integer.valueOf(f[i]) : f[i];
				}
				if ((Long) row[time] > 0 && (time == PLAYTIME || "1".equals(row[9]))) rows.add(row);
			}
		} catch (IOException | ParseException e) {
			throw new IllegalStateException(e);
		}
		rows.sort((a, b) -> Long.compare((Long) b[time], (Long) a[time]));
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		for (Object[] row : rows) cursor.addRow(row);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
