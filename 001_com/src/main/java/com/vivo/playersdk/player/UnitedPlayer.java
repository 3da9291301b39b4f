/*
 * Wraps one concrete player chosen at construction and passes each IMediaPlayer call on to it, so
 * the app codes against a single type whatever engine plays. The type is fixed for the object's
 * life. The constructors chain down to the four-argument form, which takes the application
 * context, falls back to EXO_PLAYER for a null type and builds the implementation once. Each
 * forwarding method tolerates a null implementation by doing nothing or returning a neutral value:
 * false, 0, 0L, 0f, null or PlayerState.IDLE. Apart from the implementation, the params object is
 * the only state kept here. openPlay and setPlayerParams refresh it before forwarding;
 * replacePlayerParams does not.
 */
package com.vivo.playersdk.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.BasePlayer;
import com.vivo.playersdk.player.base.ILocalProxyListener;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.player.base.IPlayerViewListener;
import com.vivo.playersdk.player.exoplayer.AndroidMediaPlayer;
import com.vivo.playersdk.player.exoplayer.AndroidMediaPlayer2;
import com.vivo.playersdk.player.exoplayer.ExoPlayerImpl;
import com.vivo.playersdk.player.exoplayer.IjkPlayerImpl;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The player the app holds: it builds the player of the asked type (ExoPlayer, the system
 * MediaPlayer in its two forms, or the native player) and hands every call to it.
 */
public class UnitedPlayer implements IMediaPlayer {
    private static final String TAG = "UnitedPlayer";

    /**
     * Holds the application context when one exists rather than the caller's context, and this
     * same value is the one handed to the implementation.
     */
    public final Context mContext;
    /**
     * Never null, because a null type given to the constructor is replaced with EXO_PLAYER before
     * it is stored.
     */
    public final Constants.PlayerType mPlayerType;
    /**
     * May be null after the constructors that take no params. openPlay and setPlayerParams keep it
     * in step with the implementation; replacePlayerParams does not.
     */
    public PlayerParams mPlayerParams;
    /**
     * Built once in the constructor and never replaced by this class. It is public and non-final,
     * so the null check in each method is what keeps calls from failing if outside code clears it.
     */
    public BasePlayer mPlayerImpl;

    /**
     * Defaults to EXO_PLAYER, with no params and no handler.
     */
    public UnitedPlayer(Context context) {
        this(context, Constants.PlayerType.EXO_PLAYER);
    }

    /**
     * With params null the implementation is built without PlayerParams; they can be supplied
     * later through openPlay or setPlayerParams.
     */
    public UnitedPlayer(Context context, Constants.PlayerType type) {
        this(context, type, null);
    }

    public UnitedPlayer(Context context, PlayerParams playerParams) {
        this(context, Constants.PlayerType.EXO_PLAYER, playerParams);
    }

    /**
     * Chains to the four-argument constructor with a null handler, which is passed on to the
     * implementation as is.
     */
    public UnitedPlayer(Context context, Constants.PlayerType type, PlayerParams playerParams) {
        this(context, type, playerParams, null);
    }

    /**
     * Every other constructor ends here. context must be non-null, because getApplicationContext
     * is called on it before any check.
     */
    public UnitedPlayer(Context context, Constants.PlayerType type, PlayerParams playerParams, Handler handler) {
        // For example, an Activity passed in yields its application context; a context whose
        // getApplicationContext returns null is kept as given.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The fallback matters because createPlayerImpl switches on the type, and a switch on a
        // null enum value throws NullPointerException.
        mPlayerType = type != null ? type : Constants.PlayerType.EXO_PLAYER;
        mPlayerParams = playerParams;
        // Uses the resolved mContext and mPlayerType, not the raw arguments, so the implementation
        // sees the same context and type that this object reports.
        mPlayerImpl = createPlayerImpl(mContext, mPlayerType, playerParams, handler);
        LogEx.i(TAG, "created " + mPlayerType + " player " + mPlayerImpl);
    }

    /**
     * Maps each player type to an implementation class. The type itself is passed on too, so the
     * implementation gets the exact value asked for; UNITED_PLAYER, for example, reaches
     * ExoPlayerImpl as UNITED_PLAYER.
     */
    private static BasePlayer createPlayerImpl(Context context, Constants.PlayerType type, PlayerParams params, Handler handler) {
        switch (type) {
            // MEDIA_PLAYER maps to AndroidMediaPlayer2 and MEDIA_PLAYER_ORI to AndroidMediaPlayer,
            // so the class numbering runs opposite to the enum names.
            case MEDIA_PLAYER:
                return new AndroidMediaPlayer2(context, params, type, handler);
            case MEDIA_PLAYER_ORI:
                return new AndroidMediaPlayer(context, params, type, handler);
            case IJK_PLAYER:
                return new IjkPlayerImpl(context, params, type, handler);
            // EXO_PLAYER, UNITED_PLAYER and any type without its own case all get ExoPlayerImpl,
            // so a new enum value falls here until it is given a branch.
            case EXO_PLAYER:
            case UNITED_PLAYER:
            default:
                return new ExoPlayerImpl(context, params, type, handler);
        }
    }

    /**
     * Exposes the implementation itself, so callers can reach BasePlayer members directly, such as
     * the stateControl used by onError. Calls made on it this way skip the wrapper and do not
     * update mPlayerParams.
     */
    public BasePlayer getPlayerImpl() {
        return mPlayerImpl;
    }

    public Constants.PlayerType getPlayerType() {
        return mPlayerType;
    }

    /**
     * Returns the last object given to a constructor, openPlay or setPlayerParams; after
     * replacePlayerParams it still returns the earlier one.
     */
    public PlayerParams getPlayerParams() {
        return mPlayerParams;
    }

    /** Reports a failure of the data feeding this player (e.g. the local proxy) as a player error. */
    public void onError(int code, String message) {
        // Goes through the implementation's stateControl rather than through an IMediaPlayer
        // method, and passes null as the third argument. With no implementation the error is
        // dropped without any report.
        if (mPlayerImpl != null) {
            mPlayerImpl.stateControl.dispatchError(code, message, null);
        }
    }

    /**
     * The setDataSource overloads forward their arguments unchanged and let the implementation's
     * exceptions propagate. With no implementation they return without effect and throw nothing.
     */
    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (mPlayerImpl != null) {
            mPlayerImpl.setDataSource(path);
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (mPlayerImpl != null) {
            mPlayerImpl.setDataSource(context, uri);
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (mPlayerImpl != null) {
            mPlayerImpl.setDataSource(context, uri, headers);
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        if (mPlayerImpl != null) {
            mPlayerImpl.setDataSource(fd);
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (mPlayerImpl != null) {
            mPlayerImpl.setDataSource(fd, offset, length);
        }
    }

    /**
     * Forwards like the setDataSource overloads but declares no checked exceptions.
     */
    @Override
    public void setExtractorDataSource(Context context, Uri uri) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setExtractorDataSource(context, uri);
        }
    }

    /**
     * Stores params before forwarding, so getPlayerParams already reflects the playback being
     * opened even if the implementation then throws.
     */
    @Override
    public void openPlay(PlayerParams params) {
        mPlayerParams = params;
        if (mPlayerImpl != null) {
            mPlayerImpl.openPlay(params);
        }
    }

    /**
     * Same order as openPlay: the field is updated first, then the implementation.
     */
    @Override
    public void setPlayerParams(PlayerParams params) {
        mPlayerParams = params;
        if (mPlayerImpl != null) {
            mPlayerImpl.setPlayerParams(params);
        }
    }

    /**
     * Unlike setPlayerParams, this leaves mPlayerParams as it was, so getPlayerParams keeps
     * returning the earlier object after this call.
     */
    @Override
    public void replacePlayerParams(PlayerParams params) {
        if (mPlayerImpl != null) {
            mPlayerImpl.replacePlayerParams(params);
        }
    }

    /**
     * Returns as soon as the implementation's prepareAsync returns; this wrapper keeps no prepared
     * state of its own.
     */
    @Override
    public void prepareAsync() throws IllegalStateException {
        if (mPlayerImpl != null) {
            mPlayerImpl.prepareAsync();
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (mPlayerImpl != null) {
            mPlayerImpl.start();
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (mPlayerImpl != null) {
            mPlayerImpl.pause();
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (mPlayerImpl != null) {
            mPlayerImpl.stop();
        }
    }

    @Override
    public void reset() {
        if (mPlayerImpl != null) {
            mPlayerImpl.reset();
        }
    }

    /**
     * Forwards but keeps both mPlayerImpl and mPlayerParams, so later calls on this wrapper still
     * reach the same implementation object.
     */
    @Override
    public void release() {
        if (mPlayerImpl != null) {
            mPlayerImpl.release();
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (mPlayerImpl != null) {
            mPlayerImpl.seekTo(msec);
        }
    }

    /**
     * The mode is passed through without a check; its meaning is defined by the implementation.
     */
    @Override
    public void seekTo(long msec, int mode) throws IllegalStateException {
        if (mPlayerImpl != null) {
            mPlayerImpl.seekTo(msec, mode);
        }
    }

    /**
     * Returns false when there is no implementation.
     */
    @Override
    public boolean pendingPause() {
        return mPlayerImpl != null ? mPlayerImpl.pendingPause() : false;
    }

    /**
     * initPlayer and resetBeforeInit forward with no ordering check here; the implementation
     * decides what happens if they are called out of order.
     */
    @Override
    public void initPlayer() {
        if (mPlayerImpl != null) {
            mPlayerImpl.initPlayer();
        }
    }

    @Override
    public void resetBeforeInit() {
        if (mPlayerImpl != null) {
            mPlayerImpl.resetBeforeInit();
        }
    }

    /**
     * The display setters each forward on their own; this wrapper does not remember which holder,
     * surface or view was set last.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setDisplay(sh);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setSurface(surface);
        }
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setVideoSurfaceView(surfaceView);
        }
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setVideoTextureView(textureView);
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setScreenOnWhilePlaying(screenOn);
        }
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setWakeMode(context, mode);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setVolume(volume);
        }
    }

    /**
     * Neither volume method clamps or checks its floats here; meanVolume and volume reach the
     * implementation in that order.
     */
    @Override
    public void updateVolume(float meanVolume, float volume) {
        if (mPlayerImpl != null) {
            mPlayerImpl.updateVolume(meanVolume, volume);
        }
    }

    @Override
    public void setSilence(boolean silence) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setSilence(silence);
        }
    }

    /**
     * Goes to the implementation only; the speed stored in mPlayerParams is not changed.
     */
    @Override
    public void setSpeed(float speed) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setSpeed(speed);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setLooping(looping);
        }
    }

    @Override
    public boolean isLooping() {
        return mPlayerImpl != null ? mPlayerImpl.isLooping() : false;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setPlayWhenReady(playWhenReady);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return mPlayerImpl != null ? mPlayerImpl.getPlayWhenReady() : false;
    }

    @Override
    public boolean isPlaying() {
        return mPlayerImpl != null ? mPlayerImpl.isPlaying() : false;
    }

    /**
     * The duration and position getters return 0L without an implementation, a value that looks
     * the same as a real zero.
     */
    @Override
    public long getDuration() {
        return mPlayerImpl != null ? mPlayerImpl.getDuration() : 0L;
    }

    @Override
    public long getCurrentPosition() {
        return mPlayerImpl != null ? mPlayerImpl.getCurrentPosition() : 0L;
    }

    @Override
    public long getBufferedPosition() {
        return mPlayerImpl != null ? mPlayerImpl.getBufferedPosition() : 0L;
    }

    @Override
    public long getBufferedDuration() {
        return mPlayerImpl != null ? mPlayerImpl.getBufferedDuration() : 0L;
    }

    @Override
    public int getCurrentBufferedPercent() {
        return mPlayerImpl != null ? mPlayerImpl.getCurrentBufferedPercent() : 0;
    }

    @Override
    public int getVideoWidth() {
        return mPlayerImpl != null ? mPlayerImpl.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mPlayerImpl != null ? mPlayerImpl.getVideoHeight() : 0;
    }

    /**
     * Returns null without an implementation, unlike getVideoWidth and getVideoHeight, which
     * return 0.
     */
    @Override
    public VideoSizeInfo getVideoSizeInfo() {
        return mPlayerImpl != null ? mPlayerImpl.getVideoSizeInfo() : null;
    }

    /**
     * Falls back to PlayerState.IDLE, so with no implementation the player reports the same state
     * as an idle one.
     */
    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return mPlayerImpl != null ? mPlayerImpl.getCurrentPlayState() : Constants.PlayerState.IDLE;
    }

    @Override
    public String getContainerFormat() {
        return mPlayerImpl != null ? mPlayerImpl.getContainerFormat() : null;
    }

    @Override
    public String getVideoFormat() {
        return mPlayerImpl != null ? mPlayerImpl.getVideoFormat() : null;
    }

    @Override
    public String getAudioFormat() {
        return mPlayerImpl != null ? mPlayerImpl.getAudioFormat() : null;
    }

    @Override
    public String getMediaFormat(int mediaTrackType, int trackIndex) {
        return mPlayerImpl != null ? mPlayerImpl.getMediaFormat(mediaTrackType, trackIndex) : null;
    }

    @Override
    public String getMediaInfo() {
        return mPlayerImpl != null ? mPlayerImpl.getMediaInfo() : null;
    }

    @Override
    public String getPlayingVideoTitle() {
        return mPlayerImpl != null ? mPlayerImpl.getPlayingVideoTitle() : null;
    }

    @Override
    public float getVideoFrameRate() {
        return mPlayerImpl != null ? mPlayerImpl.getVideoFrameRate() : 0f;
    }

    @Override
    public long getBitrate() {
        return mPlayerImpl != null ? mPlayerImpl.getBitrate() : 0L;
    }

    @Override
    public long getRecentBufferingSpeed() {
        return mPlayerImpl != null ? mPlayerImpl.getRecentBufferingSpeed() : 0L;
    }

    @Override
    public MediaLoadingInfo getLoadingInfo() {
        return mPlayerImpl != null ? mPlayerImpl.getLoadingInfo() : null;
    }

    @Override
    public Map<String, String> getMediaFirstFrameInfo() {
        return mPlayerImpl != null ? mPlayerImpl.getMediaFirstFrameInfo() : null;
    }

    @Override
    public long getCachedPosition() {
        return mPlayerImpl != null ? mPlayerImpl.getCachedPosition() : 0L;
    }

    @Override
    public void clearCachedPosition() {
        if (mPlayerImpl != null) {
            mPlayerImpl.clearCachedPosition();
        }
    }

    /**
     * Read from the implementation, not from mPlayerParams. With no implementation it is null, not
     * the empty-string default that PlayerParams starts with.
     */
    @Override
    public String appId() {
        return mPlayerImpl != null ? mPlayerImpl.appId() : null;
    }

    @Override
    public int getMediaTrackCount(int mediaTrackType) {
        return mPlayerImpl != null ? mPlayerImpl.getMediaTrackCount(mediaTrackType) : 0;
    }

    @Override
    public HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int mediaTrackType) {
        return mPlayerImpl != null ? mPlayerImpl.getMediaTrackMap(mediaTrackType) : null;
    }

    @Override
    public int getSelectedMediaTrack(int mediaTrackType) {
        // Returns 0 without an implementation, which cannot be told apart from a selected track at
        // index 0.
        return mPlayerImpl != null ? mPlayerImpl.getSelectedMediaTrack(mediaTrackType) : 0;
    }

    @Override
    public void selectMediaTrack(int mediaTrackType, int mediaTrackIndex) {
        if (mPlayerImpl != null) {
            mPlayerImpl.selectMediaTrack(mediaTrackType, mediaTrackIndex);
        }
    }

    /**
     * getVideoTrackList and getSelectedVideoTrack return the implementation's own objects. A
     * VideoTrackInfo passed to selectVideoTrack can carry the implementation's track object in
     * internalObj, so the ones from that list are the ones to pass back.
     */
    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        return mPlayerImpl != null ? mPlayerImpl.getVideoTrackList() : null;
    }

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        return mPlayerImpl != null ? mPlayerImpl.getSelectedVideoTrack() : null;
    }

    @Override
    public void selectVideoTrack(VideoTrackInfo videoTrackInfo) {
        if (mPlayerImpl != null) {
            mPlayerImpl.selectVideoTrack(videoTrackInfo);
        }
    }

    @Override
    public void selectAutoVideoTrack() {
        if (mPlayerImpl != null) {
            mPlayerImpl.selectAutoVideoTrack();
        }
    }

    /**
     * The bitrate limit is a float, while other bitrates here are int or long; the value is
     * forwarded without conversion.
     */
    @Override
    public void limitVideoMaxBitrate(float bitrate) {
        if (mPlayerImpl != null) {
            mPlayerImpl.limitVideoMaxBitrate(bitrate);
        }
    }

    @Override
    public void limitVideoMaxSize(int width, int height) {
        if (mPlayerImpl != null) {
            mPlayerImpl.limitVideoMaxSize(width, height);
        }
    }

    @Override
    public void clearAllVideoLimit() {
        if (mPlayerImpl != null) {
            mPlayerImpl.clearAllVideoLimit();
        }
    }

    /**
     * Forwards to the implementation only; the preload flag inside mPlayerParams is left
     * untouched.
     */
    @Override
    public void setIsPreload(boolean isPreload) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setIsPreload(isPreload);
        }
    }

    @Override
    public void setSuspendBuffering(boolean suspendBuffering) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setSuspendBuffering(suspendBuffering);
        }
    }

    @Override
    public boolean getSuspendBuffering() {
        return mPlayerImpl != null ? mPlayerImpl.getSuspendBuffering() : false;
    }

    @Override
    public void setBufferLevel(int level, int mode) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setBufferLevel(level, mode);
        }
    }

    @Override
    public void setBufferDurationRange(int bufferMs, int bufferMaxMs) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setBufferDurationRange(bufferMs, bufferMaxMs);
        }
    }

    @Override
    public void setPreloadMode(int preloadMode) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setPreloadMode(preloadMode);
        }
    }

    /**
     * Returns 0 without an implementation, not the PlayerParams default of 2.
     */
    @Override
    public int getPreloadMode() {
        return mPlayerImpl != null ? mPlayerImpl.getPreloadMode() : 0;
    }

    /**
     * Forwards to the implementation only and leaves retryWhenPreloadTimeOut in mPlayerParams as
     * it was.
     */
    @Override
    public void setRetryWhenPreloadTimeOut(boolean retryWhenTimeout) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setRetryWhenPreloadTimeOut(retryWhenTimeout);
        }
    }

    @Override
    public void setAllowContinueBuffering(boolean allow) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setAllowContinueBuffering(allow);
        }
    }

    @Override
    public boolean isAllowContinueBuffering() {
        return mPlayerImpl != null ? mPlayerImpl.isAllowContinueBuffering() : false;
    }

    @Override
    public void setStopWorkWhenPause(boolean stop) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setStopWorkWhenPause(stop);
        }
    }

    @Override
    public void setSuperResolutionEnable(boolean enabled) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setSuperResolutionEnable(enabled);
        }
    }

    @Override
    public void setCompensationFrameLevel(int level) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setCompensationFrameLevel(level);
        }
    }

    @Override
    public void setSeekParameters(long seekBackIncrementMs, long seekForwardIncrementMs) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setSeekParameters(seekBackIncrementMs, seekForwardIncrementMs);
        }
    }

    @Override
    public void setProxy(Map<String, String> proxy) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setProxy(proxy);
        }
    }

    /**
     * Read from the implementation, not from mPlayerParams.getProxyUrl(), so the two can differ.
     */
    @Override
    public String getProxyUrl() {
        return mPlayerImpl != null ? mPlayerImpl.getProxyUrl() : null;
    }

    @Override
    public String getSharedThirdPartyUrl() {
        return mPlayerImpl != null ? mPlayerImpl.getSharedThirdPartyUrl() : null;
    }

    @Override
    public void addReportParams(Map<String, String> reportParams) {
        if (mPlayerImpl != null) {
            mPlayerImpl.addReportParams(reportParams);
        }
    }

    /**
     * Listeners are held by the implementation, not by this wrapper; one added while no
     * implementation exists is dropped.
     */
    @Override
    public void addPlayListener(IPlayerListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.addPlayListener(listener);
        }
    }

    /**
     * The scenesKey is forwarded as given, with no check for null or duplicates here.
     */
    @Override
    public void addPlayListener(IPlayerListener listener, String scenesKey) {
        if (mPlayerImpl != null) {
            mPlayerImpl.addPlayListener(listener, scenesKey);
        }
    }

    @Override
    public void removePlayListener(IPlayerListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.removePlayListener(listener);
        }
    }

    @Override
    public void addPlayerViewListener(IPlayerViewListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.addPlayerViewListener(listener);
        }
    }

    @Override
    public void removePlayerViewListener(IPlayerViewListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.removePlayerViewListener(listener);
        }
    }

    @Override
    public void clearPlayerViewListener() {
        if (mPlayerImpl != null) {
            mPlayerImpl.clearPlayerViewListener();
        }
    }

    @Override
    public void addLocalProxyListener(ILocalProxyListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.addLocalProxyListener(listener);
        }
    }

    /**
     * Each On...Listener setter forwards a single listener; whether a later call replaces an
     * earlier one is decided by the implementation.
     */
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnPreparedListener(listener);
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnVideoSizeChangedListener(listener);
        }
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnBufferingUpdateListener(listener);
        }
    }

    @Override
    public void setOnBufferChangedListener(OnBufferChangedListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnBufferChangedListener(listener);
        }
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnInfoListener(listener);
        }
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnErrorListener(listener);
        }
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnCompletionListener(listener);
        }
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnSeekCompleteListener(listener);
        }
    }

    @Override
    public void setOnNetworkEventListener(OnNetworkEventListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnNetworkEventListener(listener);
        }
    }

    @Override
    public void setOnExtendInfoListener(OnExtendInfoListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnExtendInfoListener(listener);
        }
    }

    @Override
    public void setOnProxyCacheListener(OnProxyCacheListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnProxyCacheListener(listener);
        }
    }

    @Override
    public void setOnMediaInfoReportListener(OnMediaInfoReportListener listener) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOnMediaInfoReportListener(listener);
        }
    }

    @Override
    public int getAudioSessionId() {
        return mPlayerImpl != null ? mPlayerImpl.getAudioSessionId() : 0;
    }

    @Override
    public long getBitrateEstimate() {
        return mPlayerImpl != null ? mPlayerImpl.getBitrateEstimate() : 0L;
    }

    /**
     * Typed as Object because the manifest comes from whichever implementation is in use; callers
     * must cast it and must handle null.
     */
    @Override
    public Object getCurrentManifest() {
        return mPlayerImpl != null ? mPlayerImpl.getCurrentManifest() : null;
    }

    @Override
    public void setVideoTrackEnabled(boolean enable) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setVideoTrackEnabled(enable);
        }
    }

    @Override
    public void setAdjustSeekOnlyOnce(boolean enable) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setAdjustSeekOnlyOnce(enable);
        }
    }

    /**
     * Forwards the flag as the last of the engine tuning calls, with the same null guard as every
     * other method.
     */
    @Override
    public void setSkipNonReferenceFrame(boolean skip) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setSkipNonReferenceFrame(skip);
        }
    }
}
