/*
 * Builds an image ad entirely in its constructor. It adds an AppbarImageChildView, then the image
 * progress view and its listener, then a SmallButtonBottomView whose close, not-interested and
 * custom-feedback events are forwarded to closeListener when one is set. The other methods pass
 * feedback flags, the action button, negative-feedback cancellation and animation calls to that
 * bottom view.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.SmallButtonBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.image.AppbarImageChildView;
import com.vivo.adsdk.common.model.ADModel;

/**
 * 小按钮
 */
public class SmallButtonImageView extends BaseNativeExpressChildView {
    /**
     * Assigned in the constructor; getButton and getFeedBackShowView dereference it with no check
     * and rely on that assignment.
     */
    private SmallButtonBottomView smallButtonBottomView;

    public SmallButtonImageView(Context context, ADModel adModel, int mediaType) {
        super(context, adModel);

        addView(new AppbarImageChildView(context, adModel, mediaType),
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The progress view and its listener are added between the image and the bottom strip,
        // which fixes their place in the child order.
        addImageProgressView();
        addImageProgressListener();

        smallButtonBottomView = new SmallButtonBottomView(context);
        smallButtonBottomView.setAdData(adModel);
        smallButtonBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                // Close clicks are only forwarded; this view holds no player to release.
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }

            @Override
            public int getFeedbackLocation() {
                if (closeListener != null) {
                    return closeListener.getFeedbackLocation();
                }
                // With no listener attached, the feedback location falls back to 0.
                return 0;
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (closeListener != null) {
                    closeListener.onNotInterestedCloseClick();
                }
            }

            @Override
            public void onCustomFeedback(View view) {
                if (closeListener != null) {
                    closeListener.onCustomFeedback(view);
                }
            }
        });
        // Both dimensions are WRAP_CONTENT; the strip is added after the image and progress views,
        // so it comes last before addLineView.
        addView(smallButtonBottomView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addLineView();
    }

    @Override
    public void setCustomFeedback(boolean isCustomFeedback) {
        if (smallButtonBottomView != null) {
            smallButtonBottomView.setCustomFeedback(isCustomFeedback);
        }
    }

    @Override
    public View getFeedBackShowView() {
        return smallButtonBottomView.getFeedBackShowView();
    }

    @Override
    public TextView getButton() {
        return smallButtonBottomView.getButton();
    }

    @Override
    public void startAnimation() {
        // Cancel runs before start, so each call begins the bottom view's animation from a
        // cancelled state.
        if (smallButtonBottomView != null) {
            smallButtonBottomView.cancelAnimation();
            smallButtonBottomView.startAnimation();
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        // Null check keeps this a no-op if the bottom view was never created.
        if (smallButtonBottomView != null) {
            smallButtonBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public void cancelAnimation() {
        if (smallButtonBottomView != null) {
            smallButtonBottomView.cancelAnimation();
        }
    }
}
