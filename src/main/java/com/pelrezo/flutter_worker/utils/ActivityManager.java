/*
 * Tracks activities through lifecycle callbacks. Creation appends an activity to the list,
 * resuming moves it to the end, and destruction removes it. resumedCount, which is resumes minus
 * pauses, tells Utils whether any activity is in front. init replaces the static instance that
 * getInstance returns.
 */
package com.pelrezo.flutter_worker.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, fed by MyApplication's activity callbacks; the one resumed last is on
 * top.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Starts non-null, so getInstance works even before init; after init, references to the old
     * instance stop being updated.
     */
    private static ActivityManager instance = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Resumes minus pauses; positive while at least one activity is resumed, even in the moment
     * two overlap during a switch.
     */
    private int resumedCount;

    /** A fresh tracker for a starting application. */
    public static ActivityManager init() {
        instance = new ActivityManager();
        return instance;
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    public Activity getTopActivity() {
        // Null when nothing is tracked; otherwise the activity resumed most recently, or the one
        // created last if it has not resumed yet.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Package-private, used by Utils.isBackground.
     */
    boolean hasResumedActivity() {
        return resumedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
        // Removing before adding moves the activity to the end without keeping a duplicate.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedCount--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only removes the activity from the list; resumedCount was already lowered by
        // onActivityPaused.
        activities.remove(activity);
    }
}
