/*
 * Abstract FrameLayout base for loading indicators, such as the footer used by LoadMoreListView.
 * Construction calls initLoadingView, which asks the subclass for its content through
 * createLoadingView and adds it at full width. That call runs inside the superclass constructor,
 * so subclass field initializers have not run yet. setState records the previous state and routes
 * each real change to a hook, and every hook does nothing unless a subclass overrides it.
 */
package com.vivo.browser.ui.widget.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 用于下拉刷新时显示的View。
 *
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    public State state = State.NONE;
    public State preState = State.NONE;

    public View loadingView;

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLoadingView(context, attrs);
    }

    public abstract View createLoadingView(Context context, AttributeSet attrs);

    public abstract int getContentSize();

    public void setLoadingViewShown(boolean needShow) {
        // The check uses this layout's own visibility, not the child's. If the child has no layout
        // params, neither its height nor the visibility changes.
        if (needShow == (getVisibility() == View.VISIBLE)) {
            return;
        }
        ViewGroup.LayoutParams params = loadingView.getLayoutParams();
        if (params != null) {
            if (needShow) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // Collapsing the child to zero height while only making the layout INVISIBLE is
                // what keeps the hidden indicator from taking up space.
                params.height = 0;
            }
            loadingView.setLayoutParams(params);
            setVisibility(needShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void initLoadingView(Context context, AttributeSet attrs) {
        this.loadingView = createLoadingView(context, attrs);
        if (loadingView == null) {
            // A subclass must return a view; without one, construction fails here.
            throw new NullPointerException("Loading view can not be null.");
        }
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(loadingView, params);
    }

    public ILoadingLayout.State getPreState() {
        return preState;
    }

    public ILoadingLayout.State getState() {
        return state;
    }

    public void setState(ILoadingLayout.State newState) {
        // Setting the current state again does nothing, so hooks run only on actual transitions.
        if (this.state != newState) {
            preState = state;
            state = newState;
            onStateChanged(newState, preState);
        }
    }

    public void onStateChanged(State newState, State preState) {
        // 按 State 的序号分发
        switch (newState.ordinal()) {
            case 1:
                onRefreshComplete();
                break;
            case 2:
                onPulling();
                break;
            case 3:
                onRefreshing();
                break;
            case 4:
                onReleaseToRefresh();
                break;
            case 6:
                onNoMoreData();
                break;
            case 7:
                onLoadStart();
                break;
            case 8:
                onReset();
                break;
            case 9:
                onLoadFailed();
                break;
            default:
                break;
        }
    }

    public void onReset() {
    }

    public void onLoadStart() {
    }

    public void onLoadFailed() {
    }

    public void onNoMoreData() {
    }

    public void onHidden() {
    }

    public void onPulling() {
    }

    public void onReleaseToRefresh() {
    }

    public void onRefreshing() {
    }

    public void onRefreshComplete() {
    }

    public void setLastUpdatedLabel(CharSequence label) {
    }

    public void setLoadingDrawable(Drawable drawable) {
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
    }

    public void setPullLabel(CharSequence pullLabel) {
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
    }

    public abstract void setMessage(String message);

    public void setNeedBrandConfig(boolean isNeedCompanyImage) {
    }

    public void setNeedNightMode(boolean mNeedNightMode) {
    }

    public void setNeedTextTypeface(boolean isNeedTextTypeface) {

    }
}
