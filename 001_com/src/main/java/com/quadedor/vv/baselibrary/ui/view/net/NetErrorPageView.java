/*
 * Network-error page built on BaseErrorPageView. The layout is chosen by
 * PackageChecker.isUgcVideoPackage. getRetryButton finds the message and retry views and gives
 * them weighted typefaces. setupViews then sets a transparent root background and the retry text,
 * theme color and background, after the base wiring. setErrorTips and setRootViewBackground change
 * the message and background later; each looks its view up by id and does nothing when that view
 * is missing.
 */
package com.quadedor.vv.baselibrary.ui.view.net;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.transition.UiUtils;

import com.quadedor.vv.VvManager;
import com.quadedor.vv.base.DrawableIds;
import com.quadedor.vv.base.LayoutIds;
import com.quadedor.vv.base.R;
import com.quadedor.vv.base.StringIds;
import com.quadedor.vv.base.ViewIds;
import com.quadedor.vv.baselibrary.PackageChecker;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;

import java.util.Objects;

public class NetErrorPageView extends BaseErrorPageView {
    public NetErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetErrorPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // Both branches are dark layouts: the UGC package gets the mini one, any other package the
        // base one.
        return PackageChecker.isUgcVideoPackage() ? LayoutIds.layout_mini_origin_net_error_view_dark
                : LayoutIds.layout_base_origin_net_error_view_dark;
    }

    @Override
    public View getRetryButton() {
        // Runs from the base constructor after inflation; err_msg and err_btn are used without a
        // null check, so both layouts must contain them.
        TextView errorMsg = (TextView) findViewById(ViewIds.err_msg);
        // The message gets weight 60 and the button weight 70, both with normal style.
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
        // Calling super first lets the base class fetch and wire the retry button before its text,
        // color and background are overridden below.
        super.setupViews(context);

        ImageView errorIcon = (ImageView) findViewById(ViewIds.err_pct);

        // ll_root_view may be absent, so the transparent background is set only when it is found.
        View rootView = findViewById(ViewIds.ll_root_view);
        if (rootView != null) {
            rootView.setBackground(UiUtils.getDrawableSafe(DrawableIds.kxk_sdk_shape_bg_transparent));
        }
        Objects.requireNonNull(VvManager.getInstance());

        // The text and theme color set here replace the layout's own values; the background is the
        // same drawable the base class applies.
        TextView errorRetryBtn = (TextView) findViewById(ViewIds.err_btn);
        if (errorRetryBtn != null) {
            errorRetryBtn.setText(StringIds.kxk_sdk_ugc_no_net_retry_btn_text);
            Objects.requireNonNull(VvManager.getInstance());
            errorRetryBtn.setTextColor(UiUtils.getColorSafe(R.color.vv_base_ugc_lib_theme_color));
            Objects.requireNonNull(VvManager.getInstance());
            errorRetryBtn.setBackgroundResource(DrawableIds.vv_base_shape_origin_error_retry_bg);

        }
    }

    /**
     * Can be called any time after construction; does nothing if the layout has no err_msg view.
     */
    public void setErrorTips(String errorTips) {
        TextView errorTipsView = findViewById(ViewIds.err_msg);
        if (errorTipsView != null) {
            errorTipsView.setText(errorTips);
        }
    }

    /**
     * Replaces the transparent background set in setupViews; has no effect when ll_root_view is
     * absent.
     */
    public void setRootViewBackground(Drawable background) {
        View rootView = findViewById(ViewIds.ll_root_view);
        if (rootView != null) {
            rootView.setBackground(background);
        }
    }

    @Override
    public void setIcon(int resId) {

    }
}
