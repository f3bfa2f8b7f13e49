/*
 * Tests WebActivity as Dart opens it with the "openWeb" call on worker.flutter.io/main. Before
 * each test, openWeb takes the intent the Flutter activity started for a result and builds
 * WebActivity from it. Each test then drives the page's WebViewClient with open() and checks the
 * page, dialogs, toasts or popups. answerMainActivity hands WebActivity's result back to the
 * Flutter activity so the reply to openWeb can be checked. The image tests use a fake media
 * provider and TestServer's mock server to follow an album pick through compression, upload and
 * the page callback; the last test opens the agreement screen through "openAgreement".
 */
package com.pelrezo.flutter_worker.webView2;

import static com.pelrezo.flutter_worker.Dart.map;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelrezo.flutter_worker.AgrentUrlActivity;
import com.pelrezo.flutter_worker.Dart;
import com.pelrezo.flutter_worker.R;
import com.pelrezo.flutter_worker.TestServer;
import com.pelrezo.flutter_worker.web.WebViewsTest;
import com.tencent.smtt.sdk.WebView;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static final String MAIN = "worker.flutter.io/main";
    private Dart dart;
    /**
     * The pending reply to openWeb; it gets its result only once answerMainActivity passes
     * WebActivity's result back.
     */
    private DartExecutor.Reply openWebReply;
    private Intent webIntent;
    private WebActivity activity;

    @Before
    public void openWeb() {
        dart = Dart.start();
        openWebReply = dart.call(MAIN, "openWeb", map("title", "工单详情", "url", "https://h5.example.test/order",
                "token", "tok", "userId", "u1", "technicianId", "t1", "mac", "mac1", "articleId", "a1"));
        // The same intent must be given back in answerMainActivity, since receiveResult uses it to
        // find the request being answered.
        webIntent = shadowOf(dart.activity).getNextStartedActivityForResult().intent;
        // setup() drives the activity through create, start and resume, so the page has been
        // loaded before any test runs.
        activity = Robolectric.buildActivity(WebActivity.class, webIntent).setup().get();
    }

    /**
     * The SDK WebView at R.id.web wraps a platform WebView, returned by getView, whose shadow
     * holds the client and the loaded URL.
     */
    private android.webkit.WebView page() {
        return (android.webkit.WebView) ((WebView) activity.findViewById(R.id.web)).getView();
    }

    private void open(String url) {
        shadowOf(page()).getWebViewClient().shouldOverrideUrlLoading(page(), WebViewsTest.request(url));
    }

    /**
     * Only meaningful once WebActivity has set its result and finished; earlier, the result code
     * and intent are still unset.
     */
    private void answerMainActivity() {
        shadowOf(dart.activity).receiveResult(webIntent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    /**
     * Clicks every ImageButton child of the toolbar, which reaches the navigation button without
     * knowing its id; package-visible so other tests can reuse it.
     */
    static void pressBack(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar_web);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void openWebShowsThePageAndAnswersItsResult() {
        assertEquals("工单详情", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://h5.example.test/order", shadowOf(page()).getLastLoadedUrl());
        // Status 200 finishes the activity at once, and the reply maps statusCode to "code" and
        // errorInfo to "msg".
        open("jrwy://callBack?result=" + Uri.encode("{\"statusCode\":\"200\",\"errorInfo\":\"ok\"}"));
        assertTrue(activity.isFinishing());
        answerMainActivity();
        assertEquals(map("code", "200", "msg", "ok"), openWebReply.result);
    }

    @Test
    public void tokenInvalidShowsADialogWhoseButtonAnswers() {
        open("jrwy://callBack?result=" + Uri.encode("{\"statusCode\":\"4000\"}"));
        // Status 4000 keeps the activity open until the dialog's negative button is clicked;
        // Dart.idle then lets the posted work run before the finish is checked.
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Dart.idle();
        assertTrue(activity.isFinishing());
        answerMainActivity();
        // With no errorInfo in the result, "msg" is null.
        assertEquals(map("code", "4000", "msg", null), openWebReply.result);
    }

    @Test
    public void otherResultsToastAndExitAnswers200() {
        open("jrwy://callBack?result=" + Uri.encode("{\"statusCode\":\"500\",\"errorInfo\":\"工单已关闭\"}"));
        assertEquals("工单已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        open("xdfw://exit");
        answerMainActivity();
        assertEquals(map("code", "200", "msg", ""), openWebReply.result);
    }

    @Test
    public void getDataRunsThePageCallbackAndBackFinishes() {
        open("jrwy://getData?action=cb");
        // Here the script passes mac, token, "Android", "1", technicianId, userId and "3", taken
        // from the openWeb arguments.
        assertEquals("cb('mac1','tok','Android','1','t1','u1','3')", shadowOf(page()).getLastEvaluatedJavascript());
        // As in the platform view, a navigation to another host stops getData: cb2 leaves the
        // earlier cb script as the last one.
        open("https://other.example.test/page");
        open("jrwy://getData?action=cb2");
        assertEquals("cb('mac1','tok','Android','1','t1','u1','3')", shadowOf(page()).getLastEvaluatedJavascript());
        pressBack(activity);
        assertTrue(activity.isFinishing());
        answerMainActivity();
        // Back finishes the activity with no result, so the reply is answered but its result is
        // null.
        assertNull(openWebReply.result);
        assertTrue(openWebReply.received);
    }

    /** The album's images, as the media provider gives them. */
    public static class Album extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets it before the pick
         * result is delivered.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI and selection and returns one row holding path, so the caller's
         * projection must name exactly one column, or addRow throws.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void anAlbumPickIsCompressedUploadedAndHandedToThePage() throws Exception {
        // type=1 opens the choice popup; Cancel must close it before the second request opens a
        // fresh one.
        open("jrwy://getData?action=callbackgetImage&type=1");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_pup_cancel).performClick();
        assertFalse(popup.isShowing());

        open("jrwy://getData?action=callbackgetImage&type=1");
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("拍照", ((TextView) popup.getContentView().findViewById(R.id.tv_pup_camera)).getText().toString());
        popup.getContentView().findViewById(R.id.tv_pup_phone_select).performClick();
        assertFalse(popup.isShowing());
        // The album choice starts an ACTION_PICK for a result; the same intent is answered below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File album = new File(activity.getFilesDir(), "DCIM");
        album.mkdirs();
        File image = new File(album, "photo.jpg");
        // A real 2000 by 1500 JPEG is written, so the compression step has a full-size image to
        // read.
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Album.path = image.getAbsolutePath();
        Robolectric.setupContentProvider(Album.class, "album.test");
        // The mock upload answer: statusCode 200 and, in data, the URL the page is expected to
        // receive.
        TestServer.server.enqueue(new MockResponse().setBody("{\"statusCode\":200,\"data\":\"https://img.example.test/1.jpg\"}"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album.test/images/1")));

        // Waits up to ten seconds for the upload to reach the mock server.
        RecordedRequest upload = TestServer.server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/api/file/upload", upload.getPath());
        // The uploaded part is named "compressed_...", while the album still holds only the
        // original photo.jpg.
        assertTrue(upload.getBody().readUtf8().contains("filename=\"compressed_"));
        assertArrayEquals(new String[]{"photo.jpg"}, album.list());
        // The script arrives after the upload answer, so the main looper is run until one has been
        // evaluated; it passes type "1" and the uploaded URL.
        Dart.idleUntil(() -> shadowOf(page()).getLastEvaluatedJavascript() != null);
        assertEquals("callbackgetImage('1','https://img.example.test/1.jpg')", shadowOf(page()).getLastEvaluatedJavascript());
    }

    @Test
    public void aCancelledPhotoIsNotUploaded() {
        // Granted up front so the camera choice is expected to start the capture intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WebActivity.permissionsREAD);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.test";
        camera.activityInfo.name = "camera.test.Camera";
        // Registers a camera activity, so the capture intent resolves in Robolectric's package
        // manager.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        open("jrwy://getData?action=callbackgetImage&type=1");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_pup_camera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // A cancelled capture with no data closes the popup and leaves no "compressed_" file in
        // the cache directory.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertFalse(popup.isShowing());
        assertArrayEquals(new String[0], activity.getCacheDir().list((dir, name) -> name.startsWith("compressed_")));
    }

    @Test
    public void agreementShowsItsTextAndBackFinishes() {
        // Called with no arguments; it starts AgrentUrlActivity with a plain startActivity, not
        // for a result.
        dart.call(MAIN, "openAgreement", null);
        Intent intent = shadowOf(dart.activity).getNextStartedActivity();
        AgrentUrlActivity agreement = Robolectric.buildActivity(AgrentUrlActivity.class, intent).setup().get();
        // The screen's text view is expected to hold the agreement text, checked by one fixed
        // word.
        assertTrue(((TextView) agreement.findViewById(R.id.tv_text)).getText().toString().contains("隐私"));
        pressBack(agreement);
        assertTrue(agreement.isFinishing());
    }
}
