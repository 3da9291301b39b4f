/*
 * ListView for bookmark lists that reads reference item sizes from resources and tracks its own
 * size changes. Touch and intercept handling consult the static dragEnabled flag, which every
 * instance shares, and pass each event on to ListView's own handling. The flag affects only what
 * onInterceptTouchEvent logs. onSizeChanged remembers the first size it sees. Later, when a change
 * starts from that remembered size, it stores the new size and wakes one thread that is waiting on
 * sizeLock.
 */
package com.vivo.vreader.ui.module.bookmark.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.R;

public class TouchInterceptListView extends ListView {

    /**
     * Computed once in the constructor by integer division, for example a 121 px item height gives
     * 60.
     */
    public int halfReferenceHeight;
    public int referenceHeight;
    @SuppressWarnings("FieldCanBeLocal")
    public int referenceGap;
    public boolean hasHead = false;
    public boolean hasFooter = false;
    public int activePosition = -1;
    public Context context;
    public Rect touchRect = new Rect();
    @SuppressWarnings("FieldCanBeLocal")
    public final int touchSlop;
    /**
     * Monitor notified by onSizeChanged after an expected resize; any waiting thread must
     * synchronize on this same object.
     */
    public Object sizeLock = new Object();

    /**
     * Static, so setDragable on one list changes the flag for every instance in the process.
     */
    public static boolean dragEnabled = true;

    public int lastWidth = 0;
    public int lastHeight = 0;


    public interface DropListener {
    }

    public TouchInterceptListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // touchSlop is final, so it has to be assigned here, once per instance, from the system
        // touch configuration.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Resources resources = getResources();
        referenceHeight = resources.getDimensionPixelSize(R.dimen.drag_list_item_height);
        halfReferenceHeight = referenceHeight / 2;
        // Gap is taken from a margin dimension, so it scales with screen density like the other
        // reference sizes.
        referenceGap = resources.getDimensionPixelSize(R.dimen.note_list_title_margin_left);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtils.info("TouchInterceptor", "onInterceptTouchEvent begin");
        if (!dragEnabled) {
            LogUtils.warn("TouchInterceptor", "onInterceptTouchEvent:disDragable");
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero in either remembered dimension means no usable size has been recorded yet, so the
        // else branch records the new size instead.
        if ((lastWidth != 0) && (lastHeight != 0)) {
            // Only a change that starts from the remembered size counts. For example, with
            // 1080x1920 remembered, a change from 1080x1920 to 1080x1000 stores 1080x1000 and
            // notifies. A change whose old size differs is ignored and keeps the stored size.
            if (lastWidth == oldw && lastHeight == oldh) {
                lastWidth = w;
                lastHeight = h;
                LogUtils.debug("TouchInterceptor", "onSizeChanged: new = (w" + w + ",h" + h + "), old = " + "(w" + oldw + ",h" + oldh + ")");
                synchronized (sizeLock) {
                    // notify wakes a single waiter and must be called while holding sizeLock,
                    // hence the synchronized block.
                    sizeLock.notify();
                }
            }
        } else {
            lastWidth = w;
            lastHeight = h;
            LogUtils.debug("TouchInterceptor", "onSizeChanged initial: new = (w" + w + ",h" + h + "), old = " + "(w" + oldw + ",h" + oldh + ")");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogUtils.debug("TouchInterceptor", "onTouchEvent begin");
        if (!dragEnabled) {
            return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }


    public void setDragable(boolean dragEnabled) {
        // Writes the static field, so the setting outlives this list and applies to every other
        // instance.
        TouchInterceptListView.dragEnabled = dragEnabled;
    }

    public void setDropListener(DropListener listener) {

    }

    public void setHasFooter(boolean exist) {
        this.hasFooter = exist;
    }

    public void setHasHead(boolean exist) {
        this.hasHead = exist;
    }

}
