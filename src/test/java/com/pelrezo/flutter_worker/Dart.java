package com.pelrezo.flutter_worker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Plays Dart and the host for the tests: starts MainActivity and talks over its engine's channels. */
public final class Dart {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final DartExecutor executor;

    private Dart(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.executor = activity.getFlutterEngine().getDartExecutor();
    }

    public static Dart start() {
        return new Dart(Robolectric.buildActivity(MainActivity.class).setup());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public DartExecutor.Reply call(String channel, String method, Object arguments) {
        DartExecutor.Reply reply = executor.dartInvoke(channel, method, arguments);
        idle();
        return reply;
    }

    /** Creates a platform view as the engine does when Dart asks for one. */
    public <T extends PlatformView> T createView(int id, String viewType, Map<String, Object> params) {
        ByteBuffer encoded = StandardMessageCodec.INSTANCE.encodeMessage(params);
        byte[] bytes = new byte[encoded.remaining()];
        encoded.get(bytes);
        Map<String, Object> args = new HashMap<>();
        args.put("id", id);
        args.put("viewType", viewType);
        args.put("params", bytes);
        call("flutter/platform_views", "create", args);
        return (T) activity.getFlutterEngine().getPlatformViewsController().getPlatformViewById(id);
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
