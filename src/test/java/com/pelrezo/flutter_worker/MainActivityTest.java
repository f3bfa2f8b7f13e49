/*
 * Checks that starting MainActivity registers exactly four platform view types and at least the
 * push and main channels, and that the main channel answers an unknown method as not implemented.
 */
package com.pelrezo.flutter_worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startRegistersViewTypesAndChannels() {
        Dart dart = Dart.start();
        // Compared as sets, so order is ignored, but any extra or missing view type fails.
        assertEquals(new HashSet<>(Arrays.asList("worker.flutter.io/video_player", "worker.flutter.io/webview",
                        "io.flutter.plugins/TsContent", "io.flutter.plugins/aMap")),
                dart.activity.getFlutterEngine().getPlatformViewsController().getViewTypes());
        assertTrue(dart.executor.getChannels().containsAll(Arrays.asList("worker.flutter.io/push", "worker.flutter.io/main")));
        // Null arguments are allowed; the reply must report not implemented rather than an error.
        DartExecutor.Reply reply = dart.call("worker.flutter.io/main", "noSuchMethod", null);
        assertTrue(reply.notImplemented);
    }
}
