/*
 * Displays a push as an XPopup panel built from the same layout as PushDialogActivity and filled
 * with the title and content given to the constructor. Releasing a touch on the panel hands
 * extraMap to FlutterPush and sends it to Dart. A CountDownTimer started in onCreate dismisses the
 * panel after three seconds unless onDestroy cancels it first.
 */
package com.pelrezo.flutter_worker.push.pushPlugin;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.PositionPopupView;
import com.pelrezo.flutter_worker.R;

import java.util.Map;

public class pushDialog  extends PositionPopupView {
    private String title;
    private String content;
    Map<String, String> extraMap;
    /**
     * Y positions of the current gesture's down event and latest event, in the panel's own
     * coordinates; they are compared only within one gesture.
     */
    private float mPosY, mCurPosY;

    @Override
    protected int getImplLayoutId() {
        return R.layout.push_dialog_layout;
    }

    public pushDialog(@NonNull Context context, Map<String, String> extraMap, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
        this.extraMap = extraMap;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout pushLayout = findViewById(R.id.push_layout);
        pushLayout.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN records the start Y, also as the latest for a plain tap, and MOVE records the
                // latest Y. On UP, the difference decides whether the popup is dismissed.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mPosY = mCurPosY = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        mCurPosY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        // Every release, tap or swipe alike, caches the payload, and
                        // getMethodChannel then sends it to Dart as a "push" call before the swipe
                        // check runs.
                        FlutterPush.cachePushInfo(extraMap);
                        FlutterPush.getInstance().getMethodChannel();
                        // a swipe down keeps the popup; a swipe up dismisses it
                        if (mCurPosY - mPosY > 0 && (Math.abs(mCurPosY - mPosY) > 50)){

                        }else if(mCurPosY - mPosY < 0 && (Math.abs(mCurPosY - mPosY) > 50)){
                            dismiss();
                        }
                        break;
                }
                // Returning true consumes every event, so the panel goes on to receive the MOVE
                // and UP events that follow DOWN.
                return true;
            }
        });
        TextView pushTvTitle = findViewById(R.id.push_tv_title);
        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvContent = findViewById(R.id.tv_content);
        pushTvTitle.setText(title);
        tvContent.setText(content);
        timer.start();
    }

    /**
     * Ticks every 1000 ms are ignored, and after 3000 ms the popup dismisses itself.
     */
    CountDownTimer timer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };

    @Override
    public  void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from calling dismiss on a popup that is already
        // destroyed.
        timer.cancel();
        timer = null;
    }
}
