/*
 * Each callback of the wrapped system MediaPlayer is passed on to the listener set here, with this
 * object as the source; in the public ijkplayer, options and the native-invoke listener reach a
 * native player, but here neither has any effect.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

/**
 * Stand-in for the native ijkplayer (not served by any registry). It plays through the system
 * MediaPlayer: prepare, play, pause, seek, progress, completion and errors work on a local file
 * or URL the system player can open. Native-only options (setOption) are kept but have no
 * effect; cache and network figures are computed from the buffering the system player reports.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;

    /** Events the native layer passes up (network open, reconnect, ...). */
    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Map<String, Object> mOptions = new HashMap<>();
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnExtendInfoListener mOnExtendInfoListener;
    private OnNativeInvokeListener mOnNativeInvokeListener;
    private int mBufferedPercent;
    private int mSelectedVideoTrack = -1;
    private String mDataSource;

    public IjkMediaPlayer() {
        mPlayer.setOnPreparedListener(mp -> {
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this);
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(this);
            }
        });
        mPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            mBufferedPercent = percent;
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
            }
        });
        mPlayer.setOnSeekCompleteListener(mp -> {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
        });
        mPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mOnVideoSizeChangedListener != null) {
                // The sample aspect ratio is always reported as 1:1 here, while ijkplayer reports
                // the stream's own ratio.
                mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height, 1, 1);
            }
        });
        // The flag is always false and the message is built from the system codes, for example
        // "MediaPlayer error 1,-1004".
        mPlayer.setOnErrorListener((mp, what, extra) ->
                mOnErrorListener != null && mOnErrorListener.onError(this, what, extra, false, "MediaPlayer error " + what + "," + extra));
        mPlayer.setOnInfoListener((mp, what, extra) ->
                mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra));
    }

    /**
     * Options are only kept in the map and never read, where ijkplayer hands them to its native
     * player.
     */
    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        mOnNativeInvokeListener = listener;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mDataSource = path;
        mPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        mDataSource = String.valueOf(uri);
        mPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mDataSource = String.valueOf(uri);
        mPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        mDataSource = "fd";
        mPlayer.setDataSource(fd);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mPlayer.setDisplay(sh);
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mPlayer.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        mPlayer.pause();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        mPlayer.seekTo((int) msec);
    }

    @Override
    public void reset() {
        mBufferedPercent = 0;
        mSelectedVideoTrack = -1;
        mPlayer.reset();
    }

    @Override
    public void release() {
        mPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        try {
            return mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0L;
        }
    }

    @Override
    public long getDuration() {
        try {
            return mPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0L;
        }
    }

    @Override
    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    @Override
    public int getVideoSarNum() {
        // Fixed at 1, as is the denominator, instead of the stream's sample aspect ratio as in
        // ijkplayer.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setSpeed(float speed) {
        // Below API 23, or when the system player rejects the value, the speed silently stays
        // unchanged.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                // a new set of parameters: the host's player gives no current ones to change
                mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (IllegalStateException | IllegalArgumentException ignored) {
            }
        }
    }

    @Override
    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return mPlayer.isLooping();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mPlayer.setAudioStreamType(streamType);
    }

    /** Tracks of the opened media, from the system player's track list. */
    public IjkTrackInfo[] getTrackInfo() {
        MediaPlayer.TrackInfo[] infos;
        try {
            infos = mPlayer.getTrackInfo();
        } catch (RuntimeException e) {
            return new IjkTrackInfo[0];
        }
        IjkTrackInfo[] result = new IjkTrackInfo[infos.length];
        for (int i = 0; i < infos.length; i++) {
            IjkMediaMeta.IjkStreamMeta meta = new IjkMediaMeta.IjkStreamMeta(i);
            int type = infos[i].getTrackType();
            if (type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                meta.mType = "video";
                // Every video track gets the size of the video now shown, not a size of its own.
                meta.mWidth = mPlayer.getVideoWidth();
                meta.mHeight = mPlayer.getVideoHeight();
            } else if (type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                meta.mType = "audio";
            }
            MediaFormat format = Build.VERSION.SDK_INT >= 19 ? infos[i].getFormat() : null;
            if (format != null && format.containsKey(MediaFormat.KEY_MIME)) {
                meta.mCodecName = format.getString(MediaFormat.KEY_MIME);
            }
            if (format != null && format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                meta.mBitrate = format.getInteger(MediaFormat.KEY_BIT_RATE);
            }
            meta.mLanguage = infos[i].getLanguage();
            result[i] = new IjkTrackInfo(type, meta);
        }
        return result;
    }

    public void selectTrack(int track) {
        try {
            mPlayer.selectTrack(track);
            mSelectedVideoTrack = track;
        } catch (RuntimeException ignored) {
        }
    }

    public int getSelectedTrack(int trackType) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                return mPlayer.getSelectedTrack(trackType);
            } catch (RuntimeException ignored) {
            }
        }
        // Below API 21 or when the system call fails, a video query gives the last index passed to
        // selectTrack, whatever its type (-1 before any), and other types give -1.
        return trackType == IjkTrackInfo.MEDIA_TRACK_TYPE_VIDEO ? mSelectedVideoTrack : -1;
    }

    /** Decoder names: the system player decodes with MediaCodec. */
    public MediaInfo getMediaInfo() {
        // Fixed names, with mMeta and both decoder Impl fields left null, where ijkplayer fills
        // them from the native player.
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = "android.media.MediaPlayer";
        info.mVideoDecoder = "MediaCodec";
        info.mAudioDecoder = "MediaCodec";
        return info;
    }

    /** Bitrate of the first track that names one, 0 when none does. */
    public long getBitRate() {
        for (IjkTrackInfo info : getTrackInfo()) {
            Object format = info.getFormat();
            if (format instanceof tv.danmaku.ijk.media.player.misc.IjkMediaFormat) {
                long bitrate = ((tv.danmaku.ijk.media.player.misc.IjkMediaFormat) format).mMediaFormat.mBitrate;
                if (bitrate > 0) {
                    return bitrate;
                }
            }
        }
        return 0L;
    }

    /** Buffered media ahead of the play position, from the buffered percent. */
    public long getVideoCachedDuration() {
        long duration = getDuration();
        // For example, a 200000 ms duration at 50% buffered gives 100000 ms, and at position 30000
        // ms the result is 70000 ms; ijkplayer reads this from the native player instead.
        long buffered = duration * mBufferedPercent / 100;
        return Math.max(0L, buffered - getCurrentPosition());
    }

    public long getAudioCachedDuration() {
        return getVideoCachedDuration();
    }

    /** Download speed is not measured by the system player. */
    public long getTcpSpeed() {
        return 0L;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnExtendInfoListener(OnExtendInfoListener listener) {
        mOnExtendInfoListener = listener;
    }
}
