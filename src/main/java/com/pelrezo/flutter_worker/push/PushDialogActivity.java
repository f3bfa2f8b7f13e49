/*
 * Shows a pushed message's title and content in a full-window, centred activity that also hosts a
 * Flutter engine. onCreate reads the title, content and extraMap extras from the launching intent
 * before initView fills the views. configureFlutterEngine registers the shared FlutterPush channel
 * on this activity's engine. A tap on the layout hands a non-empty extraMap to FlutterPush, which
 * holds it until it is sent to Dart.
 */
package com.pelrezo.flutter_worker.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelrezo.flutter_worker.R;
import com.pelrezo.flutter_worker.push.pushPlugin.FlutterPush;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;

public class PushDialogActivity extends FlutterActivity {
    private LinearLayout pushLayout;
    private TextView pushTvTitle;
    private TextView tvTime;
    private TextView tvContent;

    private String title;
    private String content;
    private HashMap<String, String> extraMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_dialog_layout);
        Intent intent = this.getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        // The cast expects the sender to have put a HashMap<String, String> under "extraMap"; a
        // missing extra gives null, which the click handler tolerates.
        extraMap = (HashMap<String, String>) intent.getSerializableExtra("extraMap");

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        initView();
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        getFlutterEngine();
        FlutterPush.getInstance().registerWith(flutterEngine.getDartExecutor().getBinaryMessenger());
    }

    private void initView() {
        pushLayout = findViewById(R.id.push_layout);
        pushTvTitle = findViewById(R.id.push_tv_title);
        tvTime = findViewById(R.id.tv_time);
        tvContent = findViewById(R.id.tv_content);

        pushTvTitle.setText(title);
        tvContent.setText(content);
        pushLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null or empty maps are skipped, so a payload cached earlier is not overwritten
                // with nothing.
                if (extraMap != null && !extraMap.isEmpty()) {
                    FlutterPush.cachePushInfo(extraMap);
                }
            }
        });
    }
}
