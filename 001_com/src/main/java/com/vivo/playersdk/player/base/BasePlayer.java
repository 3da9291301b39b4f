/*
 * Abstract base for the player implementations: most IMediaPlayer methods here are empty bodies or
 * fixed defaults, and a subclass supplies the real behaviour along with openFileDescriptor and
 * openUrl. Playback runs openPlay, then an optional asynchronous URL redirect, then startPlayback,
 * which loads PlaybackInfo and PlayerSettings from the params and calls the subclass open method.
 * The subclass reports back in two ways. The dispatch methods wrap each event in a Runnable posted
 * through WorkerThreadHandler onto the dispatcher's handler, while the notify methods call the
 * registered listeners directly on the caller's thread. Listeners and the prepared, released,
 * paused and timestamp flags all live in the shared PlayerDispatcher.
 */
package com.vivo.playersdk.player.base;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.exoplayer2.MediaInfo;
import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.mediabase.proxy.ProxyInfoManager;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.UrlRedirectUtil;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.exoplayer.ExoPlayerImpl;
import com.vivo.playersdk.player.extra.TrafficStatics;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class BasePlayer implements IMediaPlayer {
    /**
     * Shared dispatcher that holds every registered listener, the current state and the flags that
     * dispatchPlayerState, notifyInfo and notifySeekComplete read and write.
     */
    public PlayerDispatcher stateControl;
    public Handler mainHandler;
    public PlaybackInfo playbackInfo;
    public PlayerParams playerParams;
    /**
     * Returned by pendingPause() and cleared by startPlayback; while true, dispatchPlayerState
     * swallows play-start states.
     */
    public boolean pausePending = false;
    public Constants.PlayerType playerType;
    /**
     * Passed to the first-frame info in openPlay; nothing in this class changes it.
     */
    public boolean localProxy = false;
    public PlayerSettings playerSettings;
    /**
     * appId() returns this until openPlay stores non-null params.
     */
    public String fallbackAppId; // 未设置播放参数时使用的app_id
    public TrafficStatics trafficStatics;
    public com.vivo.playersdk.info.PlaybackInfo mediaSession;

    // 流量统计监听器，异步回调缓冲速度
    public TrafficStatics.TrafficStaticsListener trafficListener = bufferingSpeed ->
            WorkerThreadHandler.runOnThread(new BufferingSpeedTask(stateControl, bufferingSpeed), stateControl.handler);

    /**
     * trafficStatics is built before stateControl, which works because the listener lambda reads
     * stateControl only when a speed callback fires. A null handler falls back to one on the
     * context's main looper.
     */
    public BasePlayer(Context context, Constants.PlayerType playerType, String appId, Handler handler) {
        this.playerType = playerType;
        fallbackAppId = appId;
        this.mainHandler = handler != null ? handler : new Handler(context.getMainLooper());
        trafficStatics = new TrafficStatics(context, mainHandler, trafficListener);
        playbackInfo = new PlaybackInfo();
        playerSettings = new PlayerSettings();
        mediaSession = new com.vivo.playersdk.info.PlaybackInfo(appId);
        stateControl = new PlayerDispatcher(this, mediaSession, mainHandler);
    }

    @Override
    public void initPlayer() {

    }

    @Override
    public void resetBeforeInit() {

    }

    @Override
    public void setIsPreload(boolean isPreload) {

    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {

    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {

    }

    @Override
    public void setExtractorDataSource(Context context, Uri uri) {

    }

    @Override
    public void seekTo(long msec, int mode) throws IllegalStateException {

    }

    @Override
    public void removePlayListener(IPlayerListener listener) {
        // 高并发异步执行
        WorkerThreadHandler.runOnThread(new ClearListenerTask(stateControl, listener), stateControl.handler);
    }

    @Override
    public void addPlayListener(IPlayerListener listener, String scenesKey) {
        // 高并发异步执行
        WorkerThreadHandler.runOnThread(new SetListenerTask(stateControl, listener), stateControl.handler);
    }

    /**
     * Unlike the two-argument overload, this sets the player listener synchronously instead of
     * posting a SetListenerTask, and it takes no scenes key.
     */
    @Override
    public void addPlayListener(IPlayerListener listener) {
        stateControl.playerListener = listener;
    }

    @Override
    public void clearPlayerViewListener() {
        // View listeners are changed in place here on the caller's thread, and the dispatch
        // methods iterate this same collection when posting per-listener tasks.
        stateControl.viewListeners.clear();
    }

    @Override
    public void removePlayerViewListener(IPlayerViewListener listener) {
        stateControl.viewListeners.remove(listener);
    }

    @Override
    public void addPlayerViewListener(IPlayerViewListener listener) {
        stateControl.viewListeners.add(listener);
    }

    @Override
    public void addLocalProxyListener(ILocalProxyListener listener) {
        stateControl.localProxyListener = listener;
    }

    @Override
    public int getCurrentBufferedPercent() {
        return 0;
    }

    @Override
    public int getMediaTrackCount(int mediaTrackType) {
        return 0;
    }

    @Override
    public HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int mediaTrackType) {
        return null;
    }

    @Override
    public int getSelectedMediaTrack(int mediaTrackType) {
        return -1;
    }

    @Override
    public void selectMediaTrack(int mediaTrackType, int mediaTrackIndex) {

    }

    @Override
    public void setSuspendBuffering(boolean suspendBuffering) {

    }

    @Override
    public boolean getSuspendBuffering() {
        return false;
    }

    @Override
    public void setBufferLevel(int level, int mode) {

    }

    @Override
    public void setBufferDurationRange(int bufferMs, int bufferMaxMs) {

    }

    @Override
    public void setPreloadMode(int preloadMode) {

    }

    @Override
    public int getPreloadMode() {
        return 2;
    }

    @Override
    public void setRetryWhenPreloadTimeOut(boolean retryWhenTimeout) {

    }

    @Override
    public String getProxyUrl() {
        return null;
    }

    @Override
    public String getSharedThirdPartyUrl() {
        return null;
    }

    @Override
    public void addReportParams(Map<String, String> reportParams) {
        // Report params go into the first-frame info, which getMediaFirstFrameInfo returns later.
        mediaSession.firstFrameInfo.addReportParams(reportParams);
    }

    @Override
    public void setStopWorkWhenPause(boolean stop) {

    }

    @Override
    public void setSuperResolutionEnable(boolean enabled) {

    }

    @Override
    public void setAllowContinueBuffering(boolean allow) {

    }

    @Override
    public boolean isAllowContinueBuffering() {
        return true;
    }

    @Override
    public String getContainerFormat() {
        // Returns "unknown" when PlaybackInfo has no container format, either because it is null
        // or because it is empty.
        return TextUtils.isEmpty(playbackInfo.containerFormat) ? "unknown" : playbackInfo.containerFormat;
    }

    @Override
    public String getAudioFormat() {
        return "unknown";
    }

    @Override
    public String getMediaFormat(int mediaTrackType, int trackIndex) {
        return null;
    }

    @Override
    public long getBufferedDuration() {
        return 0;
    }

    @Override
    public float getVideoFrameRate() {
        return -1f;
    }

    @Override
    public long getBitrate() {
        // The mediaInfo string is parsed again on every call, and 0 is returned until the subclass
        // stores one.
        if (!TextUtils.isEmpty(playbackInfo.mediaInfo)) {
            MediaInfo info = MediaInfo.paresMediaInfo(playbackInfo.mediaInfo);
            return info.getAveBitrate();
        }
        return 0;
    }

    @Override
    public String getPlayingVideoTitle() {
        return playbackInfo.title;
    }

    @Override
    public String getMediaInfo() {
        return playbackInfo.mediaInfo;
    }

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return stateControl.state;
    }

    @Override
    public MediaLoadingInfo getLoadingInfo() {
        return mediaSession != null ? mediaSession.loadingInfo : null;
    }

    @Override
    public Map<String, String> getMediaFirstFrameInfo() {
        return mediaSession != null ? mediaSession.firstFrameInfo.getFirstFrameInfo() : null;
    }

    @Override
    public VideoSizeInfo getVideoSizeInfo() {
        return playbackInfo == null ? null : playbackInfo.videoSizeInfo;
    }

    @Override
    public void setPlayerParams(PlayerParams params) {

    }

    @Override
    public void replacePlayerParams(PlayerParams params) {

    }

    @Override
    public int getVideoWidth() {
        return playbackInfo.videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return playbackInfo.videoHeight;
    }

    @Override
    public long getCachedPosition() {
        return 0;
    }

    @Override
    public void clearCachedPosition() {

    }

    @Override
    public void setProxy(Map<String, String> proxy) {
        ProxyInfoManager.getInstance().setProxy(proxy);
    }

    @Override
    public String appId() {
        // The params' own app id wins once openPlay has stored params; before that, the id given
        // to the constructor is used.
        return playerParams != null ? playerParams.appId() : fallbackAppId;
    }

    @Override
    public void setCompensationFrameLevel(int level) {
        //do nothings
    }

    @Override
    public void openPlay(PlayerParams params) {
        // First-frame tracking records the open before anything else, so this happens even when
        // the redirect later fails.
        mediaSession.firstFrameInfo.onOpenPlay(params, playerType, localProxy);
        if (params != null) {
            trafficStatics.isReady = params.isOpenTrafficStat();
        }
        this.playerParams = params;
        // With redirect support, playback starts from the listener callback after
        // RedirectCheckTask resolves the URL, not in this call.
        if (params.isSupportUrlRedirect()) {
            UrlRedirectUtil urlRedirect = new UrlRedirectUtil(new UrlRedirectUtil.UrlRedirectListener() {
                @Override
                public void onUrlRedirected(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        // The resolved URL replaces the play URL in the params, so startPlayback
                        // and PlaybackInfo see the redirected address.
                        params.setPlayUrl(url);
                        startPlayback(params);
                        trafficStatics.startStatics();
                    } else {
                        // An empty redirect result is reported twice, first as a posted dispatcher
                        // error and then synchronously to the OnErrorListener. ExoPlayerImpl
                        // instances use a different code pair from other subclasses.
                        if (BasePlayer.this instanceof ExoPlayerImpl) {
                            stateControl.dispatchError(202500, "UrlRedirect Fail", null);
                            notifyError(200000, 202500, null);
                        } else {
                            stateControl.dispatchError(100003, "UrlRedirect Fail", null);
                            notifyError(100003, 100003, null);
                        }
                    }
                }
            });
            String url = params.getPlayUrl();
            // redirectUrl is set before the task starts, and the same URL is also passed to
            // execute.
            urlRedirect.redirectUrl = url;
            UrlRedirectUtil.RedirectCheckTask redirectTask = urlRedirect.new RedirectCheckTask();
            redirectTask.execute(url);
        } else {
            startPlayback(params);
            // Traffic statistics start only after startPlayback has returned, on both the direct
            // path and the redirect path.
            trafficStatics.startStatics();
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        stateControl.preparedListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        stateControl.videoSizeChangedListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        stateControl.bufferingUpdateListener = listener;
    }

    @Override
    public void setOnBufferChangedListener(OnBufferChangedListener listener) {
        stateControl.bufferChangedListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        stateControl.infoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        stateControl.errorListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        stateControl.completionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        stateControl.seekCompleteListener = listener;
    }

    @Override
    public void setOnNetworkEventListener(OnNetworkEventListener listener) {
        stateControl.networkEventListener = listener;
    }

    @Override
    public void setOnExtendInfoListener(OnExtendInfoListener listener) {
        stateControl.extendInfoListener = listener;
    }

    @Override
    public void setOnProxyCacheListener(OnProxyCacheListener listener) {

    }

    @Override
    public void setOnMediaInfoReportListener(OnMediaInfoReportListener listener) {

    }

    @Override
    public long getRecentBufferingSpeed() {
        return trafficStatics.bufferingSpeed;
    }

    @Override
    public void setSeekParameters(long seekBackIncrementMs, long seekForwardIncrementMs) {

    }

    /**
     * Only the mean volume changes; the base volume stays as applyParams set it. For example, with
     * base -14 and a new mean of -20, the gain becomes 10^(6/20), about 2.0, and onVolumeChanged
     * receives the old and new gain. Nothing happens when playerSettings is null.
     */
    @Override
    public void updateVolume(float meanVolume, float volume) {
        if (playerSettings != null) {
            float preVolume = playerSettings.volumeChange;
            playerSettings.meanVolume = meanVolume;
            playerSettings.volumeChange = playerSettings.calcVolumeChange();
            onVolumeChanged(preVolume, playerSettings.volumeChange);
        }
    }

    public void dispatchInitialize() {
        // Posts a ResetListenersTask so listener reset is ordered with the other posted callbacks.
        WorkerThreadHandler.runOnThread(new ResetListenersTask(stateControl), stateControl.handler);
    }

    public void dispatchPlayerState(Constants.PlayerState state) {
        LogEx.d("MediaStateControl", "onStateChanged:" + state + " this = " + stateControl);
        // The state is stored synchronously, so getCurrentPlayState reflects it before any posted
        // callback runs, including for states that get swallowed below.
        stateControl.state = state;

        // pendingPause时吃掉BEGIN_PLAY、RENDER_STARTED、STARTED状态，只记录RENDER_STARTED
        if (!stateControl.mediaPlayer.pendingPause() || (state != Constants.PlayerState.BEGIN_PLAY && state != Constants.PlayerState.RENDER_STARTED && state != Constants.PlayerState.STARTED)) {
            // This runs only when an earlier RENDER_STARTED was swallowed during a pending pause,
            // which set prepared. A RenderStartedTask is posted only if notifyInfo(1002) has set
            // released, and prepared is cleared only in that case.
            if (stateControl.prepared && Constants.PlayerState.STARTED == state) {
                if (stateControl.released) {
                    WorkerThreadHandler.runOnThread(new RenderStartedTask(stateControl), stateControl.handler);
                    stateControl.prepared = false;
                }
            }
            // OPEN命令之后首次进入STARTED状态时，延时200ms回调BEGIN_PLAY
            if (Constants.PlayerState.STARTED == state && stateControl.timestamp != 0) {
                for (IPlayerViewListener listener : stateControl.viewListeners) {
                    WorkerThreadHandler.runOnThread(new BeginPlayTask(stateControl, listener), 200, stateControl.handler);
                }
                WorkerThreadHandler.runOnThread(new PlayListenerStateTask(stateControl, state), stateControl.handler);
                stateControl.timestamp = 0;
            } else {
                for (IPlayerViewListener listener : stateControl.viewListeners) {
                    WorkerThreadHandler.runOnThread(new ViewStateTask(stateControl, listener, state), stateControl.handler);
                }
                WorkerThreadHandler.runOnThread(new PlayListenerStateUpdateTask(stateControl, state), stateControl.handler);
            }
            // The local proxy listener receives every state that is not swallowed, including the
            // first STARTED, which view listeners see as BEGIN_PLAY.
            WorkerThreadHandler.runOnThread(new LocalProxyStateTask(stateControl, state), stateControl.handler);
        } else {
            if (state == Constants.PlayerState.RENDER_STARTED) {
                // A swallowed RENDER_STARTED is remembered through prepared, so the STARTED check
                // above can emit it later.
                stateControl.prepared = true;
            }
        }

        // Traffic statistics follow the state whether or not it was swallowed. STARTED starts
        // them, and PAUSED removes the pending speed update and clears the running flag.
        if (state == Constants.PlayerState.STARTED) {
            trafficStatics.startStatics();
        } else if (state == Constants.PlayerState.PAUSED) {
            trafficStatics.handler.removeCallbacks(trafficStatics.updateSpeedTask);
            trafficStatics.isStaticing = false;
        }
    }

    /*
     * 当前播放分辨率尺寸
     */
    public void dispatchPlayingVideoSize(int width, int height) {
        LogEx.d("MediaStateControl", "onPlayingVideoSizeChanged,width:" + width + ",height:" + height + " this = " + stateControl);
        // 高并发异步执行
        WorkerThreadHandler.runOnThread(new VideoSizeTask(stateControl, width, height), stateControl.handler);
    }

    public void dispatchEvent(int code, String message, Map<String, Object> params) {
        // Posts an ErrorDispatchTask carrying the code, message and params for the dispatcher to
        // handle.
        WorkerThreadHandler.runOnThread(new ErrorDispatchTask(stateControl, code, message, params), stateControl.handler);
    }

    /*
     * 缓冲status
     * [0-99]：缓冲
     * 100: 缓冲结束
     */
    public void dispatchBufferingUpdate(int percent) {
        LogEx.d("MediaStateControl", "onBufferingUpdate,percent:" + percent);
        // One ViewBufferingTask is posted per view listener, then one BufferingUpdateTask for the
        // dispatcher, all onto the same handler.
        for (IPlayerViewListener listener : stateControl.viewListeners) {
            WorkerThreadHandler.runOnThread(new ViewBufferingTask(stateControl, listener, percent), stateControl.handler);
        }
        // 高并发异步执行
        WorkerThreadHandler.runOnThread(new BufferingUpdateTask(stateControl, percent), stateControl.handler);
    }

    /*
     * 触发宿主view大小变化
     */
    public void dispatchViewSizeChanged(int width, int height, int widthSar, float rDegrees) {
        // Only view listeners are told; nothing is posted for the player listener.
        for (IPlayerViewListener listener : stateControl.viewListeners) {
            WorkerThreadHandler.runOnThread(new ViewVideoSizeTask(stateControl, listener, width, height, widthSar, rDegrees), stateControl.handler);
        }
    }

    public void dispatchPlayCommand(Constants.PlayCMD cmd) {
        if (Constants.PlayCMD.OPEN == cmd) {
            // A wall-clock time recorded here arms the first-STARTED BEGIN_PLAY path in
            // dispatchPlayerState.
            stateControl.timestamp = System.currentTimeMillis();
        }

        for (IPlayerViewListener listener : stateControl.viewListeners) {
            WorkerThreadHandler.runOnThread(new ViewCmdTask(stateControl, listener, cmd), stateControl.handler);
        }

        // 高并发异步执行
        WorkerThreadHandler.runOnThread(new CmdTask(stateControl, cmd), stateControl.handler);
    }

    public void dispatchReleased() {
        LogEx.d("MediaStateControl", "onReleased this = " + stateControl);
        for (IPlayerViewListener listener : stateControl.viewListeners) {
            WorkerThreadHandler.runOnThread(new ViewReleasedTask(stateControl, listener), stateControl.handler);
        }

        // 高并发异步执行
        WorkerThreadHandler.runOnThread(new ReleasedTask(stateControl), stateControl.handler);
        // Statistics are reset synchronously, before the posted release tasks have necessarily
        // run.
        trafficStatics.resetStatics();
    }

    @Override
    public boolean pendingPause() {
        return pausePending;
    }

    /**
     * A null params does nothing. PlaybackInfo and PlayerSettings are filled and the flags cleared
     * before onPlayerStart, so the subclass hook sees the new values. When there is neither a play
     * URL nor a file descriptor, the method returns after the hook without opening anything. A
     * file descriptor takes precedence over the URL, which may be the proxy URL that PlaybackInfo
     * chose.
     */
    public void startPlayback(PlayerParams params) {
        if (params == null) {
            return;
        }
        LogEx.i("BasePlayerImpl", "PlayerState ---> onPlayerStart this = " + this);
        playbackInfo.setPlaybackInfo(params);
        playerSettings.applyParams(params);
        stateControl.released = false;
        stateControl.paused = false;
        stateControl.prepared = false;
        pausePending = false;
        onPlayerStart();
        if (TextUtils.isEmpty(playbackInfo.playUrl) && params.getFileDescriptor() == null) {
            return;
        }
        if (params.getFileDescriptor() != null) {
            openFileDescriptor(params.getFileDescriptor());
        } else {
            openUrl(playbackInfo.playUrl);
        }
    }

    // 开始加载数据源前的子类回调
    public void onPlayerStart() {
    }

    // 音量变化后的子类回调
    public void onVolumeChanged(float preVolume, float curVolume) {
    }

    /**
     * Called from startPlayback when the params carry a file descriptor.
     */
    public abstract void openFileDescriptor(FileDescriptor fd);

    /**
     * Called from startPlayback with PlaybackInfo.playUrl when no file descriptor is given.
     */
    public abstract void openUrl(String url);

    /**
     * Each notify method reads the listener field once and calls it synchronously on the caller's
     * thread; nothing is posted.
     */
    public final void notifyPrepared() {
        IMediaPlayer.OnPreparedListener preparedListener = stateControl.preparedListener;
        if (preparedListener != null) {
            preparedListener.onPrepared(stateControl.mediaPlayer);
        }
    }

    public final void notifyVideoSizeChanged(int width, int height) {
        IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = stateControl.videoSizeChangedListener;
        if (videoSizeChangedListener != null) {
            videoSizeChangedListener.onVideoSizeChanged(stateControl.mediaPlayer, width, height);
        }
    }

    public final void notifyCompletion() {
        IMediaPlayer.OnCompletionListener completionListener = stateControl.completionListener;
        if (completionListener != null) {
            completionListener.onCompletion(stateControl.mediaPlayer);
        }
        // Statistics are reset after the completion listener has returned.
        trafficStatics.resetStatics();
    }

    public final boolean notifyError(int type, int errorCode, Map<String, Object> args) {
        // Statistics are reset first. The result is true only when an error listener exists and
        // returns true.
        trafficStatics.resetStatics();
        IMediaPlayer.OnErrorListener errorListener = stateControl.errorListener;
        return errorListener != null && errorListener.onError(stateControl.mediaPlayer, type, errorCode, args);
    }

    public final boolean notifyInfo(int what, int extra, Map<String, String> args) {
        // 高并发异步执行
        long now = System.currentTimeMillis();
        // The posted InfoTask receives the current time, so the dispatcher sees when the info was
        // raised rather than when the task ran.
        WorkerThreadHandler.runOnThread(new InfoTask(stateControl, what, extra, now), stateControl.handler);

        // Code 1002 sets released, which gates the deferred RenderStartedTask, and 1003 sets
        // paused, which notifySeekComplete consumes.
        if (what == 1002) {
            stateControl.released = true;
        } else if (what == 1003) {
            stateControl.paused = true;
        }
        boolean rstFlag = false;
        IMediaPlayer.OnInfoListener infoListener = stateControl.infoListener;
        if (infoListener != null) {
            // Both onInfo overloads are called, the one with args first; the return value comes
            // from the three-argument call.
            infoListener.onInfo(stateControl.mediaPlayer, what, extra, args);
            rstFlag = infoListener.onInfo(stateControl.mediaPlayer, what, extra);
        }
        return rstFlag;
    }

    public final void notifyBufferingEnd() {
        // Buffering start and end go only to the media session's loading info, not to listeners.
        if (mediaSession != null) {
            mediaSession.loadingInfo.onBufferingEnd();
        }
    }

    public final void notifyBufferingStart() {
        if (mediaSession != null) {
            mediaSession.loadingInfo.onBufferingStart();
        }
    }

    public final void notifyBufferingUpdate(int percent) {
        IMediaPlayer.OnBufferingUpdateListener updateListener = stateControl.bufferingUpdateListener;
        if (updateListener != null) {
            updateListener.onBufferingUpdate(stateControl.mediaPlayer, percent);
        }
    }

    public final void notifySeekComplete() {
        // After a seek, the dispatcher's listener pair loading info is told; if notifyInfo(1003)
        // set paused, onCodecException is also recorded and paused is cleared. The seek listener
        // is called afterwards, whether or not a pair exists.
        if (stateControl.listenerPair != null) {
            stateControl.listenerPair.loadingInfo.onSeekComplete();
            if (stateControl.paused) {
                stateControl.listenerPair.loadingInfo.onCodecException();
                stateControl.paused = false;
            }

        }
        IMediaPlayer.OnSeekCompleteListener listener = stateControl.seekCompleteListener;
        if (listener != null) {
            listener.onSeekComplete(stateControl.mediaPlayer);
        }
    }
}
