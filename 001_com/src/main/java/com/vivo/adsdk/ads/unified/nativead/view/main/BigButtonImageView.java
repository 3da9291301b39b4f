/*
 * Builds an image ad card with a large download button, assembling everything in the constructor
 * rather than in initView. It adds the image child view, its load progress view and listener, a
 * bottom bar, then a separator line. The button and download view come from the image child view,
 * not the bottom bar. Feedback calls go through the bottom bar, whose close callbacks are relayed
 * to this card's close listener. getIsBigDownloadButton always reports true, and the animation
 * methods control the child view's animation.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BigButtonBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.image.BigButtonImageChildView;
import com.vivo.adsdk.common.model.ADModel;

public class BigButtonImageView extends BaseNativeExpressChildView {
    /**
     * Both views are final and set in the constructor, so they are non-null once construction
     * completes.
     */
    private final BigButtonBottomView bigButtonBottomView;
    private final BigButtonImageChildView bigButtonImageChildView;

    public BigButtonImageView(Context context, ADModel adModel, int mediaPlayMode) {
        super(context, adModel);
        // The media play mode goes only to this child. The base constructor receives just the
        // context and ad data.
        this.bigButtonImageChildView = new BigButtonImageChildView(context, adModel, mediaPlayMode);
        addView(this.bigButtonImageChildView, new LinearLayout.LayoutParams(-2, -2));
        // The progress view and its listener are added right after the image, so they come before
        // the bottom bar in the child order.
        addImageProgressView();
        addImageProgressListener();
        this.bigButtonBottomView = new BigButtonBottomView(context);
        this.bigButtonBottomView.setAdData(adModel);
        // closeListener is read per event, so a listener set after construction still works. When
        // none is set, events are dropped and getFeedbackLocation returns 0.
        this.bigButtonBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            public void onCloseClick() {
                if (BigButtonImageView.this.closeListener != null) {
                    BigButtonImageView.this.closeListener.onCloseClick();
                }
            }

            public void onNotInterestedCloseClick() {
                if (BigButtonImageView.this.closeListener != null) {
                    BigButtonImageView.this.closeListener.onNotInterestedCloseClick();
                }
            }

            public int getFeedbackLocation() {
                if (BigButtonImageView.this.closeListener != null) {
                    return BigButtonImageView.this.closeListener.getFeedbackLocation();
                }
                return 0;
            }

            public void onCustomFeedback(View customFeedback) {
                if (BigButtonImageView.this.closeListener != null) {
                    BigButtonImageView.this.closeListener.onCustomFeedback(customFeedback);
                }
            }
        });
        addView(this.bigButtonBottomView, new LinearLayout.LayoutParams(-2, -2));
        addLineView();
    }

    /**
     * Returns the image child view's button, unlike the other cards here, which take it from their
     * bottom bar.
     */
    public TextView getButton() {
        return this.bigButtonImageChildView.getButton();
    }

    public View getDownloadView() {
        return this.bigButtonImageChildView.getDownloadView();
    }

    public boolean getIsBigDownloadButton() {
        return true;
    }

    /**
     * Cancelling first means each call restarts the child's animation instead of starting it while
     * a previous run is still active.
     */
    public void startAnimation() {
        BigButtonImageChildView childView = this.bigButtonImageChildView;
        if (childView != null) {
            childView.cancelAnimation();
            this.bigButtonImageChildView.startAnimation();
        }
    }

    public void cancelAnimation() {
        BigButtonImageChildView childView = this.bigButtonImageChildView;
        if (childView != null) {
            childView.cancelAnimation();
        }
    }

    public void cancelNegativeFeedback() {
        BigButtonBottomView bottomView = this.bigButtonBottomView;
        if (bottomView != null) {
            bottomView.cancelNegativeFeedback();
        }
    }

    public void setCustomFeedback(boolean showFeedback) {
        BigButtonBottomView bottomView = this.bigButtonBottomView;
        if (bottomView != null) {
            bottomView.setCustomFeedback(showFeedback);
        }
    }

    /**
     * Feedback is anchored on the bottom bar, even though the button lives in the image child
     * view.
     */
    public View getFeedBackShowView() {
        return this.bigButtonBottomView.getFeedBackShowView();
    }
}
