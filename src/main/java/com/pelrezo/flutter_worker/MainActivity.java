/*
 * Hosts the Flutter UI and connects one main method channel to native screens, a download service
 * and the map search. configureFlutterEngine adds the plugins and installs a handler for CHANNEL.
 * routeInfo and getPOIList park their Result in static fields instead of replying. openWeb starts
 * WebActivity and keeps its Result until onActivityResult replies. openAgreement and downloadApk
 * reply at once, and any other method is reported as not implemented. The AMapInstance singleton
 * is driven from this activity's lifecycle callbacks.
 */
package com.pelrezo.flutter_worker;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.pelrezo.flutter_video_plugin.FlutterVideoPlugin;
import com.pelrezo.flutter_worker.Tscontent.RegisterTsContent;
import com.pelrezo.flutter_worker.map.flutterwithAndroid.AMapInstance;
import com.pelrezo.flutter_worker.map.flutterwithAndroid.RegisterMap;
import com.pelrezo.flutter_worker.push.pushPlugin.RegisterPush;
import com.pelrezo.flutter_worker.versionUp.DownloadApkService;
import com.pelrezo.flutter_worker.web.RegisterWeb;
import com.pelrezo.flutter_worker.webView2.WebActivity;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends FlutterActivity {
    private static final String CHANNEL = "worker.flutter.io/main";
    /**
     * Request code that lets onActivityResult tell WebActivity's result apart from any other
     * activity result.
     */
    private static final int REQUEST_OPEN_WEB = 1;
    /**
     * Keys copied from openWeb's argument map into WebActivity's extras; a key absent from the map
     * is put as a null extra.
     */
    private static final String[] WEB_PARAMS = {"title", "url", "token", "userId", "technicianId", "mac", "articleId"};

    /**
     * Pending answers to Dart's routeInfo and getPOIList, answered by AMapInstance's searches.
     */
    public static MethodChannel.Result mapResult, mPoiListResult;
    /**
     * Result of the openWeb call still waiting for WebActivity; only the latest one is kept, and
     * onActivityResult clears it after replying.
     */
    private MethodChannel.Result mOpenWebResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AMapInstance gets the saved state and this activity before the Flutter activity itself
        // is set up.
        AMapInstance.shared().onCreate(savedInstanceState, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(new RegisterMap());
        flutterEngine.getPlugins().add(new RegisterTsContent());
        flutterEngine.getPlugins().add(new RegisterPush());
        flutterEngine.getPlugins().add(new FlutterVideoPlugin());
        RegisterWeb.registerWith(new ShimPluginRegistry(flutterEngine));
        // Every call on CHANNEL arrives here; each branch must reply once, now or later, through
        // result.
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                switch (call.method) {
                    case "routeInfo":
                        // Only stores the Result, and no search is started here; a later routeInfo
                        // replaces one that has not been answered yet.
                        mapResult = result;
                        break;
                    case "getPOIList":
                        mPoiListResult = result;
                        // The argument is cast to String, so a non-string argument throws
                        // ClassCastException before any search starts.
                        AMapInstance.shared().getPOIList((String) call.arguments);
                        break;
                    case "openWeb":
                        // Unchecked cast; a null argument throws NullPointerException at
                        // params.get in the loop below.
                        Map<String, String> params = (Map<String, String>) call.arguments;
                        Intent intent = new Intent(MainActivity.this, WebActivity.class);
                        for (String key : WEB_PARAMS) {
                            intent.putExtra(key, params.get(key));
                        }
                        mOpenWebResult = result;
                        // No reply here; the Result waits in mOpenWebResult until WebActivity
                        // returns.
                        startActivityForResult(intent, REQUEST_OPEN_WEB);
                        break;
                    case "openAgreement":
                        startActivity(new Intent(MainActivity.this, AgrentUrlActivity.class));
                        // Replies null as soon as the activity is started, without waiting for it
                        // to finish.
                        result.success(null);
                        break;
                    case "downloadApk":
                        Intent download = new Intent(MainActivity.this, DownloadApkService.class);
                        download.putExtra("apkUrl", (String) call.arguments);
                        startService(download);
                        // Replies null once the service is started, not when the download ends.
                        result.success(null);
                        break;
                    default:
                        result.notImplemented();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies only for the openWeb request and only while a Result is pending, so a stray
        // result cannot answer twice.
        if (requestCode == REQUEST_OPEN_WEB && mOpenWebResult != null) {
            // WebActivity finishes with 666 and {code, msg} once the page is done.
            if (resultCode == 666 && data != null) {
                Map<String, String> ret = new HashMap<>();
                ret.put("code", data.getStringExtra("code"));
                ret.put("msg", data.getStringExtra("msg"));
                // The reply is a two-entry map, for example {code: "0", msg: "ok"}; a missing
                // extra becomes a null value.
                mOpenWebResult.success(ret);
            } else {
                // Any other result code, or no data, still answers openWeb with null so the Dart
                // side is not left waiting.
                mOpenWebResult.success(null);
            }
            // Cleared so that a later activity result cannot reply to the same call again.
            mOpenWebResult = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map follows the activity's lifecycle; each callback is forwarded after super.
        AMapInstance.shared().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AMapInstance.shared().onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AMapInstance.shared().onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AMapInstance.shared().onDestroy();
    }
}
