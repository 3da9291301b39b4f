/*
 * RecyclerView that, while the activity's countdownMode is 1, watches vertical drags and shows a
 * lock toast at most once per 3 seconds. It records the down position. On a move that is mostly
 * vertical and beyond the touch slop, it shows the toast, sets lockToastShown and posts
 * SkitUnlockRunnable to clear it 3000 ms later. Interception itself is always left to
 * RecyclerView's own logic.
 */
package com.vivo.vreader.skit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.ThreadManager;

public class SkitRecyclerView extends RecyclerView {

    /**
     * It has no methods; onInterceptTouchEvent casts the callback to SkitRecyclerListener to reach
     * the activity.
     */
    public interface TouchCallback {
        
    }

    public TouchCallback callback;

    public TouchCallback getCallback() {
        return callback;
    }

    public void setCallback(TouchCallback cb) {
        this.callback = cb;
    }

    public final int touchSlop;

    public SkitRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.recyclerViewStyle);
    }

    public SkitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    // 记录在ACTION_DOWN事件中按下的坐标点
    public float downX;
    public float downY;
    /**
     * Set after the first qualifying vertical move, so later moves of the same drag skip the
     * check; reset on ACTION_DOWN.
     */
    public boolean dragLocked;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (callback != null && ((SkitRecyclerListener) callback).activity.countdownMode == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragLocked = false;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float absDeltaX = Math.abs(event.getX() - downX);
                    float absDeltaY = Math.abs(event.getY() - downY);
                    // Example: with a slop of 16, a move of 10 across and 30 down counts, while 40
                    // across and 30 down does not.
                    if (!dragLocked && absDeltaY > touchSlop && absDeltaY > absDeltaX) {
                        // 列表锁定时竖向滑动，提示一次，3秒内不重复提示
                        SkitRecyclerListener listener = (SkitRecyclerListener) callback;
                        SkitActivity activity = listener.activity;
                        if (!activity.lockToastShown) {
                            activity.lockToastShown = true;
                            ToastUtils.showToast(R.string.skit_list_lock_toast);
                            ThreadManager.getInstance().postDelayed(new SkitUnlockRunnable(listener), 3000L);
                        }
                        dragLocked = true;
                    }
                    break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
