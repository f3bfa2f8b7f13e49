/*
 * Wraps a native Android view, inflated once from a layout resource, so Flutter can embed it;
 * getView returns it until dispose releases it.
 */
package com.pelrezo.flutter_worker.Tscontent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pelrezo.flutter_worker.R;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class FlutterContentView implements PlatformView {

    private View textView;

    FlutterContentView(Context context, BinaryMessenger messenger, int id, Map<String, Object> params) {
        // A null parent means the root's XML layout params are not applied here.
        textView = LayoutInflater.from(context).inflate(R.layout.layout, null);
    }

    @Override
    public View getView() {
        return textView;
    }

    @Override
    public void dispose() {
        textView = null;
    }
}
