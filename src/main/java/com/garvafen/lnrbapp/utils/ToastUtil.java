/*
 * Shows a short toast using the application context in LndApp.app, so callers need no Context.
 */
package com.garvafen.lnrbapp.utils;

import android.widget.Toast;

import com.garvafen.lnrbapp.lnd.LndApp;

public class ToastUtil {
    public static void show(String message) {
        Toast.makeText(LndApp.app, message, Toast.LENGTH_SHORT).show();
    }
}
