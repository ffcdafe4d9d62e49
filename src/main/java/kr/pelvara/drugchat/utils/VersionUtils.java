/*
 * Clears the stored chat count whenever the installed version code differs from the one saved at
 * the last launch. It also reads the version name and code from the package manager, using the
 * main context held by Common.
 */
package kr.pelvara.drugchat.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import kr.pelvara.drugchat.common.Common;

public class VersionUtils {

	public static void initialize() {
		int lastVersion = SrPreference.getInteger(SrPreference.LAST_VERSION, 0);
		int currentVersion = getVersionCode();
		// On first run the stored default is 0, so the count is cleared unless the version code
		// itself is 0.
		if (lastVersion != currentVersion) {
			SrPreference.clear(SrPreference.CHAT_COUNT);
		}

		// This is written on every call, so the next launch compares against the current version.
		SrPreference.putInteger(SrPreference.LAST_VERSION, currentVersion);
	}

	public static String getVersionName() {
		// This stays null if the package manager cannot find the app's own package.
		String versionName = null;
		try {
			Context context = Common.getMainContext();
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	public static int getVersionCode() {
		// This falls back to 0 when the package is not found, so a lookup failure looks like a
		// first run to initialize.
		int versionCode = 0;
		try {
			Context context = Common.getMainContext();
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}
}
