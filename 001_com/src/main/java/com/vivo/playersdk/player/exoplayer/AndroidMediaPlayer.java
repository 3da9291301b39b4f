/*
 * Wraps the platform MediaPlayer behind the BasePlayer interface and turns its callbacks into the
 * SDK's PlayerState values and dispatch calls. Opening, stopping and releasing are posted as
 * messages to a private HandlerThread. There, an open waits until a SurfaceView or TextureView
 * listener reports a surface. After that, the platform player's callbacks drive the state through
 * preparation, start, buffering, completion and error. A separate MediaExtractor, given its source
 * through setExtractorDataSource, supplies the audio and video track maps, which a background task
 * reads once preparation finishes. The fields playerState, prepared, surfaceReady and the
 * pending-seek values are shared by the caller's thread, the handler thread and the listener
 * callbacks.
 */
package com.vivo.playersdk.player.exoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.BasePlayer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as every listener on one platform MediaPlayer, so each callback method below
 * receives events from that single instance.
 */
@SuppressWarnings("PMD.AccessorClassGeneration")
public class AndroidMediaPlayer extends BasePlayer
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnBufferingUpdateListener {
    private static final String TAG = "AndroidMediaPlayerImpl";
    /**
     * Message codes handled by MessageHandler. They run one at a time, in the order posted, on
     * playerThread.
     */
    private static final int OPEN_VIDEO = 101;
    private static final int STOP = 102;
    private static final int RELEASE = 103;
    private static final int PLAY = 104;

    /**
     * A static monitor shared by every instance, so construction of the platform player and
     * extractor is serialized across all players of this class.
     */
    public static byte[] ceilLock = new byte[0];
    /**
     * When non-null, openVideoInternal opens this descriptor in preference to dataUri. It is
     * cleared by reset and by RELEASE.
     */
    public FileDescriptor fileDescriptor;
    public Context appContext;
    /**
     * Parsed from playbackInfo.playUrl by openUrl and used by openVideoInternal when no descriptor
     * is set.
     */
    public Uri dataUri;
    public MediaPlayer mediaPlayer = null;
    public MediaExtractor extractor;
    /**
     * Position in milliseconds to seek to inside onPrepared; 0 means no pending seek. pause also
     * stores the current position here.
     */
    public int seekWhenPrepared;
    /**
     * Seek mode applied together with seekWhenPrepared, but only on API 26 and later; cleared
     * along with it.
     */
    public int seekMode = 0;
    /**
     * Position captured when a SurfaceView surface is destroyed and replayed through seekTo when
     * it is created again.
     */
    public long savedPosition = 0;
    public Constants.PlayerState playerState = Constants.PlayerState.IDLE;
    public Handler eventHandler;
    public HandlerThread playerThread;

    /**
     * Read by the waiting OPEN_VIDEO handler under surfaceLock. The surface listeners set it and
     * call notify to wake that handler.
     */
    public boolean surfaceReady = false;
    /**
     * Only stored by setPlayWhenReady. onPrepared reads it to start automatically, and the PLAY
     * poll reads it before reporting STARTED.
     */
    public boolean playWhenReady = false;
    public final Object surfaceLock = new Object();

    /**
     * Last percentage from onBufferingUpdate, scaled against the duration in getBufferedPosition.
     */
    public int bufferPercent = 0;
    /**
     * True from onPrepared until stop, reset or release. It gates isPlayable, getMediaTrackMap,
     * selectMediaTrack and loadTrackInfo.
     */
    public boolean prepared = false;
    /**
     * Set once by the RELEASE message. It makes a repeated RELEASE do nothing and turns setDisplay
     * and setSurface into no-ops.
     */
    public boolean released = false;
    /**
     * Keyed by extractor track index. Null until loadTrackInfo assigns them and again after
     * RELEASE.
     */
    public HashMap<Integer, MediaTrackInfo> audioTracks = null;
    public HashMap<Integer, MediaTrackInfo> videoTracks = null;
    /**
     * Keyed by platform track type, with the chosen track index as the value. loadTrackInfo
     * replaces it with an empty map.
     */
    public HashMap<Integer, Integer> selectedTracks = null;

    /**
     * Uses a fixed app id when params is null. Each instance creates its own platform player,
     * extractor and handler thread, so every player has a separate message queue.
     */
    public AndroidMediaPlayer(Context context, PlayerParams params, Constants.PlayerType type,
            Handler mainHandler) {
        super(context, type, params != null ? params.appId() : "com.vivo.popcorn",
                mainHandler);

        synchronized (ceilLock) {
            this.mediaPlayer = new MediaPlayer();
            this.extractor = new MediaExtractor();
        }

        this.appContext = context.getApplicationContext();
        // The stream type is set before any data source or prepare call, which is when the
        // platform player applies it.
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnErrorListener(this);
        this.mediaPlayer.setOnInfoListener(this);
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnSeekCompleteListener(this);
        this.mediaPlayer.setOnVideoSizeChangedListener(this);
        this.mediaPlayer.setOnBufferingUpdateListener(this);

        if (playerThread == null) {
            playerThread = new HandlerThread("com.vivo.playersdk.mediaplayerHandlerThread");
            playerThread.start();
            eventHandler = new MessageHandler(playerThread.getLooper());
        }
    }

    /**
     * Runs on playerThread, so the open, stop and release steps are serialized with each other and
     * kept off the caller's thread.
     */
    public class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case OPEN_VIDEO:
                    // Opening needs a surface from setVideoSurfaceView or setVideoTextureView
                    // first. Until one arrives, this thread blocks here, and STOP or RELEASE
                    // messages queued behind it wait as well; release() wakes it, and the open is
                    // then skipped. The loop re-checks the flags after every wake-up, including
                    // interrupts, which are swallowed.
                    synchronized (surfaceLock) {
                        // check surface ready
                        while (!surfaceReady && playerState != Constants.PlayerState.END) {
                            try {
                                surfaceLock.wait();
                            } catch (InterruptedException ignore) {
                            }
                        }
                    }

                    // A wake-up caused by release leaves surfaceReady false, so the open is
                    // skipped rather than run against an ended player.
                    if (surfaceReady) {
                        openVideoInternal();
                    }

                    break;
                // Reports STOPPED only after the platform stop returns on this thread; stop()
                // itself has already cleared prepared.
                case STOP:
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        playerState = Constants.PlayerState.STOPPED;
                        dispatchPlayerState(playerState);
                    }
                    break;
                // Dispatches released and then initialize. quitSafely still delivers messages that
                // are already due, then ends the looper, so later posts to eventHandler are not
                // delivered.
                case RELEASE:
                    if (released) {
                        break;
                    }
                    released = true;
                    fileDescriptor = null;
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        dispatchReleased();
                        dispatchInitialize();
                    }

                    if (extractor != null) {
                        extractor.release();
                    }

                    videoTracks = null;
                    audioTracks = null;
                    selectedTracks = null;

                    if (null != playerThread) {
                        playerThread.quitSafely();
                    }

                    break;
                // Polls every 100 ms while the position reads 0. For example, after start the
                // first poll may see 0 and re-post, and a later poll at 40 ms reports STARTED. The
                // STARTED check avoids a second dispatch when VIDEO_RENDERING_START has already
                // reported it.
                case PLAY:
                    if (getCurrentPosition() == 0) {
                        eventHandler.sendEmptyMessageDelayed(PLAY, 100);
                    } else {
                        if (playWhenReady && playerState != Constants.PlayerState.STARTED) {
                            playerState = Constants.PlayerState.STARTED;
                            dispatchPlayerState(playerState);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads extractor tracks off the calling thread. On success, onPostExecute re-enters onInfo
     * with whatInfo 1001. That value matches none of onInfo's cases, so it only reaches
     * notifyInfo. Any exception yields false, and then nothing is reported.
     */
    public class TrackInfoTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... voids) {
            try {
                loadTrackInfo();
                return true;

            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (result) {
                onInfo(mediaPlayer, 1001, 0);
            }
        }
    }

    /**
     * Scales the duration by the last buffering percentage. For example, a duration of 200000 ms
     * at 25 percent gives 50000. Returns 0 when not playable.
     */
    @Override
    public long getBufferedPosition() {
        if (isPlayable()) {
            return getDuration() * bufferPercent / 100;
        }
        return 0;
    }

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return playerState;
    }

    /**
     * Returns 0 when not playable or when the platform throws. The PLAY poll treats that 0 as "not
     * advancing yet".
     */
    @Override
    public long getCurrentPosition() {
        if (!isPlayable()) {
            return 0;
        }
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException ise) {
            LogEx.e(TAG, "call getCurrentPosition Error.", ise);
            return 0;
        }
    }

    /**
     * Unlike getCurrentPosition, this still asks the platform in STOPPED, even though stop has
     * cleared prepared.
     */
    @Override
    public long getDuration() {
        if (!isPlayable() && playerState != Constants.PlayerState.STOPPED) {
            return 0;
        }
        try {
            return mediaPlayer.getDuration();
        } catch (IllegalStateException ise) {
            LogEx.e(TAG, "call getDuration Error.", ise);
            return 0;
        }
    }

    /**
     * mediaType uses the platform track-type constants, and index is an extractor track index.
     * Returns the stored MIME string, or null when the type is neither audio nor video, the maps
     * are not loaded, or the index is absent.
     */
    @Override
    public String getMediaFormat(int mediaType, int index) {
        if (mediaType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO
                && audioTracks != null && audioTracks.containsKey(index)) {
            MediaTrackInfo audioTrackInfo = audioTracks.get(index);
            if (audioTrackInfo != null && audioTrackInfo.getTrackFormat() != null) {
                return audioTrackInfo.getTrackFormat().getString(MediaFormat.KEY_MIME);
            }
        }

        if (mediaType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO
                && videoTracks != null && videoTracks.containsKey(index)) {
            MediaTrackInfo videoTrackInfo = videoTracks.get(index);
            if (videoTrackInfo != null && videoTrackInfo.getTrackFormat() != null) {
                return videoTrackInfo.getTrackFormat().getString(MediaFormat.KEY_MIME);
            }
        }
        return null;
    }

    /**
     * Returns 0 for other types and before loadTrackInfo has filled the maps.
     */
    @Override
    public int getMediaTrackCount(int mediaType) {
        if (mediaType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO && audioTracks != null) {
            return audioTracks.size();
        }
        if (mediaType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO && videoTracks != null) {
            return videoTracks.size();
        }
        return 0;
    }

    /**
     * Returns the field itself, not a copy. It returns null unless prepared is true, so the result
     * is null after stop, reset or release even while the maps still exist.
     */
    @Override
    public HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int mediaType) {
        if (prepared) {
            if (mediaType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                return audioTracks;
            }
            if (mediaType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                return videoTracks;
            }
        }
        return null;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * A recorded selectMediaTrack choice wins. Otherwise, including while selectedTracks is the
     * empty map set by loadTrackInfo, the platform's own selected track is returned.
     */
    @Override
    public int getSelectedMediaTrack(int mediaType) {
        if (selectedTracks != null && selectedTracks.containsKey(mediaType)) {
            return selectedTracks.get(mediaType);
        }
        return mediaPlayer.getSelectedTrack(mediaType);
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    /**
     * Always returns a new empty list; this player exposes no video variants.
     */
    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        return new ArrayList<>();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public boolean isPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (IllegalStateException ise) {
            LogEx.e(TAG, "call isPlaying Error.", ise);
            return false;
        }
    }

    /**
     * A null descriptor is reported as event -1 and nothing is queued. Otherwise the open waits on
     * playerThread for a surface.
     */
    @Override
    public void openFileDescriptor(FileDescriptor fileDescriptor) {
        if (fileDescriptor == null) {
            dispatchEvent(-1, "fd is null", null);
            return;
        }
        this.fileDescriptor = fileDescriptor;
        eventHandler.sendEmptyMessage(OPEN_VIDEO);
    }

    /**
     * The url argument is not read. The path must already be in playbackInfo.playUrl, and it is parsed
     * into dataUri for openVideoInternal.
     */
    @Override
    public void openUrl(String url) {
        if (TextUtils.isEmpty(playbackInfo.playUrl)) {
            dispatchEvent(-1, "url is null", null);
            return;
        }
        try {
            dataUri = Uri.parse(playbackInfo.playUrl);
        } catch (Exception e) {
            dispatchEvent(-1, "url parse failed", null);
            LogEx.i(TAG, "uri parse failed");
            return;
        }
        LogEx.i(TAG, "begin open. mSeekWhenPrepared = mSeekWhenPrepared");
        eventHandler.sendEmptyMessage(OPEN_VIDEO);
    }

    /**
     * Besides dispatching, it forwards the percentage to the stateControl listener, passing
     * stateControl.mediaPlayer rather than the platform instance.
     */
    @Override
    public void
    onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        LogEx.i(TAG, "onBufferingUpdate called");
        LogEx.i(TAG, "percent:" + percent);
        bufferPercent = percent;

        dispatchBufferingUpdate(percent);

        if (stateControl.bufferingUpdateListener != null) {
            stateControl.bufferingUpdateListener
                    .onBufferingUpdate(stateControl.mediaPlayer, percent);
        }
    }

    /**
     * notifyCompletion runs even in ERROR, but the state stays ERROR rather than becoming
     * PLAYBACK_COMPLETED.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyCompletion();
        LogEx.i(TAG, "onCompletion called");
        if (playerState == Constants.PlayerState.ERROR) {
            return;
        }
        playerState = Constants.PlayerState.PLAYBACK_COMPLETED;
        dispatchPlayerState(playerState);
    }

    /**
     * Sets ERROR first, then maps the codes. extra is tested before what, so extra -110 with what
     * 100 gives 100004. what 100 gives 100008 only when extra matches none of the listed values.
     * Anything else gives 199999. When the returned value is false, the platform then calls
     * onCompletion, which keeps ERROR.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogEx.e(TAG, "onError called");
        LogEx.e(TAG, "ErrorCode： " + what + ";  extra: " + extra);
        playerState = Constants.PlayerState.ERROR;
        dispatchPlayerState(playerState);

        // map native error to internal error code
        int errorCode = 199999;
        if (extra == -110) {
            errorCode = 100004;
        } else if (extra == -1010) {
            errorCode = 100005;
        } else if (extra == -1007) {
            errorCode = 100006;
        } else if (extra == -1004) {
            errorCode = 100007;
        } else if (what == 100) {
            errorCode = 100008;
        }
        LogEx.e(TAG, "internal onError called, errorCode = " + errorCode);
        dispatchEvent(errorCode, "", null);
        return notifyError(what, extra, null);
    }

    /**
     * Only the buffering and rendering-start cases change state; the others are logged. Every
     * code, including ones not listed, reaches notifyInfo, and its result is returned to the
     * platform.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int whatInfo, int extra) {
        LogEx.i(TAG, "onInfo called");
        LogEx.i(TAG, "whatInfo ----" + whatInfo + ", extra--------" + extra);
        switch (whatInfo) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                LogEx.w(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                LogEx.w(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                LogEx.i(TAG, "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                LogEx.i(TAG, "MEDIA_INFO_BUFFERING_START");
                playerState = Constants.PlayerState.BUFFERING_START;
                notifyBufferingStart();
                dispatchPlayerState(playerState);
                break;
            // Reports BUFFERING_END and then, if the player is running, STARTED, in that order.
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                LogEx.i(TAG, "MEDIA_INFO_BUFFERING_END");
                playerState = Constants.PlayerState.BUFFERING_END;
                notifyBufferingEnd();
                dispatchPlayerState(playerState);
                LogEx.i(TAG, "mSeekWhenPrepared: " + seekWhenPrepared);
                if (isPlaying()) {
                    playerState = Constants.PlayerState.STARTED;
                    dispatchPlayerState(playerState);
                }
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                LogEx.e(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                LogEx.i(TAG, "MEDIA_INFO_UNKNOWN");
                break;
            // First-frame rendering reports STARTED. This can come before the PLAY poll sees the
            // position advance, and the poll then skips its own dispatch.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                playerState = Constants.PlayerState.STARTED;
                dispatchPlayerState(playerState);
                break;
            default:
                break;
        }
        return notifyInfo(whatInfo, extra, null);
    }

    /**
     * prepared is set and the track load starts before the state check. So tracks load even if the
     * player was released, reset or failed during preparation, but such states skip the seek,
     * autostart and notifyPrepared.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        LogEx.i(TAG, "onPrepared called");

        prepared = true;
        new TrackInfoTask().execute();

        if (Constants.PlayerState.ERROR == playerState
                || Constants.PlayerState.IDLE == playerState
                || Constants.PlayerState.END == playerState) {
            return;
        }

        // if not dispached STARTED
        if (Constants.PlayerState.STARTED != playerState) {
            playerState = Constants.PlayerState.PREPARED;
            dispatchPlayerState(playerState);
        }

        // The pending seek is applied before any autostart. It is cleared so a later prepare does
        // not repeat it; the seek mode is honoured only on API 26 and later.
        if (seekWhenPrepared > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mp.seekTo(seekWhenPrepared, seekMode);
            } else {
                mp.seekTo(seekWhenPrepared);
            }
            seekWhenPrepared = 0;
            seekMode = 0;
        }

        // Starts without going through start(), so PlayCMD.START is not dispatched here.
        if (playWhenReady) {
            mp.start();

            // the STARTED state is reported once the playback position starts advancing
            eventHandler.sendEmptyMessage(PLAY);
        }

        notifyPrepared();
    }

    /**
     * Changes state only after completion. A seek then reports STARTED if the platform is still
     * playing and PAUSED otherwise, and it dispatches only on a real change.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        LogEx.i(TAG, "onSeekComplete called");
        notifySeekComplete();
        if (playerState == Constants.PlayerState.PLAYBACK_COMPLETED) {
            boolean isPlaying;
            try {
                isPlaying = mediaPlayer.isPlaying();
            } catch (IllegalStateException ise) {
                LogEx.e(TAG, "call isPlaying Error.", ise);
                isPlaying = false;
            }
            Constants.PlayerState state = isPlaying ? Constants.PlayerState.STARTED : Constants.PlayerState.PAUSED;
            if (state != playerState) {
                playerState = state;
                dispatchPlayerState(playerState);
            }
        }
    }

    /**
     * The view size is always dispatched with fixed values 0 and 1.0f. The playing size is
     * dispatched only outside ERROR, IDLE and PAUSED, and only when both dimensions are positive.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        LogEx.i(TAG, "onVideoSizeChanged called");
        LogEx.i(TAG, "video:" + width + "*" + height);
        dispatchViewSizeChanged(width, height, 0, 1.0f);

        if (stateControl.videoSizeChangedListener != null) {
            stateControl.videoSizeChangedListener.onVideoSizeChanged(
                    stateControl.mediaPlayer,
                    width,
                    height);
        }

        if (mediaPlayer != null
                && playerState != Constants.PlayerState.ERROR
                && playerState != Constants.PlayerState.IDLE
                && playerState != Constants.PlayerState.PAUSED) {
            if (width > 0 && height > 0) {
                dispatchPlayingVideoSize(width, height);
            }
        }
    }

    /**
     * Ignored unless playable. The paused position goes into seekWhenPrepared, so a later
     * onPrepared seeks back to it unless reset clears it first.
     */
    @Override
    public void
    pause() throws IllegalStateException {
        if (isPlayable()) {
            mediaPlayer.pause();
            dispatchPlayCommand(Constants.PlayCMD.PAUSE);
            seekWhenPrepared = mediaPlayer.getCurrentPosition();
            playerState = Constants.PlayerState.PAUSED;
            dispatchPlayerState(playerState);
        }
    }

    /**
     * Makes no state check of its own; a platform IllegalStateException propagates and
     * openVideoInternal reports it as 100002. PREPARING is stored but not dispatched, and only the
     * OPEN command is sent.
     */
    @Override
    public void
    prepareAsync() throws IllegalStateException {
        mediaPlayer.prepareAsync();

        playerState = Constants.PlayerState.PREPARING;
        dispatchPlayCommand(Constants.PlayCMD.OPEN);
    }

    /**
     * prepared and END are set synchronously, so isPlayable() is false at once. An open still
     * waiting for a surface is woken and gives up. The native release happens later on the player
     * thread.
     */
    @Override
    public void release() {
        // Cleared before END is dispatched, so isPlayable is already false when listeners react.
        prepared = false;

        playerState = Constants.PlayerState.END;
        dispatchPlayerState(playerState);

        synchronized (surfaceLock) {
            surfaceLock.notify();
        }
        eventHandler.sendEmptyMessage(RELEASE);
    }

    /**
     * Clears the pending seek and descriptor even if the platform reset throws. IDLE is dispatched
     * and loading info is reset only when it succeeds. The track maps stay assigned, but
     * getMediaTrackMap returns null while prepared is false.
     */
    @Override
    public void reset() {
        prepared = false;
        fileDescriptor = null;
        seekWhenPrepared = 0;
        seekMode = 0;
        try {
            mediaPlayer.reset();
            playerState = Constants.PlayerState.IDLE;
            dispatchPlayerState(playerState);
            mediaSession.loadingInfo.resetMediaLoadingInfo();
        } catch (IllegalStateException ise) {
            LogEx.e(TAG, "call reset Error.", ise);
        }
    }

    /**
     * The cast keeps the low 32 bits, so positions above Integer.MAX_VALUE ms do not survive it.
     * In a playback state the seek happens now. Otherwise, for example seekTo(5000) while
     * PREPARING, it is stored and onPrepared seeks to 5000. SEEK is dispatched either way.
     */
    @Override
    public void
    seekTo(long msec) throws IllegalStateException {
        int temp = (int) msec;
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(temp);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = temp;
        }
        dispatchPlayCommand(Constants.PlayCMD.SEEK);
    }

    /**
     * Only audio tracks can be chosen, and only after preparation. The extractor index is passed
     * unchanged to the platform's selectTrack. Other types or unknown indexes are ignored
     * silently.
     */
    @Override
    public void selectMediaTrack(int mediaType, int index) {
        if (prepared
                && mediaType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO
                && audioTracks != null
                && audioTracks.containsKey(index)) {
            mediaPlayer.selectTrack(index);
            if (selectedTracks == null) {
                selectedTracks = new HashMap<>();
            }
            selectedTracks.put(mediaType, index);
        }
    }

    /**
     * Any reflection or invocation failure is logged only. The finally block recycles whichever
     * parcels were obtained; the request parcel stays null if newRequest never returned.
     */
    @Override
    public void setCompensationFrameLevel(int level) {
        // passes the level through the player's hidden newRequest/invoke methods
        Parcel Compensationdata = null;
        Parcel reply = null;
        try {
            Class mediaclass = mediaPlayer.getClass();
            Method newRequest = mediaclass.getDeclaredMethod("newRequest");
            newRequest.setAccessible(true);
            Compensationdata = (Parcel) newRequest.invoke(mediaPlayer);
            reply = Parcel.obtain();
            int APPLY_ROUTER = 9;
            Compensationdata.writeInt(APPLY_ROUTER);
            Compensationdata.writeInt(level);
            Method invoke = mediaclass.getDeclaredMethod("invoke", Parcel.class, Parcel.class);
            invoke.setAccessible(true);
            invoke.invoke(mediaPlayer, Compensationdata, reply);
        } catch (Exception e) {
            LogEx.i(TAG, "setInsertFrameLevel:", e);
        } finally {
            if (Compensationdata != null) {
                Compensationdata.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }
    }

    /**
     * Only the path component is stored in playUrl, so scheme, authority and query are dropped.
     * openVideoInternal calls this with dataUri, which overwrites playUrl with that path.
     */
    @Override
    public void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        playbackInfo.playUrl = uri.getPath();
        mediaPlayer.setDataSource(context, uri);
    }

    /**
     * Does nothing after RELEASE has run. Platform exceptions are logged rather than thrown.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (!released) {
            try {
                mediaPlayer.setDisplay(sh);
            } catch (Exception uninitalized) {
                LogEx.e(TAG, "call setDisplay Error.", uninitalized);
            }
        }
    }

    /**
     * The track maps come only from the extractor, so this source, not the player's, decides what
     * getMediaTrackCount and getMediaFormat report. An IOException is reported as event 100009.
     */
    @Override
    public void setExtractorDataSource(Context context, Uri uri) {
        try {
            if (extractor != null) {
                extractor.setDataSource(context, uri, null);
            }
        } catch (IOException e) {
            LogEx.w(TAG, "Unable to extract content: " + uri);
            dispatchEvent(100009, "", null);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    /**
     * Only stores the flag; it neither starts nor pauses a player that is already prepared.
     */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    /**
     * Unmuting always restores full volume on both channels, not a level set earlier through
     * setVolume.
     */
    @Override
    public void setSilence(boolean silence) {
        if (silence) {
            mediaPlayer.setVolume(0, 0);
        } else {
            mediaPlayer.setVolume(1, 1);
        }
    }

    /**
     * Ignores non-positive speeds and the IDLE, STOPPED and END states. In other states the
     * platform's exceptions are logged, and the speed stays as it was.
     */
    @Override
    public void setSpeed(float speed) {
        boolean canSpeedSet = (speed > 0) && (playerState != Constants.PlayerState.IDLE)
                && (playerState != Constants.PlayerState.STOPPED)
                && (playerState != Constants.PlayerState.END);

        if (canSpeedSet) {
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                if (params == null) {
                    params = new PlaybackParams();
                }
                params.setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            } catch (IllegalStateException e) {
                LogEx.e(TAG, "call setSpeed in illegal state ");
            } catch (IllegalArgumentException e) {
                LogEx.e(TAG, "call setSpeed int illegal argument" );
            }
        }
    }

    /**
     * Unlike setCompensationFrameLevel, the parcel comes from Parcel.obtain, so the interface
     * token is written here, then the command value and the 0 or 1 flag. Both parcels are always
     * recycled.
     */
    @Override
    public void setSuperResolutionEnable(boolean enable) {
        // toggles super resolution through the player's hidden invoke method
        Parcel Superpolicydata = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            Superpolicydata.writeInterfaceToken("android.media.IMediaPlayer");
            int SUPER_RESOLUTION = 8;
            Superpolicydata.writeInt(SUPER_RESOLUTION);
            Superpolicydata.writeInt(enable ? 1 : 0);
            Class mediaclass = mediaPlayer.getClass();
            Method invoke = mediaclass.getDeclaredMethod("invoke", Parcel.class, Parcel.class);
            invoke.setAccessible(true);
            invoke.invoke(mediaPlayer, Superpolicydata, reply);
        } catch (Exception e) {
            LogEx.e(TAG, "setSuperResolutionEnable:", e);
        } finally {
            Superpolicydata.recycle();
            reply.recycle();
        }
    }

    /**
     * Does nothing after RELEASE has run. Platform exceptions are logged rather than thrown.
     */
    @Override
    public void setSurface(Surface surface) {
        if (!released) {
            try {
                mediaPlayer.setSurface(surface);
            } catch (Exception uninitalized) {
                LogEx.e(TAG, "call setSurface Error.", uninitalized);
            }
        }
    }

    /**
     * surfaceCreated attaches the holder, replays the saved position and then wakes a waiting
     * open. surfaceDestroyed detaches the display and saves the position. For example, a surface
     * destroyed at 42000 ms is recreated and seekTo(42000) runs, either at once or as a pending
     * seek.
     */
    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                setDisplay(holder);
                if (savedPosition > 0) {
                    seekTo(savedPosition);
                }
                savedPosition = 0;

                synchronized (surfaceLock) {
                    surfaceReady = true;
                    surfaceLock.notify();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                setDisplay(null);
                savedPosition = getCurrentPosition();

                surfaceReady = false;
            }
        });
    }

    /**
     * Each new Surface is attached before the previous one is released, so the player never holds
     * a released Surface. Returning false from onSurfaceTextureDestroyed means the TextureView
     * does not release the SurfaceTexture itself.
     */
    @Override
    public void setVideoTextureView(TextureView textureView) {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface currentSurface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Surface s = new Surface(surface);
                setSurface(s);
                if (currentSurface != null) {
                    currentSurface.release();
                }
                currentSurface = s;

                synchronized (surfaceLock) {
                    surfaceReady = true;
                    surfaceLock.notify();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                setSurface(null);
                if (currentSurface != null) {
                    currentSurface.release();
                    currentSurface = null;
                }
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /**
     * The same level goes to both channels.
     */
    @Override
    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mediaPlayer.setWakeMode(context, mode);
    }

    /**
     * Ignored unless playable, so a call before onPrepared does nothing; setPlayWhenReady covers
     * that case.
     */
    @Override
    public void start() throws IllegalStateException {
        if (isPlayable()) {
            mediaPlayer.start();
            dispatchPlayCommand(Constants.PlayCMD.START);

            playerState = Constants.PlayerState.STARTED;
            dispatchPlayerState(playerState);
        }
    }

    /**
     * prepared is cleared and the STOP command dispatched at once. The platform stop and the
     * STOPPED state follow on playerThread.
     */
    @Override
    public void stop() throws IllegalStateException {
        prepared = false;

        eventHandler.sendEmptyMessage(STOP);
        dispatchPlayCommand(Constants.PlayCMD.STOP);
    }

    /**
     * Decides between an immediate and a deferred seek. It does not check prepared, and the
     * buffering and PREPARING states are excluded, so seeks made in them are stored instead.
     */
    public boolean isInPlaybackState() {
        return (mediaPlayer != null && (
                playerState == Constants.PlayerState.PREPARED ||
                        playerState == Constants.PlayerState.STARTED ||
                        playerState == Constants.PlayerState.PAUSED ||
                        playerState == Constants.PlayerState.PLAYBACK_COMPLETED));
    }

    /**
     * Gates start, pause, position and buffered position. It needs onPrepared to have run and the
     * state to be outside IDLE, ERROR and END.
     */
    public boolean isPlayable() {
        return mediaPlayer != null
                && prepared
                && (playerState != Constants.PlayerState.IDLE)
                && (playerState != Constants.PlayerState.ERROR)
                && (playerState != Constants.PlayerState.END);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Uri myuri = Uri.parse(path);
        playbackInfo.playUrl = myuri.getPath();

        String scheme = myuri.getScheme();
        boolean isFileScheme = !TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("file");
        if (isFileScheme) {
            mediaPlayer.setDataSource(myuri.getPath());
        } else {
            mediaPlayer.setDataSource(path);
        }
    }

    /**
     * Has no effect; this player does not switch video tracks.
     */
    @Override
    public void selectVideoTrack(VideoTrackInfo vti) {

    }

    @Override
    public void limitVideoMaxSize(int w, int h) {
        //interface has no effect on native playback
    }

    @Override
    public void limitVideoMaxBitrate(float bitrate) {
        //interface has no effect on native playback
    }

    @Override
    public void clearAllVideoLimit() {
        //interface has no effect on native playback
    }

    /**
     * This player reports no selected video track and an unknown video format.
     */
    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        return null;
    }

    @Override
    public String getVideoFormat() { return "unknown";}

    /**
     * Proxy settings are ignored by this player.
     */
    @Override
    public void setProxy(Map<String, String> proxyMap) {
    }

    /**
     * Same deferral as seekTo(long), but the mode is stored too. Below API 26 the mode is dropped
     * and a plain seek is used.
     */
    @Override
    public void seekTo(long msec, int seekMode) throws IllegalStateException {
        int temp = (int) msec;
        if (isInPlaybackState()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer.seekTo(temp, seekMode);
            } else {
                mediaPlayer.seekTo(temp);
            }
            seekWhenPrepared = 0;
            this.seekMode = 0;
        } else {
            seekWhenPrepared = temp;
            this.seekMode = seekMode;
        }
        dispatchPlayCommand(Constants.PlayCMD.SEEK);
    }

    /**
     * The platform call runs first, so playUrl is left unchanged when it throws.
     */
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mediaPlayer.setDataSource(context, uri, headers);
        playbackInfo.playUrl = uri.getPath();
    }

    /**
     * The descriptor overloads leave playbackInfo.playUrl untouched.
     */
    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException{
        mediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mediaPlayer.setDataSource(fd, offset, length);
    }

    /**
     * Runs on the AsyncTask thread. Each extractor track goes to the audio or video map by whether
     * its MIME string contains that word; a track without a MIME entry goes to neither. Both maps
     * are built locally and then assigned, and selectedTracks is replaced, discarding earlier
     * choices. Returns early if prepared was cleared, and exceptions reach doInBackground.
     */
    private void loadTrackInfo() {
        if (!prepared) {
            return;
        }

        HashMap<Integer, MediaTrackInfo> audio = new HashMap<>();
        HashMap<Integer, MediaTrackInfo> video = new HashMap<>();
        int trackCnt = extractor.getTrackCount();

        for (int i = 0; i < trackCnt; i++) {
            MediaFormat trackFormat = extractor.getTrackFormat(i);
            MediaTrackInfo trackInfo = new MediaTrackInfo(i, trackFormat);
            if (trackFormat.containsKey(MediaFormat.KEY_MIME) && trackFormat.getString(MediaFormat.KEY_MIME).contains("audio")) {
                audio.put(i, trackInfo);

            }
            if (trackFormat.containsKey(MediaFormat.KEY_MIME) && trackFormat.getString(MediaFormat.KEY_MIME).contains("video")) {
                video.put(i, trackInfo);
            }
        }
        selectedTracks = new HashMap<>();
        videoTracks = video;
        audioTracks = audio;
    }

    /**
     * Runs on playerThread once a surface is ready. A non-IDLE player is reset first, and that
     * IDLE is not dispatched. The descriptor wins over dataUri. Each failure type sets ERROR
     * without dispatching the state and sends its own event code.
     */
    private void openVideoInternal() {
        LogEx.i(TAG, "--------openVideo start----------");
        if (playerState != Constants.PlayerState.IDLE) {
            mediaPlayer.reset();
            playerState = Constants.PlayerState.IDLE;
        }

        try {
            if (fileDescriptor != null) {
                mediaPlayer.setDataSource(fileDescriptor);
            } else {
                setDataSource(appContext, dataUri);
            }
            prepareAsync();

        } catch (IllegalArgumentException ex) {
            LogEx.w(TAG, "Unable to open content: " + dataUri);
            playerState = Constants.PlayerState.ERROR;
            dispatchEvent(100001, "", null);
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            LogEx.w(TAG, "Unable to open content: " + dataUri);
            playerState = Constants.PlayerState.ERROR;
            dispatchEvent(100002, "", null);
            ex.printStackTrace();
        } catch (IOException ex) {
            LogEx.w(TAG, "Unable to open content: " + dataUri);
            playerState = Constants.PlayerState.ERROR;
            dispatchEvent(100003, "", null);
            ex.printStackTrace();
        }
        LogEx.i(TAG, "--------openVideo end----------");
    }
}
