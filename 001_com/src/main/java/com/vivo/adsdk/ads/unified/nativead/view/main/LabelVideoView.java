/*
 * Builds a native ad card from a labelled video player, a bottom bar and a divider line, and
 * routes lifecycle calls to the player. initView creates the player with the label position and
 * sends its playback events to the card's media listener. It also connects the bottom bar, so
 * close clicks reach the card's close listener and the feedback dialog switches the player's
 * feedback state. Playback, position, label, URL and teardown calls use the player when it exists
 * and otherwise fall back to the base class. The button and feedback-view accessors read the
 * bottom bar without a null check, so initView must run before them.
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
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.DefaultBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseNativeExpressVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.video.LabelNativeExpressVideoView;
import com.vivo.adsdk.common.model.ADModel;

public class LabelVideoView extends BaseNativeExpressChildView {
    /**
     * Bottom bar with the action button and feedback controls; it stays null until initView.
     */
    private DefaultBottomView defaultBottomView;
    /**
     * Labelled video player that also owns the label view; it stays null until initView, hence the
     * checks in most methods.
     */
    private LabelNativeExpressVideoView nativeExpressVideoView;

    public LabelVideoView(Context context, ADModel aDModel, int i, boolean z, int i2) {
        super(context, aDModel, i, z, i2);
    }

    public void cancelNegativeFeedback() {
        BaseBottomView baseBottomView = this.defaultBottomView;
        if (baseBottomView != null) {
            baseBottomView.cancelNegativeFeedback();
        }
    }

    /**
     * Base teardown runs first, then the player is released if it was built.
     */
    public void destroy() {
        super.destroy();
        BaseNativeExpressVideoView baseNativeExpressVideoView = this.nativeExpressVideoView;
        if (baseNativeExpressVideoView != null) {
            baseNativeExpressVideoView.release();
        }
    }

    /**
     * Has no null check: called before initView, it throws a NullPointerException.
     */
    public TextView getButton() {
        return this.defaultBottomView.getButton();
    }

    /**
     * Returns the player's position once it exists; before initView, the base class value.
     */
    public int getCurrentPosition() {
        BaseNativeExpressVideoView baseNativeExpressVideoView = this.nativeExpressVideoView;
        if (baseNativeExpressVideoView != null) {
            return baseNativeExpressVideoView.getCurrentPosition();
        }
        return super.getCurrentPosition();
    }

    public View getFeedBackShowView() {
        return this.defaultBottomView.getFeedBackShowView();
    }

    /**
     * Before initView has built the player, falls back to the base class label.
     */
    public LabelView getLabelView() {
        LabelNativeExpressVideoView labelNativeExpressVideoView = this.nativeExpressVideoView;
        return labelNativeExpressVideoView != null ? labelNativeExpressVideoView.getLabelView() : super.getLabelView();
    }

    /**
     * Once the player exists, returns its getPicUrl result; before that, the base class value.
     */
    public String getVideoUrl() {
        BaseNativeExpressVideoView baseNativeExpressVideoView = this.nativeExpressVideoView;
        if (baseNativeExpressVideoView != null) {
            return baseNativeExpressVideoView.getPicUrl();
        }
        return super.getVideoUrl();
    }

    public void initView(Context context, ADModel aDModel) {
        super.initView(context, aDModel);
        // Reads the inherited labelLocation, isMediaControl and mediaType here, so all three must
        // be set before initView runs.
        this.nativeExpressVideoView = new LabelNativeExpressVideoView(context, aDModel, this.labelLocation, this.isMediaControl, this.mediaType);
        addView(this.nativeExpressVideoView, new LinearLayout.LayoutParams(-2, -2));
        // Each callback reads the card's mediaListener when the event fires, so a listener set
        // later still gets events and a null one turns them into no-ops.
        this.nativeExpressVideoView.setMediaListener(new MediaListener() {
            public void onVideoCached() {
                if (LabelVideoView.this.mediaListener != null) {
                    LabelVideoView.this.mediaListener.onVideoCached();
                }
            }

            public void onVideoStart() {
                if (LabelVideoView.this.mediaListener != null) {
                    LabelVideoView.this.mediaListener.onVideoStart();
                }
            }

            public void onVideoPlay() {
                if (LabelVideoView.this.mediaListener != null) {
                    LabelVideoView.this.mediaListener.onVideoPlay();
                }
            }

            public void onVideoPause() {
                if (LabelVideoView.this.mediaListener != null) {
                    LabelVideoView.this.mediaListener.onVideoPause();
                }
            }

            public void onVideoCompletion() {
                if (LabelVideoView.this.mediaListener != null) {
                    LabelVideoView.this.mediaListener.onVideoCompletion();
                }
            }

            public void onVideoError(AdError adError) {
                if (LabelVideoView.this.mediaListener != null) {
                    LabelVideoView.this.mediaListener.onVideoError(adError);
                }
            }

            public void onVideoNoNetError(AdError adError) {
            }
        });
        this.defaultBottomView = new DefaultBottomView(context);
        this.defaultBottomView.setAdData(aDModel);
        // For close and not-interested clicks, the click is forwarded and then the player
        // released, but only while a close listener is set.
        this.defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            public void onCloseClick() {
                if (LabelVideoView.this.closeListener != null) {
                    LabelVideoView.this.closeListener.onCloseClick();
                    LabelVideoView.this.nativeExpressVideoView.release();
                }
            }

            public void onCustomFeedback(View view) {
                if (LabelVideoView.this.closeListener != null) {
                    LabelVideoView.this.closeListener.onCustomFeedback(view);
                }
            }

            public void onNotInterestedCloseClick() {
                if (LabelVideoView.this.closeListener != null) {
                    LabelVideoView.this.closeListener.onNotInterestedCloseClick();
                    LabelVideoView.this.nativeExpressVideoView.release();
                }
            }

            // Returns 0 when no close listener is set.
            public int getFeedbackLocation() {
                if (LabelVideoView.this.closeListener != null) {
                    return LabelVideoView.this.closeListener.getFeedbackLocation();
                }
                return 0;
            }
        });
        // Showing the bottom bar's feedback dialog puts the player into its feedback state, and
        // dismissing it takes the player out again; setIsCustomFeedbackShow makes the same calls
        // on demand.
        this.defaultBottomView.setDialogShowListener(new DialogShowListener() {
            public void onShow(DialogInterface dialogInterface) {
                LabelVideoView.this.nativeExpressVideoView.showFeedback();
            }
        });
        this.defaultBottomView.setDialogDismissListener(new PopupWindowDismissListener() {
            public void onDismiss() {
                LabelVideoView.this.nativeExpressVideoView.closeFeedback();
            }
        });
        // Added after the player so it follows it in the layout; the divider line comes last.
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
     * True shows and false closes the player's feedback state; before initView nothing happens.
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
}
