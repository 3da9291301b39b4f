package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout for a refresh header that implements OnRefreshListener and RefreshStateListener,
 * and every callback body is empty. A subclass overrides only the refresh or state events it
 * reacts to.
 */
public class RefreshHeaderLayoutAdapter extends FrameLayout implements OnRefreshListener, RefreshStateListener {

    /**
     * Delegates with default style attribute 0; this two-argument form is what XML inflation uses.
     */
    public RefreshHeaderLayoutAdapter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderLayoutAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRelease() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDrag() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRefresh() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReset() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFinish() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStateChanged(int newState, boolean reset, boolean finished, boolean reachLimitDistance) {

    }
}
