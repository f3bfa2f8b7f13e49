/*
 * Keeps an activity's page from being hidden by the soft keyboard by resizing the first child of
 * the content frame to fit the window's visible area. assistActivity builds an instance that
 * registers a global-layout listener. On each layout pass, possiblyResizeChildOfContent compares
 * the visible frame height with the last one seen and, on a change, rewrites the child's
 * layout-params height. It must be called after setContentView, since it reads the content frame's
 * first child.
 */
package com.pelrezo.flutter_worker.webView2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Android bug:软键盘弹出时不能挤压 activity,页面可能被软键盘遮挡。
 * 根据可见区域的高度变化调整内容视图的高度。
 * 在onCreate中setContentView之后添加以下代码:
 * AndroidBug5497Workaround.assistActivity(this);
 */
public class AndroidBug5497Workaround {
    private View mChildOfContent;  //视图
    private int usableHeightPrevious; //上一次的可见高度
    private FrameLayout.LayoutParams frameLayoutParams;  //布局参数

    public static void assistActivity(Activity activity) {
        // The instance is not kept in a field; the listener it registers on the view tree keeps it
        // reachable.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);

        //全局布局变化监听
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });

        //获取视图的布局参数
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        //当前的可见高度
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            //获取根视图的高度
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            //高度差
            int heightDifference = usableHeightSansKeyboard - usableHeightNow - 150 ;
            // With a 2000 px root and 1200 px visible, the difference is 2000 - 1200 - 150 = 650,
            // which is above 2000/4 = 500, so the height becomes 1350. With 1900 visible the
            // difference is -50, so the height resets to 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出时,将视图高度减去键盘弹起高度
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // Keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // The height is recorded only after a change, so later layout passes at the same
            // visible height skip the resize.
            usableHeightPrevious = usableHeightNow;
        }

    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
