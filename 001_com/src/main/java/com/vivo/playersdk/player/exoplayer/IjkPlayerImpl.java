/*
 * Adapts an IjkMediaPlayer to the BasePlayer contract. The constructor builds one native player
 * with fixed default options and registers one inner PlayerListener for its callbacks. Control
 * methods such as openUrl, start, pause and stop call the native player, write the new value into
 * the shared state field and dispatch state and command through BasePlayer. Native callbacks reach
 * PlayerListener, which updates that same field, forwards events to the dispatcher's listeners and
 * starts playback after preparation when playWhenReady is set. Video goes to a SurfaceView holder
 * or a TextureView surface, and release() moves teardown off the main thread.
 */
package com.vivo.playersdk.player.exoplayer;

import android.content.Context;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playersdk.common.Constants.PlayCMD;
import com.vivo.playersdk.common.Constants.PlayerState;
import com.vivo.playersdk.common.Constants.PlayerType;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.BasePlayer;
import com.vivo.playersdk.player.base.NetworkEventTask;
import com.vivo.playersdk.player.base.PlayerDispatcher;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

/**
 * @Description: player of ijkplayer
 */
public class IjkPlayerImpl extends BasePlayer {

    private static final String TAG = "IjkPlayerImpl";

    /**
     * Application id handed to the superclass when the constructor gets null PlayerParams.
     */
    private static final String DEFAULT_APPID = "com.example.playerapp";

    /**
     * Static, so it is shared by every instance; only the constructor locks it, which keeps two
     * instances from creating their native players at the same moment.
     */
    public static byte[] lock = new byte[0];

    /**
     * Created once in the constructor and never replaced; releasePlayer() releases it, and nearly
     * every method below calls it directly.
     */
    public IjkMediaPlayer player;
    public Context context;
    /**
     * Only stored by setPlayWhenReady; onPrepared reads it, so it must be true before preparation
     * finishes for playback to start on its own.
     */
    public boolean playWhenReady = false;
    public TextureView textureView;
    /**
     * Set by release() before teardown begins, so surface calls and a late onPrepared are ignored
     * even while the worker thread is still releasing.
     */
    public boolean released = false;
    /**
     * Last percentage reported by onBufferingUpdate; getBufferedPosition scales the duration by
     * it.
     */
    public int bufferedPercent = 0;
    /**
     * Surface wrapped around the TextureView's texture; it is created when the texture becomes
     * available and released and cleared when the texture is destroyed.
     */
    public Surface surface = null;
    /**
     * Kept so releasePlayer() can release a texture that is still held at teardown.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * Written by the control methods and by the listener callbacks; getCurrentPlayState returns it
     * and onPrepared and onCompletion branch on it.
     */
    public PlayerState state = PlayerState.IDLE;
    /**
     * Holds the extra value of info code 10101, which onInfo logs as the track info hint; bit
     * value 2 decides whether audio decode start counts as render start.
     */
    public int trackInfoFlags = 0;
    /**
     * Cache filled only by getVideoTrackList; getSelectedVideoTrack searches it and returns null
     * until that list has been fetched.
     */
    public ArrayList<VideoTrackInfo> trackList;
    /**
     * One listener object receives every IMediaPlayer callback registered in the constructor.
     */
    public final PlayerListener listener;
    public final IjkMediaPlayer.OnNativeInvokeListener nativeInvokeListener;

    /**
     * Builds and configures the native player; the options set here are defaults that
     * setPlayerParams can overwrite before preparation.
     */
    public IjkPlayerImpl(Context context, PlayerParams playerParams, PlayerType playerType, Handler playerListener) {
        super(context, playerType, playerParams != null ? playerParams.appId() : DEFAULT_APPID, playerListener);
        this.context = context;

        // new IjkMediaPlayer
        synchronized (lock) {
            player = new IjkMediaPlayer();
        }

        // A value of 0 turns MediaCodec decoding off by default; setPlayerParams switches it on
        // when params ask for MediaCodec.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5);
        // The native player is kept from starting by itself once prepared, so onPrepared alone
        // decides, through playWhenReady, whether playback begins.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "firstframeloadcount", 2);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        // 10 * 1024 * 1024 is 10485760 bytes of input that may be probed while opening the stream.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10 * 1024 * 1024);
        // The FFmpeg timeout is in microseconds, so 10000000 is 10 seconds.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10000000);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
        // Also in microseconds: 500000 is half a second of input analysed before playback.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 500000);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeframecount", 2);

        // Enables SoundTouch audio processing, which setSpeed relies on to change tempo.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);

        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Passing this instance lets the listener reach the state field and the dispatch methods
        // through its owner.
        listener = new PlayerListener(this);

        // For six specific type values it posts a NetworkEventTask to the dispatcher's handler, so
        // the event is handled on that thread and not on the native caller's thread. It returns
        // false for every type, leaving the native side to go on with its own handling.
        nativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {
            @Override
            public boolean onNativeInvoke(int type, Bundle bundle) {
                // hand these native events over to the dispatcher's thread
                if (type == 131073 || type == 131074 || type == 1 || type == 2 || type == 5 || type == 6) {
                    PlayerDispatcher playerDispatcher = stateControl;
                    WorkerThreadHandler.runOnThread(new NetworkEventTask(playerDispatcher, type, null),
                            playerDispatcher.handler);
                }
                return false;
            }
        };

        // 独有监听
        player.setOnPreparedListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
        player.setOnExtendInfoListener(listener);
        player.setOnNativeInvokeListener(nativeInvokeListener);
    }

    @Override
    public void onPlayerStarted() {
        // Builds an audio filter string from the two volume settings; for example base -14 and
        // mean -20 give "volume=6dB".
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "af", "volume="+(playerSettings.baseVolume-playerSettings.meanVolume)+"dB");

    }

    @Override
    public long getBitrate() {
        return player.getBitRate();
    }

    @Override
    public long getBufferedDuration() {
        // The smaller of the two caches is returned, because playback can only run as long as the
        // shorter one lasts; for example video 3000 and audio 1200 give 1200.
        long videoCachedDuration = player.getVideoCachedDuration();
        long audioCachedDuration = player.getAudioCachedDuration();
        return Math.min(videoCachedDuration, audioCachedDuration);
    }

    @Override
    public long getBufferedPosition() {
        long duration = player.getDuration();
        // Derived from the last buffering percentage, not queried from the player; for example a
        // duration of 200000 at 30 percent gives 60000. The multiplication is done in long before
        // dividing, so small durations do not round to zero.
        long bufferedPos = duration * bufferedPercent / 100;
        return bufferedPos;
    }

    @Override
    public PlayerState getCurrentPlayState() {
        return state;
    }

    @Override
    public long getCurrentPosition() {
        long position = player.getCurrentPosition();
        return position;
    }

    @Override
    public long getDuration() {
        long duration = player.getDuration();
        return duration;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public long getRecentBufferingSpeed() {
        long tcpSpeed = player.getTcpSpeed();
        return tcpSpeed;
    }

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        // An empty or unfetched cache means no match can be found, so null is returned without
        // asking the player.
        if (trackList == null || trackList.size() == 0) {
            return null;
        }
        // The native player returns a stream index, and it is compared with each cached track ID,
        // which getVideoTrackList filled from the same index. IDs that fail to parse become -1 and
        // are skipped by the comparison.
        int track = player.getSelectedTrack(IjkTrackInfo.MEDIA_TRACK_TYPE_VIDEO);
        Iterator<VideoTrackInfo> iter = trackList.iterator();
        while (iter.hasNext()) {
            VideoTrackInfo trackInfo = iter.next();
            String trackID = trackInfo.getTrackID();
            int trackIDInt = -1;
            try {
                trackIDInt = Integer.parseInt(trackID);
            } catch (Exception e) {
            }
            if (track == trackIDInt) {
                return trackInfo;
            }
        }
        return null;
    }

    @Override
    public String getVideoFormat() {
        // Returns the decoder name from the player's media info, falling back to "unknown" when
        // there is no media info or the name is empty.
        String videoDecoder = "";
        if (player.getMediaInfo() != null) {
            videoDecoder = player.getMediaInfo().mVideoDecoder;
        }
        if (TextUtils.isEmpty(videoDecoder)) {
            videoDecoder = "unknown";
        }
        LogEx.d(TAG, "getVideoFormat:" + videoDecoder);
        return videoDecoder;
    }

    @Override
    public int getVideoHeight() {
        int videoHeight = player.getVideoHeight();
        return videoHeight;
    }

    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        // A new list is built on every call. Any exception while reading tracks ends the loop and
        // keeps the tracks gathered so far, and the result replaces the trackList cache either
        // way.
        ArrayList<VideoTrackInfo> tracks = new ArrayList<VideoTrackInfo>();
        try {
            IjkTrackInfo[] trackInfo = player.getTrackInfo();
            for (int i = 0; i < trackInfo.length; i++) {
                IjkTrackInfo info = trackInfo[i];
                // Only video tracks are kept; audio and other track types are skipped.
                if (IjkTrackInfo.MEDIA_TRACK_TYPE_VIDEO == info.getTrackType()) {
                    // The cast assumes ijkplayer's own format class, and a different format type
                    // throws into the catch below.
                    IjkMediaMeta.IjkStreamMeta meta = ((IjkMediaFormat) info.getFormat()).mMediaFormat;
                    int height = meta.mHeight;
                    int width = meta.mWidth;
                    int bitrate = (int) meta.mBitrate;
                    int index = meta.mIndex;
                    VideoTrackInfo videoTrackInfo = new VideoTrackInfo();
                    videoTrackInfo.setBitrate(bitrate);
                    videoTrackInfo.setHeight(height);
                    videoTrackInfo.setWidth(width);
                    // The stream index is stored as a decimal string; selectVideoTrack and
                    // getSelectedVideoTrack parse it back into a number.
                    videoTrackInfo.setTrackID("" + index);
                    tracks.add(videoTrackInfo);
                }
            }
        } catch (Exception e) {
        }
        trackList = tracks;

        return trackList;
    }

    @Override
    public int getVideoWidth() {
        int videoWidth = player.getVideoWidth();
        return videoWidth;
    }

    @Override
    public boolean isLooping() {
        return player.isLooping();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void openUrl(String videoUrl) {
        // If setDataSource throws, the error is printed and the ERROR state is dispatched; no
        // preparation starts and no command is dispatched.
        try {
            player.setDataSource(context, Uri.parse(videoUrl));
            playbackInfo.playUrl = Uri.parse(videoUrl).getPath();
            // Returns at once; PlayerListener.onPrepared reports when preparation finishes.
            player.prepareAsync();
            state = PlayerState.PREPARING;
            dispatchPlayerState(state);
            dispatchPlayCommand(PlayCMD.OPEN);
        } catch (IOException e) {
            e.printStackTrace();
            state = PlayerState.ERROR;
            dispatchPlayerState(state);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        // The native call comes first, so if it throws IllegalStateException no state or command
        // is dispatched.
        player.pause();
        state = PlayerState.PAUSED;
        dispatchPlayerState(state);
        dispatchPlayCommand(PlayCMD.PAUSE);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Same steps as the tail of openUrl, for a data source set earlier through setDataSource.
        player.prepareAsync();
        state = PlayerState.PREPARING;
        dispatchPlayerState(state);
        dispatchPlayCommand(PlayCMD.OPEN);
    }

    @Override
    public void release() {
        // The flag makes repeated calls do nothing, and it is set before teardown is scheduled.
        if (!released) {
            released = true;
            // On the main thread the native release runs as a worker task, so the caller returns
            // before the player reaches END; on any other thread it runs at once.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                WorkerThreadHandler.submitRunnableTask(new Runnable() {
                    @Override
                    public void run() {
                        IjkPlayerImpl.this.releasePlayer();
                    }
                });
            } else {
                releasePlayer();
            }
        }
    }

    @Override
    public void reset() {
        // State returns to IDLE, so an onPrepared that arrives after a reset is ignored.
        player.reset();
        state = PlayerState.IDLE;
        dispatchPlayerState(state);
        // Loading info is cleared too, so the next source starts its loading statistics fresh.
        mediaSession.loadingInfo.resetMediaLoadingInfo();
    }

    @Override
    public void resetBeforeInit() {
        // Detaches the listener installed by setVideoTextureView, so texture events from that view
        // no longer touch this player's surface.
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
        }
    }

    @Override
    public void seekTo(long position) throws IllegalStateException {
        // No state is set here; onSeekComplete reports STARTED afterwards if the player is
        // playing.
        player.seekTo(position);
        dispatchPlayCommand(PlayCMD.SEEK);
    }

    @Override
    public void selectVideoTrack(VideoTrackInfo track) {
        // The ID is parsed back into a stream index; for example "2" selects stream 2, while "abc"
        // becomes -1 and the method returns without selecting anything.
        String trackID = track.getTrackID();
        int trackIDInt = -1;
        try {
            trackIDInt = Integer.parseInt(trackID);
        } catch (Exception e) {
        }
        if (trackIDInt < 0) {
            return;
        }
        player.selectTrack(trackIDInt);

    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        player.setDataSource(context, uri);
        // As in openUrl, only the path part of the URI is recorded.
        playbackInfo.playUrl = uri.getPath();
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // After release, holders are ignored so the released native player gets no new display.
        if (!released) {
            player.setDisplay(sh);
        }
    }

    @Override
    public void setLooping(boolean mode) {
        player.setLooping(mode);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void setPlayerParams(PlayerParams params) {
        // Null params leave the constructor defaults in place. Otherwise each option is
        // overwritten, with booleans mapped to 1 or 0, and the last three options are ones the
        // constructor never sets.
        if (params == null) {
            return;
        }
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", params.getProbeSize());
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", params.getAnalyzeDuration());
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", params.shouldFlushPackets() ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeframecount", params.getAnalyzeFrameCount());
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", params.shouldPacketBuffering() ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", params.frameDropCount());
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "firstframeloadcount", params.firstFrameLoadCount());
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", params.getSkipLoopFilter());
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", params.getTimeout());
        // A value of 1 disables the video stream, so only audio is played.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vn", params.getDisableVideo() ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", params.useMediaCodec() ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "sei-type", params.getSeiType());
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "no-pkt-duration-adjust", params.getNoPktDurationAdjust());
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSilence(boolean enable) {
        // Unmuting restores full volume 1.0 on both channels, not any level set earlier through
        // setVolume.
        if (enable) {
            player.setVolume(0.0f, 0.0f);
        } else {
            player.setVolume(1.0f, 1.0f);
        }
    }

    @Override
    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        // After release the surface argument is ignored and null is passed instead.
        if (!released) {
            player.setSurface(surface);
        } else {
            player.setSurface(null);
        }
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        // The holder is handed over both when the surface is created and when it changes;
        // destruction is not handled here.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (!released) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (!released) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        // When the view is attached after the video size is already known, the aspect is pushed at
        // once; otherwise onVideoSizeChanged does it later.
        if (getVideoWidth() > 0 && getVideoHeight() > 0) {
            applyVideoSar(getVideoWidth(), getVideoHeight(), player.getVideoSarNum(), player.getVideoSarDen());
        }
    }

    @Override
    public void setVideoTextureView(TextureView surfaceView) {
        // Stored so resetBeforeInit can detach the listener later.
        this.textureView = surfaceView;
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                surfaceTexture = surface;
                // A new Surface wraps the texture each time it becomes available, replacing the
                // field.
                IjkPlayerImpl.this.surface = new Surface(surfaceTexture);
                setSurface(IjkPlayerImpl.this.surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player is detached first, so it does not render into the surface after that
                // surface is released.
                setSurface(null);
                if (IjkPlayerImpl.this.surface != null) {
                    IjkPlayerImpl.this.surface.release();
                }
                IjkPlayerImpl.this.surface = null;
                surfaceTexture = null;
                // Returns true, so under the TextureView contract the view releases the texture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        // Same immediate aspect update as in setVideoSurfaceView.
        if (getVideoWidth() > 0 && getVideoHeight() > 0) {
            applyVideoSar(getVideoWidth(), getVideoHeight(), player.getVideoSarNum(), player.getVideoSarDen());
        }
    }

    @Override
    public void setVolume(float volume) {
        // The same level is applied to the left and right channels.
        player.setVolume(volume, volume);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    @Override
    public void start() throws IllegalStateException {
        // As with pause, state and command are dispatched only if the native call does not throw.
        player.start();
        state = PlayerState.STARTED;
        dispatchPlayerState(state);
        dispatchPlayCommand(PlayCMD.START);
    }

    @Override
    public void stop() throws IllegalStateException {
        player.stop();
        state = PlayerState.STOPPED;
        dispatchPlayerState(state);
        dispatchPlayCommand(PlayCMD.STOP);

        // Stopping also clears the traffic statistics gathered for this playback.
        trafficStatics.resetStatics();
    }

    /**
     * Turns the sample aspect numerator and denominator into one ratio; for example 4 and 3 give
     * 1.3333. If either is 0 the ratio stays 1, so no division by zero occurs.
     */
    public final void applyVideoSar(int videoWidth, int videoHeight, int sarNum, int sarDen) {
        float sar = 1;
        if (sarNum != 0 && sarDen != 0) {
            sar = sarNum * 1.0f / sarDen;
        }
        dispatchViewSizeChanged(videoWidth, videoHeight, 0, sar);
    }

    @Override
    public void clearAllVideoLimit() {
        // Ijk player does not support this operation.
    }

    @Override
    public void limitVideoMaxBitrate(float videoMaxBitrate) {
        // Ijk player does not support this operation.
    }

    @Override
    public void limitVideoMaxSize(int maxWidth, int maxHeight) {
        // Ijk player does not support this operation.
    }

    public final void releasePlayer() {
        // Releases any held texture, then the native player, then dispatches END, released and
        // initialize in that order. It runs on a worker thread when release() was called on the
        // main thread.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        player.release();
        state = PlayerState.END;
        dispatchPlayerState(state);

        dispatchReleased();
        dispatchInitialize();
    }

    @Override
    public void selectAutoVideoTrack() {
        // Ijk player does not support this operation.
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        String scheme = Uri.parse(path).getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            if ("file".equals(scheme)) {
                path = Uri.decode(path);
            } else if ("content".equals(scheme)) {
                // resolve the content uri to the file path it points to
                Cursor cursor = null;
                try {
                    // The path is decoded before parsing, and the data column's value replaces the
                    // path only when every step succeeds. On any exception the original path is
                    // kept.
                    Uri uri = Uri.parse(Uri.decode(path));
                    String[] projection = {MediaStore.Images.Media.DATA};
                    cursor = context.getContentResolver().query(uri, projection,
                            null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    String data = cursor.getString(columnIndex);
                    path = Uri.decode(data);
                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        // The resolved path, not the one passed in, is what gets recorded and handed to the native
        // player.
        playbackInfo.playUrl = path;
        player.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> header) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // The header map is passed to the native player, and only the URI path is recorded.
        player.setDataSource(context, uri, header);
        playbackInfo.playUrl = uri.getPath();
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        // Unlike the other setDataSource overloads, no play URL is recorded for a descriptor.
        player.setDataSource(fd);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        player.setDataSource(fd);
    }

    @Override
    public void setProxy(Map<String, String> header) {
        // Ijk player does not support this operation.
    }

    @Override
    public void openFileDescriptor(FileDescriptor fd) {
        // Ijk player does not support this operation.
    }

    public final class PlayerListener implements IMediaPlayer.OnPreparedListener,
            IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener,
            IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnExtendInfoListener {

        /**
         * Back-reference to the wrapping player; every callback reaches state and dispatch methods
         * through it.
         */
        public final IjkPlayerImpl owner;

        public PlayerListener(IjkPlayerImpl player) {
            this.owner = player;
        }

        /**
         * Records the percentage for getBufferedPosition, dispatches it through BasePlayer, and
         * also calls the dispatcher's buffering listener directly with the dispatcher's media
         * player as the source.
         */
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            IjkPlayerImpl player = owner;
            if (player != null) {
                IjkPlayerImpl.this.bufferedPercent = percent;

                player.dispatchBufferingUpdate(percent);
                PlayerDispatcher dispatcher = owner.stateControl;
                com.vivo.playersdk.player.base.IMediaPlayer.OnBufferingUpdateListener bufferingListener =
                        dispatcher.bufferingUpdateListener;
                if (bufferingListener != null) {
                    bufferingListener.onBufferingUpdate(dispatcher.mediaPlayer, percent);
                }
            }
        }

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // Completion is notified first. The state then becomes PLAYBACK_COMPLETED unless it is
            // ERROR, so a completion that follows an error leaves ERROR visible.
            IjkPlayerImpl player = owner;
            if (player != null) {
                player.notifyCompletion();

                if (PlayerState.ERROR != player.state) {
                    player.state = PlayerState.PLAYBACK_COMPLETED;
                    player.dispatchPlayerState(player.state);
                }
            }
        }

        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra, boolean isVivoErrorCode, String errorMsg) {
            LogEx.e(TAG, "onError called");
            LogEx.e(TAG, "ErrorCode： " + what + ";  extra: " + extra);

            IjkPlayerImpl player = owner;
            if (player != null) {
                if (what != -10001) {
                    player.state = PlayerState.ERROR;
                    player.dispatchPlayerState(player.state);
                }

                HashMap<String, Object> eventParamMap = new HashMap<>();
                eventParamMap.put("is_vivo_error_code", isVivoErrorCode);
                eventParamMap.put("error_msg", errorMsg);
                int errorCode = 199999;
                if (extra == IjkMediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    errorCode = 100004;
                } else if(extra == IjkMediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                    errorCode = 100005;
                } else if(extra == IjkMediaPlayer.MEDIA_ERROR_MALFORMED) {
                    errorCode = 100006;
                } else if(extra == IjkMediaPlayer.MEDIA_ERROR_IO) {
                    errorCode = 100007;
                } else if(what == IjkMediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    errorCode = 100008;
                }

                LogEx.e(TAG, "internal onError called, errorCode = " + errorCode);
                player.dispatchEvent(errorCode, "", eventParamMap);
                return player.notifyError(what, extra, eventParamMap);
            }
            return false;
        }

        @Override
        public boolean onExtendInfo(IMediaPlayer iMediaPlayer, int what, int extra, Object obj) {
            IjkPlayerImpl player = owner;
            if (player != null) {
                PlayerDispatcher dispatcher = player.stateControl;
                com.vivo.playersdk.player.base.IMediaPlayer.OnExtendInfoListener extendInfoListener =
                        dispatcher.extendInfoListener;
                if (extendInfoListener != null) {
                    return extendInfoListener.onExtendInfo(dispatcher.mediaPlayer, what, extra, obj);
                }
            }

            return false;
        }

        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            // The first switch only builds the log line; the second switch changes state. The
            // result returned is notifyInfo's, for every code.
            StringBuilder sb = new StringBuilder();
            sb.append("onInfo Callback, what=" + what + ", extra=" + extra);
            switch (what) {
                case IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    sb.append(", MEDIA_INFO_VIDEO_RENDERING_START");
                    break;
                case IjkMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    sb.append(", MEDIA_INFO_VIDEO_ROTATION_CHANGED");
                    break;
                case IjkMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    sb.append(", MEDIA_INFO_AUDIO_RENDERING_START");
                    break;
                case IjkMediaPlayer.MEDIA_INFO_AUDIO_DECODED_START:
                    sb.append(", MEDIA_INFO_AUDIO_DECODED_START");
                    break;
                case IjkMediaPlayer.MEDIA_INFO_VIDEO_DECODED_START:
                    sb.append(", MEDIA_INFO_VIDEO_DECODED_START");
                    break;
                case IjkMediaPlayer.MEDIA_INFO_OPEN_INPUT:
                    sb.append(", MEDIA_INFO_OPEN_INPUT");
                    break;
                case IjkMediaPlayer.MEDIA_INFO_FIND_STREAM_INFO:
                    sb.append(", MEDIA_INFO_FIND_STREAM_INFO");
                    break;
                case IjkMediaPlayer.MEDIA_INFO_COMPONENT_OPEN:
                    sb.append(", MEDIA_INFO_COMPONENT_OPEN");
                    break;
                case 10101:
                    sb.append(", MEDIA_INFO_MEDIA_TRACK_INFO_HINT");
                    break;
                case 4:
                    sb.append(", MEDIA_INFO_VIDEO_RENDERED_READY");
                    break;
                default:
                    sb.append(", UNKNOWN");
                    break;
            }
            LogEx.w(TAG, sb.toString());
            IjkPlayerImpl player = owner;
            if (player != null) {
                switch (what) {
                    case IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        // The first rendered video frame moves the state to STARTED.
                        player.state = PlayerState.STARTED;
                        player.dispatchPlayerState(player.state);
                        break;
                    case 4:
                        // Code 4, which the log names video rendered ready, moves the state to
                        // RENDER_STARTED.
                        player.state = PlayerState.RENDER_STARTED;
                        player.dispatchPlayerState(player.state);
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        LogEx.e(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        LogEx.i(TAG, "MEDIA_INFO_BUFFERING_START");
                        player.state = PlayerState.BUFFERING_START;
                        // Buffering listeners are notified before the BUFFERING_START state is
                        // dispatched.
                        notifyBufferingStart();
                        player.dispatchPlayerState(player.state);
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        LogEx.i(TAG, "MEDIA_INFO_BUFFERING_END");
                        // Listeners see BUFFERING_END followed at once by STARTED, if the native
                        // player is playing.
                        player.state = PlayerState.BUFFERING_END;
                        notifyBufferingEnd();
                        player.dispatchPlayerState(player.state);
                        if (player.player.isPlaying()) {
                            player.state = PlayerState.STARTED;
                            player.dispatchPlayerState(player.state);
                        }
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        LogEx.w(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        LogEx.w(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                        LogEx.i(TAG, "MEDIA_INFO_METADATA_UPDATE");
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_AUDIO_DECODED_START:
                        // without bit 2 in the track hint flags, audio decoding counts as render start
                        if ((player.trackInfoFlags & 2) == 0) {
                            // For example, flags of 1 give 1 & 2 == 0 and this runs, while flags
                            // of 3 skip it.
                            player.state = PlayerState.RENDER_STARTED;
                            player.dispatchPlayerState(player.state);
                        }
                        break;
                    case 10101:
                        // Each hint overwrites the previous flags, so only a hint that arrives
                        // before audio decoding starts affects the check above.
                        player.trackInfoFlags = extra;
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_UNKNOWN:
                        LogEx.i(TAG, "MEDIA_INFO_UNKNOWN");
                        break;
                    default:
                        break;
                }

                return player.notifyInfo(what, extra, null);
            }
            return false;
        }

        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            IjkPlayerImpl player = owner;
            if (player != null) {
                // A prepare that finishes after release() is ignored completely, without notifying
                // anyone.
                if (player.released) {
                    return;
                }

                // Prepare listeners are notified before the state checks, so they hear about it
                // even when the state is then left alone.
                player.notifyPrepared();

                // ERROR means playback already failed, and IDLE means reset() ran during
                // preparation; in both cases no PREPARED state is dispatched and playback does not
                // start.
                if (PlayerState.ERROR == player.state || PlayerState.IDLE == player.state) {
                    return;
                }

                // If the player was already started, the state is left as it is and start is not
                // called again.
                if (PlayerState.STARTED != player.state) {
                    if (PlayerState.STARTED != player.state) {
                        player.state = PlayerState.PREPARED;

                        player.dispatchPlayerState(player.state);
                    }

                    if (player.playWhenReady) {
                        // Checked again because release() may run on another thread between the
                        // first check and this point.
                        if (player.released) {
                            return;
                        }

                        try {
                            player.player.start();
                            player.state = PlayerState.STARTED;

                            player.dispatchPlayerState(player.state);
                            player.dispatchPlayCommand(PlayCMD.START);
                        } catch (IllegalStateException e) {
                            LogEx.i(TAG, " start error ! ");
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            IjkPlayerImpl player = owner;
            if (player != null) {
                // Seek listeners are notified before any state change.
                player.notifySeekComplete();

                // A finished seek reports STARTED only while the native player is playing.
                if (player.player.isPlaying()) {
                    player.state = PlayerState.STARTED;
                    player.dispatchPlayerState(player.state);
                }
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
            IjkPlayerImpl player = owner;
            if (player != null) {
                // Width and height go to the dispatcher's size listener first, then the playing
                // size is dispatched, and finally the aspect ratio is applied.
                PlayerDispatcher dispatcher = player.stateControl;
                com.vivo.playersdk.player.base.IMediaPlayer.OnVideoSizeChangedListener sizeChangedListener =
                        dispatcher.videoSizeChangedListener;
                if (sizeChangedListener != null) {
                    sizeChangedListener.onVideoSizeChanged(dispatcher.mediaPlayer, width, height);
                }
                IjkPlayerImpl.this.dispatchPlayingVideoSize(width, height);
                player.applyVideoSar(width, height, sarNum, sarDen);
            }
        }
    }

}
