/*
 * Abstract FrameLayout that puts a PlayerView inside itself, builds a PurePlayerController for a
 * PlayerBean and links the controller, the PlayerView and the controller's real player to one
 * another. Playback callbacks are passed on to an optional PlayerCallback and are also used to
 * pause playback whenever the app is not in the foreground. Pauses caused by the background or by
 * an ActivityStopEvent for the hosting context set mResumeOnFocus. The next window-focus gain
 * restarts the controller only if canResume finds it prepared, not asked to pause and not at the
 * end. A duration above 100 is cached in sVideoDuration.
 */
package com.quadedor.pure;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.lifecycle.ActivityStopEvent;
import com.quadedor.vv.baselibrary.lifecycle.AppLifecycleMonitor;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.player.PlaybackListener;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController$State;
import com.quadedor.vv.player.PlayerView;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.provider.PlayerTypeProvider;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playersdk.common.Constants;

import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;

public abstract class PurePlayControlView extends FrameLayout
        implements PlaybackListener, VivoVideoEngineUtils.PauseReasonCode, PlayerTypeProvider {

    protected static final String TAG = "PurePlayControlView";

    public PlayerBean mPlayerBean;
    public PurePlayerController mPlayController;

    public PlayerCallback mPlayerControllerListener;

    public PlayerView mPlayerView;

    public float mDownX;
    public float mDownY;

    public boolean mResumeOnFocus;

    public boolean mIgnoreFocus = false;

    public boolean mBindingDone = false;

    // 视频时长,如果已经从MediaPlayer中得到过一次且正常,就记住下来
    public int sVideoDuration = 0;

    /**
     * Binding runs first, so the controller and PlayerView exist before anything else. If the new
     * controller already reports sdkPrepared, the current position (0 without a real player) goes
     * through onPlayPositionUpdate at once, so the listener and the duration cache start from it.
     */
    public PurePlayControlView(Context context, PlayerBean playerBean) {
        super(context, null);
        bindPlayerBean(playerBean);
        if (mPlayController != null && mPlayController.sdkPrepared) {
            final int currentPosition = mPlayController.realPlayer != null
                    ? mPlayController.realPlayer.getCurrentPosition() : 0;
            onPlayPositionUpdate(currentPosition);
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Order matters: the bean's tag is rewritten before the controller is built from it, and the
     * duration cache is cleared so an earlier video's length is not reused. The PlayerView must
     * exist before bindPlayerBeanWhenBindDone hands it over. Each call creates a new controller.
     */
    public final void bindPlayerBean(PlayerBean playerBean) {
        setPlayerBean(playerBean);
        sVideoDuration = 0;
        mPlayController = new PurePlayerController(playerBean);
        initPlayerView();
        bindPlayerBeanWhenBindDone();
    }

    private void initPlayerView() {
        if (mPlayerView == null) {
            mPlayerView = new PlayerView(getContext(), null);
        }
        // A PlayerView that already belongs to another parent is left there and replaced by a new
        // one rather than moved.
        if (mPlayerView.getParent() != null && mPlayerView.getParent() != PurePlayControlView.this) {
            VideoLog.debug("for_landscape", "change new playerView getParent: " + mPlayerView.getParent());
            mPlayerView = new PlayerView(getContext(), null);
        }
        // After the step above the parent is either null or this layout, so the view is attached
        // only when it is not yet a child; index 0 keeps it below any other children.
        if (mPlayerView.getParent() == null || mPlayerView.getParent() != PurePlayControlView.this) {
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            ViewUtils.removeFromParent(mPlayerView);
            mPlayerView.setLayoutParams(layoutParams);
            addView(mPlayerView, 0);
            setPlayerViewBackgroud(mPlayerView);
        }
    }

    public void setPlayerViewBackgroud(PlayerView view) {
        view.setBackgroundColor(Color.BLACK);
    }

    /**
     * 使得播放可用;主要是 playerBean 绑定 mController
     */
    private void bindPlayerBeanWhenBindDone() {
        if (mPlayController != null) {
            // This is the same hashCode string that pausePlayback passes to pause; it is added to
            // hostTags and also made the current hostTag.
            String tag = String.valueOf(hashCode());
            mPlayController.hostTags.add(tag);
            mPlayController.hostTag = tag;
        }
        if (mPlayController == null) {
            throw new IllegalArgumentException("invalid play controller");
        }
        PlayerView playerView = mPlayerView;
        // The controller holds this layout directly, but the PlayerView only through a
        // WeakReference.
        mPlayController.controlView = PurePlayControlView.this;

        if (playerView != null) {
            playerView.playerBean = mPlayController.playerBean;
            mPlayController.playerViewRef = new WeakReference<>(playerView);

            // The view is built here only when it has no united player view yet: ordinal 0 sets
            // forceUseSurfaceView, ordinals 1, 2 and 12 clear it, and any other type stays
            // unbuilt.
            if (playerView.getUnitedPlayerView() == null) {
                PlayerBean currentPlayerBean = mPlayController.playerBean;
                if (currentPlayerBean != null) {
                    PlayerType playerType = currentPlayerBean.getPlayerType();

                    playerView.playerType = playerType;
                    // Only some player types need the view to be built here
                    switch (playerType.ordinal()) {
                        case 0:
                            playerView.forceUseSurfaceView = true;
                            playerView.initView();
                            break;
                        case 1:
                        case 2:
                        case 12:
                            playerView.forceUseSurfaceView = false;
                            playerView.initView();
                            break;
                        default:
                            break;
                    }
                }
            }

            if (playerView.getUnitedPlayerView() != null) {
                playerView.getUnitedPlayerView().setForceIgnoreCaton(false);
            }

            // Only a controller that already has a real player is pointed at this PlayerView.
            if (mPlayController.realPlayer != null) {
                mPlayController.realPlayer.setPlayerView(playerView);
            }
        }
    }

    public PlayerView getPlayerView() {
        return mPlayerView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void onPreparing() {
        logState("onPreparing");

        if (mPlayerControllerListener != null) {
            mPlayerControllerListener.onPreparing();
        }
    }

    /**
     * Returns true when it stops early (no controller, app in background, or duration of 100 or
     * less) and false otherwise. The listener gets the position before any check. Example:
     * duration 95 returns true; duration 30000 at position 0 returns false without storing; at
     * position 5000 it stores 30000 and returns false.
     */
    public boolean onPlayPositionUpdate(int currentPosition) {

        if (mPlayerControllerListener != null) {
            mPlayerControllerListener.onPlayProgress(currentPosition);
        }

        if (mPlayController == null) {
            VideoLog.debugFormat(TAG, "onPlayPositionUpdate return (controller is null) : %s", this);
            return true;
        }

        long videoDuration = getVideoDuration();

        if (!AppLifecycleMonitor.instance.isForeground) {
            mResumeOnFocus = true;
            pausePlayback();
            VideoLog.debugFormat(TAG, "onPlayPositionUpdate return (background 1) : %s", this);
            return true;
        }

        if (videoDuration <= 100) {
            VideoLog.debugFormat(TAG, "onPlayPositionUpdate return (duration < 100) : %s", this);
            return true;
        }

        if (currentPosition == 0) {
            VideoLog.debugFormat(TAG, "onPlayPositionUpdate return (currentPosition == 0) : %s", this);
            return false;
        }

        sVideoDuration = (int) videoDuration;

        return false;
    }

    /**
     * Clearing pauseRequested lets canResume allow a later resume; a start in the background is
     * paused at once, but here mResumeOnFocus is not set.
     */
    public void onStarted() {
        logState("onStarted");

        if (mPlayerControllerListener != null) {
            mPlayerControllerListener.onStarted();
        }

        if (mPlayController != null) {
            mPlayController.pauseRequested = false;
        }
        if (!AppLifecycleMonitor.instance.isForeground) {
            pausePlayback();
        }
    }

    public void onPaused() {
        logState("onPaused");

        if (mPlayerControllerListener != null) {
            mPlayerControllerListener.onPaused();
        }
    }

    public void pausePlayback() {
        if (mPlayController != null) {
            mPlayController.pause(false, String.valueOf(hashCode()));
        }
    }

    public void logState(String msg) {
        VideoLog.info(TAG, msg + "; playerBean:" + mPlayerBean);
    }

    /**
     * False with no controller, a pending pause request or an unprepared SDK; true with no real
     * player. Otherwise a PLAYBACK_COMPLETED state, or a not-started controller within 100 of a
     * duration above 100, counts as completed. Example: duration 60000, position 59950 gives a gap
     * of 50, so false; at 59800 the gap is 200, so true.
     */
    public boolean canResume() {
        if (mPlayController == null) {
            return false;
        }

        if (mPlayController.pauseRequested) {
            return false;
        }

        if (!mPlayController.sdkPrepared) {
            return false;
        }

        boolean mediaPlayerNull = mPlayController.realPlayer == null;
        boolean mVideoCompleted;

        if (!mediaPlayerNull) {
            int currentPosition = mPlayController.realPlayer.getCurrentPosition();
            int realDuration = mPlayController.realPlayer.getDuration();
            StringBuilder gap = new StringBuilder().append("gap:");

            int i = currentPosition - realDuration;
            gap.append(Math.abs(i));
            VideoLog.debug("PurePlayerController", gap.toString());

            // Stopped near the end of the video counts as completed
            boolean mediaPlayerPriorPlaying = !mPlayController.isStarted() && realDuration > 100 &&
                    Math.abs(i) < 100;
            mVideoCompleted = mediaPlayerPriorPlaying || mPlayController.realPlayer.getCurrentPlayState() == Constants.PlayerState.PLAYBACK_COMPLETED;
        } else {
            mVideoCompleted = false;
        }

        return !mVideoCompleted;
    }

    /**
     * Values of 100 or less count as invalid and give 0. Without a cached value, 0 is returned
     * until playRequested is set and the real player reports more than 100. Example: 0 before the
     * player is ready caches nothing; a later 45000 is stored and returned until bindPlayerBean
     * resets it.
     */
    public int getVideoDuration() {
        if (sVideoDuration > 100) {
            return sVideoDuration;
        }

        if (mPlayController == null) {
            VideoLog.debug(TAG, "getVideoDuration mPlayController is null");
            return 0;
        }

        if (!mPlayController.playRequested) {
            VideoLog.debug(TAG, "getVideoDuration mCanGetDuration false");
            return 0;
        }

        final int duration = mPlayController.realPlayer == null ? 0 : mPlayController.realPlayer.getDuration();

        if (duration <= 100) {
            VideoLog.debugFormat(TAG, "getVideoDuration duration invalid : %s", duration);
            return 0;
        }

        sVideoDuration = duration;
        return duration;
    }

    /**
     * Stores the bean and prefixes its data source tag with "pure_play".
     */
    public final void setPlayerBean(PlayerBean playerBean) {
        mPlayerBean = playerBean;

        if (playerBean != null) {
            // The bean itself is changed. A tag already starting with pure_play is kept, so
            // binding the same bean again does not stack prefixes: feed becomes pure_play_feed and
            // then stays so.
            if (TextUtils.isEmpty(playerBean.dataSourceTag)) {
                playerBean.dataSourceTag = "pure_play";
            } else if (!playerBean.dataSourceTag.startsWith("pure_play")) {
                playerBean.dataSourceTag = "pure_play_" + playerBean.dataSourceTag;
            }
        }
    }

    @Subscribe
    public void onVideoPauseEvent(ActivityStopEvent event) {
        VideoLog.info(TAG, "onVideoPauseEvent is called." + this);
        // Events for other activities are ignored by matching activityHash against the context's
        // hashCode.
        if (event.activityHash != getContext().hashCode()) {
            return;
        }
        if (mPlayController == null) {
            return;
        }
        if (mPlayController.isState(PlayerController$State.PREPARING) || mPlayController.isStarted()) {
            VideoLog.debug(TAG, "pause when receive pause event");
            pausePlayback();
        }
        // Set whenever a controller exists, even if nothing was playing, so the next focus gain
        // tries to resume.
        mResumeOnFocus = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        VideoLog.info(TAG, "onWindowFocusChanged -- focus:" + hasWindowFocus);

        super.onWindowFocusChanged(hasWindowFocus);

        if (mPlayController == null) {
            return;
        }

        // Resume playback that was paused while the window had no focus
        if (hasWindowFocus) {
            if (mResumeOnFocus) {
                // Cleared before canResume is checked, so one focus gain uses the flag up even
                // when resuming is refused.
                mResumeOnFocus = false;
                if (canResume()) {
                    if (mPlayController != null) {
                        mPlayController.start(false);
                    }
                }
            }
        }
    }

    @Override
    public PlayerType getPlayerType() {
        // Reported whatever type the bound bean has.
        return PlayerType.UNITED_PLAYER;
    }

    public void setPlayerControllerListener(PlayerCallback playerControllerListener) {
        mPlayerControllerListener = playerControllerListener;
    }

    public String module() {
        return "com.kaixinkan.ugc.video";
    }
}
