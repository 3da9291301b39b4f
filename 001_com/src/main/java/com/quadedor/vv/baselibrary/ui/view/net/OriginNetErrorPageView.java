/*
 * Network-error page like OriginDarkNetErrorPageView. Outside the UGC video package it inflates
 * layout_origin_net_error_view instead of a dark layout. The message and retry views get weighted
 * typefaces and go through UiUtils.resetNightMode, and BaseErrorPageView wires the retry click.
 * setErrorTips and setRootViewBackground update the message text and root background later, each
 * only when its view exists.
 */
package com.quadedor.vv.baselibrary.ui.view.net;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.transition.UiUtils;

import com.quadedor.vv.base.LayoutIds;
import com.quadedor.vv.base.ViewIds;
import com.quadedor.vv.baselibrary.PackageChecker;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;

/**
 * 错误页面
 *
 */
public class OriginNetErrorPageView extends BaseErrorPageView {
    public OriginNetErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OriginNetErrorPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // Only the UGC package uses the shared mini dark layout; every other package gets
        // layout_origin_net_error_view.
        return PackageChecker.isUgcVideoPackage() ? LayoutIds.layout_mini_origin_net_error_view_dark : LayoutIds.layout_origin_net_error_view;
    }

    @Override
    public View getRetryButton() {
        // Called from the base constructor after inflation; both err_msg and err_btn are used
        // unchecked, so each layout must provide them.
        TextView errorMsg = (TextView) findViewById(ViewIds.err_msg);
        UiUtils.resetNightMode(errorMsg);
        errorMsg.setTypeface(FontTypeFaceUtils.getWeightedTypeface(60, Typeface.NORMAL));
        TextView retryBtn = (TextView) findViewById(ViewIds.err_btn);
        retryBtn.setTypeface(FontTypeFaceUtils.getWeightedTypeface(70, Typeface.NORMAL));
        return retryBtn;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setupViews(Context context) {
        super.setupViews(context);
        // Runs after super, so the retry button is already found, styled and wired.
        UiUtils.resetNightMode(findViewById(ViewIds.ll_root_view));
    }

    /**
     * Callable after construction; leaves the text unchanged if err_msg is absent.
     */
    public void setErrorTips(String errorTips) {
        TextView errorTipsView = findViewById(ViewIds.err_msg);
        if (errorTipsView != null) {
            errorTipsView.setText(errorTips);
        }
    }

    public void setRootViewBackground(Drawable background) {

        View rootView = findViewById(ViewIds.ll_root_view);
        UiUtils.resetNightMode(rootView);
        // Only a found root view gets the new background; without ll_root_view the call has no
        // visible effect.
        if (rootView != null) {
            rootView.setBackground(background);
        }
    }

    @Override
    public void setIcon(int resId) {

    }
}
