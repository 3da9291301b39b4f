/*
 * Runs one short-video player per string key. It builds a PureSmallPlayerHelper and its control
 * view inside a caller's container and reports progress to one static listener list that every
 * manager shares. playVideo first works out where to resume: from a shared manager's bean, from
 * this manager's current item, from the static pending id, or from another manager's item. It then
 * releases the old player, binds the new one, applies mute, loop, size and speed, and starts it.
 * The adapter callbacks move playingItem.selectIndex through 1, 2, 3, 4 and 6, and they add
 * elapsed play time and a speed offset to the item. The static preloadVideo warms the cache and a
 * player ahead of playback.
 */
package com.vivo.vreader.skit.player;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.quadedor.pure.PureCallback;
import com.quadedor.pure.PlayerCallback;
import com.quadedor.pure.PurePlayControlView;
import com.quadedor.pure.PurePlayerController;
import com.quadedor.pure.PurePlayerRegistry;
import com.quadedor.pure.PureSmallPlayControlView;
import com.quadedor.pure.PureSmallPlayerHelper;
import com.quadedor.pure.cache.CacheControlManager;
import com.quadedor.vv.VvManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.search.PlayerEntry;
import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.uinet.AdUiStyle;
import com.vivo.ad.adsdk.uinet.VideoUiStyle;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.RealPlayerFactory;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheControl;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.NetworkMonitor;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.skit.data.SkitData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PurePlayManager {

    /**
     * The hash code makes log lines from different keyed managers distinguishable.
     */
    public final String logTag = "SKIT_PurePlayManager" + hashCode();

    /**
     * Guarded by locking the map itself in getInstance, removeInstance and both searches in
     * playVideo. Entries stay until removeInstance is called.
     */
    public static final Map<String, PurePlayManager> instances = new HashMap<>();

    /**
     * Static, so a registered listener hears every manager's events, whatever key the manager has.
     */
    public static final ArrayList<PurePlayStateListener> stateCallbacks = new ArrayList<>();

    /**
     * The item bound to the player, whose selectIndex is the state code listeners read. release()
     * sets it to null.
     */
    public VideoPlayState playingItem;
    /**
     * Every read casts this to PureSmallPlayerHelper, so no other PureCallback type may be stored
     * here.
     */
    public PureCallback playerWrapper;
    /**
     * Survives release() when shared is true, so another manager's playVideo can take it over and
     * resume from its position.
     */
    public PlayerBean playerBean;
    public ViewGroup container;

    /**
     * When true, release() keeps the controller alive, fires onReleased itself and keeps
     * playerBean.
     */
    public boolean shared;
    /**
     * True between the onPrepared and onReleased callbacks.
     */
    public boolean prepared;
    // 记录有效播放时间戳
    public long playingStartTime;

    // 预填充视频id
    public static String pendingVideoId;
    // 预填充进度
    public static int pendingPosition;

    /**
     * While true, playVideo returns at once. onActivityPause sets it; onActivityResume,
     * clearActivityPaused and releaseItem clear it.
     */
    public boolean inBackground;

    /**
     * Holds the exact reference the constructor added, so that removeInstance can detach it.
     */
    private NetworkMonitor.NetworkChangeListener networkListener;

    /**
     * Static and never reset here, so the mobile-network toast appears at most once per process
     * across all managers.
     */
    public static boolean mobileNetworkToastShown = false;

    /**
     * The manager's listener on its control views; the views' errors and completion reach the
     * manager through playManager.
     */
    public static class PlayerEventAdapter implements PlayerCallback {
        public final PurePlayManager playManager;

        public PlayerEventAdapter(PurePlayManager playManager) {
            this.playManager = playManager;
        }
    }

    /**
     * One object per manager, attached to each new control view in playVideo. Each callback writes
     * into whatever playingItem holds when it fires.
     */
    public final PlayerCallback playerControllerListener = new PlayerEventAdapter(this) {

        @Override
        public void onPrepared() {
            VivoLog.debug(logTag, "onPrepared");
            if (playingItem != null) {
                // 2: 已准备
                playingItem.selectIndex = 2;
                // position receives the wall-clock time of preparation, not a playback offset.
                playingItem.position = System.currentTimeMillis();
                notifyPlayerStateChanged(playingItem);
            }
            // Runs before prepared is set, and only has an effect while an item and a container
            // are bound.
            warnMobileNetwork();
            prepared = true;
        }

        @Override
        public void onPreparing() {
            if (playingItem != null) {
                // 1: 准备中
                playingItem.selectIndex = 1;
                notifyPlayerStateChanged(playingItem);
            }
        }

        @Override
        public void onStarted() {
            if (playingItem != null) {
                // 3: 播放中. Real play time and the speed offset count from here, as in
                // markPlayingRealDuration.
                playingItem.selectIndex = 3;
                // Both start marks get the same monotonic value, so flushPlayingDuration and
                // flushSpeedDuration measure the same interval.
                long time = SystemClock.elapsedRealtime();
                playingStartTime = time;
                playingItem.bufferedPosition = time;
                notifyPlayerStateChanged(playingItem);
            }
        }

        @Override
        public void onPaused() {
            if (playingItem != null) {
                // 4: 已暂停. Time played so far is added before listeners see the pause.
                flushPlayingDuration();
                playingItem.selectIndex = 4;
                notifyPlayerStateChanged(playingItem);
            }
        }

        @Override
        public void onPlayProgress(int position) {
            if (playingItem == null || playerWrapper == null) {
                return;
            }
            PurePlayControlView view = ((PureSmallPlayerHelper) playerWrapper).smallView;
            // Falls back to 0 when no control view exists, so listeners may receive a zero
            // duration.
            long duration = view != null ? view.getVideoDuration() : 0;
            playingItem.duration = duration;
            // Callbacks run under the list lock, like notifyPlayerStateChanged.
            synchronized (stateCallbacks) {
                for (PurePlayStateListener callback : stateCallbacks) {
                    if (callback != null) {
                        // position comes from the player callback; duration is the view's length
                        // read just above.
                        callback.onPlayProgress(playingItem, position, duration);
                    }
                }
            }
        }

        @Override
        public void onReleased() {
            VivoLog.debug(logTag, "onReleased");
            if (playingItem != null) {
                // 6: 已释放
                playingItem.selectIndex = 6;
                // Adds the last stretch of play time before listeners see state 6, so the totals
                // are final.
                flushPlayingDuration();
                notifyPlayerStateChanged(playingItem);
            }
            // Cleared even when no item is bound, so prepared never outlives the player.
            prepared = false;
        }

    };

    public PurePlayManager() {
        // Every manager built through getInstance hears network changes until removeInstance
        // detaches it; each change re-checks the mobile-network warning.
        NetworkMonitor.NetworkChangeListener listener = this::warnMobileNetwork;
        networkListener = listener;
        NetworkMonitor.InstanceHolder.INSTANCE.listeners.add(listener);
    }

    /**
     * A null callback or one that is not registered changes nothing.
     */
    public static void unregisterStateCallback(PurePlayStateListener callback) {
        VivoLog.debug("SKIT_PurePlayManager",
            "unregisterPurePlayerStateChangeCallback:" + callback);
        if (callback == null) {
            return;
        }
        synchronized (stateCallbacks) {
            stateCallbacks.remove(callback);
        }
    }

    /**
     * Maps the item onto a bean: url is parsed to a Uri, duration goes to expireTime, sourceType
     * becomes the start position and title becomes dataSourceTag. Any exception, including one
     * from a null item, yields null.
     */
    public static PlayerBean toPlayerBean(VideoPlayState item) {
        try {
            PlayerBean playerBean = new PlayerBean();
            playerBean.videoId = item.videoId;
            playerBean.videoUri = Uri.parse(item.url);
            playerBean.expireTime = item.duration;
            playerBean.currentPosition = item.sourceType;
            playerBean.dataSourceTag = item.title;
            return playerBean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lazily creates the instance under the map lock, so concurrent callers with the same key get
     * one shared manager.
     */
    public static PurePlayManager getInstance(String key) {
        synchronized (instances) {
            PurePlayManager instance = instances.get(key);
            if (instance == null) {
                instance = new PurePlayManager();
                instances.put(key, instance);
            }
            return instance;
        }
    }

    /**
     * Two independent steps share the same guard: a cache preload, which runs only when the bean
     * has a uuid, then a player prepare, which runs even when the cache step was skipped.
     */
    public static void preloadVideo(VideoPlayState item) {
        VivoLog.debug("SKIT_PurePlayManager", "preloadVideoPlayer:" + item);
        if (item == null) {
            return;
        }
        VivoLog.debug("SKIT_PurePlayManager", "preloadVideoPlayer id:" + item.videoId);
        PlayerBean preloadPlayerBean = toPlayerBean(item);
        if (preloadPlayerBean != null && !TextUtils.isEmpty(preloadPlayerBean.videoId)
                && VvManager.getInstance().enabled) {
            // Double-checked creation, so the cache manager singleton exists before any preload
            // task is queued.
            if (CacheControlManager.instance == null) {
                synchronized (CacheControlManager.class) {
                    if (CacheControlManager.instance == null) {
                        CacheControlManager.instance = new CacheControlManager();
                    }
                }
            }
            if (!TextUtils.isEmpty(preloadPlayerBean.uuid())) {
                CacheControl control = CacheControlFactory.create(
                        PlayContext.getCtxByModule("com.kaixinkan.ugc.video").getCacheControlType());
                // The default size comes from the bean's own context, while the task goes to the
                // control made from the module context.
                long preloadSize = preloadPlayerBean.ctx().getCacheControl()
                        .getDefaultPreoloadSize(preloadPlayerBean);
                float bitrate = preloadPlayerBean.bitrate;
                // The default size is replaced only for strategy 1 with a positive bitrate.
                if (preloadPlayerBean.preloadStrategy == 1 && bitrate > 0.0f) {
                    // 按 bitrate 计算预加载大小，限制在 300KB ~ 800KB
                    preloadSize = (long) (bitrate / 8.0f * 2.0f * 1024.0f + 204800.0f);
                    if (preloadSize < 307200L) {
                        preloadSize = 307200L;
                    }
                    if (preloadSize > 819200L) {
                        preloadSize = 819200L;
                    }
                }
                CacheSlidingWindow.PreloadItem preloadItem = new CacheSlidingWindow.PreloadItem(
                        preloadPlayerBean, preloadSize, new CacheControlManager.CacheResultLogger());
                VideoLog.debug("CacheControlManager", "preloadPlayerBean " + preloadPlayerBean.title
                        + " videoId " + preloadPlayerBean.videoId);
                control.addPreloadTask(preloadItem);
            }
        }
        if (preloadPlayerBean != null && !TextUtils.isEmpty(preloadPlayerBean.videoId)
                && VvManager.getInstance().enabled) {
            RealPlayerFactory.prepareVideoPlayerNew(preloadPlayerBean);
        }
    }

    /**
     * Ignores null, and uses contains (equals) so the same listener is never added twice.
     */
    public static void registerStateCallback(PurePlayStateListener callback) {
        VivoLog.debug("SKIT_PurePlayManager", "registerPurePlayerStateChangeCallback:" + callback);
        if (callback == null) {
            return;
        }
        synchronized (stateCallbacks) {
            if (!stateCallbacks.contains(callback)) {
                stateCallbacks.add(callback);
            }
        }
    }

    /**
     * Drops the map entry and its network listener. The manager is not released, so call
     * release() first if it still holds a player.
     */
    public synchronized static void removeInstance(String key) {
        // The lock that matters for getInstance is the map lock; the class lock only serialises
        // removals.
        synchronized (instances) {
            PurePlayManager removed = instances.remove(key);
            if (removed != null) {
                NetworkMonitor.InstanceHolder.INSTANCE.listeners.remove(removed.networkListener);
            }
        }
    }

    /**
     * States 1 to 4 count as active; 0 and 6 do not. The episode is matched by reference, not by
     * equals.
     */
    public boolean isItemPlaying(SkitData episode) {
        if (playingItem == null) {
            return false;
        } else {
            int state = playingItem.selectIndex;
            return (state == 1 || state == 2
                    || state == 3
                    || state == 4)
                    && playingItem.episode == episode;
        }
    }

    public void clearActivityPaused() {
        VivoLog.debug(logTag, "forceSetActivityResumedFlag");
        inBackground = false;
    }

    /**
     * Returns 1.0 when no player exists, which makes the speed offset zero.
     */
    public float getSpeed() {
        float speed = 1.0f;
        PureCallback instance = playerWrapper;
        if (instance != null) {
            speed = ((PureSmallPlayerHelper) instance).getSpeed();
        }
        VivoLog.debug(logTag, "getSpeed:" + speed);
        return speed;
    }

    /**
     * Checkpoints play time without pausing: it flushes both totals, then restarts both marks at
     * now. It does nothing outside state 3.
     */
    public void markPlayingRealDuration() {
        // 3: 播放中
        if (playingItem != null && playingItem.selectIndex == 3) {
            VivoLog.debug("SKIT_PurePlayManager", "increasePlayingItemRealDuration");
            flushPlayingDuration();
            long time = SystemClock.elapsedRealtime();
            playingStartTime = time;
            playingItem.bufferedPosition = time;
        } else {
            VivoLog.debug("SKIT_PurePlayManager", "increasePlayingItemRealDuration return");
        }
    }

    /**
     * Callers must make sure playingItem is non-null, because it is dereferenced at once. Zeroing
     * the mark means a second flush adds nothing.
     */
    public final void flushPlayingDuration() {
        if (playingItem.bufferedPosition != 0) {
            // Example: the mark is 10000 and now is 25000, so retryCount grows by 15000 ms.
            playingItem.retryCount += (int) (SystemClock.elapsedRealtime() -
                    playingItem.bufferedPosition);
            playingItem.bufferedPosition = 0;
        }
        float speed = getSpeed();
        flushSpeedDuration(speed);
    }

    /**
     * Adds elapsed*(speed-1) to errorCode. Example: 10000 ms at 1.5x adds 5000, and at 0.5x
     * subtracts 5000. Resetting the start to 0 means the interval is counted once.
     */
    public final void flushSpeedDuration(float speed) {
        if (playingStartTime > 0 && playingItem != null) {
            int durationDiff = (int) ((SystemClock.elapsedRealtime() - playingStartTime)
                    * (speed - 1.0f));
            playingItem.errorCode += durationDiff;
            playingStartTime = 0;
        }
    }

    public void setMute(boolean mute) {
        VivoLog.debug(logTag, "mute:" + mute);
        if (playerWrapper != null) {
            PureSmallPlayerHelper helper = (PureSmallPlayerHelper) playerWrapper;
            PurePlayControlView view = helper.smallView;
            if (view != null) {
                PurePlayerController controller = view.mPlayController;
                if (controller != null) {
                    // Stored in helper.state.completed, so playVideo's re-apply after a reset
                    // keeps the mute setting.
                    helper.state.completed = mute;
                    controller.setMuted(mute);
                }
            }
        }
    }

    /**
     * Clears the background flag even when the item is not the current one.
     */
    public void releaseItem(VideoPlayState item) {
        inBackground = false;
        releaseIfCurrent(item);
    }

    public void onActivityPause() {
        VivoLog.debug(logTag, "onActivityPause: true");
        inBackground = true;
    }

    public void onActivityResume() {
        VivoLog.debug(logTag, "onActivityResume: false");
        inBackground = false;
    }

    /**
     * item must be non-null, since its state is logged before the loop.
     */
    public void notifyPlayerStateChanged(VideoPlayState item) {
        VivoLog.debug(logTag, "onPlayerStateChanged:" + item.selectIndex);
        synchronized (stateCallbacks) {
            for (PurePlayStateListener callback : stateCallbacks) {
                if (callback != null) {
                    callback.onPlayerStateChanged(item);
                }
            }
        }
    }

    /**
     * 暂停播放器
     */
    public void pausePlayback() {
        VivoLog.debug(logTag, "pause");
        if (playerWrapper != null && playingItem != null) {
            int state = playingItem.selectIndex;
            // Only states 1 to 3 are paused. State 4 itself arrives later through the onPaused
            // callback.
            if (state == 1 || state == 2
                    || state == 3) {
                VivoLog.debug(logTag, "real pause");
                PureSmallPlayerHelper helper = (PureSmallPlayerHelper) playerWrapper;
                if (helper.smallView != null) {
                    VideoLog.debug("PlayerWrapper", "pause by playerwrapper");
                    helper.smallView.pausePlayback();
                }
            }
        }
    }

    public void pauseIfPlaying(VideoPlayState item) {
        // Matched by reference, so an equal but distinct item does not pause playback.
        if (item != null && item == playingItem) {
            pausePlayback();
        }
    }

    /**
     * 播放新的视频数据
     * @param context 上下文
     * @param container 播放容器
     * @param playItem 视频数据对象
     */
    public void playVideo(Context context, ViewGroup container, VideoPlayState playItem) {
        VivoLog.debug(logTag, "playVideo:" + playItem);
        if (context == null || container == null || playItem == null) {
            return;
        }

        // 后台不执行播放
        if (inBackground) {
            VivoLog.debug(logTag, "playVideo background");
            return;
        }

        VivoLog.debug(logTag, "playVideo id:" + playItem.videoId);
        // A hidden container is shown and emptied; a visible one keeps its children at this point.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
        }
        PlayerBean playerBean = null;
        // 复杂播发播放器复用缓存了播放器对象 先查找缓存记录
        if (playItem.completed) {
            synchronized (instances) {
                for (PurePlayManager instance : instances.values()) {
                    // Only managers marked shared offer their bean here.
                    PlayerBean current = instance.shared ? instance.playerBean : null;
                    if (current != null && TextUtils.equals(current.videoId, playItem.videoId)) {
                        VivoLog.debug(logTag, "find share playerBean");
                        playerBean = current;
                        // 清除记录
                        instance.playerBean = null;
                        // 设置续播进度
                        playItem.bufferedProgress = playerBean.getCurrentPosition();
                        break;
                    }
                }
            }
            // 重复播放的情况
        } else {
            // Lookup order: this manager's current item, then the static pending id, then any
            // manager's item. The first match copies sourceType into bufferedProgress.
            if (playingItem != null
                    && TextUtils.equals(playingItem.videoId, playItem.videoId)) {
                VivoLog.debug(logTag, "repeat play:" + playingItem.sourceType);
                playItem.sourceType = playingItem.sourceType;
                playItem.bufferedProgress = playItem.sourceType;
            } else if (!TextUtils.isEmpty(pendingVideoId)
                    && TextUtils.equals(pendingVideoId, playItem.videoId)) {
                VivoLog.debug(logTag, "repeat play:" + pendingPosition);
                playItem.sourceType = pendingPosition;
                playItem.bufferedProgress = playItem.sourceType;
            } else {
                synchronized (instances) {
                    for (PurePlayManager instance : instances.values()) {
                        VideoPlayState current = instance.playingItem;
                        if (current != null
                                && TextUtils.equals(current.videoId, playItem.videoId)) {
                            VivoLog.debug(logTag, "repeat play");
                            playItem.sourceType = current.sourceType;
                            playItem.bufferedProgress = playItem.sourceType;
                            break;
                        }
                    }
                }
            }
        }
        // A fresh bean from toPlayerBean may still be null; that case is logged where playback
        // starts.
        if (playerBean == null) {
            playerBean = toPlayerBean(playItem);
        }

        // 释放当前播放对象
        release();

        this.playerBean = playerBean;
        this.playingItem = playItem;

        // 重置播放器
        playerWrapper = new PureSmallPlayerHelper(context, playerBean);
        // 设置监听
        PurePlayControlView listenerView = ((PureSmallPlayerHelper) playerWrapper).smallView;
        if (listenerView != null) {
            listenerView.setPlayerControllerListener(playerControllerListener);
        }
        this.container = container;


        // 把状态信息赋给播放器包装类
        PureSmallPlayerHelper muteHelper = (PureSmallPlayerHelper) playerWrapper;
        PurePlayControlView muteView = muteHelper.smallView;
        if (muteView != null) {
            PurePlayerController muteController = muteView.mPlayController;
            if (muteController != null) {
                muteHelper.state.completed = playItem.paused;
                muteController.setMuted(playItem.paused);
            }
        }
        PureSmallPlayerHelper loopHelper = (PureSmallPlayerHelper) playerWrapper;
        PurePlayControlView loopView = loopHelper.smallView;
        if (loopView != null) {
            PurePlayerController loopController = loopView.mPlayController;
            if (loopController != null) {
                loopHelper.state.paused = playItem.muted;
                IRealPlayer loopPlayer = loopController.realPlayer;
                if (loopPlayer != null) {
                    loopController.released = playItem.muted;
                    loopPlayer.setLooping(playItem.muted);
                }
            }
        }

        if(playItem.sizeType != null){
            PureSmallPlayControlView sizeView = ((PureSmallPlayerHelper) playerWrapper).smallView;
            if (sizeView != null) {
                sizeView.setVideoSizeType(playItem.sizeType);
            }
        }
        // 设置播放等待状态 播放器通知给出真实状态
        if (playingItem != null && playingItem.selectIndex == 0) {
            playingItem.selectIndex = 1;
        }
        // 状态回调
        VivoLog.debug(logTag, "onStartPlay");
        if (playingItem != null) {
            notifyPlayerStateChanged(playingItem);
        }

        // 开始播放

        PureCallback wrapper = playerWrapper;
        ViewGroup playContainer = container;
        PlayerBean bean = playerBean;
        PureSmallPlayerHelper helper = (PureSmallPlayerHelper) wrapper;
        if (bean == null) {
            VideoLog.error("DebugUtil", "startPlayInContainer()  playerBean == null");
        } else if (playContainer != null) {
            if (helper.smallView == null) {
                // With no context nothing starts; the pending fields are cleared, but playingItem
                // stays bound.
                if (playContainer.getContext() == null) {
                    pendingVideoId = null;
                    pendingPosition = 0;
                    return;
                }
                helper.smallView = new PureSmallPlayControlView(playContainer.getContext(), bean);
                helper.smallView.setPlayerControllerListener(playerControllerListener);
            }
            // Three cases. With no parent, the view is added full size at index 0 (-1 is
            // MATCH_PARENT). If another container holds it, the view is moved there and the player
            // is reset. If this container holds it, the player is only reset.
            ViewParent parent = helper.smallView.getParent();
            if (parent == null) {
                playContainer.addView(helper.smallView, 0, new FrameLayout.LayoutParams(-1, -1));
            } else if (parent != playContainer && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(helper.smallView);
                playContainer.addView(helper.smallView, 0, new FrameLayout.LayoutParams(-1, -1));
                helper.reset(bean);
            } else {
                helper.reset(bean);
            }
            PureSmallPlayControlView stateView = helper.smallView;
            // The reset may rebuild the player, so speed, mute and loop are applied again from
            // helper.state.
            if (stateView != null && stateView.mPlayController != null && helper.state != null) {
                IRealPlayer speedPlayer = stateView.mPlayController.realPlayer;
                if (speedPlayer != null) {
                    speedPlayer.setSpeed(helper.state.speed);
                }
                helper.smallView.mPlayController.setMuted(helper.state.completed);
                PurePlayerController stateController = helper.smallView.mPlayController;
                boolean loop = helper.state.paused;
                IRealPlayer statePlayer = stateController.realPlayer;
                if (statePlayer != null) {
                    stateController.released = loop;
                    statePlayer.setLooping(loop);
                }
            }
            helper.smallView.setVideoContainer(playContainer);
            PureSmallPlayControlView bindView = helper.smallView;
            bindView.setPlayerBean(bean);
            PurePlayerController bindController = bindView.mPlayController;
            if (bindController != null) {
                // start receives whether the bean differs by equals from the one the controller
                // held.
                boolean changed = !Objects.equals(bindController.playerBean, bean);
                VideoLog.debug("for_landscape",
                        "fillDataNotifyChanged: isDataChanged = " + changed + "---" + bean.videoId);
                bindController.playerBean = bean;
                bindController.start(changed);
                // mDownX and mDownY carry the bean's width and height for initVideoSize.
                bindView.mDownX = bean.width;
                bindView.mDownY = bean.height;
                bindView.initVideoSize();
            }
        }
        // Clearing these after each attempt means a pending position is used for at most one play.
        pendingVideoId = null;
        pendingPosition = 0;
    }

    /**
     * 释放播放对象
     */
    public void release() {
        if (playerWrapper != null) {
            VivoLog.debug(logTag, "release");
            // An unshared player is torn down here. A shared one stays alive for reuse, and
            // onReleased still gives listeners state 6 and the final totals.
            if (!shared) {
                PurePlayControlView view = ((PureSmallPlayerHelper) playerWrapper).smallView;
                if (view != null) {
                    PurePlayerController controller = view.mPlayController;
                    if (controller != null) {
                        controller.release(String.valueOf(view.hashCode()));
                        controller.controlView = null;
                    }
                }
            } else {
                // Fires while playingItem is still set, so the callback can update and report it.
                playerControllerListener.onReleased();
            }
            playerWrapper = null;
        }
        if(container != null) {
            container.removeAllViews();
            container = null;
        }
        playingItem = null;
        // A shared bean survives so playVideo in another manager can find it and resume.
        if (!shared) {
            playerBean = null;
        }
    }

    public void releaseIfCurrent(VideoPlayState item) {
        if (item != null && item == playingItem) {
            release();
        }
    }

    /**
     * Does nothing when there is no wrapper, view or real player.
     */
    public void seekTo(int seekToPos) {
        VivoLog.debug(logTag, "seekToPos:" + seekToPos);
        if (playerWrapper != null) {
            PurePlayControlView view = ((PureSmallPlayerHelper) playerWrapper).smallView;
            if (view != null) {
                PurePlayerController controller = view.mPlayController;
                if (controller.realPlayer != null) {
                    // Position updates stop before the real player seeks, keeping the position.
                    controller.stopProgressUpdates(false);
                    controller.realPlayer.seekTo(seekToPos);
                }
            }
        }
    }

    /**
     * When turned on with a live player, it registers the real player in the registry under the
     * bean's videoId. Turning it off only flips the flag.
     */
    public void setShared(boolean shared) {
        this.shared = shared;
        if (playerWrapper != null && shared) {
            PurePlayControlView view = ((PureSmallPlayerHelper) playerWrapper).smallView;
            if (view != null) {
                PurePlayerController controller = view.mPlayController;
                if (controller != null) {
                    PlayerBean bean = controller.playerBean;
                    if (bean != null) {
                        controller.shared = true;
                        PlayerEntry entry = new PlayerEntry();
                        entry.player = controller.realPlayer;
                        entry.title = bean.videoId;
                        PurePlayerRegistry registry = PurePlayerRegistry.getInstance();
                        if (entry.player != null) {
                            registry.playersByHost.put(entry.title, entry);
                        }
                    }
                }
            }
        }
    }

    public void setSpeed(float speed) {
        VivoLog.debug(logTag, "setSpeed:" + speed);
        float oldSpeed = getSpeed();
        // Time played at the old speed is flushed before the change. Example: 4000 ms at 2.0x adds
        // 4000 to errorCode, then the mark restarts.
        if (speed != oldSpeed && playingStartTime > 0) {
            VivoLog.debug(logTag, "oldSpeed:" + oldSpeed);
            flushSpeedDuration(oldSpeed);
            playingStartTime = SystemClock.elapsedRealtime();
        }
        if (playerWrapper != null) {
            PureSmallPlayerHelper helper = (PureSmallPlayerHelper) playerWrapper;
            PurePlayControlView view = helper.smallView;
            if (view != null) {
                PurePlayerController controller = view.mPlayController;
                if (controller != null) {
                    // Kept in helper.state, so playVideo's re-apply uses the new speed after a
                    // reset.
                    helper.state.speed = speed;
                    IRealPlayer player = controller.realPlayer;
                    if (player != null) {
                        player.setSpeed(speed);
                    }
                }
            }
        }
    }

    /**
     * Called from onPrepared and on every network change. It shows the toast only when an item and
     * a container are bound, the UI style is not VideoUiStyle, and the connection is mobile.
     */
    public final void warnMobileNetwork() {
        if (playingItem != null && container != null
                && mobileNetworkToastShown == false) {
            AdUiStyle uiStyle = QCrashUtils.initNetClient();
            boolean isVideoStyle = uiStyle instanceof VideoUiStyle;
            boolean mobile = NetworkUtilities.isMobileNetworkConnected(
                    AdSdkUtils.getCoreContext());
            if (!isVideoStyle && mobile) {
                mobileNetworkToastShown = true;
                ToastUtils.showToastResId(R.string.video_mobilechange_string_toast);
            }
        }
    }

    public void start() {
        VivoLog.debug(logTag, "start");
        // 4: 暂停后恢复播放
        if (playerWrapper != null && playingItem != null
                && 4 == playingItem.selectIndex) {
            VivoLog.debug(logTag, "real start");
            PurePlayControlView view = ((PureSmallPlayerHelper) playerWrapper).smallView;
            if (view != null) {
                PurePlayerController controller = view.mPlayController;
                if (controller != null) {
                    controller.start(false);
                }
            }
        }
    }
}
