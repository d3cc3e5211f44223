/*
 * Creates a cancelable ProgressDialog with the given message; the caller shows and dismisses it.
 */
package com.garvafen.lnrbapp.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Cancelable lets the back key dismiss the dialog.
        dialog.setCancelable(true);
        return dialog;
    }
}
