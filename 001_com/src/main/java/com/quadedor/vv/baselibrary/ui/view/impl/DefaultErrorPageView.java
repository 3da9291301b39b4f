/*
 * Inflates a fixed error layout into this LinearLayout and makes itself the click listener of the
 * retry and report text views. Only a click whose view id is the retry id reaches the
 * RefreshListener given through setOnRefreshListener. getView returns this view itself so callers
 * can add it to a parent.
 */
package com.quadedor.vv.baselibrary.ui.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.vv.base.LayoutIds;
import com.quadedor.vv.base.ViewIds;
import com.quadedor.vv.baselibrary.ui.view.refresh.UgcRefreshLayout.RefreshListener;

/**
 * 默认的错误页布局
 *
 */
public class DefaultErrorPageView extends LinearLayout implements View.OnClickListener {

    public Context context;

    public TextView retryButton;
    public TextView reportButton;

    public RefreshListener refreshListener;

    public DefaultErrorPageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Inflating with this as root puts the layout's children directly under this view, so the
        // lookups below search that tree; retry and report must exist or setOnClickListener fails
        // on null.
        View rootView = inflate(context, LayoutIds.kxk_sdk_default_error_page, this);
        ImageView logoView = rootView.findViewById(ViewIds.lib_iv_error_logo);
        retryButton = rootView.findViewById(ViewIds.lib_tv_retry);
        reportButton = rootView.findViewById(ViewIds.lib_tv_report);
        TextView mainTipsView = rootView.findViewById(ViewIds.lib_tv_main_tips);
        TextView subTipsView = rootView.findViewById(ViewIds.lib_tv_sub_tips);
        retryButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The report id is excluded before the retry id is matched, so report clicks end here
        // without any callback.
        if (viewId != ViewIds.lib_tv_report && viewId == ViewIds.lib_tv_retry) {
            // If no listener has been set yet, the retry click is dropped silently.
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    public void setIcon(int resId) {

    }

    /**
     * The latest call replaces the earlier listener; passing null turns retry into a no-op.
     */
    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public View getView() {
        return this;
    }
}
