/*
 * Each callback passes its arguments on to the FlutterPush singleton and does no work of its own.
 * Only onNotification copies its extras into a new HashMap. The other callbacks pass their
 * arguments as received, including the extras of opened and clicked notifications, which arrive as
 * a single string.
 */
package com.pelrezo.flutter_worker.push;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.pelrezo.flutter_worker.push.pushPlugin.FlutterPush;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the push service's callbacks (registered in the manifest) and hands each to FlutterPush.
 */
public class PushMessageReceiver extends MessageReceiver {
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // The copy hands FlutterPush its own map; a null extraMap would make the HashMap
        // constructor throw NullPointerException.
        FlutterPush.getInstance().onNotification(context, title, summary, new HashMap<>(extraMap));
    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        FlutterPush.getInstance().onMessage(context, cPushMessage);
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // Here the extras arrive as one string rather than a map and are forwarded unparsed.
        FlutterPush.getInstance().onNotificationOpened(context, title, summary, extraMap);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        FlutterPush.getInstance().onNotificationClickedWithNoAction(context, title, summary, extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        // The open type, target activity and URL are forwarded so FlutterPush can decide how to
        // show an in-app notification.
        FlutterPush.getInstance().onNotificationReceivedInApp(context, title, summary, extraMap, openType, openActivity, openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        FlutterPush.getInstance().onNotificationRemoved(context, messageId);
    }
}
