/*
 * Video ad that builds its own VBarrageNativeExpressVideoView player in initView and places it
 * above a DefaultBottomView strip. The player's media events are passed one for one to
 * mediaListener. Close and not-interested clicks on the strip go to closeListener and then release
 * the player. Calls from outside map onto the player: prepare to prepare, resume to start, pause
 * to pause, and destroy to release after the base class cleanup. Each public method that uses the
 * player checks it for null, so before initView it does nothing or falls back to the base class.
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
import com.vivo.adsdk.ads.unified.nativead.view.video.VBarrageNativeExpressVideoView;
import com.vivo.adsdk.common.model.ADModel;

/**
 * 竖弹幕视频
 */
public class VBarrageVideoView extends BaseNativeExpressChildView {

    /**
     * Built in initView from the inherited isMediaControl and mediaType values; it stays null
     * until then.
     */
    private VBarrageNativeExpressVideoView nativeExpressVideoView;
    /**
     * Created in initView after the player, so it sits below the player in child order.
     */
    private DefaultBottomView defaultBottomView;

    public VBarrageVideoView(Context context, ADModel adModel, boolean isMediaControl, int type) {
        super(context, adModel, isMediaControl, type);
    }

    @Override
    public void initView(Context context, ADModel adModel) {
        super.initView(context, adModel);
        // The constructor passes isMediaControl and type to the base class, and they are read back
        // here as isMediaControl and mediaType.
        nativeExpressVideoView = new VBarrageNativeExpressVideoView(context, adModel, isMediaControl, mediaType);
        addView(nativeExpressVideoView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Each relay checks mediaListener when the event fires, so a listener set after initView
        // still gets later events, and events are dropped while none is set.
        nativeExpressVideoView.setMediaListener(new MediaListener() {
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
            public void onVideoPlay() {
                if (mediaListener != null) {
                    mediaListener.onVideoPlay();
                }
            }

            @Override
            public void onVideoError(AdError adError) {
                // The same AdError object is handed on without change.
                if (mediaListener != null) {
                    mediaListener.onVideoError(adError);
                }
            }

            @Override
            public void onVideoNoNetError(AdError adError) {
                if (mediaListener != null) {
                    // The no-network error goes to its own callback rather than to onVideoError.
                    mediaListener.onVideoNoNetError(adError);
                }
            }

            @Override
            public void onVideoCompletion() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }

            @Override
            public void onVideoCached() {
                if (mediaListener != null) {
                    // The cached event is passed on like the others, with no local state change.
                    mediaListener.onVideoCached();
                }
            }
        });

        defaultBottomView = new DefaultBottomView(context);
        defaultBottomView.setAdData(adModel);
        defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                if (closeListener != null) {
                    closeListener.onCloseClick();
                    // The player is released after the listener has handled the close, and only
                    // when a listener is set.
                    nativeExpressVideoView.release();
                }
            }

            @Override
            public int getFeedbackLocation() {
                if (closeListener != null) {
                    return closeListener.getFeedbackLocation();
                }
                // With no listener, 0 is used as the feedback location.
                return 0;
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (closeListener != null) {
                    closeListener.onNotInterestedCloseClick();
                    // Not-interested follows the same order as close: notify first, then release.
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
        // Dialog visibility is mirrored onto the player: shown calls showFeedback, and dismissed
        // calls closeFeedback.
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
        // The strip is added after the player, and addLineView follows it.
        addView(defaultBottomView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addLineView();
    }

    @Override
    public void setIsCustomFeedbackShow(boolean isCustomFeedbackShow) {
        // Does nothing before the player exists; otherwise true shows and false closes the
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
    public void setCustomFeedback(boolean isCustomFeedback) {
        if (defaultBottomView != null) {
            defaultBottomView.setCustomFeedback(isCustomFeedback);
        }
    }

    @Override
    public View getFeedBackShowView() {
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public TextView getButton() {
        return defaultBottomView.getButton();
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the player is released; the release is skipped when
        // initView never created a player.
        super.destroy();
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.release();
        }
    }

    @Override
    public int getCurrentPosition() {
        // The position comes from the player when there is one. Before initView, for example, the
        // base class value is returned instead.
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getCurrentPosition();
        }
        return super.getCurrentPosition();
    }

    @Override
    public String getVideoUrl() {
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getPicUrl();
        }
        return super.getVideoUrl();
    }

    @Override
    public void startAnimation() {
        // Cancel precedes start, so each call begins the player's animation from a cancelled
        // state.
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.cancelAnimation();
            nativeExpressVideoView.startAnimation();
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        if (defaultBottomView != null) {
            defaultBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public void cancelAnimation() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.cancelAnimation();
        }
    }

    @Override
    public void prepare() {
        // prepare is passed to the player only once the player exists.
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.prepare();
        }
    }

    @Override
    public void resume() {
        if (nativeExpressVideoView != null) {
            // resume has no matching call on the player, so it calls start.
            nativeExpressVideoView.start();
        }
    }

    @Override
    public void pause() {
        if (nativeExpressVideoView != null) {
            // pause goes straight to the player, and does nothing before initView has created it.
            nativeExpressVideoView.pause();
        }
    }
}
