/*
 * Uses the same forwarding scheme as ExposeNestedScrollView, built on ScrollViewX. Each
 * constructor creates the ExposeHelper and then registers an internal listener with the
 * superclass. The overridden setOnScrollListener only stores the caller's listener in
 * scrollListener3. Every scroll callback is passed on to that listener when it is set, and a
 * scroll stop also checks that the helper is non-null.
 */
package com.vivo.expose.root;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.expose.model.ReportType;

import java.util.List;
import java.util.Objects;

public class ExposeScrollView extends ScrollViewX implements ExposeHost {
    public ExposeHelper helper;
    public OnScrollListener scrollListener3;
    public OnScrollListener internalListener;

    public ExposeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned in both constructors before the listener is registered; getReportTypesToReport
        // dereferences it without a check.
        helper = new ExposeHelper(this);
        // This goes through super because this class's override would only set scrollListener3,
        // leaving the superclass with no listener to report events.
        super.setOnScrollListener(internalListener = new OnScrollListener() {
            @Override
            public void onScrolled(int dx, int dy, int oldx, int oldy) {
                if (scrollListener3 != null) {
                    scrollListener3.onScrolled(dx, dy, oldx, oldy);
                }
            }

            @Override
            public void onScrollStopped() {
                if (scrollListener3 != null) {
                    scrollListener3.onScrollStopped();
                }
                Objects.requireNonNull(helper);
            }

            @Override
            public void onScrollStarted() {
                if (scrollListener3 != null) {
                    scrollListener3.onScrollStarted();
                }
            }
        });
    }

    public ExposeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new ExposeHelper(this);
        super.setOnScrollListener(internalListener = new OnScrollListener() {
            @Override
            public void onScrolled(int dx, int dy, int oldx, int oldy) {
                if (scrollListener3 != null) {
                    scrollListener3.onScrolled(dx, dy, oldx, oldy);
                }
            }

            @Override
            public void onScrollStopped() {
                if (scrollListener3 != null) {
                    scrollListener3.onScrollStopped();
                }
                Objects.requireNonNull(helper);
            }

            @Override
            public void onScrollStarted() {
                if (scrollListener3 != null) {
                    scrollListener3.onScrollStarted();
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

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // Replaces only the caller's listener; the internal listener stays in the superclass.
        // Passing null turns forwarding off.
        scrollListener3 = onScrollListener;
    }
}
