/*
 * Builds a native ad card that shows, in order, an image with a label, an image progress
 * indicator, a bottom bar and a divider line. initView creates these children and forwards the
 * bottom bar's close and feedback events to the card's close listener; unlike the video cards, a
 * close releases nothing here. The label view comes from the image child once it exists, otherwise
 * from the base class.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.DefaultBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.image.LabelImageChildView;
import com.vivo.adsdk.common.model.ADModel;

public class LabelImageView extends BaseNativeExpressChildView {
    private DefaultBottomView defaultBottomView;
    /**
     * Image child that also owns the label view; it stays null until initView.
     */
    private LabelImageChildView imageMainView;

    public LabelImageView(Context context, ADModel aDModel, int i, int i2) {
        super(context, aDModel, i, i2);
    }

    public void cancelNegativeFeedback() {
        BaseBottomView baseBottomView = this.defaultBottomView;
        if (baseBottomView != null) {
            baseBottomView.cancelNegativeFeedback();
        }
    }

    /**
     * Reads the bottom bar with no null check, so initView must have run first.
     */
    public TextView getButton() {
        return this.defaultBottomView.getButton();
    }

    public View getFeedBackShowView() {
        return this.defaultBottomView.getFeedBackShowView();
    }

    public LabelView getLabelView() {
        LabelImageChildView labelImageChildView = this.imageMainView;
        // Before initView has built the image child, falls back to the base class label.
        return labelImageChildView != null ? labelImageChildView.getLabelView() : super.getLabelView();
    }

    public void initView(Context context, ADModel aDModel) {
        super.initView(context, aDModel);
        // Reads the inherited labelLocation and mediaType, so both must be set before initView
        // runs.
        this.imageMainView = new LabelImageChildView(context, aDModel, this.labelLocation, this.mediaType);
        addView(this.imageMainView, new LinearLayout.LayoutParams(-2, -2));
        // The progress view and its listener go right after the image and before the bottom bar.
        addImageProgressView();
        addImageProgressListener();
        this.defaultBottomView = new DefaultBottomView(context);
        this.defaultBottomView.setAdData(aDModel);
        this.defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            public void onCloseClick() {
                if (LabelImageView.this.closeListener != null) {
                    LabelImageView.this.closeListener.onCloseClick();
                }
            }

            public void onCustomFeedback(View view) {
                if (LabelImageView.this.closeListener != null) {
                    LabelImageView.this.closeListener.onCustomFeedback(view);
                }
            }

            public void onNotInterestedCloseClick() {
                if (LabelImageView.this.closeListener != null) {
                    LabelImageView.this.closeListener.onNotInterestedCloseClick();
                }
            }

            // Returns 0 when no close listener is set.
            public int getFeedbackLocation() {
                if (LabelImageView.this.closeListener != null) {
                    return LabelImageView.this.closeListener.getFeedbackLocation();
                }
                return 0;
            }
        });
        addView(this.defaultBottomView, new LinearLayout.LayoutParams(-2, -2));
        addLineView();
    }

    /**
     * Passes the flag on to the bottom bar; before initView it does nothing.
     */
    public void setCustomFeedback(boolean z) {
        BaseBottomView baseBottomView = this.defaultBottomView;
        if (baseBottomView != null) {
            baseBottomView.setCustomFeedback(z);
        }
    }
}
