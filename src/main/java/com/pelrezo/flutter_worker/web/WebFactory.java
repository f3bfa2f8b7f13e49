/*
 * Platform view factory that builds this package's FlutterWebView from the view id, the shared
 * messenger and the creation parameters, which the standard codec decodes into a map.
 */
package com.pelrezo.flutter_worker.web;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class WebFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;

    public WebFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new FlutterWebView(context, messenger, viewId, (Map<String, Object>) args);
    }
}
