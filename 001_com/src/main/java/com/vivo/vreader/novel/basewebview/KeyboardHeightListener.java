/*
 * One-shot layout listener that measures the soft keyboard's height into the controller's
 * keyboardHeight. On its first layout change it fetches the activity's WindowManager if the
 * controller has none. When the window has focus, it then takes the content view's bottom plus the
 * decor view's top padding minus the bottom of the visible display frame. Afterwards it removes
 * itself from the content view.
 */
package com.vivo.vreader.novel.basewebview;

import android.graphics.Rect;
import android.view.View;

public class KeyboardHeightListener implements View.OnLayoutChangeListener {

    public final NovelBaseWebViewController controller;

    public KeyboardHeightListener(NovelBaseWebViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (controller.windowManager == null) {
            controller.windowManager = controller.activity.getWindowManager();
        }
        if (controller.windowManager != null) {
            final boolean windowFocused = controller.activity.hasWindowFocus();
            // For example, a bottom of 2000, a top padding of 80 and a visible frame bottom of
            // 1300 give 780. A negative result or an unfocused window stores 0.
            int keyboardHeight = windowFocused && controller.contentView != null
                    ? controller.contentView.getBottom() + getStatusBarHeight() - getKeyboardContentBottom()
                    : 0;
            controller.keyboardHeight = keyboardHeight > 0 ? keyboardHeight : 0;
        }
        // Because the listener removes itself after the first callback, later layouts never
        // re-measure; it must be added again to measure again.
        controller.contentView.removeOnLayoutChangeListener(this);
    }

    /**
     * 窗口 DecorView 的顶部内边距，计算键盘高度时计入内容底部
     *
     * @return int 顶部内边距
     */
    private int getStatusBarHeight() {
        View decorView = controller.activity.getWindow().getDecorView();
        return decorView.getPaddingTop();
    }

    /**
     * 计算内容尾部，用于计算键盘高度
     *
     * @return int 内容尾部
     */
    private int getKeyboardContentBottom() {
        Rect r = new Rect();
        controller.contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
