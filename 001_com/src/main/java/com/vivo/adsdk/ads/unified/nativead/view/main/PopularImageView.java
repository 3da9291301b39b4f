/*
 * Builds a native ad card from an image child, an image progress indicator, a popular-style bottom
 * bar and a divider line, added in that order by initView. The bottom bar's close and feedback
 * events are forwarded to the card's close listener, and nothing is released on close. The image
 * child is not kept in a field, so no later call can reach it.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.PopularBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.image.AppbarImageChildView;
import com.vivo.adsdk.common.model.ADModel;

public class PopularImageView extends BaseNativeExpressChildView {
    /**
     * Bottom bar that supplies the button and the feedback view; it stays null until initView.
     */
    private PopularBottomView popularBottomView;

    public PopularImageView(Context context, ADModel aDModel, int i) {
        // Passes a fixed 0 as the base class's first int instead of taking it from the caller; i
        // goes through as the second.
        super(context, aDModel, 0, i);
    }

    public void cancelNegativeFeedback() {
        BaseBottomView baseBottomView = this.popularBottomView;
        if (baseBottomView != null) {
            baseBottomView.cancelNegativeFeedback();
        }
    }

    /**
     * Has no null check, so initView must have built the bottom bar first.
     */
    public TextView getButton() {
        return this.popularBottomView.getButton();
    }

    public View getFeedBackShowView() {
        return this.popularBottomView.getFeedBackShowView();
    }

    public void initView(Context context, ADModel aDModel) {
        super.initView(context, aDModel);
        // The image child is created inline from the inherited mediaType, with wrap-content (-2)
        // sizing.
        addView(new AppbarImageChildView(context, aDModel, this.mediaType), new LinearLayout.LayoutParams(-2, -2));
        addImageProgressView();
        addImageProgressListener();
        this.popularBottomView = new PopularBottomView(context);
        this.popularBottomView.setAdData(aDModel);
        this.popularBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            public void onCloseClick() {
                if (PopularImageView.this.closeListener != null) {
                    PopularImageView.this.closeListener.onCloseClick();
                }
            }

            public void onCustomFeedback(View view) {
                if (PopularImageView.this.closeListener != null) {
                    PopularImageView.this.closeListener.onCustomFeedback(view);
                }
            }

            public void onNotInterestedCloseClick() {
                if (PopularImageView.this.closeListener != null) {
                    PopularImageView.this.closeListener.onNotInterestedCloseClick();
                }
            }

            // Returns 0 when no close listener is set.
            public int getFeedbackLocation() {
                if (PopularImageView.this.closeListener != null) {
                    return PopularImageView.this.closeListener.getFeedbackLocation();
                }
                return 0;
            }
        });
        addView(this.popularBottomView, new LinearLayout.LayoutParams(-2, -2));
        addLineView();
    }

    /**
     * Passes the flag on to the bottom bar; before initView it does nothing.
     */
    public void setCustomFeedback(boolean z) {
        BaseBottomView baseBottomView = this.popularBottomView;
        if (baseBottomView != null) {
            baseBottomView.setCustomFeedback(z);
        }
    }
}
