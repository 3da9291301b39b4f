/*
 * Subclasses supply the content view through createView, which the constructor adds as a child,
 * and show collapses or restores it. setState records the change, and onStateChanged calls one
 * hook per state. Every hook is empty here, so subclasses override them to change their look.
 */
package com.vivo.vreader.novel.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the header and footer shown by the pull-to-refresh lists. Holds the current and the
 * previous state and calls the hook that belongs to each new state.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    /**
     * Both start at NONE. onStateChanged has no case for NONE, so it calls no hook for that state.
     */
    public State state = State.NONE;
    public State preState = State.NONE;

    public View contentView;

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // createView is called from the superclass constructor, before the subclass's field
        // initializers have run. Any field it needs must not depend on those initializers.
        contentView = createView(context, attrs);
        if (contentView == null) {
            // A subclass that returns null makes construction fail at once.
            throw new NullPointerException("Loading view can not be null.");
        }
        // Full width, and a height that follows the content. show later changes this height.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public abstract View createView(Context context, AttributeSet attrs);

    public abstract int getContentSize();

    /**
     * Shows the layout with its natural height, or hides it with a zero height so it takes no space.
     */
    public void show(boolean shown) {
        // Nothing happens when the visibility already matches. INVISIBLE and GONE both count as
        // not shown.
        if (shown == (getVisibility() == View.VISIBLE)) {
            return;
        }
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (params != null) {
            // A height of 0 together with INVISIBLE makes the layout take no space and draw
            // nothing. WRAP_CONTENT brings back the natural height.
            params.height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            contentView.setLayoutParams(params);
            setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        show(enabled);
    }

    public State getPreState() {
        return preState;
    }

    public State getState() {
        return state;
    }

    /**
     * Setting the same state again is ignored, so each hook fires once per real change. preState
     * is set before the hook runs, so getPreState inside a hook returns the state that was left.
     */
    public void setState(State newState) {
        if (state != newState) {
            preState = state;
            state = newState;
            onStateChanged(newState, preState);
        }
    }

    public void onStateChanged(State curState, State oldState) {
        // The hook depends only on the new state. The old state is passed along for overriding
        // subclasses, and any state without a case, NONE included, does nothing.
        switch (curState) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case NO_MORE_DATA:
                showNoMore();
                break;
            case DATA_RETURN:
                onDataReturn();
                break;
            case BACK_HOME:
                onBackHome();
                break;
            default:
                break;
        }
    }

    /**
     * Each hook is empty here, so a subclass overrides only the states it shows.
     */
    public void onReset() {
    }

    public void onPullToRefresh() {
    }

    public void onReleaseToRefresh() {
    }

    public void onRefreshing() {
    }

    public void showNoMore() {
    }

    public void onDataReturn() {
    }

    public void onBackHome() {
    }

    public void setLastUpdatedLabel(CharSequence label) {
    }

    public abstract void setMessage(String message);

    public void setNeedBrandConfig(boolean needBrandConfig) {
    }

    public void setNeedNightMode(boolean needNightMode) {
    }

    public void setNeedTextTypeface(boolean needTextTypeface) {
    }
}
