/*
 * Shrinks an activity's first content child while the soft keyboard is open and restores it when
 * the keyboard closes. Outside multi-window mode, the constructor takes that child and its
 * FrameLayout params and registers a global layout listener. On each layout pass the listener
 * compares the window's visible frame height with the root view's height (its width in landscape).
 * It changes the child's height only when the visible height differs from lastVisibleHeight.
 * setKeyboardAdjustSuspended removes or re-adds that listener.
 */
package com.vivo.vreader.novel.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.vivo.vreader.common.utils.NovelUtils;

/**
 * 软键盘自动调整工具类
 */
public class SoftInputAdjuster {
    public View contentView;
    public int fullHeight;
    public int lastVisibleHeight;
    public boolean isFirstLayout = true;

    public FrameLayout.LayoutParams contentLayoutParams;

    public int navBarHeight;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // fullHeight is taken once, from the first layout pass, and is the height restored
            // when the keyboard closes.
            if (isFirstLayout) {
                fullHeight = contentView.getHeight();
                isFirstLayout = false;
            }

            int visibleHeight = getVisibleHeight();

            if (visibleHeight != lastVisibleHeight) {
                int rootView = ScreenUtils.instance.isPortrait() ?
                        contentView.getRootView().getHeight() : contentView.getRootView().getWidth();
                // Portrait example: root 2400 and visible 1400 give a change of 1000, above 2400/4
                // = 600, so the height becomes 1400 plus navBarHeight. Visible 2300 gives a change
                // of 100, so fullHeight is restored.
                int heightChange = rootView - visibleHeight;
                // 加上虚拟按键高度
                if (heightChange > rootView / 4) { // 说明键盘弹出了
                    contentLayoutParams.height = rootView - heightChange + navBarHeight;
                } else {
                    contentLayoutParams.height = fullHeight; // 键盘收起，恢复原高度
                }
                // requestLayout triggers another layout pass. lastVisibleHeight is updated next,
                // so that pass sees no change and does nothing.
                contentView.requestLayout();
                lastVisibleHeight = visibleHeight;
            }
        }
    };


    public SoftInputAdjuster(Activity activity) {
        navBarHeight = NovelUtils.getStatusBarHeight(activity);
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // The content frame must already have a child, so this must run after the activity's
        // content view is set.
        contentView = content.getChildAt(0);
        if (!activity.isInMultiWindowMode()) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        }
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }


    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * 外部调用，动态设置键盘是否需要自适应（部分界面自己已处理好键盘弹起时的布局，就不需要键盘自适应）
     *
     * @param suspend true 为 禁止自适应，false 为可自适应
     */
    public void setKeyboardAdjustSuspended(boolean suspend) {
        if (contentView == null || contentView.getViewTreeObserver() == null) {
            return;
        }

        if (suspend) {
            // 移除键盘自适应监听
            contentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.requestLayout();
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            // 恢复 键盘自适应监听, 需要重置一下高度
            int fullHeight = ScreenUtils.instance.isPortrait() ?
                    ScreenUtils.instance.portraitHeight : ScreenUtils.instance.landscapeHeight;
            contentLayoutParams.height = fullHeight;
            contentView.requestLayout();
            // Removing first keeps the listener from being registered twice when this call
            // repeats.
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }
}
