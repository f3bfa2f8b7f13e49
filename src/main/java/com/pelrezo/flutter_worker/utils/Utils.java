package com.pelrezo.flutter_worker.utils;

import android.app.Activity;

public class Utils {
    /**
     * True when there is no activity, or none of the app's activities is in front.
     */
    public static boolean isBackground(Activity activity) {
        return activity == null || !ActivityManager.getInstance().hasResumedActivity();
    }
}
