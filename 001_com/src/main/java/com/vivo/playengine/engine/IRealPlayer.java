/*
 * Declares the whole contract of a video engine: state queries, data-source and prepare calls,
 * playback control, position and format queries, tuning of speed, volume and buffering, binding to
 * a player view, and one setter per listener kind. RealPlayerFactory shows the order a preloaded
 * engine goes through: init first, then prepareAsync with the model, and release when it is never
 * taken. Listeners get an IRealPlayer argument, and RealPlayer passes its mPlayerWrapper there, so
 * it may be a wrapper rather than the engine.
 */
package com.vivo.playengine.engine;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;

import com.vivo.playengine.engine.listener.OnDefinitionChangeCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerSeekCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayerTimedTextListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.listener.SeekDelegate;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.ui.VivoPlayerView;

/**
 * A video engine the app plays through: it takes a play model, prepares and plays it on a
 * player, and reports its stages and failures to the listeners set on it. Both the synchronous
 * and the asynchronous engine implement it.
 */
public interface IRealPlayer {
    /**
     * RealPlayerFactory calls this on a new engine before prepareAsync.
     */
    void init();

    boolean isPreparing();

    boolean isPrepared();

    boolean isRelease();

    void setDataSource(String path);

    void setDataSource(Context context, Uri uri);

    void startPlay(IPlayModel playModel);

    void prepare();

    void prepareAsync();

    /**
     * With enablePreload true, this is how RealPlayerFactory prepares an engine ahead of its page.
     */
    void prepareAsync(IPlayModel playModel, boolean enablePreload);

    void changeResolution(IPlayModel playModel, OnDefinitionChangeCompleteListener listener);

    void start();

    /**
     * The default pause() passes an empty string here, so an implementation must accept "" for a
     * caller it does not know.
     */
    void pause(String stack);

    /** Pause without naming the caller. */
    default void pause() {
        pause("");
    }

    void stop();

    void reset();

    /**
     * RealPlayerFactory.destroy calls this on every engine still kept there, so an engine prepared
     * ahead but never taken is released with its context.
     */
    void release();

    void seekTo(int position);

    Constants.PlayerState getCurrentPlayState();

    int getDuration();

    int getCurrentPosition();

    int getBufferedPosition();

    /**
     * RealPlayerFactory turns a PlayerType into the library type with valueOf on its name, so a
     * name with no match there makes create throw.
     */
    PlayerType getPlayType();

    int getAudioSessionId();

    float getDownloadSpeed();

    float getSpeed();

    void setSpeed(float speed);

    void setVolume(float volume);

    void updateVolume(float leftVolume, float rightVolume);

    void setLooping(boolean looping);

    void setVideoTrackEnabled(boolean enabled);

    void selectMediaTrack(int trackType, int trackIndex);

    void setSuspendBuffering(boolean suspend);

    void setBufferDurationRange(int minDurationMs, int maxDurationMs);

    void setBufferLeve(int minLevelBuffer, int maxLevelBuffer);

    void changeToDlnaMode(boolean dlnaMode);

    IPlayModel getCurrentBean();

    /**
     * RealPlayerFactory builds engines on a UnitedDataPlayer, which also records the engine bound
     * to it.
     */
    UnitedPlayer getPlayer();

    VivoPlayerView getVivoPlayerView();

    VideoSizeInfo getVideoSizeInfo();

    SinglePlayerFullBean getReportPlayerBean();

    String getProxyUrl();

    String getPrepareAsyncContentId();

    String getTraceId();

    void setPlayerView(IPlayViewProvider playerView);

    void setVideoTextureView(TextureView textureView);

    void onPlayerBusy();

    /** Called when the page pauses; nothing to do by default. */
    default void onActivityPause() {
    }

    void setOnLifeCycleListener(OnPlayerLifeCycleListener listener);

    void setOnBufferingUpdateListener(OnPlayerBufferingUpdateListener listener);

    void setOnInfoListener(OnPlayerInfoListener listener);

    void setOnTimedTextListener(OnPlayerTimedTextListener listener);

    void setOnErrorListener(OnPlayerErrorListener listener);

    void setOnVideoSizeChangedListener(OnPlayerVideoSizeChangedListener listener);

    void setOnSeekCompleteListener(OnPlayerSeekCompleteListener listener);

    void setReportEventListener(ReportEventListener listener);

    void setSearchAdapterListener(SearchAdapterListener listener);

    void setSeekDelegate(SeekDelegate seekDelegate);
}
