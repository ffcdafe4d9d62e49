/*
 * A static wrapper around one private SharedPreferences file, together with the key names used
 * across the app. initialize must run first, because it fills the shared pref and editor fields
 * that every getter and setter uses. Each write is stored synchronously through commit.
 */
package kr.pelvara.drugchat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import kr.pelvara.drugchat.common.Common;

public class SrPreference {

    private static SharedPreferences pref;
    /**
     * One editor is reused for all writes. Each put commits at once, so nothing stays pending
     * between calls.
     */
    private static SharedPreferences.Editor editor;

    private static final String PREF_NAME = "kr.pelvara.drugchat";

    public static final String WARNING_ACTIVITY = "warning.activity";
    public static final String CHAT_COUNT = "chat.count";
    public static final String LAST_VERSION = "last.version";
    public static final String COLOR_THEME_INDEX = "color.theme.index";
    public static final String DEVELOPER_WORDS_LAST_VIEW_AT = "developer.words.last.view.at";
    public static final String USER_UUID = "user.uuid";
    public static final String BOARD_VIEW_COUNT = "board.view.count";
    public static final String PRIORITY_LANGUAGE = "priority.selected.language";
    public static final String RECOMMEND_DIALOG = "recommend.dialog";

    /**
     * Before this runs, pref and editor are null, and any get or put throws a
     * NullPointerException.
     */
    public static void initialize() {
        pref = Common.getMainContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public static void putString( String key, String value ) {
        editor.putString( key, value );
        editor.commit();
    }

    public static void putBoolean( String key, boolean value ) {
        editor.putBoolean( key, value );
        editor.commit();
    }

    public static void putInteger( String key, int value ) {
        editor.putInt( key, value );
        editor.commit();
    }

    public static void putLong( String key, long value ) {
        editor.putLong( key, value );
        editor.commit();
    }

    /**
     * Returns defValue when the key is absent. Reading a key that was stored with a different type
     * throws a ClassCastException.
     */
    public static String getString( String key, String defValue ) {
        return pref.getString( key, defValue );
    }

    public static boolean getBoolean( String key, boolean defValue ) {
        return pref.getBoolean( key, defValue );
    }

    public static int getInteger( String key, int defValue ) {
        return pref.getInt( key, defValue );
    }

    public static long getLong( String key, long defValue ) {
        return pref.getLong( key, defValue );
    }

    /**
     * Each key is removed and committed on its own; with no keys given, nothing happens.
     */
    public static void clear(String... keys) {
        for (String key: keys) {
            editor.remove(key);
            editor.commit();
        }
    }
}
