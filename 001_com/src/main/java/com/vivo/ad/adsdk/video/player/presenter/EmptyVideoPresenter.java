/*
 * A video controller presenter that does nothing: every playback callback is ignored and every
 * view getter returns null. It can fill a slot that needs a controller while no UI reacts to
 * playback. Its one action comes when the video finishes: it posts a PlayerPlaceholder event to
 * the default EventBus, so subscribers elsewhere learn that playback ended.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vivo.ad.adsdk.video.player.PlayerOptions;
import com.vivo.ad.adsdk.video.player.PlayerPlaceholder;
import com.vivo.ad.adsdk.video.player.model.VideoData;
import com.vivo.ad.adsdk.video.player.model.VideoDataBase;

import org.greenrobot.eventbus.EventBus;

public class EmptyVideoPresenter<T extends VideoDataBase> extends BasePlayerControllerPresenter {

    public EmptyVideoPresenter(View inflate, VideoPresenterHost host) {
        super(inflate, host);
    }

    @Override
    public void onClickItem(View view, VideoData videoData) {
    }

    @Override
    public void onVideoFinish() {
        // Each finish posts a new event instance, so subscribers get one event per finished video.
        EventBus.getDefault().post(new PlayerPlaceholder());
    }

    @Override
    public void onPlayerStatus(PlayerOptions playerOptions, VideoData videoData) {

    }

    @Override
    public void onFocusChanged(boolean hasFocus, int delay) {
    }

    @Override
    public void onSwitched() {

    }

    @Override
    public void onSeek(long position) {
    }

    @Override
    public void onError(int i, int i2, String str, String str2) {

    }

    @Override
    public void onMuteChanged(boolean z) {
    }

    @Override
    public void onSurfaceReady() {

    }

    @Override
    public void onProgressChanged2(boolean z, long j, long j2) {

    }

    @Override
    public void onStateChanged(int i) {

    }

    @Override
    public void updateProgress(int i) {
    }

    @Override
    public void showProgress(int i) {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onError() {

    }

    @Override
    public void onBuffer(int i) {
    }

    @Override
    public void onPreparing() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public TextView getTitleView() {
        // None of the four views exists for this presenter, so callers of these getters must
        // handle null.
        return null;
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public SeekBar getSeekBarView() {
        return null;
    }

    @Override
    public ImageView getCoverView() {
        return null;
    }
}
