/*
 * Hosts an Android WebView as a Flutter platform view and passes page events to Dart over a method
 * channel that belongs to this view alone. Creation params supply the start URL and the identity
 * values (mac, token, userId, technicianId) that pages can ask for. The WebViewClient sends jrwy
 * URLs to webNativeConfig and xdfw URLs to webViewCallBack, and reloads other links in place when
 * configUrl returns them. Load results go to Dart as loadFinish or loadFailed, and dispose
 * detaches the channel handler and destroys the view.
 */
package com.pelrezo.flutter_worker.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.GsonBuilder;
import com.pelrezo.flutter_worker.entity.JsonBean;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FlutterWebView implements PlatformView, MethodChannel.MethodCallHandler {

    private final MethodChannel methodChannel;
    /**
     * These are copied from the creation params and stay null when params is null or a key is
     * missing. A null value is inserted into the injected callback as the text null.
     */
    private String url, mac, token, userId, technicianId;

    private WebView webView;

    FlutterWebView(Context context, BinaryMessenger messenger, int id, Map<String, Object> params) {
        // The id suffix gives each view its own channel, so Dart must open
        // worker.flutter.io/webview_<id> with the same platform view id.
        methodChannel = new MethodChannel(messenger, "worker.flutter.io/webview_" + id);
        methodChannel.setMethodCallHandler(this);
        if (params != null) {
            url = (String) params.get("url");
            mac = (String) params.get("mac");
            token = (String) params.get("token");
            userId = (String) params.get("userId");
            technicianId = (String) params.get("technicianId");
        }
        this.webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);//支持js
        settings.setBlockNetworkImage(false);//解决图片不显示
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setPluginState(WebSettings.PluginState.ON);
        // Mixed content mode exists only from Lollipop, so older devices keep their default
        // setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            boolean mIsRedirect;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                mIsRedirect = true;
                // Custom schemes are handled here and never reach the network; returning true
                // tells the WebView the load was dealt with.
                if (request.getUrl().getScheme().equals("jrwy")) {
                    webNativeConfig(request);
                    return true;
                } else if (request.getUrl().getScheme().equals("xdfw")) {
                    webViewCallBack(request);
                    return true;
                }
                // For an ordinary link, configUrl returns the same string, so the target loads in
                // this view. super is used only when configUrl returns null.
                String url = request.getUrl().toString();
                String configedUrl = configUrl(url);
                if (configedUrl != null) {
                    view.loadUrl(configedUrl);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This is sent after every finished page, including redirected ones, so Dart can
                // receive it several times per view.
                methodChannel.invokeMethod("loadFinish", null);
                if (mIsRedirect) {
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This also fires for subresource failures, so loadFailed can arrive even when the
                // main page loaded.
                methodChannel.invokeMethod("loadFailed", null);
                if (mIsRedirect) {
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                methodChannel.invokeMethod("loadFailed", null);
                if (mIsRedirect) {
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base implementation cancels the request, so a page with a certificate error
                // is not shown and Dart gets loadFailed.
                super.onReceivedSslError(view, handler, error);
                methodChannel.invokeMethod("loadFailed", null);
                if (mIsRedirect) {
                }
            }
        });
        //load url
        String configedUrl = configUrl(url);
        if (configedUrl != null) {
            webView.loadUrl(configedUrl);
        }
    }

    // 回调技师客户端做相对应处理
    void webNativeConfig(WebResourceRequest request) {
        Set<String> queryNames = request.getUrl().getQueryParameterNames();
        if (request.getUrl().getHost().equals("getData")) {
            if (queryNames != null && queryNames.contains("action")) {
                String action = request.getUrl().getQueryParameter("action");
                if (action == null || action.isEmpty()) {
                    return;
                }
                // 只把 token 交给本站页面
                if (action.equals("callbackHandler") && isOwnPage()) {
                    // For example, mac m1 and token t1 produce
                    // callbackHandler('m1','t1','Android','1', '<technicianId>','<userId>','10'),
                    // with each value inserted as it is between single quotes.
                    String callback = action + "('" + mac + "','" + token + "','Android','1', '" + technicianId + "','" + userId + "','10')";
                    webView.evaluateJavascript(callback, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } else if (action.equals("callbackgetImage")) {
                    // A missing type is sent as an empty string, so Dart receives both keys.
                    String type = request.getUrl().getQueryParameter("type");
                    if (type == null) {
                        type = "";
                    }
                    Map<String, String> param = new HashMap<>();
                    param.put("action", action);
                    param.put("type", type);
                    methodChannel.invokeMethod("callAction", param);
                }
            }
        } else if (request.getUrl().getHost().equals("callBack")) {
            if (queryNames.contains("result")) {
                String callbackString = request.getUrl().getQueryParameter("result");
                // Gson returns null for a null or empty result, and the next check turns that into
                // a fixed failure message.
                JsonBean jsonBean = new GsonBuilder().create().fromJson(callbackString, JsonBean.class);
                if (jsonBean == null || jsonBean.getStatusCode() == null) {
                    Map<String, String> param = new HashMap<>();
                    param.put("errorMsg", "提交失败, 请稍后重试!");
                    methodChannel.invokeMethod("failure", param);
                } else {
                    // Status 200 maps to success and 4000 maps to tokenInvalid. Any other status
                    // is reported as failure only when errorInfo has text; otherwise Dart is told
                    // nothing.
                    if (jsonBean.getStatusCode().equals("200")) {
                        methodChannel.invokeMethod("success", null);
                    } else if (jsonBean.getStatusCode().equals("4000")) {
                        methodChannel.invokeMethod("tokenInvalid", null);
                    } else if (jsonBean.getErrorInfo() != null && !jsonBean.getErrorInfo().isEmpty()) {
                        Map<String, String> param = new HashMap<>();
                        param.put("errorMsg", jsonBean.getErrorInfo());
                        methodChannel.invokeMethod("failure", param);
                    }
                }
            }
        }
    }

    /**
     * Calls from Dart on this channel are ignored and get no reply.
     */
    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {

    }

    /**
     * Every xdfw URL is reported to Dart as success, whatever its host or query.
     */
    void webViewCallBack(WebResourceRequest request) {
        methodChannel.invokeMethod("success", null);
    }

    private boolean isOwnPage() {
        return TextUtils.equals(Uri.parse(String.valueOf(url)).getHost(), Uri.parse(String.valueOf(webView.getUrl())).getHost());
    }

    /**
     * Returns the URL unchanged, or null when it is null; callers treat null as nothing to load.
     */
    public String configUrl(String url) {
        if (url == null) return null;
        Uri uri = Uri.parse(url);
        if (uri == null) return null;
        return url;
    }

    @Override
    public View getView() {
        return this.webView;
    }

    @Override
    public void dispose() {
        methodChannel.setMethodCallHandler(null);
        webView.destroy();
    }
}
