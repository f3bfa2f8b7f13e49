/*
 * Robolectric tests of the video platform view, driven through the Dart test double as a Flutter
 * app would drive it. setUp creates view 1, so its method channel and its two event channels end
 * in _1. The tests send method calls and check three things: the replies, the calls the view sends
 * back on CHANNEL, and the events posted on the play-progress and cache-progress channels.
 * Main-looper time is advanced by hand to trigger the timed progress ticks.
 */
package com.pelrezo.flutter_video_plugin;

import static com.pelrezo.flutter_worker.Dart.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.pelrezo.flutter_worker.Dart;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FlutterVideoViewTest {
    /**
     * Named after view id 1 created in setUp; after dispose, calls on it go unanswered by the
     * view.
     */
    private static final String CHANNEL = "worker.flutter.io/video_player_1";
    private static final String URL = "http://127.0.0.1/video.mp4";
    private Dart dart;

    @Before
    public void setUp() {
        // Registered before any prepare, so the shadow retriever reports 90000 ms as URL's
        // duration.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(URL, new HashMap<>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "90000");
        dart = Dart.start();
        dart.createView(1, "worker.flutter.io/video_player", map());
    }

    private List<String> methodsSent() {
        List<String> methods = new ArrayList<>();
        // Every call the view sent to Dart on CHANNEL, in the order sent.
        for (MethodCall call : dart.executor.sentToDart(CHANNEL)) {
            methods.add(call.method);
        }
        return methods;
    }

    private List<Object> statesSent() {
        List<Object> states = new ArrayList<>();
        for (MethodCall call : dart.executor.sentToDart(CHANNEL)) {
            if (call.method.equals("newState")) {
                // newState carries a map; only its playerState entry is collected, for example
                // "Start".
                states.add(((java.util.Map<?, ?>) call.arguments).get("playerState"));
            }
        }
        return states;
    }

    @Test
    public void preparesStartsSeeksAndReportsDuration() {
        // Listens first so the progress events produced by seek and playback are recorded.
        dart.call("worker.flutter.io/video_player_play_progress_1", "listen", null);
        DartExecutor.Reply prepared = dart.call(CHANNEL, "prepare", map("videoUrl", URL, "coverUrl", "c.jpg", "title", "t"));
        assertTrue(prepared.received);
        // Preparing also starts playback, which shows up as a Start state.
        assertTrue(methodsSent().contains("PrepareDone"));
        assertTrue(statesSent().contains("Start"));

        assertTrue(dart.call(CHANNEL, "start", null).received);
        dart.call(CHANNEL, "seek", map("seekTime", "30000"));
        assertTrue(methodsSent().contains("SeekDone"));
        // A seek posts the new position at once, before any time passes.
        assertEquals(Arrays.asList("30000"), playProgress());
        assertEquals("90000", dart.call(CHANNEL, "getDuration", null).result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of main-looper time add one tick per second: 30000, then 31000 and 32000.
        assertEquals(Arrays.asList("30000", "31000", "32000"), playProgress());
        dart.call(CHANNEL, "pause", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // While paused no more ticks arrive, so the count stays at three.
        assertEquals(3, playProgress().size());

        // Disposing through the platform-views channel removes the view's handler, so the next
        // start is not implemented.
        dart.call("flutter/platform_views", "dispose", 1);
        assertTrue(dart.call(CHANNEL, "start", null).notImplemented);
    }

    private List<Object> playProgress() {
        return dart.executor.eventsSentToDart("worker.flutter.io/video_player_play_progress_1");
    }

    @Test
    public void stateNamesFollowThePlayerAndBufferedPositionIsSent() {
        dart.call(CHANNEL, "prepare", map("videoUrl", URL));
        dart.call(CHANNEL, "pause", null);
        dart.call(CHANNEL, "stop", null);
        // Prepare walks the player through Idle, Initialized, Prepared and Start; pause and stop
        // then add their own states.
        assertEquals(Arrays.asList("Idle", "Initialized", "Prepared", "Start", "Pause", "Stop"), statesSent());
        assertEquals(Arrays.asList("10000"), bufferedAfterPrepare());
    }

    private List<Object> bufferedAfterPrepare() {
        // A second URL with its own duration; the buffered progress reported after prepare equals
        // it, 10000.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("http://127.0.0.1/b.mp4", new HashMap<>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        dart.call("worker.flutter.io/video_player_cache_progress_1", "listen", null);
        dart.call(CHANNEL, "prepare", map("videoUrl", "http://127.0.0.1/b.mp4"));
        return dart.executor.eventsSentToDart("worker.flutter.io/video_player_cache_progress_1");
    }

    @Test
    public void volumeIsAFractionOfTheStreamMaximumAndSetsItsFloor() {
        // "6.9" becomes stream volume 6; getVolume then reports 6 out of the default maximum 15,
        // which is 0.4.
        dart.call(CHANNEL, "setVolume", map("value", "6.9"));
        AudioManager audioManager = (AudioManager) dart.activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(6, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("0.4", dart.call(CHANNEL, "getVolume", null).result);
        shadowOf(audioManager).setStreamMaxVolume(10);
        // The same volume 6 over a maximum of 10 reads as 0.6, so the value is recomputed on each
        // call.
        assertEquals("0.6", dart.call(CHANNEL, "getVolume", null).result);
    }

    @Test
    public void brightnessIsStoredAsGivenAndValuesAboveOneAreIgnored() {
        // -1.0 is the window's default brightness, meaning no override has been set.
        assertEquals("-1.0", dart.call(CHANNEL, "getBright", null).result);
        dart.call(CHANNEL, "setBright", map("value", "0.5"));
        assertEquals(0.5f, dart.activity.getWindow().getAttributes().screenBrightness, 0.001f);
        // 1.5 is above one and is ignored, so the earlier 0.5 stays.
        dart.call(CHANNEL, "setBright", map("value", "1.5"));
        assertEquals("0.5", dart.call(CHANNEL, "getBright", null).result);
    }

    @Test
    public void orientationIsSetAndDartTold() {
        // Each orientation call replies and also tells Dart, so the sent calls come in call order.
        assertTrue(dart.call(CHANNEL, "setLandscape", null).received);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, dart.activity.getRequestedOrientation());
        assertTrue(dart.call(CHANNEL, "setPortrait", null).received);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, dart.activity.getRequestedOrientation());
        assertEquals(Arrays.asList("didSetLandscape", "didSetPortrait"), methodsSent());
    }

    @Test
    public void oddCallsStillAnswer() {
        // A bare string instead of a map still gets a normal reply, but no SeekDone is sent.
        DartExecutor.Reply seek = dart.call(CHANNEL, "seek", "30000");
        assertTrue(seek.received);
        assertFalse(seek.notImplemented);
        assertFalse(methodsSent().contains("SeekDone"));

        // An unknown method is reported as not implemented.
        assertTrue(dart.call(CHANNEL, "fly", null).notImplemented);

        // Without videoUrl, prepare still replies but sends no PrepareDone, and the duration stays
        // "0".
        DartExecutor.Reply prepare = dart.call(CHANNEL, "prepare", map("title", "no url"));
        assertTrue(prepare.received);
        assertFalse(methodsSent().contains("PrepareDone"));
        assertEquals("0", dart.call(CHANNEL, "getDuration", null).result);
    }
}
