/*
 * Writes error-level log lines under one fixed tag, formatting the message with String.format
 * first.
 */
package com.pelrezo.flutter_worker.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "flutter_worker";

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
