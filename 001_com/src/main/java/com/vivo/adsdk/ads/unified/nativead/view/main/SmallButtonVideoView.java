/*
 * Video ad whose SmallButtonBottomView strip is built and attached in the constructor, right after
 * the base video view has been constructed. Close and not-interested clicks reach closeListener
 * and then release the player held in nativeExpressVideoView. When the strip's dialog shows or is
 * dismissed, the player's feedback display is switched on or off. The remaining methods send
 * feedback flags, the action button, negative-feedback cancellation and animation to the bottom
 * strip, and the custom-feedback display to the player.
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
import com.vivo.adsdk.ads.unified.nativead.view.bottom.SmallButtonBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseNativeExpressVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseVideoView;
import com.vivo.adsdk.common.model.ADModel;

/**
 * 小按钮视频
 */
public class SmallButtonVideoView extends BaseVideoView {

    /**
     * final and assigned once in the constructor; the getters read it directly and do not check
     * for null.
     */
    private final SmallButtonBottomView smallButtonBottomView;

    public SmallButtonVideoView(Context context, ADModel adModel, boolean isMediaControl, int type) {
        super(context, adModel, isMediaControl, type);
        smallButtonBottomView = new SmallButtonBottomView(context);
        smallButtonBottomView.setAdData(adModel);
        // The listener bodies read nativeExpressVideoView only when an event fires, not when they
        // are registered, so the player is looked up at click time.
        smallButtonBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                if (closeListener != null) {
                    closeListener.onCloseClick();
                    // The player is released only when a listener exists, and only after that
                    // listener has been told about the close.
                    nativeExpressVideoView.release();
                }
            }

            @Override
            public int getFeedbackLocation() {
                if (closeListener != null) {
                    return closeListener.getFeedbackLocation();
                }
                // The feedback location is 0 when no listener is set.
                return 0;
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (closeListener != null) {
                    closeListener.onNotInterestedCloseClick();
                    nativeExpressVideoView.release();
                }
            }

            @Override
            public void onCustomFeedback(View view) {
                if (closeListener != null) {
                    closeListener.onCustomFeedback(view);
                }
            }
        });
        // Mirrors the dialog onto the player: shown calls showFeedback, and dismissed (below)
        // calls closeFeedback.
        smallButtonBottomView.setDialogShowListener(new DialogShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                nativeExpressVideoView.showFeedback();
            }
        });
        smallButtonBottomView.setDialogDismissListener(new PopupWindowDismissListener() {
            @Override
            public void onDismiss() {
                nativeExpressVideoView.closeFeedback();
            }
        });
        // WRAP_CONTENT both ways; the strip is added after the base view's content, and
        // addLineView follows it.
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
    public void setIsCustomFeedbackShow(boolean isCustomFeedbackShow) {
        // Returns early while there is no player; otherwise true shows and false closes the
        // player's feedback display.
        if (nativeExpressVideoView == null) {
            return;
        }
        if (isCustomFeedbackShow) {
            nativeExpressVideoView.showFeedback();
        } else {
            nativeExpressVideoView.closeFeedback();
        }
    }

    @Override
    public void startAnimation() {
        // Cancel precedes start, so a repeated call begins the strip's animation from a cancelled
        // state.
        if (smallButtonBottomView != null) {
            smallButtonBottomView.cancelAnimation();
            smallButtonBottomView.startAnimation();
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        if (smallButtonBottomView != null) {
            smallButtonBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public void cancelAnimation() {
        // The null check turns this into a no-op when the strip does not exist.
        if (smallButtonBottomView != null) {
            smallButtonBottomView.cancelAnimation();
        }
    }
}
