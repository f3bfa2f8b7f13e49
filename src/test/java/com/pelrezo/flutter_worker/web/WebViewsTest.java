/*
 * Tests the Flutter platform view registered as "worker.flutter.io/webview" without loading real
 * pages. Each test creates the view with page parameters and feeds URLs straight to its
 * WebViewClient through open(). It then checks either the JavaScript evaluated in the page or the
 * method calls sent to Dart on the view's channel, "worker.flutter.io/webview_" plus the view id.
 * The helpers build a fake request, pull the client from the WebView's Robolectric shadow and list
 * the method names sent on a channel in order. One test registers the view through WebRegister on
 * a separate FlutterEngine, whose callback format differs.
 */
package com.pelrezo.flutter_worker.web;

import static com.pelrezo.flutter_worker.Dart.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelrezo.flutter_worker.Dart;
import com.pelrezo.flutter_worker.webView.WebRegister;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewsTest {
    /**
     * Serves as the URL the view loads first and as the host on which the tests expect getData to
     * be answered.
     */
    private static final String PAGE = "https://h5.example.test/order";

    /**
     * Public so WebActivityTest can reuse it; only getUrl varies, so the client's decisions can
     * depend on nothing but the URL: a main-frame GET with a gesture, no redirect and no headers.
     */
    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * The creation arguments read by the view; only the token varies, so the last test can pass ""
     * and expect getData to evaluate nothing.
     */
    private static Map<String, Object> params(String token) {
        return map("url", PAGE, "mac", "mac1", "token", token, "userId", "u1", "technicianId", "t1");
    }

    /**
     * Keeps the calls in the order they were sent, so comparing against a list also checks their
     * order.
     */
    private static List<String> methods(DartExecutor executor, String channel) {
        List<String> methods = new ArrayList<>();
        for (MethodCall call : executor.sentToDart(channel)) {
            methods.add(call.method);
        }
        return methods;
    }

    /**
     * The shadow holds whatever client the view installed, so tests call its callbacks directly
     * instead of navigating.
     */
    private static WebViewClient client(PlatformView view) {
        return shadowOf((WebView) view.getView()).getWebViewClient();
    }

    /**
     * The boolean from shouldOverrideUrlLoading is ignored; only its side effects on the page or
     * the channel are checked.
     */
    private static void open(PlatformView view, String url) {
        client(view).shouldOverrideUrlLoading((WebView) view.getView(), request(url));
    }

    @Test
    public void webViewLoadsItsUrlAndHandsThePageItsData() {
        Dart dart = Dart.start();
        PlatformView view = dart.createView(1, "worker.flutter.io/webview", params("tok"));
        WebView webView = (WebView) view.getView();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // After a navigation to another host, getData is expected to evaluate nothing, so the last
        // evaluated script stays null.
        open(view, "https://other.example.test/page");
        open(view, "jrwy://getData?action=callbackHandler");
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        // A path under PAGE's host restores answering; the expected script passes mac, token,
        // "Android", "1", technicianId and userId from params("tok"), then "10".
        open(view, PAGE + "/next");
        open(view, "jrwy://getData?action=callbackHandler");
        assertEquals("callbackHandler('mac1','tok','Android','1', 't1','u1','10')", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void webViewSendsActionsResultsAndPageState() {
        Dart dart = Dart.start();
        PlatformView view = dart.createView(1, "worker.flutter.io/webview", params("tok"));
        String channel = "worker.flutter.io/webview_1";
        // getData with any other action is forwarded as callAction, carrying the query parameters
        // as a map: action=callbackgetImage and type=2.
        open(view, "jrwy://getData?action=callbackgetImage&type=2");
        open(view, "jrwy://callBack?result=" + Uri.encode("{\"statusCode\":\"200\"}"));
        open(view, "jrwy://callBack?result=" + Uri.encode("{\"statusCode\":\"4000\"}"));
        open(view, "jrwy://callBack?result=" + Uri.encode("{\"statusCode\":\"500\",\"errorInfo\":\"工单已关闭\"}"));
        // An empty result still yields failure, with the view's default errorMsg (calls.get(4)),
        // whereas the 500 result above passes its errorInfo through (calls.get(3)).
        open(view, "jrwy://callBack?result=");
        open(view, "xdfw://");
        WebView webView = (WebView) view.getView();
        client(view).onPageFinished(webView, PAGE);
        // An HTTP 500 for the page's URL is reported as loadFailed, after onPageFinished gave
        // loadFinish.
        client(view).onReceivedHttpError(webView, request(PAGE),
                new WebResourceResponse("text/html", "UTF-8", 500, "Server Error", null, new ByteArrayInputStream(new byte[0])));

        assertEquals(Arrays.asList("callAction", "success", "tokenInvalid", "failure", "failure", "success", "loadFinish", "loadFailed"),
                methods(dart.executor, channel));
        List<MethodCall> calls = dart.executor.sentToDart(channel);
        assertEquals(map("action", "callbackgetImage", "type", "2"), calls.get(0).arguments);
        assertEquals(map("errorMsg", "工单已关闭"), calls.get(3).arguments);
        assertEquals(map("errorMsg", "提交失败, 请稍后重试!"), calls.get(4).arguments);
    }

    @Test
    public void webViewPackageRegisteredByACallerSendsTokenAndResults() {
        Dart dart = Dart.start();
        // A separate engine, so the registration below does not share state with the view created
        // through dart.createView.
        FlutterEngine engine = new FlutterEngine(dart.activity);
        WebRegister.registerWith(new ShimPluginRegistry(engine));
        // Created on that engine, so its calls are read from engine.getDartExecutor() rather than
        // dart.executor.
        PlatformView view = Dart.createView(engine, 1, "worker.flutter.io/webview", params("tok"));
        WebView webView = (WebView) view.getView();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        open(view, "jrwy://getData?action=cb");
        // This registration orders the arguments differently: mac, token, technicianId, "Android",
        // then "2".
        assertEquals("cb('mac1','tok','t1','Android','2')", shadowOf(webView).getLastEvaluatedJavascript());
        open(view, "https://other.example.test/page");
        open(view, "jrwy://getData?action=cb2");
        // After leaving the host, cb2 is not run; the last script is still the earlier cb call.
        assertEquals("cb('mac1','tok','t1','Android','2')", shadowOf(webView).getLastEvaluatedJavascript());
        open(view, "jrwy://callBack?result=" + Uri.encode("{\"statusCode\":\"200\"}"));
        open(view, "jrwy://callBack?result=" + Uri.encode("{\"statusCode\":\"4000\"}"));
        // Any status other than 200 or 4000, here "1", is expected to give failure.
        open(view, "jrwy://callBack?result=" + Uri.encode("{\"statusCode\":\"1\",\"errorInfo\":\"e\"}"));
        client(view).onPageFinished(webView, PAGE);
        assertEquals(Arrays.asList("success", "tokenInvalid", "failure", "loadFinish"),
                methods(engine.getDartExecutor(), "worker.flutter.io/webview_1"));

        // View id 2 with an empty token; getData is expected to evaluate no script at all.
        PlatformView noToken = Dart.createView(engine, 2, "worker.flutter.io/webview", params(""));
        open(noToken, "jrwy://getData?action=cb");
        assertNull(shadowOf((WebView) noToken.getView()).getLastEvaluatedJavascript());
    }

    @Test
    public void tsContentViewInflatesItsLayout() {
        Dart dart = Dart.start();
        PlatformView view = dart.createView(1, "io.flutter.plugins/TsContent", map());
        // The TsContent view is expected to be a TextView whose text is "TsContent".
        assertEquals("TsContent", ((TextView) view.getView()).getText().toString());
    }
}
