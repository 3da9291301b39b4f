/*
 * Builds the player controller presenter for a type constant. Each case inflates a layout without
 * attaching it to the parent and wraps it in a small-screen, full-screen or incentive-ad presenter
 * with the callback. The presenter is then bound to the video data before it is returned.
 */
package com.vivo.adsdk.video.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vivo.adsdk.video.player.model.VideoData;
import com.vivo.adsdk.video.player.presenter.FullScreenVideoControllerViewPresenter;
import com.vivo.adsdk.video.player.presenter.IPlayerControllerViewPresenter;
import com.vivo.adsdk.video.player.presenter.IncentiveAdVideoControllerViewPresenter;
import com.vivo.adsdk.video.player.presenter.SmallScreenVideoControllerViewPresenter;
import com.vivo.adsdk.video.player.presenter.VideoControllerCallback;
import com.vivo.browser.sdk.ad.R;

public class VideoControllerFactory {
    public static final int TYPE_CONTROLLER_VIEW_PRESENTER_SMALL_SCREEN = 0x1;
    public static final int TYPE_CONTROLLER_VIEW_PRESENTER_FULL_SCREEN = 0x2;

    /**
     * 激励广告样式
     */
    public static final int TYPE_CONTROLLER_VIEW_PRESENTER_INCENTIVE_AD = 6;

    /**
     * No branch matches this value, so it gets the small-screen controller.
     */
    public static final int TYPE_CONTROLLER_VIEW_PRESENTER_DROP_DOWN_AD = 0x5;

    /**
     * parent only supplies layout parameters during inflation. The caller must add the inflated
     * view to a container itself.
     */
    public static <T extends VideoData> IPlayerControllerViewPresenter
            createControllerViewPresenter(Context context, ViewGroup parent, @NonNull T data, VideoControllerCallback callback, int type) {
        IPlayerControllerViewPresenter presenter;
        if (TYPE_CONTROLLER_VIEW_PRESENTER_SMALL_SCREEN == type) {
            View view = LayoutInflater.from(context).inflate(R.layout.adsdk_small_screen_video_controller, parent, false);
            presenter = new SmallScreenVideoControllerViewPresenter(view, callback);
        } else if (TYPE_CONTROLLER_VIEW_PRESENTER_FULL_SCREEN == type) {
            View view = LayoutInflater.from(context).inflate(R.layout.adsdk_full_screen_video_controller, parent, false);
            presenter = new FullScreenVideoControllerViewPresenter(view, callback);
        }else if (TYPE_CONTROLLER_VIEW_PRESENTER_INCENTIVE_AD == type) {
            View view = LayoutInflater.from(context).inflate(R.layout.incentive_ad_video_controller, parent, false);
            presenter = new IncentiveAdVideoControllerViewPresenter(view, callback);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.adsdk_small_screen_video_controller, parent, false);
            presenter = new SmallScreenVideoControllerViewPresenter(view, callback);
        }
        //controller presenter绑定数据
        presenter.bind(data);
        return presenter;
    }
}
