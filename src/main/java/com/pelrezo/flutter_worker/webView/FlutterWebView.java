package com.pelrezo.flutter_worker.webView;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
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

public class FlutterWebView implements PlatformView, MethodChannel.MethodCallHandler {
    private final WebView webView;
    private MethodChannel methodChannel;

    private final String url;
    private final String mac;
    private final String token;
    private final String technicianId;
    private Context context;

    private WebResourceRequest webRequest;

    FlutterWebView(Context context, BinaryMessenger binaryMessenger, int id, Map<String, Object> params) {
        this.context = context;
        this.webView = new WebView(context);
        methodChannel = new MethodChannel(binaryMessenger, "worker.flutter.io/webview_" + id);
        methodChannel.setMethodCallHandler(this);
        // params must be non-null, and token must be a non-null string because sendToken calls
        // isEmpty on it.
        url = (String) params.get("url");
        mac = (String) params.get("mac");
        token = (String) params.get("token");
        technicianId = (String) params.get("technicianId");

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);//开启DOM
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setBlockNetworkImage(false);//解决图片不显示
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            boolean mIsRedirect;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                mIsRedirect = true;
                request.getUrl().getQueryParameterNames();
                if (request.getUrl().getScheme().equals("jrwy")) {
                    // Stored so that sendToken can read this request's action parameter.
                    webRequest = request;
                    if (request.getUrl().getHost().equals("getData")) {
                        // 回调技师客户端做相对应处理
                        sendToken();
                        return true;
                    } else if (request.getUrl().getHost().equals("callBack")) {
                        // A null bean or status ends handling with no message to Dart. Status 200
                        // gives success, 4000 gives tokenInvalid, and other codes give failure
                        // only when errorInfo has text.
                        if (webRequest.getUrl().getQueryParameterNames().contains("result")) {
                            String result = webRequest.getUrl().getQueryParameter("result");
                            JsonBean jsonBean = new GsonBuilder().create().fromJson(result, JsonBean.class);
                            if (jsonBean == null || jsonBean.getStatusCode() == null) {
                                return true;
                            }
                            if (jsonBean.getStatusCode().equals("200")) {
                                methodChannel.invokeMethod("success", null);
                            } else if (jsonBean.getStatusCode().equals("4000")) {
                                methodChannel.invokeMethod("tokenInvalid", null);
                            } else if (jsonBean.getErrorInfo() != null && !jsonBean.getErrorInfo().isEmpty()) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("errorMsg", jsonBean.getErrorInfo());
                                methodChannel.invokeMethod("failure", map);
                            }
                        }
                    }
                    // Every jrwy URL is consumed here, including hosts other than getData and
                    // callBack.
                    return true;
                }
                String url = request.getUrl().toString();
                // configUrl returns the same string, so normal links open in this view.
                String configedUrl = configUrl(url);
                if (configedUrl != null) {
                    view.loadUrl(configedUrl);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                methodChannel.invokeMethod("loadFinish", null);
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

    private String configUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) return null;
        return url;
    }

    private void sendToken() {
        if (webRequest != null) {
            // With an empty token, or on releases before Lollipop, nothing is injected and
            // webRequest stays set until the next jrwy request replaces it.
            if (token.isEmpty()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 只把 token 交给本站页面, action 只能是方法名
                if (webRequest.getUrl().getQueryParameterNames().contains("action")
                        && webRequest.getUrl().getQueryParameter("action").matches("[\\w$.]+") && isOwnPage()) {
                    // For example, action app.setAuth with mac m1 gives
                    // app.setAuth('m1','<token>','<technicianId>','Android','2'). The pattern
                    // accepts only letters, digits, underscore, $ and dots, so names containing
                    // quotes or parentheses are rejected.
                    String action = webRequest.getUrl().getQueryParameter("action") + "('" + mac + "','" + token + "','" + technicianId + "','" + "Android" + "','2')";
                    webView.evaluateJavascript(action, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
                // The request is cleared after each attempt, whether or not it matched, so a later
                // getData needs a fresh request.
                webRequest = null;
            }
        }
    }

    private boolean isOwnPage() {
        // Returns true when the page now shown has the same host as the creation URL.
        // String.valueOf lets a view that has no page yet still be compared.
        return TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(String.valueOf(webView.getUrl())).getHost());
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void dispose() {
        methodChannel.setMethodCallHandler(null);
        // Passing true removes disk-cached files as well as the memory cache.
        webView.clearCache(true);
        webView.destroy();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {

    }
}
