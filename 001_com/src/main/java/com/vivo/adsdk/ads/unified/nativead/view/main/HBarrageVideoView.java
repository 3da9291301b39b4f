/*
 * Builds a native ad card from a video player, then a bottom bar, then a divider line, and routes
 * the card's lifecycle calls to those children. initView creates the video child and passes its
 * media events on to the card's own media listener. It then creates the bottom bar, whose close
 * and feedback events go to the card's close listener and whose feedback dialog switches the video
 * child in and out of its feedback state. Playback, position, animation and teardown calls use the
 * video child when it exists and otherwise fall back to the base class. The button and
 * feedback-view accessors read the bottom bar directly, so initView must run before them.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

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
import com.vivo.adsdk.ads.unified.nativead.view.bottom.DefaultBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseNativeExpressVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.video.HBarrageNativeExpressVideoView;
import com.vivo.adsdk.common.model.ADModel;

public class HBarrageVideoView extends BaseNativeExpressChildView {
    /**
     * Bottom bar that holds the action button and the negative-feedback controls; it stays null
     * until initView builds it.
     */
    private DefaultBottomView defaultBottomView;
    /**
     * Video child that plays the ad and runs the animation; it stays null until initView, which is
     * why most methods check it first.
     */
    private HBarrageNativeExpressVideoView nativeExpressVideoView;

    public HBarrageVideoView(Context context, ADModel adModel, boolean z, int i) {
        super(context, adModel, z, i);
    }

    public void cancelAnimation() {
        HBarrageNativeExpressVideoView hBarrageNativeExpressVideoView = this.nativeExpressVideoView;
        if (hBarrageNativeExpressVideoView != null) {
            hBarrageNativeExpressVideoView.cancelAnimation();
        }
    }

    public void cancelNegativeFeedback() {
        BaseBottomView baseBottomView = this.defaultBottomView;
        if (baseBottomView != null) {
            baseBottomView.cancelNegativeFeedback();
        }
    }

    /**
     * Runs the base teardown first, then releases the player if one was built; before initView
     * only the base part runs.
     */
    public void destroy() {
        super.destroy();
        BaseNativeExpressVideoView baseNativeExpressVideoView = this.nativeExpressVideoView;
        if (baseNativeExpressVideoView != null) {
            baseNativeExpressVideoView.release();
        }
    }

    /**
     * Has no null check: called before initView, it throws a NullPointerException because the
     * bottom bar does not exist yet.
     */
    public TextView getButton() {
        return this.defaultBottomView.getButton();
    }

    /**
     * Gives the player's position once the video child exists; before initView it returns the base
     * class value.
     */
    public int getCurrentPosition() {
        BaseNativeExpressVideoView baseNativeExpressVideoView = this.nativeExpressVideoView;
        if (baseNativeExpressVideoView != null) {
            return baseNativeExpressVideoView.getCurrentPosition();
        }
        return super.getCurrentPosition();
    }

    /**
     * Has no null check, so like getButton it needs initView to have built the bottom bar.
     */
    public View getFeedBackShowView() {
        return this.defaultBottomView.getFeedBackShowView();
    }

    /**
     * Once initView has run, returns the video child's getPicUrl result; before that, the base
     * class value.
     */
    public String getVideoUrl() {
        BaseNativeExpressVideoView baseNativeExpressVideoView = this.nativeExpressVideoView;
        if (baseNativeExpressVideoView != null) {
            return baseNativeExpressVideoView.getPicUrl();
        }
        return super.getVideoUrl();
    }

    public void initView(Context context, ADModel adModel) {
        super.initView(context, adModel);
        // Reads the inherited isMediaControl and mediaType here, so both must hold their final
        // values before initView runs; -2 is wrap-content for width and height.
        this.nativeExpressVideoView = new HBarrageNativeExpressVideoView(context, adModel, this.isMediaControl, this.mediaType);
        addView(this.nativeExpressVideoView, new LinearLayout.LayoutParams(-2, -2));
        // Each callback reads the card's mediaListener when the event fires, so a listener set
        // after initView still gets events, and while it is null the events are dropped.
        this.nativeExpressVideoView.setMediaListener(new MediaListener() {
            public void onVideoCached() {
                if (HBarrageVideoView.this.mediaListener != null) {
                    HBarrageVideoView.this.mediaListener.onVideoCached();
                }
            }

            public void onVideoStart() {
                if (HBarrageVideoView.this.mediaListener != null) {
                    HBarrageVideoView.this.mediaListener.onVideoStart();
                }
            }

            public void onVideoPlay() {
                if (HBarrageVideoView.this.mediaListener != null) {
                    HBarrageVideoView.this.mediaListener.onVideoPlay();
                }
            }

            public void onVideoPause() {
                if (HBarrageVideoView.this.mediaListener != null) {
                    HBarrageVideoView.this.mediaListener.onVideoPause();
                }
            }

            public void onVideoCompletion() {
                if (HBarrageVideoView.this.mediaListener != null) {
                    HBarrageVideoView.this.mediaListener.onVideoCompletion();
                }
            }

            public void onVideoError(AdError adError) {
                if (HBarrageVideoView.this.mediaListener != null) {
                    HBarrageVideoView.this.mediaListener.onVideoError(adError);
                }
            }

            public void onVideoNoNetError(AdError adError) {
                if (HBarrageVideoView.this.mediaListener != null) {
                    HBarrageVideoView.this.mediaListener.onVideoNoNetError(adError);
                }
            }
        });
        this.defaultBottomView = new DefaultBottomView(context);
        this.defaultBottomView.setAdData(adModel);
        // For close and not-interested clicks, the click is forwarded and the player then
        // released, but only when a close listener is set; with none set, nothing happens here.
        this.defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            public void onCloseClick() {
                if (HBarrageVideoView.this.closeListener != null) {
                    HBarrageVideoView.this.closeListener.onCloseClick();
                    HBarrageVideoView.this.nativeExpressVideoView.release();
                }
            }

            public void onCustomFeedback(View view) {
                if (HBarrageVideoView.this.closeListener != null) {
                    HBarrageVideoView.this.closeListener.onCustomFeedback(view);
                }
            }

            public void onNotInterestedCloseClick() {
                if (HBarrageVideoView.this.closeListener != null) {
                    HBarrageVideoView.this.closeListener.onNotInterestedCloseClick();
                    HBarrageVideoView.this.nativeExpressVideoView.release();
                }
            }

            // Returns 0 when no close listener is set.
            public int getFeedbackLocation() {
                if (HBarrageVideoView.this.closeListener != null) {
                    return HBarrageVideoView.this.closeListener.getFeedbackLocation();
                }
                return 0;
            }
        });
        // The video child enters its feedback state while the bottom bar's feedback dialog is
        // showing and leaves it on dismiss; setIsCustomFeedbackShow makes the same two calls on
        // demand.
        this.defaultBottomView.setDialogShowListener(new DialogShowListener() {
            public void onShow(DialogInterface dialogInterface) {
                HBarrageVideoView.this.nativeExpressVideoView.showFeedback();
            }
        });
        this.defaultBottomView.setDialogDismissListener(new PopupWindowDismissListener() {
            public void onDismiss() {
                HBarrageVideoView.this.nativeExpressVideoView.closeFeedback();
            }
        });
        // Added after the video child, so it follows it in the layout; the divider line is added
        // last.
        addView(this.defaultBottomView, new LinearLayout.LayoutParams(-2, -2));
        addLineView();
    }

    public void pause() {
        BaseNativeExpressVideoView baseNativeExpressVideoView = this.nativeExpressVideoView;
        if (baseNativeExpressVideoView != null) {
            baseNativeExpressVideoView.pause();
        }
    }

    public void prepare() {
        BaseNativeExpressVideoView baseNativeExpressVideoView = this.nativeExpressVideoView;
        if (baseNativeExpressVideoView != null) {
            baseNativeExpressVideoView.prepare();
        }
    }

    /**
     * Resume calls start on the player; before initView it does nothing.
     */
    public void resume() {
        BaseNativeExpressVideoView baseNativeExpressVideoView = this.nativeExpressVideoView;
        if (baseNativeExpressVideoView != null) {
            baseNativeExpressVideoView.start();
        }
    }

    public void setCustomFeedback(boolean z) {
        BaseBottomView baseBottomView = this.defaultBottomView;
        if (baseBottomView != null) {
            baseBottomView.setCustomFeedback(z);
        }
    }

    /**
     * True shows the video child's feedback state and false closes it; before initView nothing
     * happens.
     */
    public void setIsCustomFeedbackShow(boolean z) {
        BaseNativeExpressVideoView baseNativeExpressVideoView = this.nativeExpressVideoView;
        if (baseNativeExpressVideoView != null) {
            if (z) {
                baseNativeExpressVideoView.showFeedback();
            } else {
                baseNativeExpressVideoView.closeFeedback();
            }
        }
    }

    /**
     * Cancels before starting, so a call made while an animation is running begins from a
     * cancelled state rather than on top of the running one.
     */
    public void startAnimation() {
        HBarrageNativeExpressVideoView hBarrageNativeExpressVideoView = this.nativeExpressVideoView;
        if (hBarrageNativeExpressVideoView != null) {
            hBarrageNativeExpressVideoView.cancelAnimation();
            this.nativeExpressVideoView.startAnimation();
        }
    }
}
