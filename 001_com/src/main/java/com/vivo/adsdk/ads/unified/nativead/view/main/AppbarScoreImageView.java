/*
 * Builds an image ad card whose bottom bar shows a rating instead of a label. In initView it adds
 * the base setup, an image child view with its load progress view and listener, the rating bar,
 * then a separator line. The rating bar's close and feedback callbacks are relayed to this card's
 * close listener, and button and feedback-view lookups go to the same bar.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.RatingBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.image.AppbarImageChildView;
import com.vivo.adsdk.common.model.ADModel;

public class AppbarScoreImageView extends BaseNativeExpressChildView {

    /**
     * Assigned in initView. getButton and getFeedBackShowView dereference it directly, while
     * cancelNegativeFeedback and setCustomFeedback skip the call when it is still null.
     */
    private RatingBottomView ratingBottomView;

    public AppbarScoreImageView(Context context, ADModel adModel, int mediaPlayMode) {
        super(context, adModel, 0, mediaPlayMode);
    }

    public TextView getButton() {
        return this.ratingBottomView.getButton();
    }

    public void initView(Context context, ADModel adModel) {
        super.initView(context, adModel);
        // Both dimensions are wrap-content (-2). Adding this view before the rating bar keeps the
        // image ahead of the bar in the child order.
        addView(new AppbarImageChildView(context, adModel, this.mediaType), new LinearLayout.LayoutParams(-2, -2));
        addImageProgressView();
        addImageProgressListener();
        this.ratingBottomView = new RatingBottomView(context);
        this.ratingBottomView.setAdData(adModel);
        // The listener is looked up on each event, so replacing closeListener later takes effect.
        // Without a listener, events are dropped and the feedback location falls back to 0.
        this.ratingBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            public void onCloseClick() {
                if (AppbarScoreImageView.this.closeListener != null) {
                    AppbarScoreImageView.this.closeListener.onCloseClick();
                }
            }

            public void onNotInterestedCloseClick() {
                if (AppbarScoreImageView.this.closeListener != null) {
                    AppbarScoreImageView.this.closeListener.onNotInterestedCloseClick();
                }
            }

            public int getFeedbackLocation() {
                if (AppbarScoreImageView.this.closeListener != null) {
                    return AppbarScoreImageView.this.closeListener.getFeedbackLocation();
                }
                return 0;
            }

            public void onCustomFeedback(View customFeedback) {
                if (AppbarScoreImageView.this.closeListener != null) {
                    AppbarScoreImageView.this.closeListener.onCustomFeedback(customFeedback);
                }
            }
        });
        addView(this.ratingBottomView, new LinearLayout.LayoutParams(-2, -2));
        addLineView();
    }

    public void cancelNegativeFeedback() {
        BaseBottomView baseBottomView = this.ratingBottomView;
        if (baseBottomView != null) {
            baseBottomView.cancelNegativeFeedback();
        }
    }

    /**
     * Does nothing before initView, because the null check drops the request.
     */
    public void setCustomFeedback(boolean showFeedback) {
        BaseBottomView baseBottomView = this.ratingBottomView;
        if (baseBottomView != null) {
            baseBottomView.setCustomFeedback(showFeedback);
        }
    }

    public View getFeedBackShowView() {
        return this.ratingBottomView.getFeedBackShowView();
    }
}
