/*
 * A FrameLayout for a load-more footer that implements OnLoadMoreListener and RefreshStateListener
 * with every callback left empty, so a subclass overrides only the events it needs.
 */
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带加载Footer的刷新布局的基础适配类。
 * Basic adapter class of LoadMoreFooterLayout(Interface) implement class
 */

public class LoadMoreFooterLayoutAdapter extends FrameLayout implements OnLoadMoreListener, RefreshStateListener {

    /**
     * Chains to the three-argument constructor with a default style attribute of 0; LayoutInflater
     * calls this form when the footer is declared in XML.
     */
    public LoadMoreFooterLayoutAdapter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterLayoutAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onDrag() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStateChanged(int newState, boolean reset, boolean finished, boolean reachLimitDistance) {

    }
}
