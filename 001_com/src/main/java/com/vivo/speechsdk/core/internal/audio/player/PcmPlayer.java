/*
 * Plays raw PCM from an IBuffer through a streaming AudioTrack on a dedicated play thread, driven
 * by a volatile state value that public calls change and the thread re-reads on every loop pass.
 * The thread waits in a buffering state until enough bytes are queued, then writes frames,
 * optionally passed through an IEffect. After the last frame it pads with blank bytes until the
 * track has played out the buffer, then stops. Pause parks the thread in wait() on the player's
 * monitor, and resume, stop and release wake it with notifyAll. Listener callbacks are posted
 * through a Handler on a supplied Looper or on an internal HandlerThread, and audio focus is
 * optionally requested and abandoned around playback.
 */
package com.vivo.speechsdk.core.internal.audio.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.internal.audio.effect.IEffect;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;

/**
 * Public calls take the object's monitor. The play thread takes it only for state changes,
 * pausing, finishing and release, so calls from other threads can run while it writes audio.
 */
public class PcmPlayer implements IAudioPlayer {
    private static final String TAG = "PcmPlayer";
    /**
     * Milliseconds the play thread sleeps per pass while the producer is still filling the buffer.
     */
    private static final int WAIT_BUFFERING_SLEEP = 5;
    /**
     * 1024 zero bytes written after the last frame while waiting for the track's head position to
     * catch up.
     */
    private static final byte[] BLANK = new byte[1024];
    private Context mContext;
    private IBuffer mBuffer;
    /**
     * Bytes that must be queued ahead of the read position before playback starts from the
     * buffering state; getBufferLength derives it from a duration.
     */
    private volatile int mMinBufferLength;
    private AudioTrack mAudioTrack;
    private IEffect mEffect;
    private Thread mThread;
    /**
     * When true, the play thread releases everything once it finishes. When false, a stopped
     * player keeps its track and buffer so rePlay can restart it.
     */
    private boolean mAutoRelease = true;
    /**
     * Set false after the first frame is written and not set true again anywhere in this class, so
     * onStart is posted once per player, not once per rePlay.
     */
    private boolean mCallOnStart = true;
    private boolean mRequestFocus;
    private int mAudioFrameBufferSize;
    private byte[] mAudioFrame;
    /**
     * Starts in buffering, so the first play waits until the minimum buffer is queued.
     */
    private volatile int mState = STATE_BUFFERING;
    private float mVolume = 0.7f;
    /**
     * Focus-change code recorded by pauseInternal. pauseLocked abandons and later re-requests
     * focus only when it equals AUDIOFOCUS_LOSS, which is the code pause() passes.
     */
    private volatile int mFocusChange = AudioManager.AUDIOFOCUS_NONE;
    /**
     * Playback head position taken by rePlay, so the end-of-buffer check counts only frames played
     * since that pass began; it is zero on the first play.
     */
    private volatile int mHeadBase;

    /**
     * Stopping, stopped, releasing and released are the interrupt states. setStateLocked refuses
     * to leave them; only direct assignments in setInterruptState, release and setReplayState
     * change them.
     */
    public static final int STATE_STOPPING = 1;
    public static final int STATE_STOPPED = 2;
    public static final int STATE_PAUSING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_RELEASING = 7;
    public static final int STATE_RELEASED = 8;

    /**
     * The default minimum buffer at 16000 Hz, 16-bit mono is 0.5 × 16000 × 2 × 1 = 16000 bytes.
     */
    private static final int DEFAULT_BUFFER_MILLIS = 500;
    private static final int DEFAULT_SAMPEL_RATE = 16000;
    /**
     * Message codes posted to mHandler and dispatched to the listener by mCallback.
     */
    private static final int EVENT_START = 9;
    private static final int EVENT_ERROR = 10;
    private static final int EVENT_PAUSE = 11;
    private static final int EVENT_RESUME = 12;
    private static final int EVENT_STOP = 13;
    private static final int EVENT_PROGRESS = 14;
    public static final int PCM_8BIT = 8;
    public static final int PCM_16BIT = 16;
    public static final int CHANNEL_MOMO = 1;
    public static final int CHANNEL_STEREO = 2;
    private int mSampleRate;
    private int mAudioFormat;
    private int mChannelCount;
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private AudioAttributes mAudioAttributes;
    private AudioFocusRequest mAudioFocusRequest;

    /**
     * Error codes passed as arg1 of EVENT_ERROR: 100 when the audio parameters are rejected, 101
     * on an IOException, and 102 for any other exception.
     */
    public static final int ERROR_PARAM = 100;
    public static final int ERROR_CREATE_BUFFER_FAILED = 101;
    public static final int ERROR_UNKNOW = 102;

    /**
     * Source-only marker for parameters or fields holding the bit depth; it lists no allowed
     * values, so the compiler checks nothing.
     */
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FormatType {
    }

    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChannelType {
    }

    /**
     * Body of the play thread. It builds the track and takes focus, then loops on the state until
     * a stop or release completes or an exception ends it; the finally block decides whether to
     * release resources.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                LogUtil.d(TAG, Thread.currentThread().getName() + " start ");
                initPlayer();
                requestAudioFocusOrNot();
                // Each pass re-reads the volatile state, so a change made by another thread takes
                // effect on the next pass. A pause blocks inside pauseLocked rather than here.
                while (true) {
                    if (isRunning()) {
                        if (canPlay()) {
                            // setRunningState fails if another thread has just paused or stopped
                            // the player; in that case this pass writes nothing.
                            if (setRunningState(STATE_PLAYING)) {
                                // Restarts a track that is not playing, such as after a rePlay
                                // during pausing or stopping.
                                checkAudioTrackPlayState();
                                byte[] frame = readBuffer();
                                if (mCallOnStart) {
                                    mCallOnStart = false;
                                    mHandler.obtainMessage(EVENT_START).sendToTarget();
                                }
                                // In stream mode write can return fewer bytes than given, or a
                                // negative error code. fixPosition handles the short case.
                                int writtenSize = mAudioTrack.write(frame, 0, frame.length);
                                fixPosition(frame.length, writtenSize);
                                // Progress is posted after every frame and carries the buffer's
                                // current play info.
                                AudioInfo info = mBuffer.getPlayBufferInfo();
                                mHandler.obtainMessage(EVENT_PROGRESS, info).sendToTarget();
                            }
                        } else if (needBuffing()) {
                            // The producer is still adding data. Switching to buffering makes
                            // canPlay wait for mMinBufferLength bytes again, and the thread sleeps
                            // briefly meanwhile.
                            if (mBuffer.isBuffering()) {
                                if (setRunningState(STATE_BUFFERING)) {
                                    Thread.sleep(WAIT_BUFFERING_SLEEP);
                                }
                            } else if (mBuffer.getSize() == mBuffer.getPosition()) {
                                // Playback head position counts frames while the buffer size is in
                                // bytes, so the size is divided by bytes per frame; 32000 bytes
                                // of 16-bit mono audio give 16000. Stopping waits until the track has
                                // played that much since the head position noted when this pass began.
                                if (mAudioTrack.getPlaybackHeadPosition() - mHeadBase
                                        >= mBuffer.getSize() / (mAudioFormat / 8 * mChannelCount)) {
                                    // The track has played everything written in this pass.
                                    // Stopping makes the next pass finish the thread.
                                    setStateLocked(STATE_STOPPING);
                                } else {
                                    // pad with silence until the track has played out the whole buffer
                                    try {
                                        mAudioTrack.write(BLANK, 0, BLANK.length);
                                    } catch (Exception e) {
                                        // A failed padding write ends playback instead of retrying
                                        // forever.
                                        setStateLocked(STATE_STOPPING);
                                    }
                                }
                            }
                        }
                    } else if (mState == STATE_PAUSING) {
                        // A pause was requested; the thread blocks in pauseLocked until it is
                        // woken.
                        pauseLocked();
                    } else if (mState == STATE_STOPPING || mState == STATE_RELEASING) {
                        // Completing the stop under the lock orders it against the synchronized
                        // rePlay. Either rePlay later sees STOPPED and starts a new thread, or it
                        // first sets PLAYING, setInterruptState returns false, and this thread
                        // keeps running.
                        synchronized (PcmPlayer.this) {
                            if (setInterruptState()) {
                                // Returning runs the finally block, which releases resources when
                                // autoRelease is set or the state is released.
                                abandonAudioFocusOrNot();
                                mHandler.obtainMessage(EVENT_STOP).sendToTarget();
                                LogUtil.d(TAG, "PcmPlayer stoped");
                                return;
                            }
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                // initPlayer throws this when AudioTrack rejects the rate, channel or format.
                mHandler.obtainMessage(EVENT_ERROR, ERROR_PARAM, 0, "Illegal Argument ").sendToTarget();
            } catch (IOException e) {
                // An IOException, which readBuffer declares, is reported with code 101.
                mHandler.obtainMessage(EVENT_ERROR, ERROR_CREATE_BUFFER_FAILED, 0, "buffer could not be created")
                        .sendToTarget();
            } catch (InterruptedException e) {
                // An interrupt during the buffering sleep ends the thread without an error event.
                Log.e(TAG, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "unknow error ", e);
                mHandler.obtainMessage(EVENT_ERROR, ERROR_UNKNOW, 0, "unknow exception : " + e.getMessage())
                        .sendToTarget();
            } finally {
                // The released case covers a release() that arrived while this thread was running.
                // With autoRelease false, a plain stop keeps the track and buffer for rePlay.
                if (mAutoRelease || mState == STATE_RELEASED) {
                    LogUtil.d(TAG, "internal release");
                    realRelease(false);
                }
                LogUtil.d(TAG, Thread.currentThread().getName() + " exit !!! ");
            }
        }
    };
    /**
     * 音频焦点变化回调
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager
            .OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // A gain resumes playback, and a full or transient loss pauses. The code is kept so
            // that only a full loss abandons focus; other codes are ignored.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    LogUtil.d(TAG, "gain audio focus | " + focusChange);
                    resume();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LogUtil.d(TAG, "loss audio focus | " + focusChange);
                    pauseInternal(focusChange);
                    break;
            }
        }
    };
    private IAudioPlayerListener mAudioPlayerListener;
    /**
     * Runs on mHandler's looper, so listener methods are called there, not on the play thread.
     * Events are dropped while no listener is set.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mAudioPlayerListener != null) {
                switch (msg.what) {
                    case EVENT_START:
                        mAudioPlayerListener.onStart();
                        break;
                    case EVENT_ERROR:
                        mAudioPlayerListener.onError(msg.arg1, (String) msg.obj);
                        break;
                    // The percent and text index range come from the AudioInfo the play thread
                    // read after writing the frame.
                    case EVENT_PROGRESS: {
                        Object obj = msg.obj;
                        if (obj != null) {
                            AudioInfo audioInfo = (AudioInfo) obj;
                            mAudioPlayerListener.playProgress(audioInfo.mPercent, audioInfo.mStartTextIndex,
                                    audioInfo.mEndTextIndex);
                        }
                    }
                    break;
                    case EVENT_PAUSE:
                        mAudioPlayerListener.onPause();
                        break;
                    case EVENT_RESUME:
                        mAudioPlayerListener.onResume();
                        break;
                    case EVENT_STOP:
                        mAudioPlayerListener.onStoped();
                        break;
                }
            }
            return false;
        }
    };

    @TargetApi(Build.VERSION_CODES.O)
    private AudioFocusRequest getAudioFocusRequest() {
        // Built once and reused, because abandonAudioFocusRequest needs the same request object
        // that was requested. mAudioAttributes is already filled in by initPlayer, which the play
        // thread runs before asking for focus. Focus callbacks arrive on mHandler.
        if (mAudioFocusRequest == null) {
            mAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(mAudioAttributes)
                    .setOnAudioFocusChangeListener(mOnAudioFocusChangeListener, mHandler)
                    .build();
        }
        return mAudioFocusRequest;
    }

    /**
     * 请求焦点
     */
    private void requestAudioFocusOrNot() {
        // Skipped when focus was not wanted at construction, or after realRelease cleared the
        // context. Below API 26 the stream-based call is used.
        if (mRequestFocus && mContext != null) {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioManager.requestAudioFocus(getAudioFocusRequest());
            } else {
                audioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }
    }

    /**
     * 放弃音频焦点
     */
    private void abandonAudioFocusOrNot() {
        // Uses the same guard as requestAudioFocusOrNot, so focus is only abandoned when it may
        // have been requested.
        if (mRequestFocus && mContext != null) {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocusRequest(getAudioFocusRequest());
            } else {
                audioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
            }
        }
    }

    /**
     * The defaults are 16000 Hz, mono, 16-bit, a 500 ms minimum buffer, focus requested and
     * callbacks on an internal HandlerThread.
     */
    public PcmPlayer(Context context) {
        this(context, true, null);
    }

    public PcmPlayer(Context context, boolean requestFocus) {
        this(context, requestFocus, null);
    }

    public PcmPlayer(Context context, boolean requestFocus, Looper looper) {
        this(context, DEFAULT_SAMPEL_RATE, CHANNEL_MOMO, PCM_16BIT,
                requestFocus, DEFAULT_BUFFER_MILLIS, null, looper);
    }

    public PcmPlayer(Context context, Looper looper) {
        this(context, true, looper);
    }

    /**
     * Rate, channels and bit depth must be assigned before getBufferLength, which reads them.
     * Without a looper an internal HandlerThread is started for callbacks, and realRelease quits
     * it; a supplied looper is left running.
     */
    public PcmPlayer(Context context, int sampleRate, int channelCount, @FormatType int bitPerSample,
            boolean requestFocus, int minBufferMillis, AudioAttributes audioAttributes, Looper looper) {
        this.mContext = context;
        this.mSampleRate = sampleRate;
        this.mChannelCount = channelCount;
        this.mAudioAttributes = audioAttributes;
        this.mAudioFormat = bitPerSample;
        this.mRequestFocus = requestFocus;
        this.mMinBufferLength = getBufferLength(minBufferMillis);
        if (looper == null) {
            this.mHandlerThread = new HandlerThread("PcmPlayer_EventHandler");
            this.mHandlerThread.start();
            this.mHandler = new Handler(mHandlerThread.getLooper(), mCallback);
        } else {
            this.mHandler = new Handler(looper, mCallback);
        }
    }

    /**
     * Called before each write, so a track paused by pauseInternal or stopped by stop() plays
     * again once the state is back to playing.
     */
    private void checkAudioTrackPlayState() {
        if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            mAudioTrack.play();
        }
    }

    /**
     * @param frameSize 帧大小
     * @param written   写入的字节数
     * 每次写完判断是否出错，出错就修正位置
     */
    private void fixPosition(int frameSize, int written) {
        // Negative values are error codes and are ignored. For a short write the buffer position
        // moves back by the unwritten bytes, so they are read again: a 1280-byte frame with 1000
        // bytes written moves position 5120 to 4840.
        if (written >= 0 && written < frameSize) {
            int pos = mBuffer.getPosition();
            int fixedPos = (pos - (frameSize - written));
            mBuffer.setPosition(fixedPos);
            LogUtil.d(TAG, "fixPosition from " + pos + " to " + fixedPos);
        }
    }

    public int getState() {
        return mState;
    }

    /**
     * In buffering, playback starts once at least mMinBufferLength unread bytes exist or the
     * producer has finished. With 16000 bytes required, size 20000 and position 6000 leave 14000,
     * so it keeps buffering unless buffering is done. In playing it continues while any unread
     * bytes remain.
     */
    private boolean canPlay() {
        int size = mBuffer.getSize();
        int pos = mBuffer.getPosition();
        if (mState == STATE_BUFFERING) {
            return (size - pos >= mMinBufferLength) || !mBuffer.isBuffering();
        }
        return mState == STATE_PLAYING && pos < size;
    }

    /**
     * True when everything written has been read, or when the whole buffer is still smaller than
     * the minimum.
     */
    private boolean needBuffing() {
        int size = mBuffer.getSize();
        int pos = mBuffer.getPosition();
        return pos >= size || (size < mMinBufferLength);
    }

    private boolean isRunning() {
        return mState == STATE_PLAYING || mState == STATE_BUFFERING;
    }

    /**
     * States in which the player is released or will release itself. Stopped and stopping count
     * only with autoRelease, because the thread's finally block then does the release.
     */
    private boolean isReleaseState() {
        return (mState == STATE_RELEASED || mState == STATE_RELEASING) ||
                (mState == STATE_STOPPED && mAutoRelease || mState == STATE_STOPPING && mAutoRelease);
    }

    /**
     * Once the player is in any of these states, setStateLocked makes no further change.
     */
    private boolean isInterruptState() {
        return mState == STATE_RELEASED || mState == STATE_STOPPED || mState == STATE_STOPPING
                || mState == STATE_RELEASING;
    }

    /**
     * True when the producer has finished and the read position has reached the end.
     */
    private boolean isLastBuffer() {
        return !mBuffer.isBuffering() && (mBuffer.getSize() <= mBuffer.getPosition());
    }

    private byte[] readBuffer() throws IOException {
        // Reads up to one frame the size of mAudioFrame; the returned length bounds the copy or
        // the effect input.
        int len = mBuffer.read(mAudioFrame);
        if (mEffect != null) {
            byte[] out;
            // At the end of input the frame just read is processed and the effect is then flushed
            // so its held-back samples follow it.
            if (isLastBuffer()) {
                LogUtil.d(TAG, "effect flush");
                byte[] processed = mEffect.processByte(mAudioFrame, len);
                byte[] tail = mEffect.flush();
                out = Arrays.copyOf(processed, processed.length + tail.length);
                System.arraycopy(tail, 0, out, processed.length, tail.length);
            } else {
                out = mEffect.processByte(mAudioFrame, len);
            }
            return out;
        } else {
            // The copy is trimmed to the bytes read because mAudioFrame is reused on the next
            // read.
            return Arrays.copyOf(mAudioFrame, len);
        }
    }

    private void setStateLocked(int state) {
        // The state is checked once without the lock and again inside it. This method does not
        // leave an interrupt state, so a pause or resume racing with stop or release cannot revive
        // the player.
        if (mState != state) {
            synchronized (this) {
                if (mState != state) {
                    if (isInterruptState()) {
                        return;
                    }
                    int temp = this.mState;
                    this.mState = state;
                    LogUtil.d(TAG, "State  \uff1a" + temp + " changed to " + mState);
                }
            }
        }
    }

    private boolean setInterruptState() {
        // Finishes a pending release or stop. The play thread calls it under the lock just before
        // it exits.
        if (mState == STATE_RELEASING) {
            mState = STATE_RELEASED;
            return true;
        } else if (mState == STATE_STOPPING) {
            mState = STATE_STOPPED;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 重新播放时切换到播放状态
     */
    private void setReplayState() {
        // Direct assignment bypasses setStateLocked, which would refuse to leave stopped or
        // stopping.
        mState = STATE_PLAYING;
    }

    private boolean setRunningState(int state) {
        // Only toggles between playing and buffering, so the play thread cannot overwrite a pause,
        // stop or release set by another thread. It returns true without locking when the state
        // already matches.
        if (mState == state) {
            return true;
        } else {
            synchronized (this) {
                if ((state == STATE_PLAYING && mState == STATE_BUFFERING) ||
                        (state == STATE_BUFFERING && mState == STATE_PLAYING)) {
                    mState = state;
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    private int getChannelConfig(int channelCount) {
        // Any count other than 1 or 2 falls back to mono.
        switch (channelCount) {
            case 1:
                return AudioFormat.CHANNEL_OUT_MONO;
            case 2:
                return AudioFormat.CHANNEL_OUT_STEREO;
            default:
                break;
        }
        return AudioFormat.CHANNEL_OUT_MONO;
    }

    private int getAudioFormat(int bitPerSample) {
        // Any value other than 8 is treated as 16-bit.
        if (bitPerSample == 8) {
            return AudioFormat.ENCODING_PCM_8BIT;
        }
        return AudioFormat.ENCODING_PCM_16BIT;
    }

    private int getBufferLength(int minBufferMillis) {
        // Bytes for the duration are millis/1000 × rate × bytes per sample × channels. For
        // example, 200 ms at 16000 Hz, 16-bit stereo gives 0.2 × 16000 × 2 × 2 = 12800.
        return (int) ((minBufferMillis / 1000.0) * mSampleRate * (mAudioFormat / 8) * mChannelCount);
    }

    private synchronized void initPlayer() {
        // The track's minimum buffer size also sets the frame size read from mBuffer for each
        // write.
        int miniSize = AudioTrack.getMinBufferSize(mSampleRate, getChannelConfig(mChannelCount),
                getAudioFormat(mAudioFormat));
        if (miniSize == AudioTrack.ERROR_BAD_VALUE || miniSize == AudioTrack.ERROR) {
            throw new IllegalArgumentException();
        }
        mAudioFrameBufferSize = miniSize;
        mAudioFrame = new byte[miniSize];
        // The track is built once. On a rePlay after a stop without autoRelease the existing track
        // is reused, while the frame array is allocated again.
        if (mAudioTrack == null) {
            if (mAudioAttributes == null) {
                mAudioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
            }
            AudioFormat audioFormat = new AudioFormat.Builder()
                    .setEncoding(getAudioFormat(mAudioFormat))
                    .setSampleRate(mSampleRate)
                    .setChannelMask(getChannelConfig(mChannelCount))
                    .build();
            mAudioTrack = new AudioTrack(mAudioAttributes,
                    audioFormat,
                    miniSize,
                    AudioTrack.MODE_STREAM,
                    AudioManager.AUDIO_SESSION_ID_GENERATE);
            // Applies a volume set by setVolume before the track existed.
            mAudioTrack.setVolume(mVolume);
        }
        LogUtil.i(TAG, " bufferSize = " + miniSize
                + " frameBufferSize = " + mAudioFrameBufferSize + " minBuffer = " + mMinBufferLength);
    }

    private boolean isTrackInitialized() {
        if (mAudioTrack == null) {
            return false;
        }
        return mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED;
    }

    private synchronized void pauseInternal(int focusChange) {
        // Only a running player pauses. The track is paused at once, while the play thread moves
        // to paused when it next sees the pausing state.
        if (isRunning()) {
            this.mFocusChange = focusChange;
            setStateLocked(STATE_PAUSING);
            if (mAudioTrack != null && isTrackInitialized()) {
                mAudioTrack.pause();
            }
        }
    }

    /**
     * Only the play thread calls this. wait() gives up the monitor so resume, stop or release can
     * run and call notifyAll. After waking, the thread resumes only if the state is not an
     * interrupt state, re-requesting focus if it was abandoned; otherwise the loop then finishes
     * the thread.
     */
    private void pauseLocked() {
        synchronized (this) {
            try {
                if (mState == STATE_PAUSING) {
                    mState = STATE_PAUSED;
                    LogUtil.d(TAG, "PcmPlayer paused");
                    mAudioTrack.pause();
                    // A transient loss keeps the focus request, so the system can later send the
                    // gain that resumes playback.
                    if (mFocusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        abandonAudioFocusOrNot();
                    }
                    mHandler.obtainMessage(EVENT_PAUSE).sendToTarget();
                    wait();
                    if (!isInterruptState()) {
                        if (mFocusChange == AudioManager.AUDIOFOCUS_LOSS) {
                            requestAudioFocusOrNot();
                        }
                        checkAudioTrackPlayState();
                        LogUtil.d(TAG, "PcmPlayer resume");
                        mHandler.obtainMessage(EVENT_RESUME).sendToTarget();
                    }
                }
            } catch (InterruptedException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Wakes the play thread blocked in pauseLocked. Callers change the state first, so the thread
     * knows whether to resume or exit.
     */
    private void resumeLocked() {
        synchronized (this) {
            notifyAll();
        }
    }

    private synchronized void realRelease(boolean external) {
        // The track is released only if it initialized. quitSafely lets messages that are already
        // due, such as a final stop or error event, still be delivered.
        if (mAudioTrack != null && isTrackInitialized()) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
        if (mBuffer != null) {
            mBuffer.release();
            mBuffer = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
        mThread = null;
        mContext = null;
        mAudioFrame = null;
        if (external) {
            LogUtil.d(TAG, "user call release");
        } else {
            LogUtil.d(TAG, "play thread call release");
        }

    }

    @Override
    public synchronized void setEffect(IEffect effect) {
        this.mEffect = effect;
    }

    @Override
    public synchronized boolean play(IBuffer buffer, IAudioPlayerListener listener) {
        return play(buffer, listener, true);
    }

    /**
     * Returns false without starting when the buffer is null, the player is stopping, stopped,
     * releasing or released, or a play thread already exists. The listener, autoRelease and buffer
     * are stored even in those cases.
     */
    public synchronized boolean play(IBuffer buffer, IAudioPlayerListener listener, boolean autoRelease) {
        this.mAudioPlayerListener = listener;
        this.mAutoRelease = autoRelease;
        this.mBuffer = buffer;
        if (this.mBuffer == null) {
            return false;
        }
        if (isInterruptState()) {
            return false;
        }
        if (mThread == null) {
            mThread = new Thread(mRunnable);
            mThread.setPriority(Thread.MAX_PRIORITY);
            mThread.setName("PcmPlayer_Thread_" + mThread.hashCode());
            mThread.start();
            return true;
        }
        return false;
    }

    @Override
    public synchronized void resume() {
        LogUtil.i(TAG, "resume state = " + mState);
        // In the pausing state the play thread is not yet waiting, so the track that pauseInternal
        // paused is restarted here. Otherwise checkAudioTrackPlayState restarts it.
        int temp = mState;
        // Resume acts only from paused or pausing; in any other state nothing happens.
        if (temp == STATE_PAUSED || temp == STATE_PAUSING) {
            setStateLocked(STATE_PLAYING);
            if (temp == STATE_PAUSED) {
                resumeLocked();
            } else if (isTrackInitialized()) {
                mAudioTrack.play();
            }
        }
    }

    @Override
    public synchronized void setVolume(float volume) {
        // With no track yet the volume is only stored; initPlayer applies mVolume when it builds the
        // track.
        this.mVolume = volume;
        if (mAudioTrack != null) {
            mAudioTrack.setVolume(volume);
        }
    }

    @Override
    public synchronized void pause() {
        LogUtil.i(TAG, "pause state = " + mState);
        pauseInternal(AudioManager.AUDIOFOCUS_LOSS);
    }

    @Override
    public synchronized void stop() {
        // Repeated stops, or a stop after release, do nothing.
        if (isInterruptState()) {
            return;
        }
        LogUtil.i(TAG, "stop state = " + mState);
        int temp = mState;
        setStateLocked(STATE_STOPPING);
        // A paused thread is blocked in wait(), so it is woken to reach the stopping branch and
        // exit.
        if (temp == STATE_PAUSED) {
            resumeLocked();
        }
        if (mAudioTrack != null && isTrackInitialized()) {
            // Stopping the track here halts output at once rather than at the thread's next pass.
            mAudioTrack.stop();
        }
    }

    public synchronized void resetMinBuffer(int minBufferMillis) {
        // Takes effect the next time canPlay checks from the buffering state.
        this.mMinBufferLength = getBufferLength(minBufferMillis);
    }

    @Override
    public synchronized void release() {
        LogUtil.i(TAG, "release state = " + mState);
        // Nothing to do when the player is already released, or when the play thread will release
        // on its own.
        if (isReleaseState()) {
            return;
        }
        // With no play thread left to clean up, release now; otherwise mark releasing and wake a
        // paused thread so it runs its finally block. A running stopping thread is switched to
        // releasing.
        if (mState == STATE_STOPPING && mThread != null && mThread.isAlive()) {
            mState = STATE_RELEASING;
        } else if (isInterruptState() || mThread == null) {
            setStateLocked(STATE_RELEASED);
            realRelease(true);
        } else {
            int temp = mState;
            setStateLocked(STATE_RELEASING);
            if (temp == STATE_PAUSED) {
                resumeLocked();
            }
            if (mAudioTrack != null && isTrackInitialized()) {
                mAudioTrack.stop();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        // Buffering counts as playing.
        return isRunning();
    }

    @Override
    public synchronized boolean rePlay() {
        // An empty or missing buffer cannot be replayed, and neither can a player that is or will
        // be released.
        if (mBuffer == null || mBuffer.getSize() == 0) {
            return false;
        }
        if (isReleaseState()) {
            return false;
        }
        // Records the track's current head position, so the end check in the play loop ignores
        // frames played before this pass.
        mHeadBase = isTrackInitialized() ? mAudioTrack.getPlaybackHeadPosition() : 0;
        // A running thread simply keeps reading from the reset buffer.
        if (isRunning()) {
            mBuffer.reset();
            return true;
        }
        if (mState == STATE_PAUSED) {
            mBuffer.reset();
            // resume() sets playing and wakes the paused thread.
            resume();
            return true;
        } else if (mState == STATE_PAUSING) {
            // The thread has not parked yet. Setting playing keeps it from pausing, and
            // checkAudioTrackPlayState restarts the track that pauseInternal paused.
            setStateLocked(STATE_PLAYING);
            mBuffer.reset();
            return true;
        }
        // Reaching stopped here means autoRelease is false, because isReleaseState excludes the
        // other case, so the track and buffer survive. A new thread runs initPlayer again and
        // reuses the track.
        if (mState == STATE_STOPPED) {
            setReplayState();
            mBuffer.reset();
            mThread = new Thread(mRunnable);
            mThread.setPriority(Thread.MAX_PRIORITY);
            mThread.setName("PcmPlayer_Replay_Thread_" + mThread.hashCode());
            mThread.start();
            return true;
        } else if (mState == STATE_STOPPING) {
            // The old thread is still looping. Setting playing before it completes the stop keeps
            // it running, and the track halted by stop() is restarted before the next write.
            setReplayState();
            mBuffer.reset();
            return true;
        }
        return false;
    }
}
