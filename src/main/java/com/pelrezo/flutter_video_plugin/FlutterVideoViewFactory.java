/*
 * Creates FlutterVideoView instances for the platform view registry and passes each one the
 * Activity, if the factory already holds it. create casts the creation args, decoded by
 * StandardMessageCodec, to a map. The factory keeps only the most recently created view. A later
 * configActivity call therefore reaches that view, but not views created before it.
 */
package com.pelrezo.flutter_video_plugin;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * @Description: 创建 VideoPlayer
 */

public class FlutterVideoViewFactory extends PlatformViewFactory{
    private final BinaryMessenger messenger;
    private Activity mActivity;
    private FlutterVideoView mFlutterView;

    public FlutterVideoViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    public void configActivity(Activity activity) {
        this.mActivity = activity;
        if (mFlutterView != null) {
            this.mFlutterView.configActivity(mActivity);
        }
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        final Map<String, Object> params = (Map<String, Object>) args;
        mFlutterView = new FlutterVideoView(context, messenger, viewId, params);
        // A view created before any Activity is configured gets one only through a later
        // configActivity call on this factory.
        if (mActivity != null) {
            mFlutterView.configActivity(mActivity);
        }
        return mFlutterView;
    }
}
