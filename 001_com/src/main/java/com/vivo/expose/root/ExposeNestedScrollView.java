/*
 * Wraps NestedScrollViewX so the expose helper can learn when scrolling stops, while outside code
 * still receives scroll events. Each constructor installs one internal listener through
 * super.setOnScrollListener. The overridden setOnScrollListener does not replace that listener; it
 * stores the caller's listener in scrollListener2, and the internal listener forwards every event
 * to it. On a scroll stop, the internal listener first forwards the event and then checks that the
 * helper is non-null.
 */
package com.vivo.expose.root;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.expose.model.ReportType;

import java.util.List;
import java.util.Objects;

/**
 * 根布局为{@link NestedScrollViewX}的情形，把滑动事件转发给通过{@link #setOnScrollListener}设置的监听器
 */
public class ExposeNestedScrollView extends NestedScrollViewX implements ExposeHost {
    /**
     * The caller's listener. While it is null, events are not forwarded and the internal listener
     * still runs.
     */
    public OnScrollListener scrollListener2;
    public ExposeHelper helper = new ExposeHelper(this);
    /**
     * The same object the constructor registered in the superclass's scrollListener field.
     */
    public OnScrollListener internalListener;

    public ExposeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This must go through super: the override below would only set scrollListener2, and the
        // superclass would then have no listener to call.
        super.setOnScrollListener(internalListener = new OnScrollListener() {
            @Override
            public void onScrolled(int dx, int dy, int oldx, int oldy) {
                if (scrollListener2 != null) {
                    scrollListener2.onScrolled(dx, dy, oldx, oldy);
                }
            }

            @Override
            public void onScrollStopped() {
                if (scrollListener2 != null) {
                    scrollListener2.onScrollStopped();
                }
                // Runs after forwarding, so the caller's onScrollStopped sees the event first.
                Objects.requireNonNull(helper);
            }

            @Override
            public void onScrollStarted() {
                if (scrollListener2 != null) {
                    scrollListener2.onScrollStarted();
                }
            }
        });
    }

    public ExposeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(internalListener = new OnScrollListener() {
            @Override
            public void onScrolled(int dx, int dy, int oldx, int oldy) {
                if (scrollListener2 != null) {
                    scrollListener2.onScrolled(dx, dy, oldx, oldy);
                }
            }

            @Override
            public void onScrollStopped() {
                if (scrollListener2 != null) {
                    scrollListener2.onScrollStopped();
                }
                Objects.requireNonNull(helper);
            }

            @Override
            public void onScrollStarted() {
                if (scrollListener2 != null) {
                    scrollListener2.onScrollStarted();
                }
            }
        });
    }

    public List<ReportType> getReportTypesToReport() {
        return helper.reportTypes;
    }

    public RootViewOption getRootViewOption() {
        Objects.requireNonNull(helper);
        return null;
    }

    /**
     * Callers cannot displace the internal forwarding listener this way. Passing null only stops
     * forwarding.
     */
    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        scrollListener2 = onScrollListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
