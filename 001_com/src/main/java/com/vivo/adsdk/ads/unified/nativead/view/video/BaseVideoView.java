/*
 * Embeds a BaseNativeExpressVideoView in a native express child view and maps the child-view
 * lifecycle onto it. initView builds the video view and relays each of its media events to this
 * view's own mediaListener. resume, pause, prepare and destroy delegate to the video view, and the
 * position and URL getters read from it. Until initView has run, the delegating calls do nothing
 * and the getters fall back to the superclass.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.common.model.ADModel;

public abstract class BaseVideoView extends BaseNativeExpressChildView {

    /**
     * Null until initView runs; every delegating method checks it.
     */
    public BaseNativeExpressVideoView nativeExpressVideoView;

    public BaseVideoView(Context context, ADModel adModel, boolean isMediaControl, int mediaType) {
        super(context, adModel, isMediaControl, mediaType);
    }

    @Override
    public void initView(Context context, ADModel adModel) {
        super.initView(context, adModel);

        // mediaType is passed as the actualTemp argument, which drives the computed video height.
        nativeExpressVideoView = new BaseNativeExpressVideoView(context, adModel, isMediaControl, mediaType);
        addView(nativeExpressVideoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Each relay reads mediaListener when the event arrives, so a listener set after initView
        // still receives events, and events are dropped while it is null.
        nativeExpressVideoView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }

            @Override
            public void onVideoCompletion() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }

            @Override
            public void onVideoError(AdError error) {
                if (mediaListener != null) {
                    mediaListener.onVideoError(error);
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
            public void onVideoPause() {
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoCached() {
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        if (nativeExpressVideoView != null) {
            // release resets the overlays and then releases the underlying player.
            nativeExpressVideoView.release();
        }
    }

    @Override
    public void resume() {
        if (nativeExpressVideoView != null) {
            // Resume maps to start, which does nothing while feedback is showing and otherwise
            // prepares from the saved position when needed.
            nativeExpressVideoView.start();
        }
    }

    @Override
    public void pause() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.pause();
        }
    }


    @Override
    public void prepare() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.prepare();
        }
    }

    @Override
    public int getCurrentPosition() {
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getCurrentPosition();
        }
        return super.getCurrentPosition();
    }

    @Override
    public String getVideoUrl() {
        if (nativeExpressVideoView != null) {
            // Returns the material's picture URL, which the embedded view uses as its video path.
            return nativeExpressVideoView.getPicUrl();
        }
        return super.getVideoUrl();
    }

    @Override
    public TextView getButton() {
        // Always returns null, so callers must handle the absence of a button.
        return null;
    }
}
