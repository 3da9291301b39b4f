/*
 * Builds an on-screen controller for a UnitedPlayer. It inflates a layout found by name in the
 * package resources, wires its play, pause, exit and track-select buttons and its seek bar to
 * ComponentListener, and redraws itself from player state through a PlayerListener that setPlayer
 * registers. Visibility is timed: show() makes the view visible and schedules hideAction after
 * showTimeoutMs, and hideAtMs keeps that deadline so that a detach and reattach can restore it.
 * While the view is visible and attached, updateProgress refreshes the time labels and the 0..1000
 * seek bar, then reposts itself. Handled clicks and seek releases restart the hide timer.
 */
package com.vivo.playersdk.ui;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vivo.playersdk.common.AppContextInfo;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IPlayerViewListener;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class PlayerControlView extends FrameLayout {

    /**
     * Callbacks to the host. onProgressUpdated fires only for seek bar changes not made by touch.
     * onVisibilityChange reports the visibility after show or hide.
     */
    public interface ControllerListener {


        void onProgressUpdated(int progress);

        void onBackButtonClicked();

        void onVisibilityChange(int visibility);

        void onShowTrackSelectDialog(ArrayList<VideoTrackInfo> trackList);
    }

    public final class ComponentListener implements SeekBar.OnSeekBarChangeListener, OnClickListener {

        @Override
        public void onClick(View v) {
            // With no player, clicks do nothing, and the hide timer is not restarted either.
            if (mPlayer == null) {
                return;
            }
            if (playButton == v) {
                mPlayer.start();
            } else if (pauseButton == v) {
                mPlayer.pause();
            } else if (exitButton == v) {
                if (controllerListener != null) {
                    controllerListener.onBackButtonClicked();
                }
            } else if (trackSelectButton == v) {
                if (controllerListener != null) {
                    controllerListener.onShowTrackSelectDialog(mPlayer.getVideoTrackList());
                }
            }
            // Any handled click restarts the auto-hide countdown, so the controls stay up while
            // the user interacts.
            hideAfterTimeout();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean isTouch) {
            // During a drag only the position label follows the thumb. The actual seek waits for
            // onStopTrackingTouch.
            if (isTouch && positionView != null) {
                positionView.setText(stringForTime(positionValue(progress)));
            }
            // Progress changes not made by touch come from updateProgress calling setProgress.
            // They are passed on to the host.
            if (!isTouch && controllerListener != null) {
                controllerListener.onProgressUpdated(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Auto-hide is cancelled and the dragging flag is set, so updateProgress stops
            // overwriting the thumb and the position label.
            removeCallbacks(hideAction);
            draggingSeekbar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            draggingSeekbar = false;
            if (mPlayer != null) {
                // Converts the thumb back to milliseconds. Progress 250 of a 200000 ms duration
                // seeks to 50000 ms.
                mPlayer.seekTo(positionValue(seekBar.getProgress()));
            }
            hideAfterTimeout();
        }
    }

    /**
     * Only state changes trigger a redraw. The other player callbacks are ignored.
     */
    public final class PlayerListener implements IPlayerViewListener {
        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onStateChanged(Constants.PlayerState playState) {
            updatePlayPauseButton();
            updateProgress();
            updateTrackSelectButton();
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        }

        @Override
        public void onError(int errorCode, String extraMsg) {
        }

        @Override
        public void onBufferingSpeedUpdate(long speed) {
        }

        @Override
        public void onReleased() {
        }

        @Override
        public void onTrackChanged(int sourceId) {
        }

        @Override
        public void onCmd(Constants.PlayCMD cmd) {
        }
    }

    public static final int DEFAULT_SHOW_TIMEOUT_MS = 3000;
    private static final String TAG = "PlayerControlView";
    /**
     * Seek bar resolution. Both the progress and the secondary (buffered) progress are in
     * thousandths of the duration.
     */
    private static final int PROGRESS_BAR_MAX = 1000;

    private UnitedPlayer mPlayer;
    private ControllerListener controllerListener;
    private View playButton;
    private View pauseButton;
    private View trackSelectButton;
    private View exitButton;
    private SeekBar progressBar;
    private TextView durationView;
    private TextView positionView;
    private TextView titleView;
    private Context mContext;
    private AppContextInfo resourceHelper;

    /**
     * Gates UI updates and decides whether hideAfterTimeout may post hideAction right away.
     */
    private boolean isAttachedToWindow;
    /**
     * While true, updateProgress leaves the thumb and the position label alone.
     */
    private boolean draggingSeekbar = false;

    private final StringBuilder formatBuilder;
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    /**
     * Reposted by updateProgress itself, which forms the periodic refresh loop.
     */
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };
    private final Formatter formatter;
    private final ComponentListener componentListener;
    private final IPlayerViewListener playerListener;
    private int showTimeoutMs;
    /**
     * Uptime deadline for auto-hide. -9223372036854775807L is used as "no pending hide" by hide,
     * onAttachedToWindow and hideAfterTimeout.
     */
    private long hideAtMs;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context.getApplicationContext();
        showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;
        resourceHelper = new AppContextInfo(context);
        // The controller layout is looked up by resource name in the host package, not by a
        // compiled R id.
        int controllerLayoutId = resourceHelper.resources.getIdentifier("default_playback_control_view", "layout", resourceHelper.packageName);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        componentListener = new ComponentListener();
        playerListener = new PlayerListener();

        LayoutInflater.from(context).inflate(controllerLayoutId, this);
        // Lets child buttons take focus before this frame, which requestPlayPauseFocus relies on.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        bindViewListeners();
    }

    /**
     * Replaces all children with another layout. The view references must be rebound because the
     * old ones point at removed views, and updateAll then redraws the new views.
     */
    public void changeViewLayout(Context context, int viewId) {
        removeAllViews();
        LayoutInflater.from(context).inflate(viewId, this);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        bindViewListeners();
        updateAll();
    }

    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    /**
     * The host is notified of the resulting visibility even if the view was already hidden. Both
     * scheduled runnables are cancelled and the deadline is cleared.
     */
    public void hide() {
        if (isVisible()) {
            setVisibility(GONE);
        }
        if (controllerListener != null) {
            controllerListener.onVisibilityChange(getVisibility());
        }
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
        hideAtMs = -9223372036854775807L;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        // Restores a hide deadline recorded while detached. With hideAtMs 5000 and uptime 4200,
        // hideAction is posted after 800 ms; if the deadline has already passed, the view hides at
        // once.
        if (hideAtMs != -9223372036854775807L) {
            long delayMs = hideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0) {
                hide();
            } else {
                postDelayed(hideAction, delayMs);
            }
        }
        updateAll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
        // Only the callbacks are dropped; hideAtMs stays, so the next attach can reschedule the
        // hide.
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    public void setControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    /**
     * Moves the listener registration from the old player to the new one. Passing the same player
     * returns early, so the listener is never added twice.
     */
    public void setPlayer(UnitedPlayer player) {
        if (mPlayer == player) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.removePlayerViewListener(playerListener);
        }
        this.mPlayer = player;
        if (player != null) {
            player.addPlayerViewListener(playerListener);
        }
        updateAll();
    }

    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    /**
     * Notifying, redrawing and focusing happen only on the change to visible, but the hide timer
     * restarts on every call.
     */
    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (controllerListener != null) {
                controllerListener.onVisibilityChange(getVisibility());
            }
            updateAll();
            requestPlayPauseFocus();
        }
        hideAfterTimeout();
    }

    public void updateVideoTitle() {
        // A null or empty title keeps whatever text is already shown.
        if (titleView != null && !TextUtils.isEmpty(mPlayer.getPlayingVideoTitle())) {
            titleView.setText(mPlayer.getPlayingVideoTitle());
        }
    }

    /**
     * Resolves each child by resource name. Any of them may be missing from the layout, so every
     * later use checks for null.
     */
    private void bindViewListeners() {
        durationView = (TextView)findViewById(resourceHelper.resources.getIdentifier("total_play_duration", "id", resourceHelper.packageName));
        positionView = (TextView)findViewById(resourceHelper.resources.getIdentifier("current_play_position", "id", resourceHelper.packageName));
        progressBar = (SeekBar)findViewById(resourceHelper.resources.getIdentifier("play_progress", "id", resourceHelper.packageName));
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(componentListener);
            progressBar.setMax(PROGRESS_BAR_MAX);
        }
        playButton = findViewById(resourceHelper.resources.getIdentifier("btn_play", "id", resourceHelper.packageName));
        if (playButton != null) {
            playButton.setOnClickListener(componentListener);
        }
        pauseButton = findViewById(resourceHelper.resources.getIdentifier("btn_pause", "id", resourceHelper.packageName));
        if (pauseButton != null) {
            pauseButton.setOnClickListener(componentListener);
        }
        exitButton = findViewById(resourceHelper.resources.getIdentifier("btn_exit", "id", resourceHelper.packageName));
        if (exitButton != null) {
            exitButton.setOnClickListener(componentListener);
        }
        trackSelectButton = findViewById(resourceHelper.resources.getIdentifier("track_select", "id", resourceHelper.packageName));
        if (trackSelectButton != null) {
            trackSelectButton.setOnClickListener(componentListener);
        }

        titleView = (TextView)findViewById(resourceHelper.resources.getIdentifier("player_title", "id", resourceHelper.packageName));
    }

    /**
     * A timeout of zero or less turns auto-hide off. When detached, the deadline is still recorded
     * so onAttachedToWindow can post it later.
     */
    private void hideAfterTimeout() {
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
            if (isAttachedToWindow) {
                postDelayed(hideAction, showTimeoutMs);
            }
        } else {
            hideAtMs = -9223372036854775807L;
        }
    }

    /**
     * Maps seek bar progress to milliseconds. Progress 500 of a 120000 ms duration gives 60000.
     * With no player or the unset duration value, it gives 0.
     */
    private long positionValue(int progress) {
        long duration = mPlayer == null ? -9223372036854775807L : mPlayer.getDuration();
        if (duration == -9223372036854775807L) {
            return 0;
        }
        return (duration * progress) / PROGRESS_BAR_MAX;
    }

    /**
     * Inverse of positionValue: 30000 ms of 120000 gives 250. A zero or unset duration returns 0
     * and avoids dividing by zero.
     */
    private int progressBarValue(long position) {
        long duration = mPlayer == null ? -9223372036854775807L : mPlayer.getDuration();
        if (duration == -9223372036854775807L || duration == 0) {
            return 0;
        }
        return (int) ((position * PROGRESS_BAR_MAX) / duration);
    }

    private void requestPlayPauseFocus() {
        // The player counts as playing in STARTED, RENDER_STARTED or GOP_STARTED. Focus goes to
        // whichever button updatePlayPauseButton leaves visible.
        boolean playing = mPlayer != null && (mPlayer.getCurrentPlayState() == Constants.PlayerState.STARTED ||
                mPlayer.getCurrentPlayState() == Constants.PlayerState.RENDER_STARTED ||
                mPlayer.getCurrentPlayState() == Constants.PlayerState.GOP_STARTED);
        if (!playing && playButton != null) {
            playButton.requestFocus();
        } else if (playing && pauseButton != null) {
            pauseButton.requestFocus();
        }
    }

    private String stringForTime(long timeMs) {
        if (timeMs == -9223372036854775807L) {
            timeMs = 0;
        }
        // Rounds to the nearest second: 59500 ms becomes 60 s, shown as "01:00", and 3725000 ms
        // becomes "1:02:05".
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // The formatter appends to the shared builder, so it must be emptied before each format.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private void updateAll() {
        if (mPlayer == null) {
            return;
        }
        updateVideoTitle();
        updatePlayPauseButton();
        updateNavigation();
        updateProgress();
    }

    private void updateNavigation() {
        if (!isVisible() || !isAttachedToWindow) {
            return;
        }
    }

    private void updatePlayPauseButton() {
        if (!isVisible() || !isAttachedToWindow || mPlayer == null) {
            return;
        }
        Constants.PlayerState state = mPlayer.getCurrentPlayState();
        boolean requestPlayPauseFocus = false;
        // The pause button shows while playing and the play button shows otherwise, so exactly one
        // is visible.
        boolean shouldShowPauseButton = state == Constants.PlayerState.STARTED || mPlayer.getCurrentPlayState() ==
                Constants.PlayerState.RENDER_STARTED || mPlayer.getCurrentPlayState()== Constants.PlayerState.GOP_STARTED;
        if (playButton != null) {
            // If the focused button is about to be hidden, focus is moved to the one becoming
            // visible after both are updated.
            requestPlayPauseFocus |= shouldShowPauseButton && playButton.isFocused();
            playButton.setVisibility(shouldShowPauseButton ? View.GONE : View.VISIBLE);
        }
        if (pauseButton != null) {
            requestPlayPauseFocus |= !shouldShowPauseButton && pauseButton.isFocused();
            pauseButton.setVisibility(!shouldShowPauseButton ? View.GONE : View.VISIBLE);
        }
        if (requestPlayPauseFocus) {
            requestPlayPauseFocus();
        }
    }

    private void updateProgress() {
        if (!isVisible() || !isAttachedToWindow) {
            return;
        }
        long duration = mPlayer == null ? 0 : mPlayer.getDuration();
        long position = mPlayer == null ? 0 : mPlayer.getCurrentPosition();

        if (durationView != null) {
            durationView.setText(stringForTime(duration));
        }
        if (positionView != null && !draggingSeekbar) {
            positionView.setText(stringForTime(position));
        }
        if (progressBar != null) {
            if (!draggingSeekbar) {
                progressBar.setProgress(progressBarValue(position));
            }
            long bufferedPosition = mPlayer != null
                    ? mPlayer.getBufferedPosition()
                    : 0;
            progressBar.setSecondaryProgress(progressBarValue(bufferedPosition));
        }
        // Any pending refresh is removed before a possible repost, so at most one stays queued.
        removeCallbacks(updateProgressAction);
        Constants.PlayerState playbackState = mPlayer == null ? Constants.PlayerState.IDLE : mPlayer.getCurrentPlayState();
        if (playbackState != Constants.PlayerState.IDLE
                && playbackState != Constants.PlayerState.PLAYBACK_COMPLETED) {
            // In IDLE and PLAYBACK_COMPLETED the loop stops. Other states poll every 1000 ms, and
            // STARTED aligns to the next whole second of position: 12300 gives 700 ms, while 12850
            // gives 150, which is raised to 1150 so refreshes are never under 200 ms apart.
            long delayMs = 1000;
            if (playbackState == Constants.PlayerState.STARTED) {
                delayMs = 1000 - (position % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            }
            postDelayed(updateProgressAction, delayMs);
        }
    }

    private void updateTrackSelectButton() {
        if (trackSelectButton == null) {
            return;
        }
        if (mPlayer != null) {
            ArrayList<VideoTrackInfo> trackList = mPlayer.getVideoTrackList();
            // The track button is shown only when there is a real choice, which means more than
            // one track.
            if (trackList != null && trackList.size() > 1) {
                trackSelectButton.setVisibility(View.VISIBLE);
            } else {
                trackSelectButton.setVisibility(View.GONE);
            }
        } else {
            trackSelectButton.setVisibility(View.GONE);
        }
    }
}
