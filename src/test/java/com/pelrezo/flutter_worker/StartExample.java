package com.pelrezo.flutter_worker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example: Robolectric (the host) launches MainActivity, and this plays Dart by
 * printing the view types and channels that the app registered on its engine.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        Dart dart = Dart.start();
        System.out.println("view types: " + dart.activity.getFlutterEngine().getPlatformViewsController().getViewTypes());
        System.out.println("channels: " + dart.executor.getChannels());
    }
}
