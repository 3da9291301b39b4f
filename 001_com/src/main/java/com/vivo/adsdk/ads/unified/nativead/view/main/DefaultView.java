/*
 * Chooses the card's content from the first material of the ad model. If its video flag is set, a
 * video child is used. Otherwise an image view comes from AppbarImageChildViewFactory, together
 * with an image progress bar. A DefaultBottomView and a divider line follow in both cases. In the
 * video case, media events go to the inherited mediaListener, close actions also release the
 * video, and the feedback dialog toggles the video's feedback state; in the image case only close
 * and feedback events are relayed. Lifecycle calls drive whichever of the progress-bar countdown
 * and the video exists.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.unified.nativead.DialogShowListener;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.PopupWindowDismissListener;
import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.ImageProgressBar;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.DefaultBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseNativeExpressVideoView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;

@SuppressLint("ViewConstructor")
public class DefaultView extends BaseNativeExpressChildView {

    /**
     * Null when the first material is not a video, or when the constructor returned early. Every
     * method that uses it checks for null first.
     */
    private BaseNativeExpressVideoView nativeExpressVideoView;
    /**
     * Null only when the constructor returned early because the first material was null.
     */
    private DefaultBottomView defaultBottomView;

    public DefaultView(Context context, ADModel adModel, boolean isAutoPlay, int feedbackStyle) {
        super(context, adModel);

        // Only the first material is consulted. An empty list makes get(0) throw, and a null entry
        // ends construction before this class adds any view.
        ADMaterial material = (ADMaterial) adModel.getMaterials().get(0);
        if (null == material) {
            return;
        }
        defaultBottomView = new DefaultBottomView(context);
        // The video flag selects the branch; for example, a false flag leads to the image path,
        // which has no video to release or pause.
        if (material.getVideoFlag()) {
            nativeExpressVideoView = new BaseNativeExpressVideoView(context, adModel, isAutoPlay, feedbackStyle);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(nativeExpressVideoView, lp);

            // Relays each media event to whatever mediaListener is set when the event fires.
            nativeExpressVideoView.setMediaListener(new MediaListener() {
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
            defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
                @Override
                public void onCloseClick() {
                    if (closeListener != null) {
                        closeListener.onCloseClick();
                        // The outer listener is notified first and the video is released
                        // afterwards, but only when a closeListener is set.
                        nativeExpressVideoView.release();
                    }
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
                    if (closeListener != null){
                        closeListener.onCustomFeedback(view);
                    }
                }

                @Override
                public int getFeedbackLocation() {
                    if (closeListener != null){
                        return closeListener.getFeedbackLocation();
                    }
                    return 0;
                }
            });
            // These dialog listeners are registered only in the video branch, so in the image
            // branch opening feedback does not touch any child view.
            defaultBottomView.setDialogShowListener(new DialogShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    nativeExpressVideoView.showFeedback();
                }
            });
            defaultBottomView.setDialogDismissListener(new PopupWindowDismissListener() {
                @Override
                public void onDismiss() {
                    nativeExpressVideoView.closeFeedback();
                }
            });
        } else {
            AppbarImageChildViewFactory appbarImageChildViewFactory = new AppbarImageChildViewFactory();
            // The factory may return null. In that case no image view is added, but the progress
            // view below is still added.
            View view = appbarImageChildViewFactory.createAppbarImageView(context, adModel, feedbackStyle);
            if (view != null) {
                addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            // Adds the image progress bar. Its countdown is stopped and restarted from pause and
            // resume through mProgressBar.
            addImageProgressView();
            addImageProgressListener();
            // Same relay as the video branch, except there is no video to release on close.
            defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
                @Override
                public void onCloseClick() {
                    if (closeListener != null) {
                        closeListener.onCloseClick();
                    }
                }

                @Override
                public void onNotInterestedCloseClick() {
                    if (closeListener != null) {
                        closeListener.onNotInterestedCloseClick();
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
                    return 0;
                }
            });
        }
        // The bottom bar gets its ad data in both branches and is added after the content child,
        // with the divider last.
        defaultBottomView.setAdData(adModel);
        addView(defaultBottomView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addLineView();
    }

    @Override
    public void pause() {
        // instanceof is false for null, so this also covers the video case, where no image
        // progress bar was added.
        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar) mProgressBar).stopCountDown();
        }
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.pause();
        }
    }

    @Override
    public void resume() {
        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar) mProgressBar).startCountDown();
        }
        if (nativeExpressVideoView != null) {
            // Resuming calls start on the video rather than a resume method.
            nativeExpressVideoView.start();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.release();
        }
    }

    @Override
    public void prepare() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.prepare();
        }
    }

    /**
     * Reports the video position when a video exists, and the base class value otherwise.
     */
    @Override
    public int getCurrentPosition() {
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getCurrentPosition();
        }
        return super.getCurrentPosition();
    }

    @Override
    public void setIsCustomFeedbackShow(boolean opened) {
        if (nativeExpressVideoView == null){
            return;
        }
        if (opened){
            nativeExpressVideoView.showFeedback();
        }else {
            nativeExpressVideoView.closeFeedback();
        }
    }

    @Override
    public String getVideoUrl() {
        if (nativeExpressVideoView != null) {
            // Returns the video child's getPicUrl value under the getVideoUrl contract.
            return nativeExpressVideoView.getPicUrl();
        }
        return super.getVideoUrl();
    }

    @Override
    public View getFeedBackShowView() {
        // There is no null check here, unlike setCustomFeedback and cancelNegativeFeedback below.
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public TextView getButton() {
        return defaultBottomView.getButton();
    }

    @Override
    public void setCustomFeedback(boolean isCustomFeedback){
        if (defaultBottomView != null){
            defaultBottomView.setCustomFeedback(isCustomFeedback);
        }
    }

    @Override
    public void cancelNegativeFeedback(){
        if (defaultBottomView != null){
            defaultBottomView.cancelNegativeFeedback();
        }
    }
}
