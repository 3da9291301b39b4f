/*
 * Wraps Android's MediaPlayer behind the SDK's BasePlayer interface, forwarding data sources,
 * surfaces, volume, speed and playback commands to it. pause, start, stop and prepareAsync each
 * set playState and then report both the new state and the matching command through the BasePlayer
 * dispatch methods. The nested MediaPlayerListener receives the MediaPlayer callbacks, writes back
 * playState and bufferPercent, and passes events on to the dispatcher and the app's listeners. Two
 * options reach the native player through MediaPlayer's hidden invoke API via reflection, and the
 * released flag turns surface calls and a second release into no-ops.
 */
package com.vivo.playersdk.player.exoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.playersdk.common.Constants.PlayCMD;
import com.vivo.playersdk.common.Constants.PlayerState;
import com.vivo.playersdk.common.Constants.PlayerType;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.BasePlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.PlayerDispatcher;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class AndroidMediaPlayer2 extends BasePlayer {

    private static final String TAG = "AndroidMediaPlayerImpl";

    /**
     * Static lock shared by every instance; in this class only the MediaPlayer construction in the
     * constructor takes it.
     */
    public static byte[] lock = new byte[0];

    /**
     * Set by release() and never cleared; once set, release and the surface setters return early.
     */
    public boolean released = false;
    public MediaPlayer mediaPlayer = null;
    /**
     * Last percentage from onBufferingUpdate, 0 to 100, read by getBufferedPosition.
     */
    public int bufferPercent = 0;
    /**
     * State kept by this class, not read from MediaPlayer: commands set it after their MediaPlayer
     * call returns, listener callbacks overwrite it, and getCurrentPlayState returns it.
     */
    public PlayerState playState = PlayerState.IDLE;
    /**
     * One listener object serves every MediaPlayer callback; attachListeners registers it and it
     * refers back to this player weakly.
     */
    public final MediaPlayerListener listener;

    public boolean playWhenReady = false;

    /**
     * Surface this class creates around a TextureView's SurfaceTexture; it owns it and releases it
     * when replaced or in release().
     */
    private Surface textureSurface = null;

    /**
     * Without params the base class gets a fixed default app id; the listener is built before
     * attachListeners, which registers it.
     */
    public AndroidMediaPlayer2(Context context, PlayerParams params, PlayerType type, Handler mainHandler) {
        super(context, type, params != null ? params.appId() : "com.vivo.popcorn", mainHandler);
        synchronized (lock) {
            this.mediaPlayer = new MediaPlayer();
        }
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        listener = new MediaPlayerListener(this);
        attachListeners();
    }

    @Override
    public void setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("file")) {
            mediaPlayer.setDataSource(uri.getPath());
        } else {
            mediaPlayer.setDataSource(path);
        }
    }

    @Override
    public void setProxy(Map<String, String> proxys) {
    }

    /**
     * No-op here: sources reach the MediaPlayer only through the setDataSource overloads.
     */
    @Override
    public void openPlay(PlayerParams playerParams) {
    }

    @Override
    public void openFileDescriptor(FileDescriptor fileDescriptor) {
    }

    @Override
    public void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd)
            throws IOException, IllegalArgumentException, IllegalStateException {
        mediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mediaPlayer.setDataSource(fd, offset, length);
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public void openUrl(String url) {
    }

    /**
     * A state error from MediaPlayer is logged and reported as not playing, so the listener
     * callbacks can call this in any state.
     */
    @Override
    public boolean isPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            LogEx.e(TAG, "call isPlaying Error.", e);
        }
        return false;
    }

    /**
     * The state and command are dispatched only after MediaPlayer.pause returns; if it throws
     * IllegalStateException, playState keeps its old value and nothing is dispatched, and start,
     * stop and prepareAsync follow the same order.
     */
    @Override
    public void pause() throws IllegalStateException {
        mediaPlayer.pause();
        playState = PlayerState.PAUSED;
        dispatchPlayerState(playState);
        dispatchPlayCommand(PlayCMD.PAUSE);
    }

    @Override
    public void start() throws IllegalStateException {
        mediaPlayer.start();
        playState = PlayerState.STARTED;
        dispatchPlayerState(playState);
        dispatchPlayCommand(PlayCMD.START);
    }

    @Override
    public void stop() throws IllegalStateException {
        mediaPlayer.stop();
        playState = PlayerState.STOPPED;
        dispatchPlayerState(playState);
        dispatchPlayCommand(PlayCMD.STOP);
    }

    /**
     * PREPARING and the OPEN command are reported at once; PREPARED is set later by the listener's
     * onPrepared.
     */
    @Override
    public void prepareAsync() throws IllegalStateException {
        mediaPlayer.prepareAsync();
        playState = PlayerState.PREPARING;
        dispatchPlayerState(playState);
        dispatchPlayCommand(PlayCMD.OPEN);
    }

    /**
     * Runs at most once because of the released flag; the wrapper surface is released after the
     * MediaPlayer and the field cleared, END is dispatched before dispatchReleased, and then
     * dispatchInitialize and attachListeners run as in reset.
     */
    @Override
    public void release() {
        if (released) {
            return;
        }
        released = true;
        mediaPlayer.release();
        if (textureSurface != null) {
            textureSurface.release();
            textureSurface = null;
        }
        playState = PlayerState.END;
        dispatchPlayerState(playState);
        dispatchReleased();
        dispatchInitialize();
        attachListeners();
    }

    /**
     * If MediaPlayer.reset throws IllegalStateException it is logged and playState and the loading
     * info stay unchanged, yet dispatchInitialize and attachListeners still run; an IDLE state
     * also keeps onPrepared from setting PREPARED.
     */
    @Override
    public void reset() {
        try {
            mediaPlayer.reset();
            playState = PlayerState.IDLE;
            dispatchPlayerState(playState);
            mediaSession.loadingInfo.resetMediaLoadingInfo();
        } catch (IllegalStateException e) {
            LogEx.e(TAG, "call reset Error.", e);
        }
        dispatchInitialize();
        attachListeners();
    }

    /**
     * The position is narrowed to MediaPlayer's int milliseconds; only the SEEK command is
     * dispatched here, and STARTED may follow from onSeekComplete if the player is running.
     */
    @Override
    public void seekTo(long msec) throws IllegalStateException {
        mediaPlayer.seekTo((int) msec);
        dispatchPlayCommand(PlayCMD.SEEK);
    }

    /**
     * The mode overload of MediaPlayer.seekTo exists from API 26 (O); on older devices the mode is
     * dropped and a plain seek is done.
     */
    @Override
    public void seekTo(long msec, int mode) throws IllegalStateException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo((int) msec, mode);
        } else {
            mediaPlayer.seekTo((int) msec);
        }
        dispatchPlayCommand(PlayCMD.SEEK);
    }

    @Override
    public void setCompensationFrameLevel(int level) {
        // Declared outside the try so finally can recycle whatever was obtained; if newRequest
        // fails, both stay null and nothing is recycled.
        Parcel request = null;
        Parcel reply = null;
        try {
            // Passes the level to the native player through MediaPlayer's hidden newRequest/invoke API.
            Class<?> clz = mediaPlayer.getClass();
            Method method = clz.getDeclaredMethod("newRequest");
            method.setAccessible(true);
            Object result = method.invoke(mediaPlayer);
            request = (Parcel) result;
            reply = Parcel.obtain();
            request.writeInt(9);
            request.writeInt(level);
            method = clz.getDeclaredMethod("invoke", Parcel.class, Parcel.class);
            method.setAccessible(true);
            method.invoke(mediaPlayer, request, reply);
        } catch (Exception e) {
            // Any failure, including the hidden methods being absent, is logged at info level and
            // swallowed, so the call has no effect.
            LogEx.i(TAG, "setInsertFrameLevel:", e);
        } finally {
            if (request != null) {
                request.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }
    }

    @Override
    public void limitVideoMaxSize(int width, int height) {
    }

    @Override
    public void limitVideoMaxBitrate(float maxBitrate) {
    }

    @Override
    public void setSuperResolutionEnable(boolean enabled) {
        // Both parcels are obtained before the try, so finally always recycles them; unlike
        // setCompensationFrameLevel, the request is a plain Parcel whose interface token is
        // written here, and failures are logged at error level.
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Passes the flag to the native player through MediaPlayer's hidden invoke API.
            request.writeInterfaceToken("android.media.IMediaPlayer");
            request.writeInt(8);
            request.writeInt(enabled ? 1 : 0);
            Class<?> clz = mediaPlayer.getClass();
            Method method = clz.getDeclaredMethod("invoke", Parcel.class, Parcel.class);
            method.setAccessible(true);
            method.invoke(mediaPlayer, request, reply);
        } catch (Exception e) {
            LogEx.e(TAG, "setSuperResolutionEnable:", e);
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (released) {
            return;
        }
        mediaPlayer.setSurface(surface);
    }

    /**
     * The new Surface is handed to the player before the previous wrapper is released, and it is
     * kept for the next call or release().
     */
    @Override
    public void setVideoTextureView(TextureView textureView) {
        if (released) {
            return;
        }
        Surface surface = new Surface(textureView.getSurfaceTexture());
        mediaPlayer.setSurface(surface);
        if (textureSurface != null) {
            textureSurface.release();
        }
        textureSurface = surface;
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        // The holder is read before the released check; after release nothing reaches the
        // MediaPlayer.
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (released) {
            return;
        }
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (released) {
            return;
        }
        mediaPlayer.setDisplay(sh);
    }

    @Override
    public void setVolume(float volume) {
        // The same gain goes to both left and right channels.
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void setSilence(boolean isSilence) {
        // Muting sets 0 and unmuting sets full volume 1, replacing any value from setVolume rather
        // than restoring it.
        if (isSilence) {
            mediaPlayer.setVolume(0, 0);
        } else {
            mediaPlayer.setVolume(1, 1);
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public PlayerState getCurrentPlayState() {
        return playState;
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    /**
     * Only stored for getPlayWhenReady; nothing in this class starts playback from it, so start()
     * is still needed.
     */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when MediaPlayer rejects the call in its current state.
        long pos = 0;
        try {
            pos = mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            LogEx.e(TAG, "call getCurrentPosition Error.", e);
        }
        return pos;
    }

    @Override
    public long getDuration() {
        // Returns 0 on a state error, which also makes getBufferedPosition return 0.
        long duration = 0;
        try {
            duration = mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            LogEx.e(TAG, "call getDuration Error.", e);
        }
        return duration;
    }

    @Override
    public void clearAllVideoLimit() {
    }

    /**
     * A new empty list on each call, since this player exposes no video track selection.
     */
    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        return new ArrayList<VideoTrackInfo>();
    }

    @Override
    public void selectAutoVideoTrack() {
    }

    @Override
    public void selectVideoTrack(VideoTrackInfo videoTrackInfo) {
    }

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        return null;
    }

    @Override
    public String getVideoFormat() {
        return "unknown";
    }

    @Override
    public void setSpeed(float speed) {
        try {
            // Reads the current params so their other fields are kept, creating new ones only if
            // none are returned; state and argument errors, such as a rejected speed, are logged
            // and the speed is not applied.
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            if (params == null) {
                params = new PlaybackParams();
            }
            params.setSpeed(speed);
            mediaPlayer.setPlaybackParams(params);
        } catch (IllegalStateException e) {
            LogEx.e(TAG, "call setSpeed in illegal state ");
        } catch (IllegalArgumentException e) {
            LogEx.e(TAG, "call setSpeed int illegal argument");
        }
    }

    @Override
    public long getBufferedPosition() {
        // Estimated from the percentage: a 200000 ms duration at 40 percent gives 200000 * 40 /
        // 100 = 80000 ms; multiplying first avoids the integer division 40 / 100 = 0.
        return getDuration() * bufferPercent / 100L;
    }

    /**
     * Called from the constructor, reset and release, so the same listener is registered for all
     * seven callbacks each time.
     */
    public final void attachListeners() {
        this.mediaPlayer.setOnPreparedListener(this.listener);
        this.mediaPlayer.setOnBufferingUpdateListener(this.listener);
        this.mediaPlayer.setOnCompletionListener(this.listener);
        this.mediaPlayer.setOnSeekCompleteListener(this.listener);
        this.mediaPlayer.setOnVideoSizeChangedListener(this.listener);
        this.mediaPlayer.setOnErrorListener(this.listener);
        this.mediaPlayer.setOnInfoListener(this.listener);
    }

    /**
     * Turns MediaPlayer callbacks into playState changes and SDK dispatches; it holds the player
     * weakly, so after the player is collected each callback does nothing and the boolean ones
     * return false.
     */
    public static class MediaPlayerListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnBufferingUpdateListener {
        public final WeakReference<AndroidMediaPlayer2> playerRef;

        public MediaPlayerListener(AndroidMediaPlayer2 player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            AndroidMediaPlayer2 player = playerRef.get();
            if (player != null) {
                // Stored first so getBufferedPosition sees the new value, then sent to the
                // dispatcher and to the app's listener, which receives the dispatcher's player
                // object rather than the raw MediaPlayer.
                player.bufferPercent = percent;
                player.dispatchBufferingUpdate(percent);
                PlayerDispatcher playerDispatcher = player.stateControl;
                IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener =
                        playerDispatcher.bufferingUpdateListener;
                if(onBufferingUpdateListener != null){
                    onBufferingUpdateListener.onBufferingUpdate(playerDispatcher.mediaPlayer, percent);
                }
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            AndroidMediaPlayer2 player = playerRef.get();
            if (player != null) {
                // Completion is notified before the state becomes PLAYBACK_COMPLETED.
                player.notifyCompletion();
                player.playState = PlayerState.PLAYBACK_COMPLETED;
                player.dispatchPlayerState(player.playState);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            AndroidMediaPlayer2 player = playerRef.get();
            if (player != null) {
                player.playState = PlayerState.ERROR;
                player.dispatchPlayerState(player.playState);
                // Map MediaPlayer error codes to the SDK's error codes.
                int error = 199999;
                // extra is checked first: MEDIA_ERROR_TIMED_OUT (-110), UNSUPPORTED (-1010),
                // MALFORMED (-1007) and IO (-1004) each get their own code; only otherwise does
                // what 100 (MEDIA_ERROR_SERVER_DIED) give 100008, and anything else keeps 199999,
                // so what 100 with extra -1004 yields 100007.
                switch (extra) {
                    case -110:
                        error = 100004;
                        break;
                    case -1010:
                        error = 100005;
                        break;
                    case -1007:
                        error = 100006;
                        break;
                    case -1004:
                        error = 100007;
                        break;
                    default:
                        if (what == 100) {
                            error = 100008;
                        }
                }
                LogEx.e(TAG, "internal onError called, errorCode = " + error);
                player.dispatchEvent(error, "", null);
                // The result goes back to MediaPlayer: if it is false, MediaPlayer then calls
                // onCompletion, which replaces ERROR with PLAYBACK_COMPLETED.
                return player.notifyError(what, extra, null);
            }
            return false;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            AndroidMediaPlayer2 player = playerRef.get();
            if (player != null) {
                // Only rendering start and buffering start and end change playState; every info
                // event, these included, is passed to notifyInfo and its result returned.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                        player.playState = PlayerState.STARTED;
                        player.dispatchPlayerState(player.playState);
                    }
                    break;

                    case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                        player.playState = PlayerState.BUFFERING_START;
                        player.notifyBufferingStart();
                        player.dispatchPlayerState(player.playState);
                    }
                    break;

                    case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                        // Dispatches BUFFERING_END and then, if the player is running, STARTED, so
                        // listeners observe both states, in that order.
                        player.playState = PlayerState.BUFFERING_END;
                        player.notifyBufferingEnd();
                        player.dispatchPlayerState(player.playState);
                        if (player.isPlaying()) {
                            player.playState = PlayerState.STARTED;
                            player.dispatchPlayerState(player.playState);
                        }
                    }
                    break;
                }
                return player.notifyInfo(what, extra, null);
            }
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            AndroidMediaPlayer2 player = playerRef.get();
            if (player != null) {
                player.notifyPrepared();
                // notifyPrepared runs in every case, but PREPARED is set only from states other
                // than ERROR, IDLE and STARTED, so an error, a reset or an already reported
                // STARTED is left in place.
                if (PlayerState.ERROR != player.playState &&
                        PlayerState.IDLE != player.playState &&
                        PlayerState.STARTED != player.playState) {
                    player.playState = PlayerState.PREPARED;
                    player.dispatchPlayerState(player.playState);
                }
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            AndroidMediaPlayer2 player = playerRef.get();
            if (player != null) {
                player.notifySeekComplete();
                // Reports STARTED only while the player is running.
                if (player.isPlaying()) {
                    player.playState = PlayerState.STARTED;
                    player.dispatchPlayerState(player.playState);
                }
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            AndroidMediaPlayer2 player = playerRef.get();
            if (player != null) {
                // The app's size listener is called first, with the dispatcher's player object,
                // and dispatchViewSizeChanged follows with the new size.
                PlayerDispatcher playerDispatcher = player.stateControl;
                IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener =
                        playerDispatcher.videoSizeChangedListener;
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(playerDispatcher.mediaPlayer, width, height);
                }
                player.dispatchViewSizeChanged(width, height, 0, 1f);
            }
        }
    }
}
