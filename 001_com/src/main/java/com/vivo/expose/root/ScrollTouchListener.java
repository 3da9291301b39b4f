/*
 * On ACTION_UP, seeds ScrollViewX's saved offset and posts its settle task to check for a stop 100
 * ms later.
 */
package com.vivo.expose.root;

import android.view.MotionEvent;
import android.view.View;

public class ScrollTouchListener implements View.OnTouchListener {
    public final ScrollViewX scrollView;

    public ScrollTouchListener(ScrollViewX scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // 触摸结束
                if (!scrollView.scheduled) {
                    scrollView.scheduled = true;
                    scrollView.lastScrollY = scrollView.getScrollY();
                    scrollView.postDelayed(scrollView.settleTask, 100);
                }
                break;
        }
        // 返回false以允许事件继续传播（如果需要）
        return false;
    }
}
