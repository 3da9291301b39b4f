/*
 * Drives one engine player for a video bean: the constructor reuses a player held in the shared
 * registry or one prepared ahead of time, else creates one, then wires error, buffering and
 * lifecycle listeners back into this object. start, pause, reset and release move the controller's
 * own state alongside the engine-reported sdkState, and setState and setSdkState link the two
 * through the sdkPrepared flag. Audio focus is joined before playback and dropped on pause and
 * release, while a Handler on the caller's looper posts progress updates until stopped. Host tags
 * let several owners share one controller, so calls from a non-host tag are ignored once two or
 * more hosts are registered.
 */
package com.quadedor.pure;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ThreadUtils;
import com.quadedor.vv.player.AudioFocusListener;
import com.quadedor.vv.player.AudioFocusManager;
import com.quadedor.vv.player.PlaybackListener;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController$State;
import com.quadedor.vv.player.PlayerEnvironment;
import com.quadedor.vv.player.PlayerErrorType;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.player.preload.PreloadCounter;
import com.quadedor.vv.player.search.PlayerEntry;
import com.vivo.android.base.log.VivoLog;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.RealPlayerFactory;
import com.vivo.playengine.engine.UnitedPlayerView;
import com.vivo.playengine.engine.listener.ErrorInfo;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.common.Constants;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.data.SkitChapterResult;
import com.vivo.vreader.skit.player.PurePlayManager;
import com.vivo.vreader.skit.player.PurePlayManager.PlayerEventAdapter;
import com.vivo.vreader.skit.player.VideoPlayState;
import com.vivo.vreader.skit.tab.recommend.SkitRecommendBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * 播放控制器，实现 AudioFocusListener 和 VivoVideoEngineUtils.PauseReasonCode 接口，用于处理音频焦点和暂停原因。
 * 负责播放、暂停以及释放播放器资源。
 */
public class PurePlayerController implements AudioFocusListener, VivoVideoEngineUtils.PauseReasonCode {
    /**
     * Tags of the owners using this controller; shouldIgnoreHost only filters calls once this
     * holds two or more tags, and release removes the caller's tag.
     */
    public final Set<String> hostTags = new HashSet();
    /**
     * When true, release still stops progress updates and drops the focus listener, but leaves the
     * engine player alive and returns false.
     */
    public boolean shared;
    public PlaybackListener controlView;
    public boolean muted;
    public IRealPlayer realPlayer;
    public PlayerController$State state;
    /**
     * Last state recorded for the engine, kept apart from state; reaching PREPARED or STARTED
     * through setSdkState sets sdkPrepared.
     */
    public PlayerController$State sdkState;
    public boolean pauseRequested;
    public Handler handler;
    public Runnable positionUpdater;
    public PlayerBean playerBean;
    public WeakReference<PlayerView> playerViewRef;
    public boolean released;
    public boolean playRequested;
    public PureMarker errorReporter;
    /**
     * Tag of the owner whose calls pass shouldIgnoreHost; calls with any other non-empty tag are
     * ignored while two or more hosts are registered.
     */
    public String hostTag;
    /**
     * True once the engine reached PREPARED or STARTED; cleared whenever state returns to IDLE,
     * and pause records PAUSED only while it is set or preloads are pending.
     */
    public boolean sdkPrepared;
    /**
     * One-shot release flag: once set, start returns at once and a second release skips the
     * teardown but still returns true.
     */
    public boolean released2;

    /**
     * With a null bean the controller gets no player and no listeners, so start and pause return
     * early; otherwise the lookup order is the registry entry for the video id, then the
     * registry's null-key entry, then a player prepared ahead of time for the id.
     */
    public PurePlayerController(PlayerBean bean) {
        this.sdkState = this.state = PlayerController$State.IDLE;
        this.sdkPrepared = false;
        this.released2 = false;
        this.playRequested = false;

        if (bean != null) {
            this.playerBean = bean;
        }

        if (bean != null) {
            PurePlayerRegistry registry = PurePlayerRegistry.getInstance();
            IRealPlayer player = null;
            PlayerEntry playerEntry = registry.playersByHost.get(bean.videoId);
            if (playerEntry == null) {
                playerEntry = registry.playersByHost.get(null);
            }
            if (playerEntry != null) {
                player = playerEntry.player;
            }
            this.realPlayer = player;
            if (this.realPlayer == null) {
                PlayContext playContext = PlayContext.getCtxByModule("com.kaixinkan.ugc.video");
                this.realPlayer = playContext.getRealPlayerFactory().getPrepareAsyncRealPlayer(bean.videoId);
            }

            // A found player that has already been released is replaced by a fresh one, which must
            // be initialised before use.
            if (this.realPlayer == null || this.realPlayer.isRelease()) {
                this.realPlayer = RealPlayerFactory.create(bean.getPlayerType(), "com.kaixinkan.ugc.video");
                this.realPlayer.init();
            }

            String initMessage = "player init mPlayer:" + this.realPlayer + " | PurePlayController:" + this;
            VideoLog.debug("PurePlayerController", initMessage);
        }

        // Listeners are attached to reused players as well as new ones, so their error, buffering
        // and lifecycle callbacks reach this controller.
        if (this.realPlayer != null) {
            this.realPlayer.setReportEventListener(PurePlayReportListener.INSTANCE);
            this.realPlayer.setOnErrorListener(new PlayerErrorForwarder(this));
            this.realPlayer.setOnInfoListener(EmptyPlayerInfoListener.INSTANCE);
            this.realPlayer.setOnBufferingUpdateListener(new PlayerBufferingListener(this));
            this.realPlayer.setOnLifeCycleListener(new PurePlayerLifeCycleListener(this));
        }

    }

    /**
     * Only removes this controller from the manager's listener set under its lock; the focus
     * result cached in the manager is left as it is.
     */
    public final void abandonAudioFocus() {
        AudioFocusManager focusManager = AudioFocusManager.getInstance();
        synchronized (focusManager.listenerLock) {
            focusManager.listeners.remove(this);
        }
    }

    public final boolean isState(PlayerController$State expected) {
        return this.state == expected;
    }

    /**
     * The state drops to IDLE first, which also clears sdkPrepared; error code 100009 stops right
     * there, with no report and no change to the view.
     */
    public final void handleError(ErrorInfo info) {
        VideoLog.error("PurePlayerController", "onError: main: " + info.errorCode + ", sub: " + info.extra);
        this.setState(PlayerController$State.IDLE);
        if (TextUtils.equals(info.errorCode, String.valueOf(100009))) {
            return;
        }

        if (this.errorReporter == null) {
            this.errorReporter = new PureMarker();
        }

        PureMarker reporter = this.errorReporter;
        PlaybackListener listener = this.controlView;
        Objects.requireNonNull(reporter);
        // The fail reason stays 0 unless the code is 203404 or 203403, which both give 2.
        int failReason = 0;
        if ("203404".equals(info.errorCode) || "203403".equals(info.errorCode)) {
            failReason = 2;
        }

        // The first report needs both a bean and a registered delegate; an empty message is sent
        // as the text null.
        PlayerBean bean = this.playerBean;
        if (bean != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("content_id", bean.videoId);
            params.put("play_fail_error_code", info.errorCode);
            String errorMsg;
            if (TextUtils.isEmpty(info.message)) {
                errorMsg = "null";
            } else {
                errorMsg = info.message;
            }

            params.put("play_fail_error_msg", errorMsg);
            params.put("play_fail_reason", String.valueOf(failReason));
            params.put("host_entrance", bean.dataSourceTag);
            FirstReplyAdapter delegate = FirstReplyAdapter.getInstance().delegate;
            if (delegate != null) {
                delegate.report(params);
            }
        }

        // The listener is treated as a PurePlayControlView and its callback as a
        // PlayerEventAdapter; the playing item gets a select index, the manager's observers are
        // notified and an error event is reported.
        if (listener != null) {
            PlayerErrorType errorType = PlayerErrorType.ERROR_URL_INVALID;
            PurePlayControlView view = (PurePlayControlView) listener;
            PlayerCallback callback = view.mPlayerControllerListener;
            if (callback != null) {
                PlayerEventAdapter adapter = (PlayerEventAdapter) callback;
                VivoLog.debug(adapter.playManager.logTag, "onError:" + errorType + ", -1");
                PurePlayManager playManager = adapter.playManager;
                VideoPlayState playingItem = playManager.playingItem;
                if (playingItem != null) {
                    // errorType is fixed to ERROR_URL_INVALID a few lines above, so the playing
                    // item receives 102.
                    if (errorType == PlayerErrorType.ERROR_URL_INVALID) {
                        playingItem.selectIndex = 102;
                    } else {
                        playingItem.selectIndex = 101;
                    }

                    playManager.notifyPlayerStateChanged(playingItem);
                    String errorTypeText = "-1," + errorType;
                    VideoPlayState item = adapter.playManager.playingItem;
                    SkitData data = item.episode;
                    String skitId = null;
                    String chapterId = null;
                    // skitId comes from the recommend bean when one exists, otherwise from the
                    // chapter info; a recommend bean whose skitId is null does not fall back.
                    // chapterId prefers the recommend bean's first video and otherwise uses the
                    // chapter info.
                    if (data != null) {
                        SkitRecommendBean recommendBean = data.recommendBean;
                        if (recommendBean != null) {
                            skitId = recommendBean.skitId;
                        } else {
                            SkitChapterResult huoshanData = data.huoshanData;
                            if (huoshanData != null) {
                                HuoshanSkitChapterInfo chapterInfo = huoshanData.chapterInfo;
                                if (chapterInfo != null) {
                                    skitId = chapterInfo.skitId;
                                }
                            }
                        }

                        HuoshanSkitChapterInfo firstVideo;
                        if (recommendBean != null && (firstVideo = recommendBean.firstVideo) != null) {
                            chapterId = firstVideo.chapterId;
                        } else {
                            SkitChapterResult huoshanData = data.huoshanData;
                            if (huoshanData != null) {
                                HuoshanSkitChapterInfo chapterInfo = huoshanData.chapterInfo;
                                if (chapterInfo != null) {
                                    chapterId = chapterInfo.chapterId;
                                }
                            }
                        }
                    }

                    HashMap<String, String> reportParams = new HashMap<>();
                    reportParams.put("videoId", item.videoId);
                    reportParams.put("videoUrl", item.url);
                    reportParams.put("video_type", String.valueOf(item.lastIndex));
                    reportParams.put("skitId", skitId);
                    reportParams.put("chapterId", chapterId);
                    reportParams.put("errorType", errorTypeText);
                    DataReportUtil.reportSingleDefault("00790|216", reportParams);
                    NovelReaderUtils.reportEvent("00790|216", reportParams);
                }
                // Cleared even when no item is playing, so after any reported error the manager
                // treats its player as unprepared.
                adapter.playManager.prepared = false;
            }

            // The view is paused only when the controller it holds still reports STARTED.
            PurePlayerController playController = view.mPlayController;
            if (playController != null && playController.isStarted()) {
                VideoLog.debug("PurePlayControlView", "pause when error");
                view.pausePlayback();
            }
        }
    }

    /**
     * Example: with hostTags {A, B} and hostTag A, tag B returns true and tag A returns false;
     * with hostTags {A}, or an empty tag, the result is false.
     */
    public final boolean shouldIgnoreHost(String tag) {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(this.hostTag) && this.hostTags.size() >= 2) {
            boolean ignore;
            if (!this.hostTag.equals(tag)) {
                ignore = true;
            } else {
                ignore = false;
            }
            if (ignore) {
                VideoLog.debug("PurePlayerController", "ignore not host , hostTag:" + tag);
            }
            return ignore;
        } else {
            return false;
        }
    }


    public boolean isStarted() {
        return this.isState(PlayerController$State.STARTED);
    }

    /**
     * pauseRequested is written before the host check, so it changes even when the call is
     * ignored; the result is true only when the engine pause was issued.
     */
    public boolean pause(boolean requested, String tag) {
        if (this.realPlayer == null) {
            return false;
        } else {
            this.pauseRequested = requested;
            if (this.shouldIgnoreHost(tag)) {
                return false;
            } else {
                VideoLog.debug("PurePlayerController", "pause by playController");
                this.realPlayer.pause();
                this.abandonAudioFocus();
                // PAUSED is recorded only if the engine has prepared or the preload counter is
                // non-zero; e.g. sdkPrepared false with a count of 0 leaves the state unchanged.
                boolean preloadIdle = PreloadCounter.preloadCount == 0;
                if (this.sdkPrepared || !preloadIdle) {
                    this.setState(PlayerController$State.PAUSED);
                }

                PlaybackListener listener = this.controlView;
                if (listener != null) {
                    ((PurePlayControlView) listener).onPaused();
                }

                return true;
            }
        }
    }


    /**
     * Returns false when the tag is ignored or the controller is shared, and true otherwise,
     * including repeat calls after the first release.
     */
    public boolean release(String tag) {
        if (this.shouldIgnoreHost(tag)) {
            VideoLog.debug("PurePlayerController", "skip release");
            return false;
        } else {
            if (!TextUtils.isEmpty(tag) && this.hostTags.remove(tag)) {
                VideoLog.debug("PurePlayerController", "remove host : " + tag + ", this:" + this);
            }

            // The focus listener and progress updates are dropped before the shared check, so a
            // shared controller also stops its position updates.
            this.abandonAudioFocus();
            this.stopProgressUpdates(true);
            if (this.shared) {
                String message = "player release return by shared mPlayer:" + this.realPlayer
                        + " | PurePlayController:" + this;
                VideoLog.debug("PurePlayerController", message);
                return false;
            } else {
                // released2 makes the teardown run once: the engine player is released, state
                // returns to IDLE, the view's callback hears onReleased and the view's binding
                // flag is set.
                if (!this.released2) {
                    if (this.realPlayer != null) {
                        VideoLog.info("PurePlayerController", "player release");
                        this.realPlayer.release();
                    }

                    this.setState(PlayerController$State.IDLE);
                    PlaybackListener listener = this.controlView;
                    if (listener != null) {
                        PurePlayControlView view = (PurePlayControlView) listener;
                        PlayerCallback callback = view.mPlayerControllerListener;
                        if (callback != null) {
                            ((PlayerEventAdapter) callback).onReleased();
                        }
                        if (!view.mBindingDone) {
                            view.mBindingDone = true;
                            VideoLog.debug("PurePlayControlView", "onReleased: removeView ");
                        }
                    }

                    this.released2 = true;
                    // Both the video id key and the null key are removed, so a later controller
                    // for this video fetches a prepared player or creates a new one rather than
                    // finding the released one.
                    if (this.playerBean != null) {
                        PurePlayerRegistry registry = PurePlayerRegistry.getInstance();
                        PlayerBean bean = this.playerBean;
                        Objects.requireNonNull(registry);
                        if (bean != null) {
                            registry.playersByHost.remove(bean.videoId);
                            registry.playersByHost.remove(null);
                        }
                    }
                }

                return true;
            }
        }
    }

    /**
     * Does nothing while muted. The listener is removed before being added again, so repeated
     * calls leave one registration.
     */
    public final void applyAudioFocus() {
        if (!this.muted) {
            AudioFocusManager focusManager = AudioFocusManager.getInstance();
            synchronized (focusManager.listenerLock) {
                focusManager.listeners.remove(this);
            }
            AudioFocusManager requestManager = AudioFocusManager.getInstance();
            // A new request is made only when the cached result is not 1, and the request's result
            // replaces the cache.
            if (requestManager.focusChange != 1) {
                // stream 3 is the music stream, hint 1 requests permanent focus
                requestManager.focusChange = requestManager.audioManager.requestAudioFocus(requestManager, 3, 1);
            }
            synchronized (requestManager.listenerLock) {
                requestManager.listeners.add(this);
            }
            // Volume is 1 only when the cached focus value is 1 after the request and 0 otherwise,
            // so playback stays silent without focus.
            boolean noFocus = AudioFocusManager.getInstance().focusChange != 1;

            IRealPlayer player = this.realPlayer;
            if (player != null) {
                float volume;
                if (noFocus) {
                    volume = 0.0F;
                } else {
                    volume = 1.0F;
                }

                player.setVolume(volume);
            }
        }

    }

    /**
     * Returns the controller to IDLE for reuse without releasing it: sdkPrepared is cleared
     * through setState, but sdkState keeps its last value.
     */
    public void reset() {
        this.playRequested = false;
        IRealPlayer player = this.realPlayer;
        if (player != null) {
            player.reset();
        }

        this.setState(PlayerController$State.IDLE);
        // The view is held weakly, so the first-frame reset is skipped once the view has been
        // collected.
        WeakReference<PlayerView> viewRef = this.playerViewRef;
        PlayerView playerView;
        if (viewRef != null && viewRef.get() != null) {
            playerView = this.playerViewRef.get();
        } else {
            playerView = null;
        }

        if (playerView != null) {
            UnitedPlayerView unitedPlayerView = playerView.getUnitedPlayerView();
            if (unitedPlayerView != null) {
                unitedPlayerView.resetFirstFrame();
            }
        }

        // Progress updates stop and, when a handler exists, the view is told position 0.
        this.stopProgressUpdates(true);
    }

    /**
     * An unchanged value is only logged; sdkPrepared is set on PREPARED or STARTED but never
     * cleared here, since setState(IDLE) does that.
     */
    public final void setSdkState(PlayerController$State newState) {
        if (this.sdkState == newState) {
            String message = "skip set current sdk state, current sdk state:" + newState + ", this:" + this;
            VideoLog.debug("PurePlayerController", message);
        } else {
            String message = "current sdk state:" + newState + ", this:" + this;
            VideoLog.debug("PurePlayerController", message);
            this.sdkState = newState;
            if (isSameState(newState, PlayerController$State.PREPARED) || isSameState(newState, PlayerController$State.STARTED)) {
                this.sdkPrepared = true;
            }

        }
    }

    /**
     * Entering IDLE clears sdkPrepared, which pause later reads to decide whether PAUSED may be
     * recorded.
     */
    public final void setState(PlayerController$State newState) {
        if (this.state == newState) {
            String message = "skip set current state, current state:" + newState + ", this:" + this;
            VideoLog.debug("PurePlayerController", message);
        } else {
            String message = "current state:" + newState + ", this:" + this;
            VideoLog.debug("PurePlayerController", message);
            this.state = newState;
            if (isSameState(newState, PlayerController$State.IDLE)) {
                this.sdkPrepared = false;
            }

        }
    }

    /**
     * Unmuting requests focus before the volume is set from the flag and the focus result.
     */
    public void setMuted(boolean mute) {
        this.muted = mute;
        if (!mute) {
            this.applyAudioFocus();
        }

        IRealPlayer player = this.realPlayer;
        if (player != null) {
            float volume;
            // Example: unmuted with a cached focus of 1 gives volume 1, while muting gives 0
            // whatever the focus; muting leaves the focus listener registered.
            if (mute || AudioFocusManager.getInstance().focusChange != 1) {
                volume = 0.0F;
            } else {
                volume = 1.0F;
            }

            player.setVolume(volume);
        }

    }

    /**
     * restart seeks to 0 only when the controller is already STARTED or PAUSED; from any other
     * state the bean is played fresh from its stored position.
     */
    public void start(boolean restart) {
        if (this.released2) {
            VideoLog.debug("PurePlayerController", "skip start when release");
            return;
        }
        PlayerBean bean = this.playerBean;
        if (bean == null) {
            return;
        }
        if (this.realPlayer == null) {
            return;
        }
        PurePlayerRegistry registry = PurePlayerRegistry.getInstance();
        Objects.requireNonNull(registry);

        // a player registered in the registry is resumed directly
        PlayerEntry entry = registry.playersByHost.get(bean.videoId);
        if (entry == null) {
            entry = registry.playersByHost.get(null);
        }
        // The fast path needs the registry entry to hold this very player; it sets both states to
        // STARTED and calls the view's onStarted only if sdkState was not already STARTED.
        if (entry != null && entry.player == this.realPlayer) {
            PlayerController$State started = PlayerController$State.STARTED;
            this.setState(started);
            this.startProgressUpdates();
            this.playRequested = true;
            if (!isSameState(this.sdkState, started)) {
                this.setSdkState(started);
                PlaybackListener listener = this.controlView;
                if (listener != null) {
                    ((PurePlayControlView) listener).onStarted();
                }
            }

            // The engine is started, after taking focus, only when it is not already playing, so
            // an engine that is already playing is not started again.
            Constants.PlayerState playState = this.realPlayer.getCurrentPlayState();
            if (playState != Constants.PlayerState.STARTED) {
                this.applyAudioFocus();
                this.realPlayer.start();
            }
            return;
        }

        // running covers STARTED and PAUSED; every other state takes the fresh-play path below.
        boolean running = this.isStarted() || this.isState(PlayerController$State.PAUSED);
        boolean notRunning = !running;

        if (restart && !notRunning) {
            this.realPlayer.seekTo(0);
        }

        if (notRunning) {
            this.setState(PlayerController$State.IDLE);
            VideoLog.info("PurePlayerController", "isNotRunning: do play");
            if (this.realPlayer != null) {
                if (this.released2) {
                    VideoLog.debug("PurePlayerController", "doPlay failed when release");
                } else {
                    VideoLog.debug("PurePlayerController", "doPlay");
                    PlayerBean playBean = this.playerBean;
                    // Playable needs a URI with a non-empty path and either no expiry (0) or a
                    // current time before expireTime; e.g. an expireTime in the past goes to
                    // handleError with code 20000, which sets IDLE and reports.
                    boolean playable = false;
                    if (playBean != null) {
                        Uri videoUri = playBean.videoUri;
                        if (videoUri != null && !TextUtils.isEmpty(videoUri.getPath())) {
                            if (playBean.expireTime != 0L) {
                                Objects.requireNonNull(PlayerEnvironment.getInstance());
                                if (System.currentTimeMillis() < playBean.expireTime) {
                                    playable = true;
                                }
                            } else {
                                playable = true;
                            }
                        }
                    }

                    if (playable) {
                        // A stored position above 0 is moved forward by 10 before playing, e.g.
                        // 5000 becomes 5010, and the bean keeps the changed value.
                        if (playBean.currentPosition > 0) {
                            playBean.currentPosition += 10;
                        }

                        this.applyAudioFocus();
                        this.realPlayer.startPlay(playBean);
                        // State becomes STARTED right after startPlay, while sdkState is not
                        // changed here.
                        this.setState(PlayerController$State.STARTED);
                    } else {
                        this.handleError(new ErrorInfo("20000"));
                    }
                }
            }
            return;
        }

        if (this.isState(PlayerController$State.PREPARING)) {
            VideoLog.info("PurePlayerController", "init: isPreparing");
            PlaybackListener listener = this.controlView;
            if (listener != null) {
                ((PurePlayControlView) listener).onPreparing();
            }
        }

        // Reaching this point means the state is PAUSED, so the engine is resumed with focus taken
        // and progress updates restarted.
        if (!this.isStarted()) {
            Objects.requireNonNull(PlayerEnvironment.getInstance());
            this.applyAudioFocus();
            VideoLog.info("PurePlayerController", "init: start, this:" + this);
            this.setState(PlayerController$State.STARTED);
            this.realPlayer.start();
            this.startProgressUpdates();
        }

        // onStarted reaches the view only while sdkState is not STARTED; pause does not change
        // sdkState, so resuming after the engine reported STARTED does not notify again.
        PlaybackListener listener = this.controlView;
        if (listener != null) {
            if (this.sdkState != PlayerController$State.STARTED) {
                ((PurePlayControlView) listener).onStarted();
            }
        }
    }

    /**
     * The handler binds to the calling thread's looper on first use, so this must run on a looper
     * thread and later posts go to that same thread; removing before posting keeps at most one
     * pending updater.
     */
    public final void startProgressUpdates() {
        PlayerBean bean = this.playerBean;
        String title;
        if (bean == null) {
            title = null;
        } else {
            title = bean.title;
        }

        VideoLog.debugFormat("PurePlayerController", "startUpdatingCallbackWithPosition : %s", title);
        if (this.handler == null) {
            this.handler = new Handler(Looper.myLooper());
        }

        if (this.positionUpdater == null) {
            this.positionUpdater = new ProgressUpdater(this);
        }

        this.handler.removeCallbacks(this.positionUpdater);
        this.handler.post(this.positionUpdater);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // The focus change is handed to the main thread executor rather than handled on the
        // calling thread.
        ThreadUtils.mainThreadExecutor.execute(new FocusPauseRunnable(this, focusChange));
    }

    /**
     * Clears every pending callback and message on the handler, not only the updater, and drops
     * the updater so the next start builds a new one; with no handler yet nothing happens, not
     * even the position reset.
     */
    public final void stopProgressUpdates(boolean resetPosition) {
        Handler progressHandler = this.handler;
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            this.positionUpdater = null;
            if (resetPosition) {
                PlaybackListener listener = this.controlView;
                if (listener != null) {
                    ((PurePlayControlView) listener).onPlayPositionUpdate(0);
                }
            }
        }

    }

    /**
     * Identity comparison, which is equality for enum constants; two nulls count as the same.
     */
    public static boolean isSameState(PlayerController$State first, PlayerController$State second) {
        boolean same;
        if (first == second) {
            same = true;
        } else {
            same = false;
        }

        return same;
    }
}
