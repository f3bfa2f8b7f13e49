/*
 * Factory behind the Flutter map widget. Each create call builds a FlutterMapView from the view
 * id, the shared messenger and the creation parameters, which the standard codec decodes into a
 * map.
 */
package com.pelrezo.flutter_worker.map.flutterwithAndroid;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * @Description: 创建地图 view
 */
public class BMapViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;

    public BMapViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // The cast is unchecked, and absent creation parameters arrive as null.
        return new FlutterMapView(context, messenger, viewId, (Map<String, Object>) args);
    }
}
