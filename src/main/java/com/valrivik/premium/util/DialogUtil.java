/*
 * Shows a titled message with one OK button that only dismisses it, and callers get nothing back.
 */
package com.valrivik.premium.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {

    public static void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
