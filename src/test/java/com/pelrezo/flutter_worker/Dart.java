/*
 * Drives MainActivity under Robolectric and plays the Dart side of its engine. start builds the
 * activity through setup and keeps its controller, the activity and its DartExecutor. call and the
 * instance createView send a method call into the engine, then drain the main looper so replies
 * and views exist before the caller looks at them. idleUntil polls the looper for work that
 * finishes on other threads. map builds the argument maps that the calls and the tests' assertions
 * use.
 */
package com.pelrezo.flutter_worker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Plays Dart and the host for the tests: starts MainActivity and talks over its engine's channels. */
public final class Dart {
    /**
     * Kept so tests can drive the lifecycle themselves, for example pause, resume, stop and
     * destroy.
     */
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final DartExecutor executor;

    private Dart(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        // Read once after setup; tests send messages and inspect channel traffic through this
        // executor.
        this.executor = activity.getFlutterEngine().getDartExecutor();
    }

    public static Dart start() {
        // Robolectric's setup takes the activity through create, start, postCreate, resume and
        // visible before it returns.
        return new Dart(Robolectric.buildActivity(MainActivity.class).setup());
    }

    public static void idle() {
        // Runs the tasks due now on the main looper without advancing the clock, so delayed tasks
        // need idleFor, as PushTest uses.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public DartExecutor.Reply call(String channel, String method, Object arguments) {
        DartExecutor.Reply reply = executor.dartInvoke(channel, method, arguments);
        // Idling before returning lets any answer the host posts to the main looper reach the
        // reply before the caller reads it.
        idle();
        return reply;
    }

    /** Creates a platform view as the engine does when Dart asks for one. */
    public <T extends PlatformView> T createView(int id, String viewType, Map<String, Object> params) {
        T view = createView(activity.getFlutterEngine(), id, viewType, params);
        idle();
        return view;
    }

    public static <T extends PlatformView> T createView(FlutterEngine engine, int id, String viewType, Map<String, Object> params) {
        // The creation message carries its params as a byte array, so they are encoded with
        // StandardMessageCodec and copied out of the buffer's remaining bytes.
        ByteBuffer encoded = StandardMessageCodec.INSTANCE.encodeMessage(params);
        byte[] bytes = new byte[encoded.remaining()];
        encoded.get(bytes);
        engine.getDartExecutor().dartInvoke("flutter/platform_views", "create", map("id", id, "viewType", viewType, "params", bytes));
        // Unchecked cast: a wrong T only fails where the caller assigns or uses the view.
        return (T) engine.getPlatformViewsController().getPlatformViewById(id);
    }

    /** Runs the main looper until the condition holds, for work that comes back from another thread. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit; on timeout the loop just ends without throwing, and the caller's
        // assertions report the failure.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            // The sleep gives background threads time to finish the work the condition waits for.
            Thread.sleep(10);
        }
        // One more drain after the loop runs whatever the finished work posted.
        idle();
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Reads pairs as key, value: map("id", 1, "viewType", "x") gives {id=1, viewType=x}. An
        // odd count throws at i + 1, a non-String key throws ClassCastException, and a repeated
        // key keeps the later value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
