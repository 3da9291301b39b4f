/*
 * Wraps an ExoPlayer SimpleExoPlayer behind the SDK's BasePlayerImpl contract, turning URIs into
 * media sources, driving playback, and reporting state, info codes and errors back through the
 * base class's notify methods. A data-source call or prepareUri builds a MediaSource
 * (SmoothStreaming, DASH, HLS or an extractor source, optionally read through a disk cache), and
 * prepareAsync hands it to the player. PlayerEventListener receives the player's callbacks, folds
 * them into the shared playerState field and translates playback exceptions into numeric error
 * codes. CachePositionTask runs on a shared executor to store, load or clear a resume position for
 * cached media. A source must be set before prepareAsync, and selectVideoTrack relies on indices
 * cached by getVideoTrackList.
 */
package com.vivo.playersdk.player.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.NotProvisionedException;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.MediaInfo;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.IPlayerInfoListener;
import com.google.android.exoplayer2.audio.AudioDecoderException;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.drm.DecryptionException;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.metadata.MetadataDecoderException;
import com.google.android.exoplayer2.offline.DownloadException;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashManifestStaleException;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.SampleQueueMappingException;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.UdpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheUtil;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.EGLSurfaceTexture;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.vivo.mediabase.proxy.ProxyInfoManager;
import com.vivo.playersdk.common.BufferingSuspender;
import com.vivo.playersdk.common.Constants.BufferLevelState;
import com.vivo.playersdk.common.Constants.PlayCMD;
import com.vivo.playersdk.common.Constants.PlayerState;
import com.vivo.playersdk.common.Constants.PlayerType;
import com.vivo.playersdk.common.CustomLoadControl;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.common.PlayerExecutors;
import com.vivo.playersdk.common.cache.HlsCacheDataSourceFactory;
import com.vivo.playersdk.common.cache.PlayCacheManager;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.BasePlayerImpl;

import java.io.EOFException;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.NoSuchPaddingException;

import org.xmlpull.v1.XmlPullParserException;

public class ExoPlayerImpl extends BasePlayerImpl {

    private static final String TAG = "ExoPlayerImpl";
    /**
     * One bandwidth meter is shared by every instance, because the adaptive track selection
     * factory built in each constructor reads its estimates.
     */
    public static final DefaultBandwidthMeter bandwidthMeter =
        new DefaultBandwidthMeter();

    static {
        new FixedTrackSelection.Factory();
    }

    /**
     * Application context, kept rather than the caller's context so that cache lookups and
     * data-source factories do not hold an Activity.
     */
    public Context appContext;
    public SimpleExoPlayer player;
    public DefaultTrackSelector trackSelector;
    /**
     * Result of the last getVideoTrackList call; getSelectedVideoTrack searches this list, so it
     * stays null until the track list has been built once.
     */
    public ArrayList<VideoTrackInfo> videoTrackList;
    /**
     * A single listener object receives video, player, text and player-info callbacks; initPlayer
     * registers it on all four channels.
     */
    public final PlayerEventListener eventListener;
    /**
     * Set only when the params ask for the custom load control; methods that tune buffering do
     * nothing while it is null.
     */
    public CustomLoadControl loadControl;
    public MediaSource mediaSource;
    public DataSource.Factory dataSourceFactory;
    public Uri currentUri;
    /**
     * Filled directly for SS, DASH and HLS sources, and later by the extractor callback for other
     * sources; getContainerFormat reports "unknown" while it is empty.
     */
    public String containerFormat = "";
    /**
     * Track groups of the video renderer, cached by getVideoTrackList so that selectVideoTrack can
     * build a selection override against the same array.
     */
    public TrackGroupArray videoTrackGroups;

    public final CopyOnWriteArraySet<TimelineChangeListener>
        timelineChangeListeners;
    /**
     * Suspender attached to the current main data-source factory. Creating any factory replaces
     * it, which is why media-source builders save and restore it around secondary factory calls.
     */
    public BufferingSuspender bufferingSuspender;

    public SurfaceHolder surfaceHolder;

    public int videoHeight = 0;
    public int videoWidth = 0;

    /**
     * True between STATE_BUFFERING and the next STATE_READY, so that the buffering-end
     * notification is sent only after a buffering start was reported.
     */
    public boolean buffering = false;

    public PowerManager.WakeLock wakeLock = null;
    public boolean screenOnWhilePlaying;
    public boolean stayAwake;

    public int connectTimeOutMillis;
    public int readTimeOutMillis;
    public String mediaInfo;
    /**
     * Player state from the previous onPlayerStateChanged run, used to report STATE_ENDED once
     * instead of on every repeated ended callback.
     */
    public int lastPlaybackState;

    /**
     * Moves from NOT_PREPARED to PREPARING in prepareAsync and to PREPARED on the first
     * STATE_READY after that; release and reset return it to NOT_PREPARED.
     */
    public int preparationState = PREPARE_STATE_NOT_PREPARED;
    /**
     * Seeks issued but not yet confirmed by STATE_READY. seekTo settles any earlier pending seek
     * before counting the new one, so this normally stays at 0 or 1.
     */
    public AtomicInteger pendingSeekCount = new AtomicInteger(0);
    /**
     * Resume position for the current cached URI in milliseconds, written by CachePositionTask;
     * getCachedPosition exposes it only while caching is on.
     */
    public long cachedPosition;

    /**
     * Guards initPlayer so that prepareAsync registers the event listener on the player only once.
     */
    public boolean listenersAdded = false;
    /**
     * Index of the renderer that plays video, or -1 until getVideoTrackList finds one.
     */
    public int videoRendererIndex = -1;
    /**
     * Index of the selected format inside its track group, as reported by the current video track
     * selection.
     */
    public int selectedVideoIndex = -1;

    /**
     * Highest buffered percentage reported so far; onLoadingChanged notifies only when a new value
     * exceeds it.
     */
    public int bufferedPercent = 0;

    private static final int PREPARE_STATE_NOT_PREPARED = 0;
    private static final int PREPARE_STATE_PREPARING = 1;
    private static final int PREPARE_STATE_PREPARED = 2;

    /**
     * Set by prepareUri and cleared by release and reset; pause uses it to tell whether a prepare
     * has already been requested.
     */
    public boolean prepareRequested = false;
    public PlayerState playerState = PlayerState.IDLE;

    /**
     * Start position in milliseconds taken from the params; prepareAsync seeks to it once and then
     * clears it.
     */
    public long bookmarkPosition = 0;

    /**
     * True from a start() issued after playback completed until the next ready-and-playing state,
     * so isPlaying reports true while the replay is still preparing.
     */
    public boolean replaying = false;

    public boolean cacheMedia = false;
    /**
     * Preload mode last applied: 0 and 1 set fixed buffer ranges in applyPreloadMode, any other
     * value leaves the load control's durations unchanged.
     */
    public int preloadMode = 2;
    public boolean proxyDisabled = false;

    public boolean looping = false;

    /**
     * Per-instance override for clearing the surface on reset: -1 defers to the global SDK config,
     * 1 always clears, any other value never clears.
     */
    public int clearSurfaceSwitch = -1;

    public float playbackSpeed = 1.0f;

    /**
     * Linear gain derived in applyParams from the base and mean audio volumes; it is passed as the
     * third PlaybackParameters argument together with the speed.
     */
    public float volumeScale = 1.0f;

    public ExoPlayerImpl(
        Context context,
        PlayerParams params,
        PlayerType playerType) {
        // Without params the base class gets a fixed application id, and every params-driven
        // option below falls back to its default.
        super(context, playerType, params != null ? params.appId() : "com.vivo.popcorn");
        appContext = context.getApplicationContext();
        eventListener = new PlayerEventListener();
        timelineChangeListeners = new CopyOnWriteArraySet<>();

        AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory =
            new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);

        // The custom load control reports buffer-level changes, which are forwarded to listeners
        // through post so that the notification runs outside the load control's callback.
        if (params != null && params.isUseCustomLoadControl()) {
            loadControl = new CustomLoadControl();
            loadControl.bufferChangedListener =
                new CustomLoadControl.BufferChangedListener() {
                    @Override
                    public void onBufferLevelChanged(final BufferLevelState levelState) {
                        post(new Runnable() {
                                 @Override
                                 public void run() {
                                     LogEx.d(TAG, "levelState = " + levelState + " this = " + this);
                                     notifyBufferLevelChanged(levelState);
                                 }
                             },
                            0);
                    }
                };
            player = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl);
        } else {
            player = ExoPlayerFactory.newSimpleInstance(
                context, trackSelector, new DefaultLoadControl());
        }

        // Both player switches default to false when no params are given.
        player.setRunInWorkThread(
            params != null && params.runInWorkThread());
        player.setCheckSurfaceTexture(
            params != null && params.checkSurfaceTexture());

        if (params != null) {
            clearSurfaceSwitch = params.getClearSurfaceSwitch();
        }

        // applyParams calls setPlaybackParameters on the player, so it must run after the player
        // has been created above.
        applyParams(params);
        // Without params the field's default preload mode (2) is applied, which keeps the load
        // control's own buffer durations.
        applyPreloadMode(params != null ? params.getPreloadMode() :
            preloadMode);

        // Queues a position load on the shared executor; it only does anything if currentUri is
        // set and cached by the time the task runs.
        PlayerExecutors.getExecutor().execute(new CachePositionTask(CachePositionTask.TYPE_LOAD));
    }

    /**
     * Changes buffering only when the custom load control is in use; without it the method returns
     * before even recording the mode. Mode 0 asks for 3000 to 5000 ms of buffer, mode 1 for 10000
     * to 20000 ms.
     */
    public final void applyPreloadMode(int preloadMode) {
        if (loadControl == null) {
            return;
        }

        this.preloadMode = preloadMode;
        if (preloadMode == 0) {
            loadControl.setBufferDurations(3000, 5000);
        } else if (preloadMode == 1) {
            loadControl.setBufferDurations(10000, 20000);
        }
    }

    /**
     * Registers the shared event listener on every callback channel of the player; prepareAsync
     * calls it once, guarded by listenersAdded.
     */
    public void initPlayer() {
        LogEx.i(TAG, "initPlayer called  this = " + this);
        if (player != null) {
            listenersAdded = true;
            player.addVideoListener(eventListener);
            player.addListener(eventListener);
            player.addTextOutput(eventListener);
            player.addPlayerInfoListener(eventListener);
        }
    }

    /**
     * The screen is kept on only when the caller asked for it and playback currently wants to stay
     * awake; updateStayAwake refreshes this whenever playback starts or stops.
     */
    public final void updateScreenOn() {
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(screenOnWhilePlaying && stayAwake);
        }
    }

    @SuppressLint("Wakelock")
    public final void updateStayAwake(boolean stayAwake) {
        if (wakeLock != null) {
            if (stayAwake && !wakeLock.isHeld()) {
                wakeLock.acquire();
                LogEx.i(TAG, "mWakeLock.acquire() in stayAwake");
            } else if (!stayAwake && wakeLock.isHeld()) {
                // Turning off reference counting lets this single release free the lock no matter
                // how many acquires came before it.
                wakeLock.setReferenceCounted(false);
                wakeLock.release();
                LogEx.i(TAG, "mWakeLock.release() in stayAwake");
            }
        }
        this.stayAwake = stayAwake;
        updateScreenOn();
    }

    @Override
    public void setVideoSurfaceView(SurfaceView view) {
        player.setVideoSurfaceView(view);
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        player.setVideoTextureView(textureView);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // The holder is kept so that updateScreenOn can later toggle keep-screen-on on it; a null
        // holder detaches the video surface.
        surfaceHolder = sh;
        Surface surface = sh != null ? sh.getSurface() : null;
        player.setVideoSurface(surface);
    }

    @Override
    public String getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return null;
        }

        int rendererCount = mappedTrackInfo.length;
        int videoRenderIndex = -1;
        // Renderers with no track groups are skipped; if several video renderers have tracks, the
        // last one found wins.
        for (int i = 0; i < rendererCount; i++) {
            int count = mappedTrackInfo.getTrackGroups(i).length;
            if (count == 0) {
                continue;
            }
            int type = player.getRendererType(i);
            if (type == C.TRACK_TYPE_VIDEO) {
                videoRenderIndex = i;
            }
        }

        if (videoRenderIndex < 0) {
            return null;
        }
        videoRendererIndex = videoRenderIndex;
        LogEx.i(TAG, "videoRenderIndex = " + videoRendererIndex);
        videoTrackGroups = mappedTrackInfo.getTrackGroups(videoRendererIndex);

        // Records which format inside its group the player currently plays, so that
        // getSelectedVideoTrack and track-change callbacks can match it.
        TrackSelection trackSelection =
            player.getCurrentTrackSelections().get(videoRendererIndex);
        if (trackSelection != null) {
            selectedVideoIndex = trackSelection.getSelectedIndexInTrackGroup();
            LogEx.i(TAG, "getVideoTrackList, selectedIndex = " + selectedVideoIndex);
        }

        ArrayList<VideoTrackInfo> list = new ArrayList<>();
        for (int groupIndex = 0; groupIndex < videoTrackGroups.length; groupIndex++) {
            TrackGroup trackGroup = videoTrackGroups.get(groupIndex);
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                Format format = trackGroup.getFormat(trackIndex);

                VideoTrackInfo trackInfo = new VideoTrackInfo();
                int w = format.width;
                int h = format.height;
                int bitrate = format.bitrate;
                // Each entry carries its (group index, track index) pair; getSelectedVideoTrack
                // matches on it and selectVideoTrack turns it back into a selection override.
                trackInfo.setInternalObj(new Pair<>(groupIndex, trackIndex));
                // Width, height and bitrate the container does not declare come back as
                // Format.NO_VALUE and are left unset on the track info.
                if (w != Format.NO_VALUE) {
                    trackInfo.setWidth(w);
                }
                if (h != Format.NO_VALUE) {
                    trackInfo.setHeight(h);
                }
                if (bitrate != Format.NO_VALUE) {
                    trackInfo.setBitrate(bitrate);
                }
                trackInfo.setTrackID(format.id);
                list.add(trackInfo);
            }
        }
        this.videoTrackList = list;
        return videoTrackList;
    }

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        if (trackSelector == null) {
            return null;
        }
        if (videoRendererIndex < 0) {
            getVideoTrackList();
        }
        if (videoRendererIndex < 0) {
            return null;
        }
        TrackSelection trackSelection =
            player.getCurrentTrackSelections().get(videoRendererIndex);
        if (trackSelection != null) {
            selectedVideoIndex = trackSelection.getSelectedIndexInTrackGroup();
        }
        if (trackSelection != null && videoTrackList != null && videoTrackGroups != null) {
            // The pair is built the same way as in getVideoTrackList, so Pair.equals matches it
            // against the stored internal objects; for example a selection at group 0, track 2
            // matches the entry created for (0, 2).
            Pair<Integer, Integer> selected = new Pair<>(
                videoTrackGroups.indexOf(trackSelection.getTrackGroup()), selectedVideoIndex);
            for (VideoTrackInfo trackInfo : videoTrackList) {
                if (selected.equals(trackInfo.getInternalObj())) {
                    return trackInfo;
                }
            }
        }
        return null;
    }

    @Override
    public void clearAllVideoLimit() {
        // A freshly built parameter set replaces the selector's current one, so bitrate and size
        // limits set through the limit methods are dropped.
        DefaultTrackSelector.ParametersBuilder parametersBuilder =
            new DefaultTrackSelector.ParametersBuilder();
        trackSelector.setParameters(parametersBuilder.build());
        LogEx.i(TAG, "clearAllVideoLimit = ");
    }

    @Override
    public void clearCachedPosition() {
        // Clearing happens on the executor and only while caching is on; it writes a zero position
        // for the current URI.
        if (cacheMedia) {
            PlayerExecutors.getExecutor().execute(new CachePositionTask(CachePositionTask.TYPE_CLEAR));
        }
    }

    @Override
    public void applyParams(PlayerParams params) {
        if (params == null) {
            return;
        }
        // Base params are applied first; the fields below then override what this class needs from
        // the same params.
        applyBaseParams(params);
        playUrl = params.getPlayUrl();
        cacheMedia = params.isCacheMedia();
        proxyDisabled = params.isDisableProxy();

        useProxyCache = params.useProxyCache();
        // With proxy caching and a proxy URL, playback goes through the proxy address and this
        // class's own disk cache is turned off so that the media is not cached twice.
        if (useProxyCache && !TextUtils.isEmpty(params.getProxyUrl())) {
            playUrl = params.getProxyUrl();
            cacheMedia = false;
        }

        int bookmarkPos = params.getBookmarkPoint();
        // Only a positive bookmark replaces the stored one, so params without a bookmark keep an
        // earlier value.
        bookmarkPosition = bookmarkPos > 0 ? bookmarkPos : bookmarkPosition;
        meanVolume = params.getMeanAudioVolume();
        baseVolume = params.getBaseAudioVolume();
        float changeVolume = baseVolume - meanVolume;
        // Converts the decibel difference to a linear gain with 10^(dB/20): base -14 and mean -20
        // give 6 dB and a scale of about 1.995. Differences within 0.01 dB use exactly 1.
        volumeScale = Math.abs(changeVolume) > 0.01f ? (float) Math.pow(10f, changeVolume / 20.0f) : 1f;
        LogEx.i("ExoPlayerImpl_VolumeChanged", "MeanVolume = " + meanVolume + ", BaseVolume = " + baseVolume
                + ", ChangeVolume = " + changeVolume + " this = " + this);
        // Speed and volume scale travel together in one PlaybackParameters object, so the current
        // speed is resent here to avoid resetting it.
        PlaybackParameters parameters = new PlaybackParameters(playbackSpeed, 1f, volumeScale);
        player.setPlaybackParameters(parameters); // 倍速

        // Timeouts are read by the HTTP data-source factories, so they only affect sources built
        // after this call.
        connectTimeOutMillis = params.getConnectTimeOutMillis();
        readTimeOutMillis = params.getReadTimeOutMillis();
    }

    /**
     * Chooses a media source type from the URI or an override extension and builds it over a fresh
     * HTTP-backed factory, wrapping that factory in a disk cache when caching is on. Side effects:
     * sets currentUri, replaces dataSourceFactory and bufferingSuspender, and sets containerFormat
     * for the streaming types.
     */
    public final MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        currentUri = uri;
        if (cacheMedia) {
            PlayerExecutors.getExecutor().execute(new CachePositionTask(CachePositionTask.TYPE_LOAD));
        }
        // The main factory gets a new buffering suspender, which also becomes the instance's
        // bufferingSuspender.
        dataSourceFactory = createDefaultDataSourceFactory(appContext, true);
        String fileName;
        // An override extension is turned into a file-name suffix, so "m3u8" becomes ".m3u8" and
        // is typed as HLS; otherwise the last path segment such as "index.mpd" is used, and a URI
        // with no path segment ends up as an empty name.
        if (!TextUtils.isEmpty(overrideExtension)) {
            fileName = ".".concat(overrideExtension);
        } else {
            fileName = uri.getLastPathSegment();
        }

        if (fileName == null) {
            fileName = "";
        }

        MediaSource mediaSource = null;
        DataSource.Factory cacheDataSourceFactory = null;
        if (cacheMedia) {
            // HLS URIs get the SDK's HLS-aware cache factory, all others the library's
            // CacheDataSourceFactory; both ignore the cache when it fails instead of failing the
            // read.
            if (PlayCacheManager.getInstance().isHls(currentUri)) {
                LogEx.i(TAG, "build HlsCacheDataSourceFactory  this = " + this);
                cacheDataSourceFactory = new HlsCacheDataSourceFactory(
                    currentUri, PlayCacheManager.getInstance().getCache(appContext),
                    dataSourceFactory, this, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
            } else {
                LogEx.i(TAG, "build CacheDataSourceFactory  this = " + this);
                cacheDataSourceFactory  = new CacheDataSourceFactory(PlayCacheManager.getInstance()
                        .getCache(appContext), dataSourceFactory, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
            }
        } else {
            LogEx.i(TAG, "build normal media source this = " + this);
        }

        // Manifest factories below are built with useBandwidthMeter false, which clears
        // bufferingSuspender, so the main factory's suspender is saved here and put back after the
        // switch.
        BufferingSuspender chunkSuspender = bufferingSuspender;
        int type = Util.inferContentType(fileName);
        switch (type) {
            case C.TYPE_SS:
                containerFormat = "ss";
                // SmoothStreaming and DASH load their manifests through a separate factory without
                // a suspender, while chunks are read through the main factory that carries one.
                mediaSource = new SsMediaSource(
                        uri,
                        createDefaultDataSourceFactory(appContext, false),
                        new DefaultSsChunkSource.Factory(dataSourceFactory),
                        eventHandler, null);
                break;
            case C.TYPE_DASH:
                containerFormat = "dash";
                mediaSource = new DashMediaSource(
                        uri,
                        createDefaultDataSourceFactory(appContext, false),
                        new DefaultDashChunkSource.Factory(dataSourceFactory),
                        eventHandler, null);
                break;
            case C.TYPE_HLS:
                containerFormat = "hls";
                // HLS returns straight away; no manifest factory was built on this path, so
                // bufferingSuspender still holds the main suspender without being restored.
                if (cacheMedia) {
                    return new HlsMediaSource(uri, cacheDataSourceFactory, eventHandler, null);
                } else {
                    return new HlsMediaSource(uri, dataSourceFactory, eventHandler, null);
                }
            // Anything not typed as a streaming format is played through an extractor source,
            // whose callback fills in containerFormat once the container is detected.
            case C.TYPE_OTHER:
                if (cacheMedia) {
                    mediaSource = createExtractorMediaSource(uri, cacheDataSourceFactory);
                } else {
                    mediaSource = createExtractorMediaSource(uri, dataSourceFactory);
                }
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
        bufferingSuspender = chunkSuspender;
        return mediaSource;
    }

    /**
     * Builds an extractor source and attaches a listener that records the detected container and
     * media info and sends each extractor milestone once per source; reset clears the once-flags
     * so the next source reports again.
     */
    public final ExtractorMediaSource createExtractorMediaSource(
        Uri uri, DataSource.Factory dataSourceFactory
    ) {
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(
            uri, dataSourceFactory, new DefaultExtractorsFactory(), eventHandler, null);
        mediaSource.setVideoInfoListener(new ExtractorMediaSource.VideoInfoListener() {
            @Override
            public void onContainerFormatUpdated(String format) {
                LogEx.d(TAG, "onContainerFormatUpdated, containerFormat:" + format
                        + " this = " + ExoPlayerImpl.this);
                containerFormat = format;
            }

            @Override
            public void onExtractorStart() {
                // Info 110 marks the extractor starting and 111 its end; each is sent at most once
                // until reset clears its flag.
                if (!extractorStarted) {
                    LogEx.d(TAG, "PlayerState ---> onExtractorStart this = " + ExoPlayerImpl.this);
                    notifyInfo(110, 0);
                    extractorStarted = true;
                }
            }

            @Override
            public void onExtractorEnd() {
                if (!extractorEnded) {
                    LogEx.d(TAG, "PlayerState ---> onExtractorEnd this = " + ExoPlayerImpl.this);
                    notifyInfo(111, 0);
                    extractorEnded = true;
                }
            }


            @Override
            public void onFormatUnpacked(String info) {
                // The unpacked info string is kept in mediaInfo, where getMediaInfo returns it and
                // getBitrate parses it, and info 113 is sent once.
                if (!formatUnpacked) {
                    LogEx.d(TAG, "onFormatUnpacked  mediaInfo = " + info + " this = " + ExoPlayerImpl.this);
                    mediaInfo = info;
                    notifyInfo(113, 0);
                    formatUnpacked = true;
                }
            }
        });
        return mediaSource;
    }

    /**
     * Same construction as createDefaultDataSourceFactory, but each header entry is added as a
     * default request property. The map must be non-null; the only caller here passes it on the
     * non-null branch.
     */
    public final DataSource.Factory createHttpDataSourceFactory(
        Context context,
        boolean useBandwidthMeter,
        Map<String,String> headers
    ) {
        BufferingSuspender suspender;
        // Only a factory built with the bandwidth flag gets a suspender; building one without it
        // clears the instance's suspender, which callers undo by restoring a saved copy.
        if (useBandwidthMeter) {
            suspender = new BufferingSuspender(
                eventHandler,
                new SuspendListener(this));
            bufferingSuspender = suspender;
        } else {
            suspender = null;
            bufferingSuspender = null;
        }
        DefaultHttpDataSourceFactory httpDataSourceFactory =
            new DefaultHttpDataSourceFactory(
                PlaySDKConfig.getInstance().getUserAgent(),
                suspender,
                connectTimeOutMillis,
                readTimeOutMillis,
                proxyDisabled || useProxyCache);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            httpDataSourceFactory.setDefaultRequestProperty(entry.getKey(), entry.getValue());
        }
        return new DefaultDataSourceFactory(
            context,
            suspender,
            httpDataSourceFactory);
    }

    public final MediaSource createMediaSource(Uri uri) {
        return buildMediaSource(uri, null);
    }

    @Override
    public void prepareUri(String url) {
        prepareRequested = true;
        if (playWhenReadyRequested && !paused) {
            player.setPlayWhenReady(true);
        }
        mediaSource = createMediaSource(Uri.parse(url));
        prepareAsync();
    }

    @Override
    public void pause() throws IllegalStateException {
        // The lifecycle hears about a pause only when play had been requested.
        if (playWhenReadyRequested) {
            playerController.lifecycle.onPause();
        }
        paused = true;
        // The current position is queued for storing so that cached media can resume from it
        // later.
        if (cacheMedia) {
            PlayerExecutors.getExecutor().execute(new CachePositionTask(CachePositionTask.TYPE_STORE));
        }
        player.setPlayWhenReady(false);
        // Before any prepare request, the earlier play request is also dropped, so a later
        // prepareUri will not start playback by itself.
        if (!prepareRequested) {
            playWhenReadyRequested = false;
            player.setPlayWhenReady(false);
        }
        // A pause after playback completed sends no PAUSE command.
        if (playerState != PlayerState.PLAYBACK_COMPLETED) {
            sendCommand(PlayCMD.PAUSE);
        }
        updateStayAwake(false);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        playerController.lifecycle.onPrepare();
        if (!listenersAdded) {
            initPlayer();
        }
        if (!prepareStarted) {
            playerState = PlayerState.PREPARING;
            notifyStateChanged(playerState);
            prepareStarted = true;
        }

        // Seeking before prepare raises pendingSeekCount, so the prepare below keeps that position
        // instead of resetting it; for example a bookmark of 30000 makes the player start at 30 s.
        if (bookmarkPosition > 0) {
            seekTo(bookmarkPosition);
            bookmarkPosition = 0;
        }

        // Passing resetPosition false while a seek is outstanding keeps the seek target; the last
        // argument resets the player's state.
        boolean resetPosition = pendingSeekCount.get() <= 0;
        player.prepare(mediaSource, resetPosition, true);
        preparationState = PREPARE_STATE_PREPARING;

        sendCommand(PlayCMD.OPEN);
    }

    @Override
    public void release() {
        playerController.lifecycle.onReset();
        prepareRequested = false;
        if (cacheMedia) {
            // Runs on this thread rather than the executor: the position must be read before the
            // player is released, and a queued task would find END already set and skip the store.
            new CachePositionTask(CachePositionTask.TYPE_STORE).run();
        }
        preparationState = PREPARE_STATE_NOT_PREPARED;
        pendingSeekCount = new AtomicInteger(0);
        player.destroySurface();
        player.release();
        updateStayAwake(false);
        playerState = PlayerState.END;
        notifyStateChanged(playerState);
        clearMediaState();
        clearPlaybackState();

        // A suspended buffering suspender is released so that nothing stays blocked on it after
        // release.
        if (bufferingSuspender != null) {
            bufferingSuspender.setSuspended(false);
        }
        LogEx.i(TAG, "release called this = " + this);
    }

    @Override
    public void reset() {
        playerController.lifecycle.onReset();
        preparationState = PREPARE_STATE_NOT_PREPARED;
        pendingSeekCount = new AtomicInteger(0);
        updateStayAwake(false);
        playerState = PlayerState.IDLE;
        notifyStateChanged(playerState);
        if ((clearSurfaceSwitch == -1 && PlaySDKConfig.getInstance().shouldClearSurface())
            || clearSurfaceSwitch == 1) {
            player.setVideoSurface(null);
        }
        prepareRequested = false;
        // The player moves back to its default position before stopping, so the next prepare does
        // not resume from the old position.
        player.seekToDefaultPosition();
        player.stop();
        // Drops the cache entry recorded for the current key and clears the key.
        if (!TextUtils.isEmpty(currentCacheKey)) {
            cacheEntries.remove(currentCacheKey);
            currentCacheKey = "";
        }
        if (playerController != null) {
            playerController.monitor.resetMediaLoadingInfo();
        }
        // These flags make the first-time notifications (data ready, first frame, extractor start
        // and end, format unpacked) fire only once per source, so clearing them lets the next
        // source report them again.
        prepareStarted = false;
        dataReady = false;
        firstFrameRendered = false;
        audioDecoded = false;
        videoDecoded = false;
        extractorStarted = false;
        extractorEnded = false;
        formatUnpacked = false;
        droppedFrames = false;
        paused = false;
        playbackFlag = false;
        playUrl = "";
        // Speed and volume scale are reset in the fields only; the player keeps its current
        // parameters until the next setSpeed or applyParams.
        playbackSpeed = 1.0f;
        volumeScale = 1.0f;
        LogEx.i(TAG, "reset called this = " + this);
    }

    @Override
    public void setFileDescriptor(FileDescriptor fd) {
    }

    @Override
    public void setDataSource(FileDescriptor fd)
    throws IOException, IllegalArgumentException, IllegalStateException {
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length)
    throws IOException, IllegalArgumentException, SecurityException,
           IllegalStateException {
    }

    @Override
    public String getContainerFormat() {
        // An empty format, such as for an extractor source whose container has not been detected
        // yet, is reported as "unknown".
        return TextUtils.isEmpty(containerFormat) ? "unknown" : containerFormat;
    }

    @Override
    public String getVideoFormat() {
        Format format = player.getVideoFormat();
        // A missing format or missing MIME type both end up as "unknown".
        String videoFormat = (format != null) ? format.sampleMimeType : "";
        return TextUtils.isEmpty(videoFormat) ? "unknown" : videoFormat;
    }

    @Override
    public String getAudioFormat() {
        Format format = player.getAudioFormat();
        String audioFormat = (format != null) ? format.sampleMimeType : "";
        return TextUtils.isEmpty(audioFormat) ? "unknown" : audioFormat;
    }

    @Override
    public long getBitrate() {
        long aveBitrate = 0L;
        if (!TextUtils.isEmpty(mediaInfo)) {
            MediaInfo mi = MediaInfo.paresMediaInfo(mediaInfo);
            aveBitrate = mi.getAveBitrate();
        }
        return aveBitrate;
    }

    @Override
    public boolean getSuspendBuffering() {
        if (bufferingSuspender != null) {
            // The suspended flag is read under the suspender's lock.
            synchronized (bufferingSuspender) {
                return bufferingSuspender.suspended;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public boolean isPlaying() {
        return replaying
        || playerState == PlayerState.STARTED
        || playerState == PlayerState.RENDER_STARTED
        || playerState == PlayerState.BEGIN_PLAY
        || playerState == PlayerState.GOP_STARTED
        || playerState == PlayerState.BUFFERING_START;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        LogEx.i(TAG, "seekTo, position: " + msec
            + ", preparationState: " + preparationState
            + " this = " + this);
        // A seek still outstanding is counted as finished before the new one starts, so each seek
        // gets exactly one onSeekFinished and the counter does not pile up.
        if (pendingSeekCount.get() > 0) {
            pendingSeekCount.getAndDecrement();
            onSeekFinished();
        }
        if (playerController != null) {
            playerController.monitor.onSeekTo();
        }
        player.seekTo(msec);
        // The counter is raised after the player call; STATE_READY lowers it again and reports the
        // seek finished.
        pendingSeekCount.getAndIncrement();
        sendCommand(PlayCMD.SEEK);
    }

    @Override
    public void setDataSource(String dataSource)
    throws IOException, IllegalArgumentException, SecurityException,
           IllegalStateException {
        // Builds the source from the parsed URI via buildMediaSource and records its path and full
        // string.
        Uri uri = Uri.parse(dataSource);
        mediaSource = createMediaSource(uri);
        this.dataPath = uri.getPath();
        this.playUrl = uri.toString();
    }

    @Override
    public void setDataSource(Context appContext, Uri uri)
    throws IOException, IllegalArgumentException, SecurityException,
           IllegalStateException {
        mediaSource = buildMediaSource(uri, null);
        this.dataPath = uri.getPath();
        this.playUrl = uri.toString();
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
    throws IOException, IllegalArgumentException, SecurityException,
           IllegalStateException {
        currentUri = uri;
        if (headers == null) {
            mediaSource = buildMediaSource(uri, null);
        } else {
            String overrideExtension = null;
            // This main factory carries a suspender, which becomes bufferingSuspender and is saved
            // for restoring after the manifest factories below clear it.
            dataSourceFactory = createHttpDataSourceFactory(appContext, true, headers);
            BufferingSuspender chunkSuspender = bufferingSuspender;
            if (cacheMedia) {
                PlayerExecutors.getExecutor().execute(new CachePositionTask(CachePositionTask.TYPE_LOAD));
            }
            DataSource.Factory cacheDataSourceFactory = null;
            // The override extension is always null here, so the type comes from the whole URI
            // path, for example "/live/stream.m3u8" is typed as HLS.
            String fileName = !TextUtils.isEmpty(overrideExtension)
                ? "." + overrideExtension : uri.getPath();
            if (fileName == null) {
                fileName = "";
            }
            int type = Util.inferContentType(fileName);
            if (cacheMedia) {
                // These cache factories are built without the ignore-on-error flag that
                // buildMediaSource passes.
                if (PlayCacheManager.getInstance().isHls(currentUri)) {
                    LogEx.i(TAG, "build HlsCacheDataSourceFactory  this = " + this);
                    cacheDataSourceFactory = new HlsCacheDataSourceFactory(currentUri,
                            PlayCacheManager.getInstance().getCache(appContext),
                            dataSourceFactory, this, 0);
                } else {
                    LogEx.i(TAG, "build CacheDataSourceFactory  this = " + this);
                    cacheDataSourceFactory = new CacheDataSourceFactory(PlayCacheManager.getInstance().getCache(appContext), dataSourceFactory);
                }
            }

            switch (type) {
                case C.TYPE_SS:
                    containerFormat = "ss";
                    // The manifest factory is built without a suspender and with the same headers,
                    // which clears bufferingSuspender until it is restored after the switch.
                    mediaSource = new SsMediaSource(uri,
                    createHttpDataSourceFactory(appContext, false, headers),
                    new DefaultSsChunkSource.Factory(dataSourceFactory), eventHandler, null);
                    break;
                case C.TYPE_DASH:
                    containerFormat = "dash";
                    mediaSource = new DashMediaSource(
                        uri, createHttpDataSourceFactory(appContext, false, headers),
                        new DefaultDashChunkSource.Factory(dataSourceFactory), eventHandler, null);
                    break;
                case C.TYPE_HLS:
                    containerFormat = "hls";
                    if (cacheMedia) {
                        mediaSource = new HlsMediaSource(uri, cacheDataSourceFactory, eventHandler, null);
                    } else {
                        mediaSource = new HlsMediaSource(uri, dataSourceFactory, eventHandler, null);
                    }
                    break;
                case C.TYPE_OTHER:
                    if (cacheMedia) {
                        mediaSource = createExtractorMediaSource(uri, cacheDataSourceFactory);
                    } else {
                        mediaSource = createExtractorMediaSource(uri, dataSourceFactory);
                    }
                    break;
                default:
                    throw new IllegalStateException("Unsupported type: " + type);
            }
            bufferingSuspender = chunkSuspender;
        }
        this.dataPath = uri.getPath();
        this.playUrl = uri.toString();
    }

    @Override
    public void setLooping(boolean looping) {
        if (looping) {
            if (!this.looping) {
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
                this.looping = true;
            }
        } else {
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
            this.looping = false;
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // The requested flag is what pause and prepareUri consult later, so it mirrors the last
        // value passed here.
        if (playWhenReady) {
            playWhenReadyRequested = true;
        } else {
            playWhenReadyRequested = false;
        }
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void setPreloadMode(int mode) {
        applyPreloadMode(mode);
    }

    @Override
    public void setProxy(Map<String, String> proxy) {
        ProxyInfoManager.getInstance().setProxy(proxy);
    }

    @Override
    public void setRetryWhenPreloadTimeOut(boolean enableRetry) {
        player.setRetryWhenPreloadTimeOut(enableRetry);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        this.screenOnWhilePlaying = screenOn;
        updateScreenOn();
    }

    @Override
    public void setSeekParameters(long seekBackWardMs, long seekForwardMs) {
        player.setSeekParameters(new SeekParameters(seekBackWardMs, seekForwardMs));
    }

    @Override
    public void setSilence(boolean silence) {
        // Silence and unsilence set the player volume to 0 or 1 and do not involve volumeScale.
        if (silence) {
            player.setVolume(0.0f);
        } else {
            player.setVolume(1.0f);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // Speeds of zero or below are ignored. The volume scale is passed again so that the
        // loudness adjustment from applyParams is kept.
        if (speed > 0) {
            playbackSpeed = speed;
            PlaybackParameters parameters = new PlaybackParameters(speed, 1f, volumeScale);
            player.setPlaybackParameters(parameters); // 倍速
        }
    }

    @Override
    public void setStopWorkWhenPause(boolean stopWorkWhenPause) {
        player.setStopWorkWhenPause(stopWorkWhenPause);
    }

    @Override
    public void setSuspendBuffering(boolean isSuspend) {
        if (bufferingSuspender != null) {
            bufferingSuspender.setSuspended(isSuspend);
        }
    }

    @Override
    public void setVolume(float leftVolume) {
        player.setVolume(leftVolume);
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getPreloadMode() {
        return preloadMode;
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCachedPosition() {
        // Reports 0 when caching is off, whatever position was last loaded.
        return cacheMedia ? cachedPosition : 0;
    }

    @Override
    public int getCurrentBufferedPercent() {
        return player.getCurrentBufferedPercent();
    }

    @Override
    public PlayerState getCurrentPlayState() {
        return this.playerState;
    }

    @Override
    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    @Override
    public void selectAutoVideoTrack() {
        // Removing all overrides returns video selection to the adaptive selector.
        if (trackSelector != null) {
            trackSelector.clearSelectionOverrides();
        }
    }

    @Override
    public void selectVideoTrack(VideoTrackInfo videoTrackInfo) {
        if (videoTrackInfo.getInternalObj() instanceof Pair) {
            Pair<Integer,Integer> indexInfo =
                    (Pair<Integer,Integer>)videoTrackInfo.getInternalObj();
            int groupIndex = indexInfo.first;
            int trackIndex = indexInfo.second;
            LogEx.i(TAG, "call selectVideoTrack, groupIndex = " + groupIndex + ", trackIndex = " + trackIndex);
            SelectionOverride override =
                new SelectionOverride(groupIndex, trackIndex);
            trackSelector.setRendererDisabled(videoRendererIndex, false);
            trackSelector.setSelectionOverride(videoRendererIndex, videoTrackGroups, override);
        }
    }

    @Override
    public void limitVideoMaxBitrate(float bitrateMbps) {
        DefaultTrackSelector.Parameters parameters =
            trackSelector.getParameters();
        if (parameters == null) {
            return;
        }
        // Converts megabits to bits per second, for example 2.5 Mbps becomes 2500000; other
        // selector parameters are kept.
        DefaultTrackSelector.Parameters parametersBuilder = parameters.buildUpon()
            .setMaxVideoBitrate((int) (bitrateMbps * 1000000))
            .build();
        trackSelector.setParameters(parametersBuilder);
        LogEx.i(TAG, "limitVideoMaxBitrate = " + bitrateMbps + " this = " + this);
    }

    @Override
    public void limitVideoMaxSize(int maxWidth, int maxHeight) {
        DefaultTrackSelector.Parameters parameters =
            trackSelector.getParameters();
        if (parameters == null) {
            return;
        }
        // Only the maximum size changes; other selector parameters are kept.
        DefaultTrackSelector.Parameters parametersBuilder = parameters.buildUpon()
            .setMaxVideoSize(maxWidth, maxHeight)
            .build();
        trackSelector.setParameters(parametersBuilder);
        LogEx.i(TAG, "limitVideoMaxSize = " + maxWidth + "*" + maxHeight);
    }

    @Override
    public void setAllowContinueBuffering(boolean allowContinueBuffering) {
        if (loadControl != null) {
            loadControl.allowContinueBuffering = allowContinueBuffering;
        }
    }

    @Override
    public boolean isAllowContinueBuffering() {
        // Without the custom load control this always reports true.
        boolean allowContinue = true;
        if (loadControl != null) {
            allowContinue = loadControl.allowContinueBuffering;
        }
        return allowContinue;
    }

    @Override
    public void setBufferDurationRange(int minBufferMs, int maxBufferMs) {
        if (loadControl != null) {
            loadControl.setBufferDurations(minBufferMs, maxBufferMs);
        }
    }

    @Override
    public void setIsPreload(boolean isPreload) {
        player.setIsPreload(isPreload);
    }

    @SuppressLint("Wakelock")
    @Override
    public void setWakeMode(Context context, int mode) {
        boolean washeld = false;
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                washeld = true;
                wakeLock.release();
                LogEx.i(TAG, "mWakeLock.release() in setWakeMode  this = " + this);
            }
            wakeLock = null;
        }

        PowerManager pm = (PowerManager)
            context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE,
                ExoPlayerImpl.class.getName());
        // Reference counting is off so that one release always frees the lock, matching
        // updateStayAwake.
        wakeLock.setReferenceCounted(false);
        if (washeld) {
            LogEx.i(TAG, "mWakeLock.acquire() in setWakeMode  this = " + this);
            wakeLock.acquire();
        }
    }

    @Override
    public void start() throws IllegalStateException {
        // Starts or resumes playback. After completion it rewinds to the default position and
        // marks a replay, leaving playerState at PLAYBACK_COMPLETED until the player reports
        // ready.
        playerController.lifecycle.onStart();
        paused = false;
        if (playerState == PlayerState.PLAYBACK_COMPLETED) {
            if (playerController != null) {
                playerController.monitor.onReplay();
            }
            player.seekToDefaultPosition();
            replaying = true;
        } else {
            // STARTED is set here without a state notification; onPlayerStateChanged notifies once
            // the player reports ready.
            playerState = PlayerState.STARTED;
        }
        player.setPlayWhenReady(true);
        sendCommand(PlayCMD.START);
    }

    @Override
    public void stop() throws IllegalStateException {
        // The resume position is queued for storing before the player is stopped.
        if (cacheMedia) {
            PlayerExecutors.getExecutor().execute(new CachePositionTask(CachePositionTask.TYPE_STORE));
        }
        player.stop();

        playerState = PlayerState.STOPPED;
        notifyStateChanged(playerState);
        sendCommand(PlayCMD.STOP);
        updateStayAwake(false);
        // Calls the base-class reset of its traffic accounting.
        resetIsTrafficStaticing();
    }

    public final class PlayerEventListener
        implements Player.EventListener, VideoListener, TextOutput, IPlayerInfoListener {

        @Override
        public void onTimelineChanged(
            Timeline timeline,
            Object manifest,
            int reason) {
            // Each registered timeline listener receives the timeline and manifest; the reason is
            // not forwarded.
            for (TimelineChangeListener timelineChangeListener : timelineChangeListeners) {
                timelineChangeListener.onTimelineChanged(timeline, manifest);
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            LogEx.d(TAG, "onLoadingChanged, isLoading = " + isLoading);
            long duration = getDuration();
            long bufferedPosition = player.getBufferedPosition();
            int percent = (duration > 0 && bufferedPosition > 0) ? (int) (bufferedPosition * 100 / duration) : 0;
            percent = percent > 100 ? 100 : percent;
            if (percent > bufferedPercent) {
                bufferedPercent = percent;
                notifyOnBufferingUpdate(percent);
                LogEx.i(TAG, "call notifyOnBufferingUpdate , percent = " + percent);
            }
        }

        @Override
        public void onPlayerStateChanged(
            final boolean playWhenReady,
            final int playbackState) {
            LogEx.i(TAG, "onPlayerStateChanged, playWhenReady = " + playWhenReady
                 + ",playbackState = " + playbackState + " this = " + ExoPlayerImpl.this);
            post(new Runnable(){
                @Override
                public void run() {
                    boolean isSuppressState = false;
                    switch (playbackState) {
                        // The first ended callback reports completion, pauses the player and
                        // notifies PLAYBACK_COMPLETED; repeated ended callbacks, or one after
                        // completion was already set, only set the state silently.
                        case Player.STATE_ENDED:
                            isSuppressState = true;
                            if (lastPlaybackState != Player.STATE_ENDED
                                && playerState != PlayerState.PLAYBACK_COMPLETED) {
                                onPlaybackEnded();
                                player.setPlayWhenReady(false);
                                isSuppressState = false;
                            }
                            playerState = PlayerState.PLAYBACK_COMPLETED;
                            updateStayAwake(false);
                            break;
                        // Idle is recorded without notifying listeners.
                        case Player.STATE_IDLE:
                            playerState = PlayerState.IDLE;
                            isSuppressState = true;
                            break;
                        case Player.STATE_BUFFERING:
                            playerState = PlayerState.BUFFERING_START;
                            buffering = true;
                            // Buffering start notifies info 701 and, through the common
                            // notification below, BUFFERING_START.
                            beginBuffering();
                            notifyInfo(701, 0);
                            break;
                        case Player.STATE_READY:
                            // A ready state after buffering reports buffering end (info 702 and
                            // BUFFERING_END) before anything else.
                            if (buffering) {
                                finishBuffering();
                                notifyInfo(702, 0);
                                playerState = PlayerState.BUFFERING_END;
                                notifyStateChanged(playerState);
                                buffering = false;
                                LogEx.i(TAG, "buffering end this = " + ExoPlayerImpl.this);
                            }

                            // The first ready state after prepareAsync reports PREPARED and
                            // notifyPrepared exactly once for that prepare.
                            if (preparationState == PREPARE_STATE_PREPARING) {
                                playerState = PlayerState.PREPARED;
                                notifyStateChanged(playerState);
                                LogEx.i(TAG, "notifyOnPrepared, container_format: "
                                    + getContainerFormat()
                                    + ", video_format: " + getVideoFormat()
                                    + ", audio_format: " + getAudioFormat()
                                    + " this = " + ExoPlayerImpl.this);
                                notifyPrepared();
                                preparationState = PREPARE_STATE_PREPARED;
                                LogEx.i(TAG, "preparing end this = " + ExoPlayerImpl.this);
                            }

                            // A ready state also settles one outstanding seek, matching the
                            // increment in seekTo.
                            if (pendingSeekCount.get() > 0) {
                                pendingSeekCount.getAndDecrement();
                                onSeekFinished();
                                LogEx.i(TAG, "seeking end this = " + ExoPlayerImpl.this);
                            }

                            // The final state depends on whether the player will play: STARTED
                            // ends any replay and takes the wake lock, otherwise PAUSED; this last
                            // state is what gets notified below.
                            if (playWhenReady) {
                                playerState = PlayerState.STARTED;
                                replaying = false;
                                updateStayAwake(true);
                            } else {
                                playerState = PlayerState.PAUSED;
                            }
                            break;
                        default:
                            break;
                    }
                    if (!isSuppressState) {
                        notifyStateChanged(playerState);
                    }
                    // Recorded after handling, so the ended check compares against the previous
                    // callback's state.
                    lastPlaybackState = playbackState;
                }
            },
            0);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            LogEx.i(TAG, "onPositionDiscontinuity " + reason + " this = " + ExoPlayerImpl.this);
            // A period transition, such as the player wrapping back to the start under repeat-one,
            // is reported to the monitor as a replay and sends info 200.
            if (reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION) {
                if (playerController != null) {
                    playerController.monitor.onReplay();
                }
                notifyInfo(200, 0);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            LogEx.i(TAG, "onPlayerError, error = " + e + ", cause: " + e.getCause()
                + " this = " + ExoPlayerImpl.this);
            playerState = PlayerState.ERROR;
            notifyStateChanged(playerState);
            int internalCode = -1;
            int category;
            HashMap<String, Object> sourceExtra = new HashMap<>();
            Throwable cause;
            switch (e.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    cause = e.getSourceException();
                    if (cause instanceof RawResourceDataSource.RawResourceDataSourceException) {
                        internalCode = 201100;
                    } else if (cause instanceof FileDataSource.FileDataSourceException) {
                        internalCode = 201200;
                    } else if (cause instanceof AssetDataSource.AssetDataSourceException) {
                        internalCode = 201300;
                    } else if (cause instanceof UdpDataSource.UdpDataSourceException) {
                        internalCode = 201400;
                    } else if (cause instanceof ContentDataSource.ContentDataSourceException) {
                        internalCode = 201500;
                    } else if (cause instanceof HttpDataSource.HttpDataSourceException
                    && cause.getClass().equals(HttpDataSource.HttpDataSourceException.class)) {
                        if (cause.getCause() instanceof NoRouteToHostException) {
                            internalCode = 202100;
                        } else if (cause.getCause() instanceof ProtocolException) {
                            internalCode = 202400;
                        } else {
                            internalCode = 201600 + ((HttpDataSource.HttpDataSourceException) cause).type;
                        }
                    } else if (cause instanceof HttpDataSource.InvalidContentTypeException) {
                        internalCode = 202200;
                    } else if (cause instanceof DataSourceException
                    && ((DataSourceException)cause).reason == DataSourceException.POSITION_OUT_OF_RANGE) {
                        internalCode = 202300;
                    } else if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                        // The HTTP status is added to the base, for example a 404 response gives
                        // 203404.
                        internalCode = 203000 + ((HttpDataSource.InvalidResponseCodeException) cause).responseCode;
                    } else if (cause instanceof AdsMediaSource.AdLoadException) {
                        internalCode = 204100 + ((AdsMediaSource.AdLoadException) cause).type;
                    } else if (cause instanceof Loader.UnexpectedLoaderException) {
                        internalCode = 204200;
                    } else if (cause instanceof UnrecognizedInputFormatException) {
                        internalCode = 205100;
                    } else if (cause instanceof ParserException
                    && !(cause.getCause() instanceof SsManifestParser.MissingFieldException)) {
                        internalCode = 205900;
                        Throwable baseCause = cause.getCause();
                        // A known cause refines the generic 205900 parser code; other causes keep
                        // it.
                        if (baseCause != null) {
                            if (baseCause instanceof NumberFormatException) {
                                internalCode = 205200;
                            } else if (baseCause instanceof UnsupportedEncodingException) {
                                internalCode = 205300;
                            } else if (baseCause instanceof XmlPullParserException) {
                                internalCode = 205500;
                            }
                        }
                    } else if (cause instanceof Cache.CacheException) {
                        internalCode = 206000;
                    } else if (cause instanceof CacheDataSink.CacheDataSinkException) {
                        internalCode = 206100;
                    } else if (cause instanceof MergingMediaSource.IllegalMergeException) {
                        internalCode = 207100;
                    } else if (cause instanceof ClippingMediaSource.IllegalClippingException) {
                        internalCode = 207200 + ((ClippingMediaSource.IllegalClippingException) cause).reason;
                    } else if (cause instanceof SampleQueueMappingException) {
                        internalCode = 207300;
                    } else if (cause instanceof HlsPlaylistTracker.PlaylistStuckException) {
                        internalCode = 208100;
                    } else if (cause instanceof HlsPlaylistTracker.PlaylistResetException) {
                        internalCode = 208200;
                    } else if (cause instanceof ParserException
                    && cause.getCause() instanceof SsManifestParser.MissingFieldException) {
                        internalCode = 208300;
                    } else if (cause instanceof BehindLiveWindowException) {
                        internalCode = 208400;
                    } else if (cause instanceof DashManifestStaleException) {
                        internalCode = 208500;
                    } else if (cause instanceof PriorityTaskManager.PriorityTooLowException) {
                        internalCode = 209100;
                    } else if (cause instanceof DownloadException) {
                        internalCode = 209200;
                    } else if (cause instanceof EOFException) {
                        internalCode = 209300;
                    } else if (cause instanceof FileNotFoundException) {
                        internalCode = 209400;
                    } else {
                        internalCode = 299999;
                    }
                    // For HTTP status errors the response headers are added to the extra data as
                    // "header_fields".
                    if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                        Map<String, List<String>> headerFields =
                            ((HttpDataSource.InvalidResponseCodeException) cause).headerFields;
                        if (headerFields != null) {
                            sourceExtra.put("header_fields", headerFields);
                        }
                    }
                    category = 200000;
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    LogEx.w(TAG, "MediaCodec failed to init or configure, exception : " + e.getMessage() + " this = " + ExoPlayerImpl.this);
                    cause = e.getRendererException();
                    if (cause instanceof DefaultDrmSessionManager.MissingSchemeDataException) {
                        internalCode = 301100;
                    } else if (cause instanceof DecryptionException) {
                        internalCode = 301200;
                    } else if (cause instanceof DrmSession.DrmSessionException) {
                        internalCode = 301300;
                    } else if (cause instanceof KeysExpiredException) {
                        internalCode = 301400;
                    } else if (cause instanceof MediaCodec.CryptoException) {
                        internalCode = 301500;
                    } else if (cause instanceof NotProvisionedException) {
                        internalCode = 301600;
                    } else if (cause instanceof DeniedByServerException) {
                        internalCode = 301700;
                    } else if (cause instanceof UnsupportedDrmException) {
                        // The UnsupportedDrmException reason is added to 301800.
                        internalCode = ((UnsupportedDrmException) cause).reason + 301800;
                    } else if (cause instanceof MediaCodecUtil.DecoderQueryException) {
                        internalCode = 302100;
                    } else if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                        internalCode = 302200;
                    } else if (cause instanceof MetadataDecoderException) {
                        internalCode = 302300;
                    } else if (cause instanceof AudioDecoderException) {
                        internalCode = 302400;
                    } else if (cause instanceof SubtitleDecoderException) {
                        internalCode = 302500;
                    } else if (cause instanceof AudioProcessor.UnhandledFormatException) {
                        internalCode = 303100;
                    } else if (cause instanceof AudioSink.ConfigurationException) {
                        internalCode = 303200;
                    } else if (cause instanceof AudioSink.InitializationException) {
                        internalCode = 303300;
                    } else if (cause instanceof AudioSink.WriteException) {
                        internalCode = 303400;
                    } else {
                        internalCode = 399999;
                    }
                    category = 300000;
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    cause = e.getUnexpectedException();
                    // Walk the cause chain until a known exception type is found.
                    while (cause != null) {
                        if (cause instanceof IllegalSeekPositionException) {
                            internalCode = 401002;
                            break;
                        } else if (cause instanceof IllegalStateException) {
                            internalCode = 401001;
                            break;
                        } else if (cause instanceof EGLSurfaceTexture.GlException) {
                            internalCode = 401003;
                            break;
                        } else if (cause instanceof DefaultAudioSink.InvalidAudioTrackTimestampException) {
                            internalCode = 401004;
                            break;
                        } else if (cause instanceof NoSuchAlgorithmException) {
                            internalCode = 401005;
                            break;
                        } else if (cause instanceof NoSuchPaddingException) {
                            internalCode = 401006;
                            break;
                        } else if (cause instanceof InvalidKeyException) {
                            internalCode = 401007;
                            break;
                        } else if (cause instanceof InvalidAlgorithmParameterException) {
                            internalCode = 401008;
                            break;
                        } else if (cause instanceof IndexOutOfBoundsException) {
                            internalCode = 401009;
                            break;
                        } else if (cause instanceof UnsupportedOperationException) {
                            internalCode = 401010;
                            break;
                        } else if (cause instanceof NumberFormatException) {
                            internalCode = 401011;
                            break;
                        } else if (cause instanceof IllegalArgumentException) {
                            internalCode = 401012;
                            break;
                        } else if (cause instanceof XmlPullParserException) {
                            internalCode = 401013;
                            break;
                        }
                        cause = cause.getCause();
                    }

                    // A cause chain used up without a match leaves cause null and gives 499999.
                    if (cause == null) {
                        internalCode = 499999;
                    }
                    category = 400000;
                    break;

                default:
                    category = -1;
                    break;
            }
            String msg;
            // The message is the class name of the deepest of at most two cause levels, or empty
            // when the exception has no cause.
            if (e.getCause() != null) {
                if (e.getCause().getCause() != null && e.getCause().getCause().getClass() != null) {
                    msg = e.getCause().getCause().getClass().toString();
                } else if (e.getCause().getClass() != null) {
                    msg = e.getCause().getClass().toString();
                } else {
                    msg = "";
                }
            } else {
                msg = "";
            }

            // Details come from the direct cause when there is one, otherwise from the playback
            // exception itself.
            Throwable detailErrorCause = null;
            if (e.getCause() != null) {
                detailErrorCause = e.getCause();
            } else {
                detailErrorCause = e;
            }

            String errMsg = "";
            // The detail string holds the message, the toString text and the first stack frame,
            // each on its own line.
            errMsg += "message:" + (TextUtils.isEmpty(detailErrorCause.getMessage()) ? "" : detailErrorCause.getMessage()) + "\n";
            errMsg += "this:" + detailErrorCause.toString() + "\n";
            StackTraceElement[] stackTrace = detailErrorCause.getStackTrace();
            errMsg += "stack:" + ((stackTrace != null && stackTrace.length > 0) ? stackTrace[0] : "") + "\n";

            LogEx.i(TAG, "errorCode = " + internalCode + " this = " + ExoPlayerImpl.this);
            sourceExtra.put("error_msg", msg);
            sourceExtra.put("error_stack", errMsg);

            // Listeners first get the code and short message, then the category, code and extra
            // data, and the wake lock is dropped.
            notifyError(internalCode, msg, sourceExtra);
            notifyErrorDetail(category, internalCode, sourceExtra);
            updateStayAwake(false);
        }

        @Override
        public void onCues(List<Cue> cues) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onRepeatModeChanged(int repeatModeChanged) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean b) {

        }

        @Override
        public void onSeekProcessed() {

        }

        @Override
        public void onRenderedFirstFrame() {
            LogEx.i(TAG, "onRenderedFirstFrame this = " + ExoPlayerImpl.this);
        }

        @Override
        public void onVideoSizeChanged(
            int width, int height, int unappliedRotationDegrees, final float pixelWidthHeightRatio) {
            LogEx.i(TAG, "onVideoSizeChanged,width:" + width + ",height:" + height + " this = " + ExoPlayerImpl.this);
            // The size is stored before listeners are told, so getVideoWidth and getVideoHeight
            // already return the new values inside their callbacks.
            videoWidth = width;
            videoHeight = height;
            updateVideoSize(width, height);
            notifyVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(ExoPlayerImpl.this, videoWidth, videoHeight);
            }
        }

        @Override
        public void onDroppedFrames(int count, long elapsedMs) {
            LogEx.i(TAG, "onDroppedFrames count=" + count + ", elapsedMs=" + elapsedMs + " this = " + ExoPlayerImpl.this);
            // Dropped frames from the video renderer are reported as info 1003, the same code
            // onInfo sends for its frame-drop event.
            notifyInfo(1003, 0);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            if (videoRendererIndex < 0) {
                getVideoTrackList();
            }
            if (videoRendererIndex < 0) {
                LogEx.w(TAG, "onTracksChanged, mVideoRenderIndex is invalid");
                return;
            }

            TrackSelection trackSelection =
                trackSelections.get(videoRendererIndex);
            if (trackSelection != null) {
                selectedVideoIndex = trackSelection.getSelectedIndexInTrackGroup();
                notifyTrackChanged(selectedVideoIndex);
                LogEx.i(TAG, "onTracksChanged, selectedVideoIndex = " + selectedVideoIndex);
            } else {
                LogEx.w(TAG, "onTracksChanged, trackSelection is null");
            }
        }

        @Override
        public void onInfo(int what, int value, HashMap<String, String> data) {
            if (what == 100) {
                if (!dataReady) {
                    LogEx.d(TAG, "PlayerState ---> DataReady this = " + ExoPlayerImpl.this);
                    notifyInfo(100, 0);
                    dataReady = true;
                }
            } else if (what == 101) {
                // First-frame handling waits until prepare has started; RENDER_STARTED is always
                // sent, and BEGIN_PLAY too if both decode ends already arrived.
                if (!firstFrameRendered && prepareStarted) {
                    playerState = PlayerState.RENDER_STARTED;
                    notifyStateChanged(playerState);
                    if (audioDecoded && videoDecoded) {
                        playerState = PlayerState.BEGIN_PLAY;
                        notifyStateChanged(playerState);
                    }
                    LogEx.d(TAG, "PlayerState ---> FirstFrameState this = " + ExoPlayerImpl.this);
                    notifyInfo(1002, 0);
                    firstFrameRendered = true;
                }
            } else if (what == 107) {
                LogEx.d(TAG, "PlayerState ---> FirstGopFrame this = " + ExoPlayerImpl.this);
                playerState = PlayerState.GOP_STARTED;
                notifyStateChanged(playerState);
                notifyInfo(107, 0);
            } else if (what == 102) {
                LogEx.d(TAG, "PlayerState ---> DropFrames this = " + ExoPlayerImpl.this);
                droppedFrames = true;
                notifyInfo(1003, 0);
            } else if (what == 103) {
                LogEx.d(TAG, "PlayerState ---> VideoDecodeStart this = " + ExoPlayerImpl.this);
                notifyInfo(103, 0);
            } else if (what == 104) {
                LogEx.d(TAG, "PlayerState ---> AudioDecodeStart this = " + ExoPlayerImpl.this);
                notifyInfo(104, 0);
            } else if (what == 105) {
                LogEx.d(TAG, "PlayerState ---> VideoDecodedEnd this = " + ExoPlayerImpl.this);
                videoDecoded = true;
                // Whichever of events 101, 105 and 106 arrives last triggers BEGIN_PLAY, since
                // each checks the other two flags.
                if (audioDecoded && firstFrameRendered) {
                    playerState = PlayerState.BEGIN_PLAY;
                    notifyStateChanged(playerState);
                }
                notifyInfo(105, 0);
            } else if (what == 106) {
                LogEx.d(TAG, "PlayerState ---> AudioDecodedEnd this = " + ExoPlayerImpl.this);
                audioDecoded = true;
                if (firstFrameRendered && videoDecoded) {
                    playerState = PlayerState.BEGIN_PLAY;
                    notifyStateChanged(playerState);
                }
                notifyInfo(106, 0);
            } else if (what == 114) {
                notifyInfo(114, 0);
                LogEx.d(TAG, "PlayerState ---> MSG_INFO_MEDIA_CODEC_INIT_START  this = " + ExoPlayerImpl.this);
            } else if (what == 115) {
                notifyInfo(115, 0);
                LogEx.d(TAG, "PlayerState ---> MSG_INFO_MEDIA_CODEC_INIT_END  this = " + ExoPlayerImpl.this);
            }
        }
    }

    /** Listener to be notified about changes of the {@link Timeline}. */
    public interface TimelineChangeListener {

        /**
         * Called from onTimelineChanged with the new timeline and its manifest.
         */
        void onTimelineChanged(Timeline timeline, Object manifest);
    }

    /**
     * A runnable proxy to store/restore/remove cached position.
     */
    public final class CachePositionTask implements Runnable {

        final static int TYPE_STORE = 0;
        final static int TYPE_LOAD = 1;
        final static int TYPE_CLEAR = 2;

        public int type;

        /**
         * One of TYPE_STORE, TYPE_LOAD or TYPE_CLEAR; any other value makes run do nothing.
         */
        public CachePositionTask(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            // Queued tasks run on the shared executor after the call that queued them. A task that starts
            // after release has set END does nothing.
            if (playerState == PlayerState.END) {
                return;
            }
            // Store saves the current position for a cached URI. Positions within one second of
            // the end count as finished and become 0, and only positive positions are saved: at
            // duration 60000, 59500 becomes 0 and nothing is written.
            if (type == TYPE_STORE) {
                if (currentUri != null
                    && PlayCacheManager.getInstance().isCached(appContext, currentUri, -1L)) {
                    Long position = player.getCurrentPosition();
                    Long duration = player.getDuration();
                    if ((position + 1000) >= duration) { // reset position for resume if finished playing
                        position = 0L;
                    }
                    if (position > 0) {
                        LogEx.i(TAG, "store current position to cache, position: " + position
                            + ", duration: " + duration + ", currentUri: " + currentUri.toString());
                        cachedPosition = position;
                        PlayCacheManager.getInstance().savePosition(appContext, currentUri, position);
                    }
                }
            } else if (type == TYPE_LOAD) {
                // Load reads the saved position for the cache entry matching the URI's cache key;
                // if no entry matches, the cached position becomes 0.
                if (currentUri != null
                    && PlayCacheManager.getInstance().isCached(appContext, currentUri, -1L)) {
                    long position = 0L;
                    SimpleCache cache = PlayCacheManager.getInstance().getCache(appContext);
                    String key = CacheUtil.findMatchedKeyFromCache(cache,
                        PlayCacheManager.buildCacheKey(currentUri));
                    if (key != null) {
                        position = cache.getPlaybackPosition(key);
                    }
                    cachedPosition = position;
                    LogEx.i(TAG, "restored cached position: " + cachedPosition
                        + ", currentUri: " + currentUri.toString());
                }
            } else if (type == TYPE_CLEAR) {
                // Clear writes 0 as the saved position and resets the field, only when the URI is
                // cached.
                if (currentUri != null
                    && PlayCacheManager.getInstance().isCached(appContext, currentUri, -1L)) {
                    LogEx.i(TAG, "clear cached position: " + cachedPosition);
                    PlayCacheManager.getInstance().savePosition(appContext, currentUri, 0L);
                    cachedPosition = 0;
                }

            }
        }
    }

    /**
     * Builds the default factory over an HTTP factory that uses the SDK user agent and the
     * configured timeouts. With useBandwidthMeter the new suspender becomes bufferingSuspender;
     * without it bufferingSuspender is set to null, which callers undo by restoring a saved copy.
     */
    public final DataSource.Factory createDefaultDataSourceFactory(Context context, boolean useBandwidthMeter) {
        BufferingSuspender suspender;
        if (useBandwidthMeter) {
            suspender = new BufferingSuspender(
                eventHandler,
                new SuspendListener(this));
            bufferingSuspender = suspender;
        } else {
            suspender = null;
            bufferingSuspender = null;
        }
        DefaultHttpDataSourceFactory httpDataSourceFactory =
            new DefaultHttpDataSourceFactory(
                PlaySDKConfig.getInstance().getUserAgent(),
                suspender,
                connectTimeOutMillis,
                readTimeOutMillis,
                proxyDisabled || useProxyCache);
        return new DefaultDataSourceFactory(
            context,
            suspender,
            httpDataSourceFactory);
    }

}
