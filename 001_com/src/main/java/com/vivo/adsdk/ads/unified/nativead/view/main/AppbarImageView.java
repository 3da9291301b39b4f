/*
 * Builds an image ad card by adding views in this order: the base view's setup, an image child
 * view, its load progress view and listener, a bottom bar with a label and close controls, and a
 * separator line. The bottom bar's close and feedback callbacks are forwarded to this card's own
 * close listener. The button, feedback-view and label lookups are delegated to that same bar,
 * which is created in initView.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.LabelBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.image.AppbarImageChildView;
import com.vivo.adsdk.common.model.ADModel;

public class AppbarImageView extends BaseNativeExpressChildView {

    /**
     * Assigned only in initView. getButton and getFeedBackShowView read it without a null check,
     * so they need initView to have run first; the other accessors skip or fall back while it is
     * null.
     */
    private LabelBottomView labelBottomView;

    public AppbarImageView(Context context, ADModel adModel, int mediaPlayMode) {
        super(context, adModel, 0, mediaPlayMode);
    }

    public TextView getButton() {
        return this.labelBottomView.getButton();
    }

    public void initView(Context context, ADModel adModel) {
        super.initView(context, adModel);
        // Both layout dimensions are -2, the platform's wrap-content value. Adding the image
        // before the bottom bar places it first in the container's child order.
        addView(new AppbarImageChildView(context, adModel, this.mediaType), new LinearLayout.LayoutParams(-2, -2));
        addImageProgressView();
        addImageProgressListener();
        this.labelBottomView = new LabelBottomView(context);
        this.labelBottomView.setAdData(adModel);
        // Each callback reads closeListener when the event fires, not at setup, so a listener
        // attached after initView still receives events. With no listener the events are dropped
        // and getFeedbackLocation reports 0.
        this.labelBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            public void onCloseClick() {
                if (AppbarImageView.this.closeListener != null) {
                    AppbarImageView.this.closeListener.onCloseClick();
                }
            }

            public void onNotInterestedCloseClick() {
                if (AppbarImageView.this.closeListener != null) {
                    AppbarImageView.this.closeListener.onNotInterestedCloseClick();
                }
            }

            public int getFeedbackLocation() {
                if (AppbarImageView.this.closeListener != null) {
                    return AppbarImageView.this.closeListener.getFeedbackLocation();
                }
                return 0;
            }

            public void onCustomFeedback(View customFeedback) {
                if (AppbarImageView.this.closeListener != null) {
                    AppbarImageView.this.closeListener.onCustomFeedback(customFeedback);
                }
            }
        });
        // Added after the image and its progress view and before the separator line, so the bar
        // comes between them in the child order.
        addView(this.labelBottomView, new LinearLayout.LayoutParams(-2, -2));
        addLineView();
    }

    public void cancelNegativeFeedback() {
        BaseBottomView baseBottomView = this.labelBottomView;
        if (baseBottomView != null) {
            baseBottomView.cancelNegativeFeedback();
        }
    }

    public void setCustomFeedback(boolean showFeedback) {
        LabelBottomView bottomView = this.labelBottomView;
        if (bottomView != null) {
            bottomView.setCustomFeedback(showFeedback);
        }
    }

    public View getFeedBackShowView() {
        return this.labelBottomView.getFeedBackShowView();
    }

    /**
     * Prefers the label inside the bottom bar. If initView has not run, the field is null and the
     * base class's label is returned instead.
     */
    public LabelView getLabelView() {
        LabelBottomView bottomView = this.labelBottomView;
        if (bottomView != null) {
            return bottomView.getLabelView();
        }
        return super.getLabelView();
    }
}
