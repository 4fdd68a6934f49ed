/*
 * Small helpers for the screens: hiding the soft keyboard and checking for a connected network.
 */
package com.valrivik.premium.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CommonUtil {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so the keyboard is left alone.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which is read as offline.
        return info != null && info.isConnected();
    }
}
