/*
 * String checks built on Android's TextUtils that accept any number of arguments.
 */
package kr.pelvara.drugchat.utils;

import android.text.TextUtils;

public abstract class StringUtils {
    /**
     * True when any argument is null or empty, not only when all are. For example, isEmpty("a",
     * "") is true, while no arguments gives false.
     */
    public static boolean isEmpty(String... strings) {
        boolean result = false;
        for (String item: strings) {
            if (TextUtils.isEmpty(item)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isNotEmpty(String... strings) {
        return !isEmpty(strings);
    }

    /**
     * True only when every argument is non-empty and equal to the first. A null or empty argument,
     * or no arguments at all, gives false.
     */
    public static boolean isEquals(String... strings) {
        if (!isEmpty(strings)) {
            String first = strings[0];
            for (String item: strings) {
                if (!first.equals(item)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static boolean isNotEquals(String... strings) {
        return !isEquals(strings);
    }

    /**
     * Returns the first non-null argument, which may be empty, or null when all are null.
     */
    public static String notNullString(String... strings) {
        for (String s: strings) {
            if (s != null) return s;
        }
        return null;
    }
}
