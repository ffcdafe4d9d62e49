package kr.pelvara.drugchat.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Holds the application context for code that has no context of its own. initialize must run
 * first, which RanchatApplication does in onCreate.
 */
public class Common {

    private static Context mainContext;

    public static void initialize(Context context) {
        mainContext = context.getApplicationContext();
    }

    public static Context getMainContext() {
        return mainContext;
    }

    public static String getString(int resId) {
        return mainContext.getString(resId);
    }

    /**
     * True for a debuggable build, as the manifest or build type marks it.
     */
    public static boolean isDebug() {
        return (mainContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
