/*
 * Covers the push flow into Dart. A broadcast with the receiver's action and a type, title,
 * summary and extraMap makes a foreground MainActivity show a popup; gestures on that popup, or a
 * tap in PushDialogActivity, send or cache the extras for Dart. Calls the app sent to Dart on the
 * push channel are read back with sentToDart. FlutterPush keeps a cached payload across tests, so
 * each test clears it first, and pushUtilsInit hands any cached payload to Dart.
 */
package com.pelrezo.flutter_worker.push;

import static com.pelrezo.flutter_worker.Dart.idle;
import static com.pelrezo.flutter_worker.Dart.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.pelrezo.flutter_worker.Dart;
import com.pelrezo.flutter_worker.R;
import com.pelrezo.flutter_worker.push.pushPlugin.FlutterPush;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String PUSH = "worker.flutter.io/push";

    @Before
    public void clearCache() {
        // The cache outlives a single test, so it is cleared to keep an earlier payload from being
        // delivered.
        FlutterPush.cachePushInfo(null);
    }

    private static void broadcast(String type, String extraMap) {
        // Here extraMap is a JSON string, whereas PushDialogActivity receives a HashMap.
        Intent intent = new Intent(MessageReceiver.ACTION).putExtra("type", type).putExtra("title", "新订单")
                .putExtra("summary", "请及时处理").putExtra("extraMap", extraMap);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling lets the receiver and the popup it shows run on the main looper before the test
        // checks them.
        idle();
    }

    private static List<MethodCall> pushes(DartExecutor executor) {
        // Returns the calls sent on the push channel, in send order.
        return executor.sentToDart(PUSH);
    }

    private static void swipe(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp and x = 10; only y changes, so fromY equal to toY
        // makes a gesture with no vertical movement.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void notificationInFrontShowsPopupAndReleaseSendsExtras() {
        Dart dart = Dart.start();
        broadcast("notification", "{\"orderId\":\"7\"}");
        assertEquals("新订单", ((TextView) dart.activity.findViewById(R.id.push_tv_title)).getText().toString());
        assertEquals("请及时处理", ((TextView) dart.activity.findViewById(R.id.tv_content)).getText().toString());

        // A gesture with no movement sends a "push" call whose result is the extraMap parsed into
        // a map.
        swipe(dart.activity.findViewById(R.id.push_layout), 100, 100);
        MethodCall push = pushes(dart.executor).get(0);
        assertEquals("push", push.method);
        // The JSON string {"orderId":"7"} arrives as a nested map, not as text.
        assertEquals(map("result", map("orderId", "7")), push.arguments);
    }

    @Test
    public void pushUtilsInitDeliversACachedPayloadOnce() {
        Dart dart = Dart.start();
        HashMap<String, String> cached = new HashMap<>();
        cached.put("orderId", "8");
        FlutterPush.cachePushInfo(cached);
        dart.call(PUSH, "pushUtilsInit", null);
        // A second pushUtilsInit sends nothing more, so the cached payload is delivered once.
        dart.call(PUSH, "pushUtilsInit", null);
        assertEquals(1, pushes(dart.executor).size());
        assertEquals(map("result", map("orderId", "8")), pushes(dart.executor).get(0).arguments);
    }

    @Test
    public void getDeviceIdAnswersTheServiceId() {
        Dart dart = Dart.start();
        String id = (String) dart.call(PUSH, "getDeviceId", null).result;
        // The id must be non-empty and equal to what the push SDK reports.
        assertFalse(id.isEmpty());
        assertEquals(PushServiceFactory.getCloudPushService().getDeviceId(), id);
    }

    private static Activity pushDialogActivity(HashMap<String, String> extraMap) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushDialogActivity.class)
                .putExtra("title", "派单").putExtra("content", "您有新的工单").putExtra("extraMap", extraMap);
        // PushDialogActivity is built with its own intent and has its own engine, which the tests
        // read later.
        return Robolectric.buildActivity(PushDialogActivity.class, intent).setup().get();
    }

    @Test
    public void pushDialogActivityShowsAndATapCachesTheExtras() {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("orderId", "9");
        PushDialogActivity activity = (PushDialogActivity) pushDialogActivity(extras);
        assertEquals("派单", ((TextView) activity.findViewById(R.id.push_tv_title)).getText().toString());
        assertEquals("您有新的工单", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        // A tap caches the extras instead of sending them; pushUtilsInit on this activity's
        // executor then delivers them.
        activity.findViewById(R.id.push_layout).performClick();

        DartExecutor executor = activity.getFlutterEngine().getDartExecutor();
        executor.dartInvoke(PUSH, "pushUtilsInit", null);
        assertEquals(map("result", map("orderId", "9")), pushes(executor).get(0).arguments);
    }

    @Test
    public void anEmptyExtraMapCachesNothing() {
        // With an empty extraMap the tap caches nothing, so pushUtilsInit finds nothing to send.
        PushDialogActivity activity = (PushDialogActivity) pushDialogActivity(new HashMap<String, String>());
        activity.findViewById(R.id.push_layout).performClick();
        DartExecutor executor = activity.getFlutterEngine().getDartExecutor();
        executor.dartInvoke(PUSH, "pushUtilsInit", null);
        assertTrue(pushes(executor).isEmpty());
    }

    @Test
    public void noPopupWhileTheAppIsInTheBackground() {
        Dart dart = Dart.start();
        // After pause the broadcast adds no popup, so the popup layout cannot be found.
        dart.controller.pause();
        broadcast("notification", "{\"orderId\":\"7\"}");
        assertNull(dart.activity.findViewById(R.id.push_layout));
    }

    @Test
    public void aSwipeUpDismissesASwipeDownKeepsAndThePopupLeavesAfterThreeSeconds() {
        Dart dart = Dart.start();
        broadcast("notification", "{\"orderId\":\"7\"}");
        // A downward swipe from 100 to 300 keeps the popup and an upward one dismisses it; each
        // gesture sends one push, so two are counted.
        swipe(dart.activity.findViewById(R.id.push_layout), 100, 300);
        assertNotNull(dart.activity.findViewById(R.id.push_layout));
        swipe(dart.activity.findViewById(R.id.push_layout), 300, 100);
        assertNull(dart.activity.findViewById(R.id.push_layout));
        assertEquals(2, pushes(dart.executor).size());

        broadcast("notification", "{\"orderId\":\"7\"}");
        // idleFor advances the clock: the popup is still shown at 2900 ms and gone by 3100 ms,
        // bracketing a three-second timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNotNull(dart.activity.findViewById(R.id.push_layout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(dart.activity.findViewById(R.id.push_layout));
    }

    @Test
    public void musicExtrasPlayTheirSound() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every source reports a 500 ms duration with no preparation delay, so players can prepare
        // and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Records the shadow of each player that gets created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Dart.start();
        broadcast("notification", "{\"music\":\"workStatus:10\"}");
        broadcast("notification", "{\"music\":\"workStatus:30\"}");
        broadcast("notification", "{\"music\":\"workStatus:20\"}");
        // Three broadcasts with the music values 10, 30 and 20 create only two players, so one of
        // those values plays no sound.
        assertEquals(2, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        }
    }

    @Test
    public void anOpenedNotificationSendsTheRawExtras() {
        Dart dart = Dart.start();
        // An "opened" broadcast sends the extraMap string unparsed as result.
        broadcast("opened", "{\"orderId\":\"7\"}");
        Map<?, ?> arguments = (Map<?, ?>) pushes(dart.executor).get(0).arguments;
        assertEquals("{\"orderId\":\"7\"}", arguments.get("result"));
    }
}
