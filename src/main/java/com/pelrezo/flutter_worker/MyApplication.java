package com.pelrezo.flutter_worker;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.pelrezo.flutter_worker.utils.ActivityManager;

/**
 * Keeps the application context for code without one of its own, tracks the activities for
 * ActivityManager and connects the push service. The local store (ObjectBoxInit) is opened by its
 * users, not here.
 */
public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(ActivityManager.init());
        PushServiceFactory.init(this);
    }
}
