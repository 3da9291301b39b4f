/*
 * Lays out a video ad with a PopularBottomView strip under the player that the base video class
 * holds in nativeExpressVideoView, and wires the strip's events to that player and to
 * closeListener. initView creates the strip, and getButton and getFeedBackShowView read it without
 * a null check, so they need initView to have run first. Close and not-interested clicks go to
 * closeListener and then release the player. When the strip's feedback dialog opens or closes, the
 * player's feedback display is switched on or off to match.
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
import com.vivo.adsdk.ads.unified.nativead.view.bottom.PopularBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseNativeExpressVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseVideoView;
import com.vivo.adsdk.common.model.ADModel;

public class PopularVideoView extends BaseVideoView {

    /**
     * Stays null until initView assigns it, which is why cancelNegativeFeedback and
     * setCustomFeedback check it first.
     */
    private PopularBottomView popularBottomView;

    public PopularVideoView(Context context, ADModel adModel, boolean isMediaControl, int mediaType) {
        super(context, adModel, isMediaControl, mediaType);
    }

    @Override
    public void cancelNegativeFeedback() {
        if (popularBottomView != null) {
            popularBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public TextView getButton() {
        return popularBottomView.getButton();
    }

    @Override
    public View getFeedBackShowView() {
        return popularBottomView.getFeedBackShowView();
    }

    @Override
    public void initView(Context context, ADModel adModel) {
        super.initView(context, adModel);
        popularBottomView = new PopularBottomView(context);
        popularBottomView.setAdData(adModel);
        // Every callback here does nothing when closeListener is null, and in that case the player
        // is not released either.
        popularBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                if (closeListener != null) {
                    closeListener.onCloseClick();
                    // The player is released only after the listener has handled the close, so the
                    // listener still sees a live player.
                    nativeExpressVideoView.release();
                }
            }

            @Override
            public int getFeedbackLocation() {
                if (closeListener != null) {
                    return closeListener.getFeedbackLocation();
                }
                // When no listener is set, 0 is reported as the feedback location.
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
        // Dialog show and dismiss are mirrored onto the player: show calls showFeedback and
        // dismiss calls closeFeedback.
        popularBottomView.setDialogShowListener(new DialogShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                nativeExpressVideoView.showFeedback();
            }
        });
        popularBottomView.setDialogDismissListener(new PopupWindowDismissListener() {
            @Override
            public void onDismiss() {
                nativeExpressVideoView.closeFeedback();
            }
        });
        // -2 is WRAP_CONTENT for both width and height; the strip is added after whatever
        // super.initView placed, so it follows that content in child order.
        addView(popularBottomView, new LinearLayout.LayoutParams(-2, -2));
        addLineView();
    }

    @Override
    public void setIsCustomFeedbackShow(boolean isCustomFeedbackShow) {
        // Does nothing while there is no player; otherwise true shows and false closes the
        // player's feedback display, the same calls the dialog listeners make.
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
    public void setCustomFeedback(boolean isCustomFeedback) {
        if (popularBottomView != null) {
            popularBottomView.setCustomFeedback(isCustomFeedback);
        }
    }
}
