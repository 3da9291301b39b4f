/*
 * Builds a video ad card. The video base class does its setup first, then this class appends a
 * rating bottom bar and a separator line. Close events go to the card's close listener and then
 * release the video player. The bar's feedback dialog tells the player to show feedback when it
 * opens and to close feedback when it is dismissed. setIsCustomFeedbackShow lets a caller drive
 * the same two player calls directly.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.DialogShowListener;
import com.vivo.adsdk.ads.unified.nativead.PopupWindowDismissListener;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.RatingBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseVideoView;
import com.vivo.adsdk.common.model.ADModel;

public class AppbarScoreVideoView extends BaseVideoView {

    /**
     * Created in initView. getButton and getFeedBackShowView use it without a null check, so they
     * need initView to have run.
     */
    private RatingBottomView ratingBottomView;

    public AppbarScoreVideoView(Context context, ADModel adModel, boolean skipVideoArea, int mediaPlayMode) {
        super(context, adModel, skipVideoArea, mediaPlayMode);
    }

    public TextView getButton() {
        return this.ratingBottomView.getButton();
    }

    public void initView(Context context, ADModel adModel) {
        // Base setup runs first, so the rating bar and line added below follow the video content
        // in the child order.
        super.initView(context, adModel);
        this.ratingBottomView = new RatingBottomView(context);
        this.ratingBottomView.setAdData(adModel);
        this.ratingBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            public void onCloseClick() {
                if (AppbarScoreVideoView.this.closeListener != null) {
                    AppbarScoreVideoView.this.closeListener.onCloseClick();
                    // The player is released only when a close listener exists and only after that
                    // listener has been told. With no listener, neither call happens and the
                    // player is left as is.
                    AppbarScoreVideoView.this.nativeExpressVideoView.release();
                }
            }

            public void onNotInterestedCloseClick() {
                if (AppbarScoreVideoView.this.closeListener != null) {
                    AppbarScoreVideoView.this.closeListener.onNotInterestedCloseClick();
                    AppbarScoreVideoView.this.nativeExpressVideoView.release();
                }
            }

            // Reports 0 when no close listener is attached.
            public int getFeedbackLocation() {
                if (AppbarScoreVideoView.this.closeListener != null) {
                    return AppbarScoreVideoView.this.closeListener.getFeedbackLocation();
                }
                return 0;
            }

            public void onCustomFeedback(View customFeedback) {
                if (AppbarScoreVideoView.this.closeListener != null) {
                    AppbarScoreVideoView.this.closeListener.onCustomFeedback(customFeedback);
                }
            }
        });
        this.ratingBottomView.setDialogShowListener(new DialogShowListener() {
            // Opening the bar's feedback dialog tells the player to show its feedback state, and
            // the dismiss listener below reverses it. The two must stay paired, or the player can
            // be left in the feedback state.
            public void onShow(DialogInterface dialog) {
                AppbarScoreVideoView.this.nativeExpressVideoView.showFeedback();
            }
        });
        this.ratingBottomView.setDialogDismissListener(new PopupWindowDismissListener() {
            public void onDismiss() {
                AppbarScoreVideoView.this.nativeExpressVideoView.closeFeedback();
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

    public void setCustomFeedback(boolean showFeedback) {
        BaseBottomView baseBottomView = this.ratingBottomView;
        if (baseBottomView != null) {
            baseBottomView.setCustomFeedback(showFeedback);
        }
    }

    public View getFeedBackShowView() {
        return this.ratingBottomView.getFeedBackShowView();
    }

    public void setIsCustomFeedbackShow(boolean isShow) {
        // Skipped when the player field is null. true calls showFeedback and false calls
        // closeFeedback, the same pair the dialog listeners use.
        if (this.nativeExpressVideoView != null) {
            if (isShow) {
                this.nativeExpressVideoView.showFeedback();
            } else {
                this.nativeExpressVideoView.closeFeedback();
            }
        }
    }
}
