/*
 * Passes the push SDK's callbacks to Dart through one shared instance and the
 * "worker.flutter.io/push" method channel. registerWith binds the channel to an engine's messenger
 * and answers Dart's "getDeviceId" and "pushUtilsInit" calls. Payloads reach Dart as a "push" call
 * with the payload under the "result" key. A payload that arrives before Dart is ready is parked
 * by cachePushInfo and sent when Dart calls "pushUtilsInit" or when getMethodChannel runs.
 * onNotification plays a sound chosen by the payload and shows a pushDialog popup over the top
 * activity; onNotificationOpened forwards its payload, and the remaining callbacks only log.
 */
package com.pelrezo.flutter_worker.push.pushPlugin;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.lxj.xpopup.XPopup;
import com.pelrezo.flutter_worker.utils.ActivityManager;
import com.pelrezo.flutter_worker.utils.Logger;
import com.pelrezo.flutter_worker.utils.Utils;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class FlutterPush {
    /**
     * Created lazily by getInstance; the activity, the plugin and the popup all share this one
     * object, and with it its channel and cached payload.
     */
    private static volatile FlutterPush instance;
    /**
     * Static, so getMethodChannel can rebuild a channel from the last messenger passed to
     * registerWith.
     */
    private static BinaryMessenger messenger;
    MethodChannel methodChannel;

    MethodCall mMethodCall;
    MethodChannel.Result mResult;
    /**
     * Payload waiting for Dart; set by cachePushInfo and reset to null after each send from here,
     * so a cached payload goes out at most once.
     */
    Map<String, String> mCachePushInfo;

    public static FlutterPush getInstance() {
        if (instance == null) {
            instance = new FlutterPush();
        }
        return instance;
    }

    public static void cachePushInfo(Map<String, String> cachePushInfo) {
        // Overwrites rather than merges: a second payload cached before delivery replaces the
        // first.
        FlutterPush.getInstance().mCachePushInfo = cachePushInfo;
    }

    /**
     * Each call replaces both the static messenger and the channel, so after several engines
     * register, invokeMethod calls from this class reach only the last one.
     */
    public void registerWith(BinaryMessenger messenger) {
        FlutterPush.messenger = messenger;
        methodChannel = new MethodChannel(messenger, "worker.flutter.io/push");
        if (mCachePushInfo != null) {
            Logger.e("kai %s", "======213123" + mCachePushInfo.toString());
        }
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                switch (call.method) {
                    case "getDeviceId":
                        result.success(PushServiceFactory.getCloudPushService().getDeviceId());
                        break;

                    // Dart calls this once it is listening; a cached payload is sent back to it as
                    // a "push" call and then cleared, and the call itself replies with null either
                    // way.
                    case "pushUtilsInit":
                        HashMap<String, Object> arguments = new HashMap<>();
                        arguments.put("result", mCachePushInfo);
                        if (mCachePushInfo != null) {
                            methodChannel.invokeMethod("push", arguments);
                            mCachePushInfo = null;
                        }
                        result.success(null);
                        break;
                }
            }
        });
    }

    /**
     * Besides returning the channel, this sends the cached payload to Dart and clears it. It
     * creates the channel first if registerWith has not run. mCachePushInfo must be non-null on
     * entry, which pushDialog ensures by caching just before calling.
     */
    public MethodChannel getMethodChannel() {
        if (methodChannel == null) {
            BinaryMessenger m = FlutterPush.messenger;
            if (m == null) {
                Logger.e("kai %s", "12312313123");
                // Build  BinaryMessenger Instance
                BinaryMessenger binaryMessenger = new BinaryMessenger() {

                    @Override
                    public void send(String channel, ByteBuffer message) {

                    }

                    @Override
                    public void send(String channel, ByteBuffer message, BinaryReply callback) {

                    }

                    @Override
                    public void setMessageHandler(String channel, BinaryMessageHandler handler) {

                    }
                };
                methodChannel =  new MethodChannel(binaryMessenger, "worker.flutter.io/push");
            } else {
                methodChannel = new MethodChannel(m, "worker.flutter.io/push");
            }
        }
        HashMap<String, Object> arguments = new HashMap<>();
        Logger.e("kai %s", mCachePushInfo.toString());
        arguments.put("result", mCachePushInfo);

        methodChannel.invokeMethod("push", arguments);
        mCachePushInfo = null;
        return methodChannel;
    }

    /**
     * Goes through every extra. For the key "music", the value picks an asset sound:
     * "workStatus:10" plays new_order.mp3, "workStatus:30" plays out_time.mp3, and other values
     * play nothing. extraMap must be non-null because it is iterated directly.
     */
    public void onNotification(Context context, String title, String content, HashMap<String, String> extraMap) {
        for (Map.Entry<String, String> entry: extraMap.entrySet()) {
            Logger.e("kai %s", "=====" + entry.getKey() + "====" + entry.getValue());
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            if (entry.getKey().equals("music")) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,  //Stream type.
                        currentVolume,              //Index.
                        0                
                );
                switch (entry.getValue()) {
                    case "workStatus:10":
                        try {
                            AssetFileDescriptor fileDescriptor = context.getAssets().openFd("new_order.mp3");
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                            // The descriptor can be closed once setDataSource has read its offset
                            // and length; the player releases itself when playback completes.
                            fileDescriptor.close();
                            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "workStatus:30":
                        try {
                            AssetFileDescriptor fileDescriptor = context.getAssets().openFd("out_time.mp3");
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                            fileDescriptor.close();
                            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        // The popup appears only when Utils.isBackground reports the top activity as not in the
        // background. It is centred horizontally, offset 60 down, with no dimmed backdrop.
        if (!Utils.isBackground(topActivity)) {
            pushDialog popup = new pushDialog(topActivity, extraMap, title, content);
            new XPopup.Builder(topActivity)
                    .isCenterHorizontal(true)
                    .hasShadowBg(false)
                    .offsetY(60)
                    .asCustom(popup)
                    .show();
        }
    }

    public void onMessage(Context context, CPushMessage cPushMessage) {
        Logger.e("kai %s", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        HashMap<String, Object> arguments = new HashMap<>();
        arguments.put("result", extraMap);
        // Forwards the payload string as is, not as a map. methodChannel must already be set by
        // registerWith or getMethodChannel.
        methodChannel.invokeMethod("push", arguments);
        Logger.e("kai %s", "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + "========");
    }

    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Logger.e("kai %s", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + "=======");
    }

    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Logger.e("kai %s", "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    public void onNotificationRemoved(Context context, String messageId) {
        Logger.e("kai %s", "onNotificationRemoved");
    }
}
