// Small replacement of the popup library: show inflates the popup's layout and places it over the
// activity's content (offsetY from the top, centred horizontally if asked, over a dimmed background
// unless told not to), then calls onCreate; dismiss takes it off and calls onDestroy.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class PositionPopupView extends FrameLayout {
    private boolean centerHorizontal;
    private boolean shadowBg = true;
    private int offsetY;

    public PositionPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    public void configure(boolean centerHorizontal, boolean shadowBg, int offsetY) {
        this.centerHorizontal = centerHorizontal;
        this.shadowBg = shadowBg;
        this.offsetY = offsetY;
    }

    public PositionPopupView show() {
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        LayoutParams params = (LayoutParams) getChildAt(0).getLayoutParams();
        params.gravity = Gravity.TOP | (centerHorizontal ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        params.topMargin = offsetY;
        if (shadowBg) {
            setBackgroundColor(Color.argb(128, 0, 0, 0));
        }
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onCreate();
        return this;
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            onDestroy();
        }
    }

    protected void onCreate() {
    }

    protected void onDestroy() {
    }
}
