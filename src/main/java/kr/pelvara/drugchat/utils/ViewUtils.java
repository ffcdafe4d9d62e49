/*
 * Converts density units and reads the screen size from the application context held in Common,
 * and opens or closes the soft keyboard through the input method service.
 */
package kr.pelvara.drugchat.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import kr.pelvara.drugchat.common.Common;

public class ViewUtils {

    /**
     * Scales by the display density without rounding: 8 dp at density 2.0 gives 16.0 px.
     */
    public static float dpToPx(float dp) {
        return dp * getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * Focuses the view and opens the soft keyboard for it.
     */
    public static void showKeyboard(View view) {
        // Focus comes first because showSoftInput acts on the view that has input focus.
        view.requestFocus();
        getInputMethodManager(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The context must be an Activity; the keyboard of its window is closed.
     */
    public static void hideKeyboard(Context context) {
        View view = ((Activity) context).getWindow().getDecorView();
        getInputMethodManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Common.initialize must have run, or the main context is null and every size call fails.
     */
    private static DisplayMetrics getDisplayMetrics() {
        return Common.getMainContext().getResources().getDisplayMetrics();
    }
}
