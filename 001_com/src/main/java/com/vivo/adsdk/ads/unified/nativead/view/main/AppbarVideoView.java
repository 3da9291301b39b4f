/*
 * Builds a video ad card with a label bottom bar. The video base class sets up the player, then
 * initView appends the label bar and a separator line. The bar's close callbacks notify this
 * card's close listener and then release the player. The bar's feedback dialog switches the
 * player's feedback state on when it opens and off when it is dismissed. Button, feedback-view and
 * label lookups go to the label bar. setIsCustomFeedbackShow flips the same player feedback state
 * for callers.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.DialogShowListener;
import com.vivo.adsdk.ads.unified.nativead.PopupWindowDismissListener;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.LabelBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseVideoView;
import com.vivo.adsdk.common.model.ADModel;

public class AppbarVideoView extends BaseVideoView {

    /**
     * Assigned only in initView. getButton and getFeedBackShowView read it unguarded, while the
     * feedback setters and getLabelView check for null first.
     */
    private LabelBottomView labelBottomView;

    public AppbarVideoView(Context context, ADModel adModel, boolean skipVideoArea, int mediaPlayMode) {
        super(context, adModel, skipVideoArea, mediaPlayMode);
    }

    public TextView getButton() {
        return this.labelBottomView.getButton();
    }

    public void initView(Context context, ADModel adModel) {
        // Base video setup runs before the bar is built, so the bar and line are added after the
        // video content.
        super.initView(context, adModel);
        this.labelBottomView = new LabelBottomView(context);
        this.labelBottomView.setAdData(adModel);
        // closeListener is read when each event fires, so a listener set after initView still
        // works. With none, events are ignored and getFeedbackLocation returns 0.
        this.labelBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            public void onCloseClick() {
                if (AppbarVideoView.this.closeListener != null) {
                    AppbarVideoView.this.closeListener.onCloseClick();
                    // Release follows the listener call and happens only when a listener exists.
                    // Both close paths, plain close and not-interested, release the player the
                    // same way.
                    AppbarVideoView.this.nativeExpressVideoView.release();
                }
            }

            public void onNotInterestedCloseClick() {
                if (AppbarVideoView.this.closeListener != null) {
                    AppbarVideoView.this.closeListener.onNotInterestedCloseClick();
                    AppbarVideoView.this.nativeExpressVideoView.release();
                }
            }

            public int getFeedbackLocation() {
                if (AppbarVideoView.this.closeListener != null) {
                    return AppbarVideoView.this.closeListener.getFeedbackLocation();
                }
                return 0;
            }

            public void onCustomFeedback(View customFeedback) {
                if (AppbarVideoView.this.closeListener != null) {
                    AppbarVideoView.this.closeListener.onCustomFeedback(customFeedback);
                }
            }
        });
        // Dialog open and dismiss map to showFeedback and closeFeedback on the player. Removing
        // either side would leave the player's feedback state stuck.
        this.labelBottomView.setDialogShowListener(new DialogShowListener() {
            public void onShow(DialogInterface dialog) {
                AppbarVideoView.this.nativeExpressVideoView.showFeedback();
            }
        });
        this.labelBottomView.setDialogDismissListener(new PopupWindowDismissListener() {
            public void onDismiss() {
                AppbarVideoView.this.nativeExpressVideoView.closeFeedback();
            }
        });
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
     * Returns the bar's label when the bar exists. Before initView it falls back to the base
     * class's label.
     */
    public LabelView getLabelView() {
        LabelBottomView bottomView = this.labelBottomView;
        if (bottomView != null) {
            return bottomView.getLabelView();
        }
        return super.getLabelView();
    }

    public void setIsCustomFeedbackShow(boolean isShow) {
        // Ignored when the player field is null. Otherwise true shows and false closes the
        // player's feedback state, mirroring the dialog listeners.
        if (this.nativeExpressVideoView != null) {
            if (isShow) {
                this.nativeExpressVideoView.showFeedback();
            } else {
                this.nativeExpressVideoView.closeFeedback();
            }
        }
    }
}
