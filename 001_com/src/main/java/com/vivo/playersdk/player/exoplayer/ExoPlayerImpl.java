/*
 * Adapts an ExoPlayer SimpleExoPlayer to the SDK's BasePlayer interface. The constructor builds
 * the renderer factory, track selector, optional custom load control, bandwidth meter and player,
 * then attaches an ExoPlayerListener that shares playbackInfo and the state control with this
 * class. A url reaches playback in two steps: buildMediaSource (called from openUrl or
 * setDataSource) stores a MediaSource, then prepareAsync hands it to the player, so the build must
 * come first. Commands such as start, pause, seekTo and reset update counters and flags held in
 * playerListener and report states through dispatchPlayerState and dispatchPlayCommand. The reset
 * method returns the player to idle for reuse, and release ends it.
 */
package com.vivo.playersdk.player.exoplayer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.BasePlayer;
import com.vivo.playersdk.player.custom.CustomBandwidthMeter;
import com.vivo.playersdk.player.custom.CustomLoadControl;
import com.vivo.playersdk.player.custom.CustomTrackSelection;
import com.vivo.playersdk.player.custom.CustomTrackSelector;
import com.vivo.playersdk.player.custom.ProxyDataSource;
import com.vivo.playersdk.player.listener.ExoPlayerListener;
import com.vivo.playersdk.player.listener.ExportTransferListener;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ExoPlayerImpl extends BasePlayer {

    private static final String TAG = "ExoPlayerImpl";
    /**
     * Set by buildMediaSource and read by prepareAsync. It stays null until a url or data source
     * has been given.
     */
    public MediaSource mediaSource;
    /**
     * Factory from the last build. When MPD content is used it is a DashMediaSource.Factory, which
     * buildMediaSource relies on when it casts it.
     */
    public MediaSourceFactory mediaSourceFactory;
    public Context context;

    public SimpleExoPlayer exoPlayer;
    /**
     * Passed as the transfer listener of every data source factory that buildMediaSource creates.
     * setSuspendBuffering, getBitrateEstimate and the export listener all go through it.
     */
    public CustomBandwidthMeter bandwidthMeter;
    /**
     * Stays null unless params ask for the custom load control. Without it the buffer and preload
     * methods do nothing, and isAllowContinueBuffering reports true.
     */
    public CustomLoadControl loadControl;
    /**
     * Either the custom or the default selector. getTrackSelection and reset act only on a
     * CustomTrackSelector, and setVideoTrackEnabled acts only on a DefaultTrackSelector instance.
     */
    public TrackSelector trackSelector;
    /**
     * Set by initPlayer. prepareAsync calls initPlayer while this is false.
     */
    public boolean playerInitialized;
    public ExoPlayerListener playerListener;

    /**
     * Stays null until setWakeMode. Until then setStayAwake touches no lock but still records
     * keepAwake.
     */
    public PowerManager.WakeLock wakeLock = null;
    /**
     * Combined with keepAwake in updateKeepScreenOn. The screen is kept on only while both are
     * true.
     */
    public boolean screenOnWhilePlaying;
    public SurfaceHolder surfaceHolder;
    /** The TextureView the video is rendered to (setVideoTextureView); null once another output is set. */
    public TextureView textureView;
    public boolean keepAwake;
    /**
     * True from openUrl until reset or release. While it is false, pause also clears the
     * playWhenReady field, so a later open does not start playback.
     */
    public boolean openRequested = false;
    /** Whether playback was asked for; openUrl starts playing only when set. */
    public boolean playWhenReady;
    /**
     * The running volume fade. Each onVolumeChanged replaces it.
     */
    public ValueAnimator animator;

    /**
     * params may be null. The app id then falls back to a fixed package name, and the default
     * selector, default load control and no extension renderers are used.
     */
    public ExoPlayerImpl(Context context, PlayerParams params, Constants.PlayerType playerType, Handler handler) {

        super(context, playerType, null != params ? params.appId() : "com.example.mediaplayer", handler);
        // Keeps the application context rather than the caller's, so a player that outlives an
        // Activity does not hold on to it.
        this.context = context.getApplicationContext();
        playerSettings.applyParams(params);

        boolean isUseFfmpegSoftDecoder = false;
        if (params != null) {
            isUseFfmpegSoftDecoder = params.isUseFfmpegSoftDecoder();
        }
        // ExoPlayer 2.14.2 has no FFmpeg soft-decoder switch; its extension renderers (the
        // software decoders) are preferred instead when one is asked for.
        DefaultRenderersFactory exoRenderFactory = new DefaultRenderersFactory(this.context.getApplicationContext())
                .setExtensionRendererMode(isUseFfmpegSoftDecoder ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
        // The custom selector takes a first-chunk-low flag, an initial format and a minimum
        // duration from params.
        if (params != null && params.isUseCustomTrackSelector()) {
            trackSelector = new CustomTrackSelector(this.context, params.isFirstChunkLow(), params.getInitFormat(), params.getMinDuration());
        } else {
            trackSelector = new DefaultTrackSelector(this.context);
        }
        // With no handler, the player runs on the calling thread's looper, or on the main looper
        // if that thread has none. Otherwise it uses the looper of mainHandler. ExoPlayer expects
        // its methods to be called on that looper.
        final Looper looper = (handler == null ? Util.getCurrentOrMainLooper() : mainHandler.getLooper());
        // The surface-texture check is not a setting of ExoPlayer 2.14.2.
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this.context, exoRenderFactory)
                .setTrackSelector(trackSelector)
                .setLooper(looper);
        // The load control must be set on the builder before build. applyPreloadMode is called
        // only after loadControl is assigned, because it returns early while loadControl is null.
        if (params != null && params.isUseCustomLoadControl()) {
            loadControl = new CustomLoadControl();
            loadControl.setBufferChangedListener(new BufferLevelListener(this));
            builder.setLoadControl(loadControl);
            applyPreloadMode(params.getPreloadMode());
        }
        if (params != null) {
            // reset reads this value to decide whether to clear the video surface. A value of 1
            // always clears it, and -1 leaves the choice to the global PlaySDKConfig.
            playerSettings.selectedTrack = params.getClearSurfaceSwitch();
        }
        bandwidthMeter = new CustomBandwidthMeter();
        // Bandwidth events are posted on mainHandler to a BandwidthListener bound to this player.
        bandwidthMeter.addEventListener(mainHandler, new BandwidthListener(this));
        // Built after every builder setting, since builder changes made after build do not reach
        // the player.
        exoPlayer = builder.build();
        // The listener shares playbackInfo and mediaSession with this player. Most of the playback
        // state used below lives in it: pendingSeeks, prepareStage, preparing and dataReady.
        playerListener = new ExoPlayerListener(this, playbackInfo, mediaSession);
        exoPlayer.addListener(playerListener);
    }

    @Override
    public void onPlayerStart() {
        // Reapplies the stored speed, which is kept in volumeRatio (see setSpeed), with pitch 1.
        // ExoPlayer 2.14.2 parameters carry no loudness gain, so volumeChange is not applied.
        PlaybackParameters playbackParameters = new PlaybackParameters(playerSettings.volumeRatio, 1f);
        exoPlayer.setPlaybackParameters(playbackParameters);
    }

    @Override
    public void onVolumeChanged(float preVolume, float nextVolume) {
        // Cancels the previous fade and drops its listeners, so two fades never write values at
        // the same time.
        if (null != animator) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        // Animates from the old to the new volume over 800 ms. Each frame's value goes to a
        // SpeedAnimatorListener bound to this player.
        animator = ValueAnimator.ofFloat(preVolume, nextVolume);
        animator.setDuration(800);
        animator.addUpdateListener(new SpeedAnimatorListener(this));
        animator.start();
    }

    @Override
    public void initPlayer() {
        LogEx.i(TAG, "initPlayer called  this = " + this);
        // Re-attaches the listener that resetBeforeInit detaches. Together they bracket a
        // re-initialisation.
        if (exoPlayer != null) {
            playerInitialized = true;
            exoPlayer.addListener(playerListener);
        }
    }

    @Override
    public void resetBeforeInit() {
        LogEx.i(TAG, "resetBeforeInit called  this = " + this);
        // Detaches the listener and video output so the player sends no events and draws nothing
        // until initPlayer runs.
        if (exoPlayer != null) {
            exoPlayer.removeListener(playerListener);
            exoPlayer.setVideoSurface(null);
            textureView = null;
        }
    }

    @Override
    public void openUrl(String url) {
        // The order matters. It reports the open, clears the listener's flags, arms autoplay,
        // builds the source and then prepares, so the flags are clean before any event from the
        // new source arrives.
        openRequested = true;
        HashMap<String, String> extra = new HashMap<>();
        extra.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Sends info code 109 with the current wall-clock time in milliseconds under the key
        // "timestamp".
        playerListener.player.notifyInfo(109, 0, extra);
        playerListener.resetFlags();
        // Autoplay is armed before prepare, so playback begins as soon as the source is ready. A
        // pause issued earlier sets pausePending and blocks this.
        if (playWhenReady && !pausePending) {
            exoPlayer.setPlayWhenReady(true);
        }
        // Reuses the headers stored in playerSettings. reset sets them to null.
        buildMediaSource(url, playerSettings.requestProperties);
        prepareAsync();
    }

    @Override
    public void setPreloadMode(int mode) {
        // Has no effect, and does not store the mode, when no custom load control exists.
        applyPreloadMode(mode);
    }

    @Override
    public void setAdjustSeekOnlyOnce(boolean enable) {
        // A setting of the vendor ExoPlayer build; ExoPlayer 2.14.2 has none, so it has no effect.
    }

    @Override
    public void setRetryWhenPreloadTimeOut(boolean retry) {
        // A setting of the vendor ExoPlayer build; ExoPlayer 2.14.2 has none, so it has no effect.
    }

    @Override
    public void setIsPreload(boolean isPreload) {
        // A setting of the vendor ExoPlayer build; ExoPlayer 2.14.2 has none, so it has no effect.
    }

    @Override
    public void setStopWorkWhenPause(boolean enable) {
        // A setting of the vendor ExoPlayer build; ExoPlayer 2.14.2 has none, so it has no effect.
    }

    @Override
    public void setSkipNonReferenceFrame(boolean skipVideoBNormalFrame) {
        // A setting of the vendor ExoPlayer build; ExoPlayer 2.14.2 has none, so it has no effect.
    }

    public CustomTrackSelection getTrackSelection() {
        // Returns null for the default selector. For a custom selector, its selection factory is
        // assumed to be a CustomTrackSelection.CustomFactory.
        if (trackSelector instanceof CustomTrackSelector) {
            CustomTrackSelector customTrackSelector = (CustomTrackSelector) trackSelector;
            CustomTrackSelection.CustomFactory customFactory = (CustomTrackSelection.CustomFactory) customTrackSelector.getTrackSelectionFactory();
            return customFactory.getTrackSelection();
        }
        return null;
    }

    @Override
    public void setDataSource(Context context, Uri url) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Only builds the source; prepareAsync must still be called. Passing null headers replaces
        // any headers stored earlier.
        buildMediaSource(url.toString(), null);
    }

    @Override
    public void setDataSource(Context context, Uri url, Map<String, String> map) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        buildMediaSource(url.toString(), map);
    }

    @Override
    public void setDataSource(String url) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        buildMediaSource(url, null);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // The holder is kept so updateKeepScreenOn can set keep-screen-on on it. A null holder
        // detaches the video surface.
        surfaceHolder = sh;
        Surface surface = sh != null ? sh.getSurface() : null;
        exoPlayer.setVideoSurface(surface);
        // Forgets the texture view because the new output replaces it.
        textureView = null;
    }

    @Override
    public void setSurface(Surface surface) {
        exoPlayer.setVideoSurface(surface);
        textureView = null;
    }

    @Override
    public void setVolume(float leftVolume) {
        // One value sets the volume of both channels.
        exoPlayer.setVolume(leftVolume);
    }

    @Override
    public void reset() {
        // Unlike release, this keeps the ExoPlayer instance and returns every setting to its
        // default so the next openUrl starts fresh.
        LogEx.i(TAG, "reset called this = " + this);
        setStayAwake(false);
        // The surface is cleared when selectedTrack is 1, or when it is -1 and the config asks for
        // it. For example, a value of 0 keeps the surface, so the last frame can stay on screen.
        if ((playerSettings.selectedTrack == -1 && PlaySDKConfig.getInstance().shouldClearSurface()) || playerSettings.selectedTrack == 1) {
            exoPlayer.setVideoSurface(null);
            textureView = null;
        }
        pausePending = false;
        openRequested = false;
        // Moves to the default position before stopping. prepareAsync later starts from
        // bookmarkPosition.
        exoPlayer.seekToDefaultPosition();
        exoPlayer.stop();
        // Replaced with a new counter. Seeks still outstanding are dropped without a seek-complete
        // notification.
        playerListener.pendingSeeks = new AtomicInteger(0);
        playerListener.prepareStage = 0;
        playerListener.lastBufferPercent = 0;
        playerListener.player.dispatchPlayerState(Constants.PlayerState.IDLE);
        if (playerListener.playbackCallbacks != null) {
            playerListener.playbackCallbacks.firstFrameInfo.onReset();
            playerListener.playbackCallbacks.loadingInfo.resetMediaLoadingInfo();
        }
        playerListener.resetFlags();
        // Speed (kept in volumeRatio) returns to 1. preloadMode 2 matches neither buffer preset in
        // applyPreloadMode.
        playerSettings.volumeChange = 1.0F;
        playerSettings.volumeRatio = 1.0F;
        playerSettings.preloadMode = 2;
        playerSettings.userAgent = PlaySDKConfig.getInstance().getUserAgent();
        playerSettings.requestProperties = null;
        playbackInfo.containerFormat = "unknown";
        playbackInfo.playUrl = null;
        playbackInfo.title = null;
        playbackInfo.videoWidth = 0;
        playbackInfo.videoHeight = 0;
        playbackInfo.mediaInfo = null;
        playbackInfo.videoSizeInfo = null;
        // Clears the custom selection's model so the next media does not start from the previous
        // one's choice.
        if (trackSelector instanceof CustomTrackSelector) {
            CustomTrackSelector customTrackSelector = (CustomTrackSelector) trackSelector;
            CustomTrackSelection.CustomFactory customFactory = (CustomTrackSelection.CustomFactory) customTrackSelector.getTrackSelectionFactory();
            CustomTrackSelection trackSelection = customFactory.getTrackSelection();
            if (null != trackSelection) {
                trackSelection.setTrackSelectModel(null);
            }
        }
    }

    @Override
    public void release() {
        LogEx.i(TAG, "release called this = " + this);
        if (bandwidthMeter != null) {
            // Lifts any transfer suspension so the meter is not left suspended.
            bandwidthMeter.setSuspendTransfer(false);
        }
        openRequested = false;
        // The surface is cleared before the player is released.
        exoPlayer.clearVideoSurface();
        textureView = null;
        // After this, exoPlayer must not be used again. The dispatches that follow report END,
        // then released, then initialize.
        exoPlayer.release();
        playerListener.playbackCallbacks.firstFrameInfo.onReset();
        playerListener.prepareStage = 0;
        playerListener.pendingSeeks = new AtomicInteger(0);
        playerListener.player.dispatchPlayerState(Constants.PlayerState.END);
        playerListener.player.dispatchReleased();
        playerListener.player.dispatchInitialize();
        setStayAwake(false);
    }

    @Override
    public void start() throws IllegalStateException {
        playerListener.playbackCallbacks.firstFrameInfo.onStart();
        // After completion, start counts as a replay. The started flag makes isPlaying true again
        // before a new state arrives.
        if (playerListener.player.stateControl.state == Constants.PlayerState.PLAYBACK_COMPLETED) {
            playerListener.playbackCallbacks.loadingInfo.onReplay();
            playerListener.player.stateControl.started = true;
        } else {
            playerListener.player.stateControl.state = Constants.PlayerState.STARTED;
        }
        // Clears a pause that would otherwise stop openUrl from starting playback.
        pausePending = false;
        // A completed item is moved back to its default position, so replay begins from the start
        // rather than at the end.
        if (stateControl.state == Constants.PlayerState.PLAYBACK_COMPLETED) {
            exoPlayer.seekToDefaultPosition();
        }
        exoPlayer.setPlayWhenReady(true);
        dispatchPlayCommand(Constants.PlayCMD.START);
    }

    @Override
    public void pause() throws IllegalStateException {
        // The first-frame timing is told of the pause only when playback had been asked for.
        if (playWhenReady) {
            playerListener.playbackCallbacks.firstFrameInfo.onPause();
        }
        // Recorded so a later openUrl does not re-arm autoplay.
        pausePending = true;
        exoPlayer.setPlayWhenReady(false);
        if (!openRequested) {
            setPlayWhenReady(false);
        }
        setStayAwake(false);
        // No PAUSE command is sent once playback has completed.
        if (stateControl.state != Constants.PlayerState.PLAYBACK_COMPLETED) {
            dispatchPlayCommand(Constants.PlayCMD.PAUSE);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        // ExoPlayer keeps the source after stop, but playback needs prepareAsync again. Traffic
        // statistics are reset for the next session.
        exoPlayer.stop();
        dispatchPlayCommand(Constants.PlayCMD.STOP);
        playerListener.player.dispatchPlayerState(Constants.PlayerState.STOPPED);
        setStayAwake(false);
        trafficStatics.resetStatics();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Lazily initialises on the first prepare.
        if (!playerInitialized) {
            initPlayer();
        }
        playerListener.playbackCallbacks.firstFrameInfo.onPrepare();
        // PREPARING is dispatched once per preparation until the listener clears the preparing
        // flag.
        if (!playerListener.preparing) {
            playerListener.player.dispatchPlayerState(Constants.PlayerState.PREPARING);
            playerListener.preparing = true;
        }
        playerListener.dataReady = false;
        playerListener.prepareStage = 1;
        // Requires mediaSource to be built first. The bookmark is the start position in ms, and it
        // is consumed: a bookmark of 15000 starts this prepare at 15 s, and the next prepare
        // starts at 0.
        exoPlayer.setMediaSource(mediaSource, playerSettings.bookmarkPosition);
        playerSettings.bookmarkPosition = 0;
        exoPlayer.prepare();
        dispatchPlayCommand(Constants.PlayCMD.OPEN);
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        LogEx.i(TAG, "seekTo, position: " + msec + " this = " + this);
        // A seek still in flight is reported as complete before the new one starts
        if (playerListener.pendingSeeks.get() > 0) {
            // For example, two quick seeks: the first raises the counter to 1, and the second sees
            // 1, reports completion, drops to 0 and raises it to 1 again. This method therefore
            // leaves at most one seek counted.
            playerListener.pendingSeeks.getAndDecrement();
            playerListener.player.notifySeekComplete();
        }
        playerListener.playbackCallbacks.loadingInfo.onSeekTo();
        playerListener.pendingSeeks.getAndIncrement();
        exoPlayer.seekTo(msec);
        dispatchPlayCommand(Constants.PlayCMD.SEEK);
    }

    @Override
    public boolean getPlayWhenReady() {
        // Reads the player's own flag, which can differ from the playWhenReady field. pause clears
        // the player's flag but not always the field.
        return exoPlayer.getPlayWhenReady();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Updates the field used by openUrl and pause, and the player, together.
        this.playWhenReady = playWhenReady;
        exoPlayer.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void setSuspendBuffering(boolean suspend) {
        if (bandwidthMeter != null) {
            bandwidthMeter.setSuspendTransfer(suspend);
        }
    }

    @Override
    public boolean getSuspendBuffering() {
        if (bandwidthMeter != null) {
            return bandwidthMeter.getSuspendTransfer();
        }
        return false;
    }

    @Override
    public Object getCurrentManifest() {
        // Returns whatever the current source exposes, such as a DashManifest for DASH playback.
        return exoPlayer.getCurrentManifest();
    }

    public void setExportTransferListener(ExportTransferListener exportTransferListener) {
        if (bandwidthMeter != null) {
            bandwidthMeter.setExportTransferListener(exportTransferListener);
        }
    }

    public void setStayAwake(boolean awake) {
        if (wakeLock != null) {
            // Acquires only when the lock is not held. Before releasing, reference counting is
            // turned off so a single release frees the lock however many times it was acquired.
            if (awake && !wakeLock.isHeld()) {
                wakeLock.acquire();
                LogEx.i(TAG, "mWakeLock.acquire() in stayAwake");
            } else if (!awake && wakeLock.isHeld()) {
                wakeLock.setReferenceCounted(false);
                wakeLock.release();
                LogEx.i(TAG, "mWakeLock.release() in stayAwake");
            }
        }
        // Recorded even without a wake lock, so keep-screen-on still follows the playing state.
        keepAwake = awake;
        updateKeepScreenOn();
    }

    public final void updateKeepScreenOn() {
        // Only a SurfaceHolder output can keep the screen on here. Surface and TextureView outputs
        // are not affected.
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(screenOnWhilePlaying && keepAwake);
        }
    }

    @Override
    public void setWakeMode(Context context, int wakeMode) {
        // Replaces any existing lock. If the old lock was held, the new one is acquired, so the
        // held state carries over to the new mode.
        boolean washeld = false;
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                washeld = true;
                wakeLock.release();
                LogEx.i(TAG, "mWakeLock.release() in setWakeMode  this = " + this);
            }
            wakeLock = null;
        }
        PowerManager pm = (PowerManager) context.getApplicationContext()
                .getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE is added to the caller's mode, and the class name is used as the lock
        // tag.
        wakeLock = pm.newWakeLock(wakeMode | PowerManager.ON_AFTER_RELEASE, ExoPlayerImpl.class.getName());
        wakeLock.setReferenceCounted(false);
        if (washeld) {
            LogEx.i(TAG, "mWakeLock.acquire() in setWakeMode  this = " + this);
            wakeLock.acquire();
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
        updateKeepScreenOn();
    }

    @Override
    public void setSpeed(float speed) {
        // Speeds of zero or below are ignored. The speed is stored in volumeRatio so onPlayerStart
        // can reapply it. For example, 1.5 gives 1.5x playback at normal pitch.
        if (speed > 0) {
            playerSettings.volumeRatio = speed;
            PlaybackParameters playbackParameters = new PlaybackParameters(playerSettings.volumeRatio, 1f);
            exoPlayer.setPlaybackParameters(playbackParameters);
        }
    }

    @Override
    public long getDuration() {
        // C.TIME_UNSET while the duration is not known.
        return exoPlayer.getDuration();
    }

    @Override
    public void setLooping(boolean looping) {
        // Looping repeats the current item. isLooping also counts repeat-all as looping.
        if (looping) {
            exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        } else {
            exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public boolean isLooping() {
        return exoPlayer.getRepeatMode() == Player.REPEAT_MODE_ONE ||
                exoPlayer.getRepeatMode() == Player.REPEAT_MODE_ALL;
    }

    @Override
    public boolean isPlaying() {
        // Derived from the SDK's own state rather than from ExoPlayer. Buffering, and the started
        // flag set on replay, both count as playing.
        Constants.PlayerState playerState = stateControl.state;
        return stateControl.started || playerState == Constants.PlayerState.STARTED || playerState == Constants.PlayerState.RENDER_STARTED ||
                playerState == Constants.PlayerState.BEGIN_PLAY || playerState == Constants.PlayerState.GOP_STARTED ||
                playerState == Constants.PlayerState.BUFFERING_START;
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer.getCurrentPosition();
    }

    @Override
    public String getVideoFormat() {
        // Returns "unknown" when no video format is selected yet or its MIME type is empty.
        if (exoPlayer.getVideoFormat() == null) {
            return "unknown";
        }
        String videoFormat = exoPlayer.getVideoFormat().sampleMimeType;
        if (TextUtils.isEmpty(videoFormat)) {
            videoFormat = "unknown";
        }
        return videoFormat;
    }

    @Override
    public String getAudioFormat() {
        // Returns "unknown" when no audio format is selected yet or its MIME type is empty.
        if (exoPlayer.getAudioFormat() == null) {
            return "unknown";
        }
        String audioFormat = exoPlayer.getAudioFormat().sampleMimeType;
        if (TextUtils.isEmpty(audioFormat)) {
            audioFormat = "unknown";
        }
        return audioFormat;
    }

    @Override
    public long getBufferedPosition() {
        return exoPlayer.getBufferedPosition();
    }

    @Override
    public void setSeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
        // Tolerances are in microseconds, before and after the requested position.
        exoPlayer.setSeekParameters(new SeekParameters(toleranceBeforeUs, toleranceAfterUs));
    }

    /**
     * Picks one of three loading paths. The proxy data source is used when it is enabled and MPD
     * content is not in use. A DASH factory is used for MPD content. Otherwise a default source
     * factory is built over HTTP. The headers passed in replace the stored ones, and a missing
     * title takes the url.
     */
    public final void buildMediaSource(String uri, Map<String, String> headers) {
        playbackInfo.playUrl = uri;
        if (TextUtils.isEmpty(playbackInfo.title)) {
            playbackInfo.title = uri;
        }
        playerSettings.requestProperties = headers;
        com.vivo.mediabase.LogEx.i("ConstructorUtil",
                " buildMediaSourceFactory = " + !playerSettings.disableProxy + " = " + playerSettings.useProxyDataSource);
        MediaSourceFactory factory;
        if (playerSettings.useProxyDataSource && !playerSettings.disableProxy && !playerSettings.useMpdContent) {
            ProxyDataSource.Factory proxyFactory;
            // Factory creation in this method is done while holding the AdSdkUtils class lock.
            synchronized (AdSdkUtils.class) {
                proxyFactory = new ProxyDataSource.Factory();
            }
            // Every path registers the bandwidth meter as transfer listener, so bitrate estimates
            // cover all loading.
            proxyFactory.setTransferListener(bandwidthMeter);
            factory = new DefaultMediaSourceFactory(proxyFactory);
        } else {
            DefaultHttpDataSource.Factory httpFactory;
            synchronized (AdSdkUtils.class) {
                httpFactory = new DefaultHttpDataSource.Factory();
                // ExoPlayer 2.14.2 has no keep-POST-on-302 option (keepPostFor302Redirects).
                httpFactory.setConnectTimeoutMs(playerSettings.connectTimeout).setReadTimeoutMs(playerSettings.readTimeout)
                        .setAllowCrossProtocolRedirects(playerSettings.useProxyDataSource);
                // An empty user agent leaves the factory's default in place.
                if (!TextUtils.isEmpty(playerSettings.userAgent)) {
                    httpFactory.setUserAgent(playerSettings.userAgent);
                }
                Map<String, String> requestProperties = playerSettings.requestProperties;
                if (requestProperties != null) {
                    httpFactory.setDefaultRequestProperties(requestProperties);
                }
            }
            httpFactory.setTransferListener(bandwidthMeter);
            DataSource.Factory dataSourceFactory;
            // With caching on, AdSdkUtils wraps the HTTP factory. Otherwise
            // DefaultDataSourceFactory serves non-HTTP uris such as files and content, and hands
            // HTTP to httpFactory.
            if (playerSettings.cacheMedia) {
                dataSourceFactory = AdSdkUtils.createDataSourceFactory(context, httpFactory);
            } else {
                synchronized (AdSdkUtils.class) {
                    dataSourceFactory = new DefaultDataSourceFactory(context, httpFactory);
                }
            }
            if (playerSettings.useMpdContent) {
                factory = new DashMediaSource.Factory(dataSourceFactory);
            } else {
                factory = new DefaultMediaSourceFactory(dataSourceFactory);
            }
        }
        mediaSourceFactory = factory;
        // A manifest already stored in playbackInfo is used as is. Otherwise the MPD text is
        // parsed as UTF-8 against the url. If parsing fails, manifest stays null and the url path
        // below is taken.
        if (playerSettings.useMpdContent) {
            DashManifest manifest = playbackInfo.dashManifest;
            if (manifest == null) {
                DashManifestParser parser = new DashManifestParser();
                try {
                    manifest = parser.parse(Uri.parse(uri), new ByteArrayInputStream(playbackInfo.mpdContent.getBytes(StandardCharsets.UTF_8)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // ExoPlayer 2.14.2 keeps a representation's base url final, so the url being opened
            // goes with the manifest as its media item instead of being written into it.
            // Without a parsed manifest, the factory loads the manifest from the url itself.
            if (manifest != null) {
                mediaSource = ((DashMediaSource.Factory) mediaSourceFactory).createMediaSource(manifest, MediaItem.fromUri(uri));
            } else {
                mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));
            }
        } else {
            mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));
        }
    }

    @Override
    public void clearAllVideoLimit() {

    }

    @Override
    public void selectAutoVideoTrack() {

    }

    @Override
    public void openFileDescriptor(FileDescriptor fd) {

    }

    @Override
    public void setAllowContinueBuffering(boolean allowed) {
        if (null != loadControl) {
            loadControl.setAllowBuffering(allowed);
        }
    }

    @Override
    public boolean isAllowContinueBuffering() {
        if (null == loadControl) {
            return true;
        }
        return loadControl.isAllowBuffering();
    }

    @Override
    public void limitVideoMaxSize(int width, int height) {

    }

    @Override
    public void limitVideoMaxBitrate(float kbps) {

    }

    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        return null;
    }

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        return null;
    }

    @Override
    public void selectVideoTrack(VideoTrackInfo videoTrackInfo) {

    }

    @Override
    public void setBufferLevel(int minMs, int maxMs) {
        if (null != loadControl) {
            loadControl.setBufferLevel(minMs, maxMs);
        }
    }

    @Override
    public void setBufferDurationRange(int minMs, int maxMs) {
        if (null != loadControl) {
            loadControl.setBufferDurationRange(minMs, maxMs);
        }
    }

    @Override
    public int getPreloadMode() {
        return playerSettings.preloadMode;
    }

    /**
     * Mode 0 buffers 3 to 5 s, and mode 1 buffers 10 to 20 s. Any other mode is stored but leaves
     * the buffer range unchanged. Without a load control, even the stored mode is kept as before.
     */
    public final void applyPreloadMode(int mode) {
        if (loadControl == null) {
            return;
        }
        playerSettings.preloadMode = mode;
        if (mode == 0) {
            loadControl.setBufferDurationRange(3000, 5000);
        } else if (mode == 1) {
            loadControl.setBufferDurationRange(10000, 20000);
        }
    }

    @Override
    public void setSilence(boolean enable) {
        // Unmuting sets the volume to 1, not to a value set earlier with setVolume.
        if (enable) {
            exoPlayer.setVolume(0f);
        } else {
            exoPlayer.setVolume(1f);
        }
    }

    @Override
    public void setVideoTrackEnabled(boolean enable) {
        // ExoPlayer 2.14.2 switches a track type through the track selector: the video renderers
        // are disabled or enabled.
        if (trackSelector instanceof DefaultTrackSelector) {
            DefaultTrackSelector selector = (DefaultTrackSelector) trackSelector;
            DefaultTrackSelector.ParametersBuilder builder = selector.buildUponParameters();
            // Every renderer of video type is switched, and the new parameters are applied at
            // once.
            for (int i = 0; i < exoPlayer.getRendererCount(); i++) {
                if (exoPlayer.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                    builder.setRendererDisabled(i, !enable);
                }
            }
            selector.setParameters(builder);
        }
    }

    @Override
    public void setVideoTextureView(TextureView videoTextureView) {
        textureView = videoTextureView;
        // A player built on a work thread (the skit engine's) takes the view's surface on that
        // thread; ExoPlayer's own binding would answer the view's callbacks on the main thread.
        if (videoTextureView != null && exoPlayer.getApplicationLooper() != Looper.getMainLooper()) {
            WorkThreadSurfaceListener listener = new WorkThreadSurfaceListener(this, videoTextureView, mainHandler);
            videoTextureView.setSurfaceTextureListener(listener);
            // Hands over the view's current texture. That texture is null while the view is not
            // yet available.
            listener.setTexture(videoTextureView.getSurfaceTexture());
        } else {
            exoPlayer.setVideoTextureView(videoTextureView);
        }
    }

    @Override
    public void setVideoSurfaceView(SurfaceView videoSurfaceView) {
        // ExoPlayer follows the view's holder callbacks itself.
        exoPlayer.setVideoSurfaceView(videoSurfaceView);
    }

    @Override
    public long getBitrateEstimate() {
        // -1 when no meter exists.
        if (bandwidthMeter != null) {
            return bandwidthMeter.getBitrateEstimate();
        }
        return -1;
    }

    @Override
    public float getVideoFrameRate() {
        // -1 when no video format is selected yet.
        if (exoPlayer.getVideoFormat() == null) {
            return -1;
        }
        float videoFrameRate = exoPlayer.getVideoFormat().frameRate;
        // When the format gives no rate (zero or below), the rate is taken from the parsed
        // mediaInfo text, if any. For example, a format reporting -1 with mediaInfo present
        // returns that info's fps.
        if (videoFrameRate <= 0 && playbackInfo != null && !TextUtils.isEmpty(playbackInfo.mediaInfo)) {
            MediaInfo mediaInfo = MediaInfo.paresMediaInfo(playbackInfo.mediaInfo);
            videoFrameRate = mediaInfo.getVideoFps();
        }
        return videoFrameRate;
    }

    @Override
    public int getAudioSessionId() {
        // The audio session used by ExoPlayer's audio output.
        return exoPlayer.getAudioSessionId();
    }
}
