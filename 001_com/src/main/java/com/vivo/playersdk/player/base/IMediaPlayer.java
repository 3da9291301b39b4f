/*
 * Declares the single contract through which every player in the SDK is driven. A caller gives a
 * data source (a path, a Uri with optional headers, a whole or sliced file descriptor) or
 * PlayerParams, then calls prepareAsync, start, pause, seekTo and finally release. Those lifecycle
 * calls declare IllegalStateException, so a player may reject them in the wrong state. Outputs,
 * volume and speed, state queries, track choice and buffering tuning are set on the same object.
 * Events return through the single-method listeners set by the setOn…Listener calls, or through
 * the IPlayerListener, IPlayerViewListener and ILocalProxyListener objects added to it. The
 * default methods at the end give a neutral answer (0, 0L, null or nothing done), so a player
 * overrides only what it supports.
 */
package com.vivo.playersdk.player.base;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A media player of the player SDK: the common surface of the ExoPlayer, MediaPlayer and native
 * players and of the UnitedPlayer that wraps them. Features that only some players have are
 * default methods that do nothing (or answer "none") on the others.
 */
public interface IMediaPlayer {

    /**
     * Most callback types here pass the raising IMediaPlayer as their first argument, so one
     * listener object can serve several players; the network, report and proxy-cache listeners
     * below receive no player.
     */
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    interface OnErrorListener {
        /**
         * Unlike the void callbacks it returns a boolean; the error arrives as two separate ints,
         * and args carries further values keyed by name, so it may be empty.
         */
        boolean onError(IMediaPlayer mp, int type, int errorCode, Map<String, Object> args);
    }

    /** Either form may be implemented; the players call both. */
    interface OnInfoListener {
        /**
         * Returns false by default, so a listener that overrides only the four-argument form still
         * answers false to this three-argument call.
         */
        default boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return false;
        }

        /**
         * Same event with a string-valued map of extra details; returns false unless overridden.
         */
        default boolean onInfo(IMediaPlayer mp, int what, int extra, Map<String, String> args) {
            return false;
        }
    }

    interface OnExtendInfoListener {
        /**
         * obj is untyped, so a receiver must cast it according to what.
         */
        boolean onExtendInfo(IMediaPlayer mp, int what, int extra, Object obj);
    }

    interface OnBufferChangedListener {
        boolean onBufferLevelChanged(IMediaPlayer mp, Constants.BufferLevelState state);
    }

    interface OnNetworkEventListener {
        /**
         * Gets a raw Map with no player argument, so its keys and values reach the receiver as
         * unchecked Objects.
         */
        boolean onNetworkEvent(int what, Map extra);
    }

    interface OnMediaInfoReportListener {
        void onMediaInfoReport(String jsonStr, Map<String, Object> info);
    }

    interface OnProxyCacheListener {
        void onProxyCacheEvent(int what, Map<String, Object> extra);
    }

    // ---- data source and lifecycle ----
    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * The headers map is given with the Uri; the two-argument form above takes none.
     */
    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException;

    /**
     * Plays only the byte range starting at offset for length bytes; the form above takes the
     * whole descriptor and does not declare SecurityException.
     */
    void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Declares no checked exceptions, unlike the setDataSource forms.
     */
    void setExtractorDataSource(Context context, Uri uri);

    void openPlay(PlayerParams params);

    void setPlayerParams(PlayerParams params);

    void replacePlayerParams(PlayerParams params);

    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void reset();

    void release();

    void seekTo(long msec) throws IllegalStateException;

    /**
     * Same position in milliseconds as the one-argument form, plus an int mode choosing how the
     * seek is done.
     */
    void seekTo(long msec, int mode) throws IllegalStateException;

    boolean pendingPause();

    void initPlayer();

    void resetBeforeInit();

    // ---- output ----
    void setDisplay(SurfaceHolder sh);

    void setSurface(Surface surface);

    void setVideoSurfaceView(SurfaceView surfaceView);

    void setVideoTextureView(TextureView textureView);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setWakeMode(Context context, int mode);

    void setVolume(float volume);

    void updateVolume(float meanVolume, float volume);

    void setSilence(boolean silence);

    void setSpeed(float speed);

    void setLooping(boolean looping);

    boolean isLooping();

    /**
     * Paired with getPlayWhenReady below, which reads back this flag.
     */
    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    // ---- state ----
    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    long getBufferedPosition();

    long getBufferedDuration();

    int getCurrentBufferedPercent();

    int getVideoWidth();

    int getVideoHeight();

    VideoSizeInfo getVideoSizeInfo();

    Constants.PlayerState getCurrentPlayState();

    String getContainerFormat();

    String getVideoFormat();

    String getAudioFormat();

    /**
     * Takes the same mediaTrackType int as the track methods below, plus a track index.
     */
    String getMediaFormat(int mediaTrackType, int trackIndex);

    String getMediaInfo();

    String getPlayingVideoTitle();

    float getVideoFrameRate();

    long getBitrate();

    long getRecentBufferingSpeed();

    MediaLoadingInfo getLoadingInfo();

    Map<String, String> getMediaFirstFrameInfo();

    long getCachedPosition();

    void clearCachedPosition();

    String appId();

    // ---- tracks ----
    int getMediaTrackCount(int mediaTrackType);

    /**
     * Returns a concrete HashMap, and getVideoTrackList an ArrayList, so callers may change the
     * returned collections.
     */
    HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int mediaTrackType);

    int getSelectedMediaTrack(int mediaTrackType);

    void selectMediaTrack(int mediaTrackType, int mediaTrackIndex);

    ArrayList<VideoTrackInfo> getVideoTrackList();

    VideoTrackInfo getSelectedVideoTrack();

    /**
     * Takes a VideoTrackInfo object, such as one taken from getVideoTrackList, rather than an
     * index.
     */
    void selectVideoTrack(VideoTrackInfo videoTrackInfo);

    void limitVideoMaxBitrate(float bitrate);

    void limitVideoMaxSize(int width, int height);

    void clearAllVideoLimit();

    // ---- buffering and proxy ----
    void setIsPreload(boolean isPreload);

    void setSuspendBuffering(boolean suspendBuffering);

    boolean getSuspendBuffering();

    void setBufferLevel(int level, int mode);

    void setBufferDurationRange(int bufferMs, int bufferMaxMs);

    void setPreloadMode(int preloadMode);

    int getPreloadMode();

    void setRetryWhenPreloadTimeOut(boolean retryWhenTimeout);

    void setAllowContinueBuffering(boolean allow);

    boolean isAllowContinueBuffering();

    void setStopWorkWhenPause(boolean stop);

    void setSuperResolutionEnable(boolean enabled);

    void setCompensationFrameLevel(int level);

    void setSeekParameters(long seekBackIncrementMs, long seekForwardIncrementMs);

    void setProxy(Map<String, String> proxy);

    String getProxyUrl();

    String getSharedThirdPartyUrl();

    void addReportParams(Map<String, String> reportParams);

    // ---- listeners ----
    void addPlayListener(IPlayerListener listener);

    /**
     * Same as the one-argument form, plus a scenesKey string registered with the listener.
     */
    void addPlayListener(IPlayerListener listener, String scenesKey);

    void removePlayListener(IPlayerListener listener);

    void addPlayerViewListener(IPlayerViewListener listener);

    void removePlayerViewListener(IPlayerViewListener listener);

    void clearPlayerViewListener();

    void addLocalProxyListener(ILocalProxyListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnBufferChangedListener(OnBufferChangedListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnNetworkEventListener(OnNetworkEventListener listener);

    void setOnExtendInfoListener(OnExtendInfoListener listener);

    void setOnProxyCacheListener(OnProxyCacheListener listener);

    void setOnMediaInfoReportListener(OnMediaInfoReportListener listener);

    // ---- features of some players only ----
    default int getAudioSessionId() {
        // Returns 0 on every player that does not override it.
        return 0;
    }

    default long getBitrateEstimate() {
        return 0L;
    }

    /**
     * Untyped, so a caller must cast it; null unless a player overrides it.
     */
    default Object getCurrentManifest() {
        return null;
    }

    /**
     * This and the other empty defaults below make the call do nothing on a player that does not
     * override it.
     */
    default void setVideoTrackEnabled(boolean enable) {
    }

    default void setAdjustSeekOnlyOnce(boolean enable) {
    }

    default void setSkipNonReferenceFrame(boolean skip) {
    }

    default void onPlayerStarted() {
    }

    /** Lets the player pick the video track again; players with one track have nothing to do. */
    default void selectAutoVideoTrack() {
    }
}
