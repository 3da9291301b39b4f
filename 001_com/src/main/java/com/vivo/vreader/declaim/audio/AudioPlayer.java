/*
 * Wraps one IJK-type UnitedPlayer at a time for speech audio. interruptPlay discards the old
 * player and builds a fresh one, prepare gives it a data source and starts async preparation, and
 * start plays and claims audio focus. Player events go to the optional PlayerCallback, with errors
 * and completions dropped once completed is set. When progress is enabled, a single ProgressTask
 * is reposted to the main thread by prepare and start, and removed by pause, release and
 * interruptPlay.
 */
package com.vivo.vreader.declaim.audio;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import com.vivo.android.base.log.VivoLog;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.vreader.common.utils.ThreadManager;

import java.util.Map;

/**
 * 音频播放器适配
 */
public class AudioPlayer implements AudioManager.OnAudioFocusChangeListener {

    public UnitedPlayer player;
    public final Context context;
    public final AudioManager audioManager;
    /**
     * Playback rate applied in prepare; values within 0.000001 of 1.0 are not passed to the
     * player.
     */
    public float speed = 1.0f;

    /**
     * Set by prepare once a data source has been given; start refuses to run while it is false,
     * and interruptPlay and release clear it.
     */
    public boolean prepared = false;
    /**
     * True only when every focus request in start was granted or a gain was reported; any focus
     * loss clears it so the next start asks again.
     */
    public boolean focusGranted = false;

    public final boolean progressEnabled;

    /**
     * After the first completion, later completion and error events for this player are dropped
     * until interruptPlay resets the flag.
     */
    public boolean completed = false;

    /**
     * Initialises the player SDK with the IJK engine enabled; no UnitedPlayer exists until
     * interruptPlay is called, so prepare and start do nothing before that.
     */
    public AudioPlayer(Context context, boolean isProgressEnabled) {
        this.context = context;
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        PlaySDKConfig.PlayerTypeConfig config = new PlaySDKConfig.PlayerTypeConfig();
        config.ijkEnable = true;
        progressEnabled = isProgressEnabled;
        PlaySDKConfig.getInstance().init(context, config);
    }

    public final IPlayerListener playerListener = new IPlayerListener() {
        @Override
        public void onError(int what, String message, Map<String, Object> extras) {
            PlayerCallback captureCallback = callback;
            if (captureCallback != null && !completed) {
                captureCallback.onError(what, message);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onStateChanged(Constants.PlayerState playerState) {
            VivoLog.debug("AudioPlayer", "onStateChanged:" + playerState);
            if (callback != null) {
                callback.onStateChanged(playerState);
            }
        }

        @Override
        public void onCmd(Constants.PlayCMD playCMD) {

        }

        @Override
        public void onTrackChanged(int i) {

        }

        @Override
        public void onBufferingUpdate(int i) {

        }

        @Override
        public void onBufferingSpeedUpdate(long l) {

        }

        @Override
        public void onReleased() {

        }
    };

    public final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            PlayerCallback captureCallback = callback;
            // Only the first completion per player reaches callback; with no callback set,
            // completed stays false.
            if (captureCallback != null && !completed) {
                captureCallback.onCompletion();
                completed = true;
            }
        }
    };

    /**
     * Callers remove the task before each repost so the same runnable is not queued twice.
     */
    public final void removeProgressTask() {
        if (progressTask == null) {
            return;
        }
        ThreadManager.getInstance().removeCallbacks(progressTask);
    }

    /**
     * IjkAudioPlayer没法prepare
     * 只有设置setDataSource才能prepare
     */
    /**
     * Drops what is playing and makes a fresh player for the next paragraph: prepare then gives it
     * the new data source.
     */
    public void interruptPlay() {
        removeProgressTask();
        if (player != null) {
            player.release();
        }
        prepared = false;
        completed = false;
        player = new UnitedPlayer(context, Constants.PlayerType.IJK_PLAYER);
        player.addPlayListener(playerListener);
        player.setOnCompletionListener(completionListener);
    }

    public void prepare(Context context, String data) throws Exception {
        // With a player present, prepared becomes true here before preparation finishes, because
        // prepareAsync completes later; if setDataSource throws, the exception reaches the caller
        // and prepared keeps its old value.
        if (player != null) {
            player.setDataSource(context, Uri.parse(data));
            prepared = true;
        }
        if (player == null || !prepared) {
            VivoLog.error("AudioPlayer", "Player has not setData");
            return;
        }
        player.prepareAsync();
        VivoLog.info("AudioPlayer", "mIjkAudioPlayer.prepareAsync");

        // A speed of exactly 1.0 skips the call, while for example 1.5 differs by 0.5 and is
        // applied.
        if (Math.abs((double) speed - 1) > 0.000001d) {
            player.setSpeed(speed);
        }
        // The task is created once, only if progress was enabled at construction, and then kept
        // for later players.
        if (progressTask == null && progressEnabled) {
            progressTask = new ProgressTask(this);
        }
        removeProgressTask();
        if (progressTask != null) {
            ThreadManager.getInstance().postToMainThread(progressTask);
        }
    }

    /**
     * 播放
     */
    public void start() {

        // Ignored when there is no player, it is already playing, or no data source has been set.
        if (player == null || player != null && player.isPlaying() || !prepared) {
            VivoLog.error("AudioPlayer", "ignore start due to :" +
                    (player != null) + " && " + (player == null ? " " : !player.isPlaying()) + " && " + prepared);
            return;
        }
        player.start();
        VivoLog.info("AudioPlayer", "requestAudioFocus, mAudioRequested = " + focusGranted);
        if (!focusGranted) {
            // Focus is abandoned first and then requested for five streams in turn; the && chain
            // stops at the first refusal (a result other than 1, granted), leaving focusGranted
            // false so the next start tries again.
            audioManager.abandonAudioFocus(this);
            focusGranted = audioManager.requestAudioFocus(this, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN) == 1
                    && audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN) == 1
                    && audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == 1
                    && audioManager.requestAudioFocus(this, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN) == 1
                    && audioManager.requestAudioFocus(this, AudioManager.STREAM_SYSTEM, AudioManager.AUDIOFOCUS_GAIN) == 1;
        }

        removeProgressTask();
        if (progressTask != null) {
            ThreadManager.getInstance().postToMainThread(progressTask);
        }
    }

    public void pause() {
        if (player == null) {
            return;
        }
        try {
            player.pause();
        } catch (Exception e) {
            VivoLog.error("AudioPlayer", "IjkAudioPlayer pause error", e);
        }
        removeProgressTask();
    }

    /**
     * Does nothing without a player; otherwise it drops the player entirely, so a later prepare or
     * start is ignored until interruptPlay builds a new one.
     */
    public void release() {
        if (player != null) {
            player.release();
            prepared = false;
            player = null;
            audioManager.abandonAudioFocus(this);
            focusGranted = false;
            removeProgressTask();
        }
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        // Any loss, whether transient, duckable or permanent, gives up focus and pauses; a gain
        // only records the grant and does not resume playback.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                focusGranted = false;
                audioManager.abandonAudioFocus(this);
                pause();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                focusGranted = true;
                break;
            default:
                break;
        }
    }

    /**
     * 外部回调播放事件
     */
    public PlayerCallback callback;

    public interface PlayerCallback {
        /**
         * 播放完成回调
         */
        void onCompletion();

        /**
         * 播放错误
         */
        void onError(int errorCode, String msg);

        void onStateChanged(Constants.PlayerState playerState);
    }

    /**
     * Created by prepare when progress is enabled; ProgressTask reads this field to repost itself
     * every 500 ms.
     */
    public Runnable progressTask;
}
