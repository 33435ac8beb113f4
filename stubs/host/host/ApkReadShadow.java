package host;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * How the box reads an APK to check its signature. The framework's check (PackageManager
 * getPackageArchiveInfo with GET_SIGNATURES) maps the archive into memory through a JDK class
 * that code can't reach on a JVM, unless the file is on incremental storage, where it reads it.
 * Here every file reads that way, so the real v2/v3 signature check runs on the real bytes.
 */
@Implements(className = "android.os.incremental.IncrementalManager", isInAndroidSdk = false)
public class ApkReadShadow {
	@Implementation
	protected static boolean isIncrementalFileFd(FileDescriptor fd) {
		return true;
	}
}
