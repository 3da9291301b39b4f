/*
 * Builds a native ad card from a video child view, followed by a bottom bar and then a divider
 * line. Media events from the video child are relayed to the inherited mediaListener, and close
 * and feedback events from the bottom bar are relayed to the inherited closeListener. Both
 * listeners are read each time an event fires, so they can be set after construction. Opening the
 * bottom bar's feedback dialog calls showFeedback on the video child, and dismissing it calls
 * closeFeedback. Playback, animation and lifecycle calls from the base class are forwarded to the
 * video child.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.unified.nativead.DialogShowListener;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.PopupWindowDismissListener;
import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BigButtonBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BigButtonVideoChildView;
import com.vivo.adsdk.common.model.ADModel;

@SuppressLint("ViewConstructor")
public class BigButtonVideoView extends BaseNativeExpressChildView {

    /**
     * Assigned once in the constructor. It receives every playback, animation, button and
     * download-view call.
     */
    private final BigButtonVideoChildView bigButtonVideoChildView;

    /**
     * Holds the close and feedback controls. Its dialog listeners reach back into the video child.
     */
    private final BigButtonBottomView bigButtonBottomView;

    public BigButtonVideoView(Context context, ADModel adModel, boolean isAutoPlay, int feedbackStyle) {
        super(context, adModel);

        bigButtonVideoChildView = new BigButtonVideoChildView(context, adModel, isAutoPlay, feedbackStyle);
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(bigButtonVideoChildView, lp);

        // Each callback reads mediaListener when it fires. An event that arrives while no listener
        // is set is dropped rather than queued.
        bigButtonVideoChildView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoCached() {
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }

            @Override
            public void onVideoNoNetError(AdError error) {
                if (mediaListener != null) {
                    mediaListener.onVideoNoNetError(error);
                }
            }

            @Override
            public void onVideoPlay() {
                if (mediaListener != null) {
                    mediaListener.onVideoPlay();
                }
            }

            @Override
            public void onVideoStart() {
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoError(AdError error) {
                if (mediaListener != null) {
                    mediaListener.onVideoError(error);
                }

            }

            @Override
            public void onVideoCompletion() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }
        });

        bigButtonBottomView = new BigButtonBottomView(context);
        bigButtonBottomView.setAdData(adModel);
        // On close or not-interested, the outer listener is told first and the video is released
        // afterwards. The release sits inside the null check, so with no closeListener the video
        // keeps its player until destroy.
        bigButtonBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                if (closeListener != null) {
                    closeListener.onCloseClick();
                    bigButtonVideoChildView.release();
                }
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (closeListener != null) {
                    closeListener.onNotInterestedCloseClick();
                    bigButtonVideoChildView.release();
                }
            }

            @Override
            public void onCustomFeedback(View view) {
                if (closeListener != null){
                    closeListener.onCustomFeedback(view);
                }
            }

            @Override
            public int getFeedbackLocation() {
                if (closeListener != null){
                    return closeListener.getFeedbackLocation();
                }
                // With no outer listener the feedback location falls back to 0.
                return 0;
            }
        });
        // Keeps the video child's feedback state in step with the bottom bar's dialog: shown when
        // the dialog opens and closed when the popup is dismissed.
        bigButtonBottomView.setDialogShowListener(new DialogShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                bigButtonVideoChildView.showFeedback();
            }
        });
        bigButtonBottomView.setDialogDismissListener(new PopupWindowDismissListener() {
            @Override
            public void onDismiss() {
                bigButtonVideoChildView.closeFeedback();
            }
        });
        addView(bigButtonBottomView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The divider is added last, so it follows the video child and the bottom bar in child
        // order.
        addLineView();
    }

    @Override
    public void pause() {
        if (bigButtonVideoChildView != null) {
            bigButtonVideoChildView.pause();
        }
    }

    @Override
    public void resume() {
        if (bigButtonVideoChildView != null) {
            bigButtonVideoChildView.resume();
        }
    }

    @Override
    public void startAnimation() {
        if (bigButtonVideoChildView != null) {
            // A running animation is cancelled first, so each call begins the animation fresh.
            bigButtonVideoChildView.cancelAnimation();
            bigButtonVideoChildView.startAnimation();
        }
    }

    @Override
    public void cancelAnimation() {
        if (bigButtonVideoChildView != null) {
            bigButtonVideoChildView.cancelAnimation();
        }
    }

    @Override
    public void destroy() {
        // Base teardown runs before the video child is released.
        super.destroy();

        if (bigButtonVideoChildView != null) {
            bigButtonVideoChildView.release();
        }
    }

    @Override
    public void prepare() {
        if (bigButtonVideoChildView != null) {
            bigButtonVideoChildView.prepare();
        }
    }

    @Override
    public int getCurrentPosition() {
        if (bigButtonVideoChildView != null) {
            return bigButtonVideoChildView.getCurrentPosition();
        }
        // Falls back to the base class value when there is no video child.
        return super.getCurrentPosition();
    }

    @Override
    public void setIsCustomFeedbackShow(boolean opened) {
        if (bigButtonVideoChildView == null){
            return;
        }
        if (opened){
            bigButtonVideoChildView.showFeedback();
        }else {
            bigButtonVideoChildView.closeFeedback();
        }
    }

    @Override
    public String getVideoUrl() {
        if (bigButtonVideoChildView != null) {
            // Returns the video child's getPicUrl value under the getVideoUrl contract.
            return bigButtonVideoChildView.getPicUrl();
        }
        return super.getVideoUrl();
    }

    @Override
    public View getFeedBackShowView() {
        // There is no null check here; it relies on the bottom bar having been built in the
        // constructor.
        return bigButtonBottomView.getFeedBackShowView();
    }

    @Override
    public boolean getIsBigDownloadButton() {
        // Always true for this layout, whatever the ad data.
        return true;
    }


    @Override
    public TextView getButton() {
        // The button and download view come from the video child, not from the bottom bar.
        return bigButtonVideoChildView.getButton();
    }

    @Override
    public View getDownloadView() {
        return bigButtonVideoChildView.getDownloadView();
    }

    @Override
    public void setCustomFeedback(boolean isCustomFeedback){
        if (bigButtonBottomView != null){
            bigButtonBottomView.setCustomFeedback(isCustomFeedback);
        }
    }

    @Override
    public void cancelNegativeFeedback(){
        if (bigButtonBottomView != null){
            bigButtonBottomView.cancelNegativeFeedback();
        }
    }
}
