/*
 * Creates the content platform views that Flutter embeds. Each create call builds a
 * FlutterContentView from the view id, the shared messenger and the creation arguments, which the
 * standard codec decodes into a map.
 */
package com.pelrezo.flutter_worker.Tscontent;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class TsContentViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;

    public TsContentViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // The cast is unchecked, and null arguments are passed through as null.
        return new FlutterContentView(context, messenger, viewId, (Map<String, Object>) args);
    }
}
