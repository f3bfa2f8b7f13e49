/*
 * Drives the APK update path end to end: Dart calls downloadApk on the main channel, MainActivity
 * starts DownloadApkService, and the test builds that service and runs onHandleIntent itself
 * against the shared TestServer. The download completes off the main thread, so each test waits
 * with idleUntil for the install activity or the notification's final state. It then checks the
 * file saved in the external cache's downloadFile folder, the notification with the URL's hash as
 * its id, and the install intent.
 */
package com.pelrezo.flutter_worker.versionUp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.pelrezo.flutter_worker.Dart;
import com.pelrezo.flutter_worker.TestServer;
import com.pelrezo.flutter_worker.versionUp.down.DownloadManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

import okio.Buffer;
import okhttp3.mockwebserver.MockResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadApkServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetTheLastApplication() throws Exception {
        // The manager and FileProvider's roots are kept per process; each test runs in a new
        // application with new folders.
        Field manager = DownloadManager.class.getDeclaredField("mManager");
        // A private static field; setting it to null makes the next use create a manager for this
        // test's application.
        manager.setAccessible(true);
        manager.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Dart asks MainActivity for the download, and the service that it starts. */
    private Intent requestDownload(String url) {
        Dart dart = Dart.start();
        dart.call("worker.flutter.io/main", "downloadApk", url);
        // Robolectric only records started services, so the intent is captured here and the
        // service is run by hand.
        return shadowOf(dart.activity).getNextStartedService();
    }

    private static DownloadApkService service(Intent intent) {
        // Only create runs; the tests call onHandleIntent themselves.
        return Robolectric.buildService(DownloadApkService.class, intent).create().get();
    }

    private void downloadApk(String url) {
        Intent intent = requestDownload(url);
        service(intent).onHandleIntent(intent);
    }

    private Notification notification(String url) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is url.hashCode(), so there is one notification per URL.
        return shadowOf(manager).getNotification(url.hashCode());
    }

    private File downloaded(String name) {
        // The file name comes from the URL's last path segment, or from Content-Disposition when
        // the URL has none.
        return new File(new File(app.getExternalCacheDir(), "downloadFile"), name);
    }

    @Test
    public void downloadApkLandsTheFileShowsProgressAndStartsTheInstall() throws Exception {
        // 200 KiB of bytes from a seeded Random, so every run downloads the same content, compared
        // byte for byte.
        byte[] apk = new byte[200 * 1024];
        new Random(1).nextBytes(apk);
        TestServer.server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        String url = TestServer.server.url("/app/worker-2.apk").toString();
        downloadApk(url);
        // The install activity starts only after the download completes, so its appearance marks
        // the end of the download.
        Dart.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Without a timeout takeRequest blocks, but the request has already been recorded by this
        // point.
        TestServer.server.takeRequest();

        assertArrayEquals(apk, Files.readAllBytes(downloaded("worker-2.apk").toPath()));
        Notification notification = notification(url);
        assertEquals("云帆助手", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("下载完成", notification.extras.getString(Notification.EXTRA_TEXT));
        // The finished notification shows a progress of 100.
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        // The authority and the "download" segment come from the app's FileProvider setup, which
        // maps the saved file to this URI.
        assertEquals("content://myapplication.juranguanjia.com.myapplication.fileProvider/download/worker-2.apk",
                install.getData().toString());
        assertTrue(shadowOf(notification.contentIntent).isActivity());
        // Tapping the notification opens the same install intent; filterEquals compares action,
        // data, type, class and categories, not extras.
        assertTrue(install.filterEquals(shadowOf(notification.contentIntent).getSavedIntent()));
    }

    @Test
    public void theSameUrlWhileItDownloadsOnlyToasts() throws Exception {
        TestServer.server.enqueue(new MockResponse().setBody("apk"));
        String url = TestServer.server.url("/app/worker-4.apk").toString();
        // The count is taken first so the test can expect exactly one more request.
        int requests = TestServer.server.getRequestCount();
        Intent intent = requestDownload(url);
        DownloadApkService first = service(intent);
        // Two service instances share one intent and the process-wide manager; the second runs
        // while the first is downloading, so it only shows a toast and makes no request.
        DownloadApkService second = service(intent);
        first.onHandleIntent(intent);
        second.onHandleIntent(intent);
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
        Dart.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        TestServer.server.takeRequest();
        assertEquals(requests + 1, TestServer.server.getRequestCount());
    }

    @Test
    public void anHttpErrorShowsInTheNotification() throws Exception {
        // A 404 whose reason phrase "Not Found" becomes the notification title.
        TestServer.server.enqueue(new MockResponse().setStatus("HTTP/1.1 404 Not Found"));
        String url = TestServer.server.url("/app/missing.apk").toString();
        downloadApk(url);
        Dart.idleUntil(() -> "Not Found".equals(notification(url).extras.getString(Notification.EXTRA_TITLE)));
        TestServer.server.takeRequest();
        assertEquals("Not Found", notification(url).extras.getString(Notification.EXTRA_TITLE));
        // No install activity starts after a failed download.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aFileNameComesFromContentDispositionWhenTheUrlHasNone() throws Exception {
        TestServer.server.enqueue(new MockResponse().setBody("apk")
                .setHeader("Content-Disposition", "attachment; filename=\"worker-3.apk\""));
        // The URL path holds no .apk name, so the name is taken from the header.
        downloadApk(TestServer.server.url("/download?id=3").toString());
        Dart.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        TestServer.server.takeRequest();
        // The three-byte body "apk" is saved under the header's name, worker-3.apk.
        assertEquals("apk", new String(Files.readAllBytes(downloaded("worker-3.apk").toPath())));
    }
}
