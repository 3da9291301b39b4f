/*
 * Turns ExoPlayer callbacks and the player's own media-parse and action callbacks into
 * notifications, info codes and state dispatches on the ExoPlayerImpl wrapper. One-shot flags make
 * each timing milestone (URL open, extractor, format, first frame) report once per playback until
 * resetFlags runs from onReset. prepareStage links onPrepareAsync to the first STATE_READY that
 * follows, so prepared is sent once per prepare. pendingSeeks links onSeekTo to the READY state or
 * the next seek that completes it. BEGIN_PLAY is dispatched by whichever comes last of the first
 * rendered frame, the end of audio decoding and the end of video decoding.
 */
package com.vivo.playersdk.player.listener;

import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaInfoParseListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.vivo.mediabase.LogEx;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.PlayerErrorCode;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.player.base.PlaybackInfo;
import com.vivo.playersdk.player.exoplayer.ExoPlayerImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ExoPlayerListener implements Player.Listener, MediaInfoParseListener, ActionListener {
    /**
     * Set on STATE_BUFFERING and cleared on the next STATE_READY, so a buffering end is sent only
     * after a buffering start.
     */
    public boolean buffering = false;
    public boolean preparing = false;
    public boolean dataReady = false;
    public boolean openUrlStarted = false;
    public boolean openUrlEnded = false;
    public boolean firstFrameRendered = false;
    public boolean extractorStarted = false;
    public boolean extractorEnded = false;
    public boolean extractorReadStarted = false;
    public boolean extractorReadEnded = false;
    public boolean formatUnpacked = false;
    public boolean audioDecoded = false;
    public boolean videoDecoded = false;
    public PlaybackInfo mediaInfo;
    /**
     * The highest buffered percent reported so far; lower values are not reported again until
     * onReset sets it back to 0.
     */
    public int lastBufferPercent = 0;
    /**
     * The previous ExoPlayer playback state, used to report STATE_ENDED only once.
     */
    public int lastPlaybackState;

    public int prepareStage = 0; // 0：empty, 1: preparing, 2: prepared
    /**
     * onReset and onRelease replace this counter with a new instance instead of zeroing the old
     * one.
     */
    public AtomicInteger pendingSeeks = new AtomicInteger(0);
    public ExoPlayerImpl player;
    public com.vivo.playersdk.info.PlaybackInfo playbackCallbacks;

    public ExoPlayerListener(ExoPlayerImpl exoPlayer, PlaybackInfo mediaInfo, com.vivo.playersdk.info.PlaybackInfo playbackInfo) {
        this.player = exoPlayer;
        this.mediaInfo = mediaInfo;
        this.playbackCallbacks = playbackInfo;
    }

    /**
     * Clears the one-shot milestone flags so the next playback reports them again; buffering and
     * lastPlaybackState are not touched.
     */
    public final void resetFlags() {
        preparing = false;
        dataReady = false;
        firstFrameRendered = false;
        audioDecoded = false;
        videoDecoded = false;
        extractorStarted = false;
        extractorEnded = false;
        openUrlStarted = false;
        openUrlEnded = false;
        extractorReadEnded = false;
        extractorReadStarted = false;
        formatUnpacked = false;
    }

    @Override
    public void onContainerFormatUpdated(String formatName) {
        mediaInfo.containerFormat = formatName;
    }

    @Override
    public void onExtractorEnd() {
        // Info 111 goes out only on the first call; later calls do nothing until resetFlags clears
        // the flag.
        if (!extractorEnded) {
            HashMap<String, String> map = new HashMap<>();
            // The timestamp is wall-clock milliseconds as a string, the same form used by every
            // milestone event here.
            map.put("timestamp", String.valueOf(System.currentTimeMillis()));
            LogEx.d("ExoPlayerListener", " onExtractorEnd this = " + player);
            player.notifyInfo(111, 0, map);
            extractorEnded = true;
        }
    }

    @Override
    public void onExtractorReadDataEnd() {
        // Info 121 is sent once per playback, like the other extractor milestones.
        if (!extractorReadEnded) {
            HashMap<String, String> map = new HashMap<>();
            map.put("timestamp", String.valueOf(System.currentTimeMillis()));
            LogEx.d("ExoPlayerListener", " onExtractorReadDataEnd this = " + player);
            player.notifyInfo(121, 0, map);
            extractorReadEnded = true;
        }
    }

    @Override
    public void onExtractorReadDataStart() {
        // Info 120 is sent once per playback, on the first read start.
        if (!extractorReadStarted) {
            HashMap<String, String> map = new HashMap<>();
            map.put("timestamp", String.valueOf(System.currentTimeMillis()));
            LogEx.d("ExoPlayerListener", " onExtractorReadDataStart this = " + player);
            player.notifyInfo(120, 0, map);
            extractorReadStarted = true;
        }
    }

    @Override
    public void onExtractorStart() {
        // Info 110 is sent once per playback, on the first extractor start.
        if (!extractorStarted) {
            HashMap<String, String> map = new HashMap<>();
            map.put("timestamp", String.valueOf(System.currentTimeMillis()));
            LogEx.d("ExoPlayerListener", " onExtractorStart this = " + player);
            player.notifyInfo(110, 0, map);
            extractorStarted = true;
        }
    }

    @Override
    public void onFormatUnpacked(String format) {
        // The format string is stored on every call, but info 113 is sent only on the first one.
        mediaInfo.mediaInfo = format;
        LogEx.d("MediaBaseInfo", " mediaInfo = " + mediaInfo.mediaInfo);
        if (!formatUnpacked) {
            HashMap<String, String> map = new HashMap<>();
            map.put("timestamp", String.valueOf(System.currentTimeMillis()));
            com.vivo.playersdk.common.LogEx.d("ExoPlayerListener", "onFormatUnpacked aveBitrate =  this = " + player);
            player.notifyInfo(113, 0, map);
            formatUnpacked = true;
        }
    }

    @Override
    public void onInfo(int info, int extra, Map<String, String> extraInfo) {
        // Some codes are renumbered before they are forwarded (101 becomes 1002, 102 becomes
        // 1003). The others listed are forwarded unchanged, and codes not listed are ignored.
        if (info == 100) {
            if (!dataReady) {
                LogEx.d("ExoPlayerListener", " DataReady" +
                        " this = " + player);
                player.notifyInfo(100, 0, extraInfo);
                dataReady = true;
            }
        } else if (info == 101) {
            // A first frame counts only once per playback and only after onPrepareAsync has set
            // preparing.
            if (!firstFrameRendered && preparing) {
                player.dispatchPlayerState(Constants.PlayerState.RENDER_STARTED);
                // BEGIN_PLAY needs all three of first frame, audio decoded and video decoded.
                // Example: 105 arrives, then 101, then 106; only the 106 branch finds the other
                // two set and dispatches it.
                if (audioDecoded && videoDecoded) {
                    player.dispatchPlayerState(Constants.PlayerState.BEGIN_PLAY);
                }
                LogEx.d("ExoPlayerListener", " FirstFrameState" +
                        " this = " + player);
                player.notifyInfo(1002, 0, extraInfo);
                firstFrameRendered = true;
            }
        } else if (info == 107) {
            LogEx.d("ExoPlayerListener", " FirstGopFrame" +
                    " this = " + player);
            // Not guarded by a flag, so each 107 dispatches GOP_STARTED again.
            player.dispatchPlayerState(Constants.PlayerState.GOP_STARTED);
            player.notifyInfo(107, 0, extraInfo);
        } else if (info == 102) {
            LogEx.d("ExoPlayerListener", " DropFrames" +
                    " this = " + player);
            player.notifyInfo(1003, 0, extraInfo);
        } else if (info == 103) {
            LogEx.d("ExoPlayerListener", " VideoDecodeStart" +
                    " this = " + player);
            player.notifyInfo(103, 0, extraInfo);
        } else if (info == 104) {
            LogEx.d("ExoPlayerListener", " AudioDecodeStart" +
                    " this = " + player);
            player.notifyInfo(104, 0, extraInfo);
        } else if (info == 105) {
            LogEx.d("ExoPlayerListener", " VideoDecodedEnd" +
                    " this = " + player);
            // videoDecoded is not cleared by any of these branches; only resetFlags clears it.
            videoDecoded = true;
            if (audioDecoded && firstFrameRendered) {
                player.dispatchPlayerState(Constants.PlayerState.BEGIN_PLAY);
            }
            player.notifyInfo(105, 0, extraInfo);
        } else if (info == 106) {
            LogEx.d("ExoPlayerListener", " AudioDecodedEnd" +
                    " this = " + player);
            audioDecoded = true;
            if (firstFrameRendered && videoDecoded) {
                player.dispatchPlayerState(Constants.PlayerState.BEGIN_PLAY);
            }
            player.notifyInfo(106, 0, extraInfo);
        } else if(info == 114) {
            player.notifyInfo(114, 0, extraInfo);
            com.vivo.playersdk.common.LogEx.d("ExoPlayerListener", " MSG_INFO_VIDEO_CODEC_INIT_START " +
                    " this = " + player);
        } else if(info == 115) {
            player.notifyInfo(115, 0, extraInfo);
            com.vivo.playersdk.common.LogEx.d("ExoPlayerListener", " MSG_INFO_VIDEO_CODEC_INIT_END " +
                    " this = " + player);
        } else if(info == 116) {
            player.notifyInfo(116, 0, extraInfo);
            com.vivo.playersdk.common.LogEx.d("ExoPlayerListener", " MSG_PLAYER_SET_SURFACE " +
                    " this = " + player);
        } else if(info == 117) {
            player.notifyInfo(117, 0, extraInfo);
            com.vivo.playersdk.common.LogEx.d("ExoPlayerListener", " MSG_DECODE_NOTHING_READ " +
                    " this = " + player);
        } else if(info == 118) {
            player.notifyInfo(118, 0, extraInfo);
            com.vivo.playersdk.common.LogEx.d("ExoPlayerListener", " MSG_INFO_AUDIO_CODEC_INIT_START " +
                    " this = " + player);
        } else if(info == 119) {
            player.notifyInfo(119, 0, extraInfo);
            com.vivo.playersdk.common.LogEx.d("ExoPlayerListener", " MSG_INFO_AUDIO_CODEC_INIT_END " +
                    " this = " + player);
        }
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        com.vivo.playersdk.common.LogEx.d("ExoPlayerListener", "onLoadingChanged, isLoading = " + isLoading);
        // ExoPlayer reports an unknown duration as a negative value, which leaves percent at 0.
        long duration = player.exoPlayer.getDuration();
        long bufferedPosition = player.exoPlayer.getBufferedPosition();
        int percent = 0;
        if (duration > 0 && bufferedPosition > 0) {
            // The product is computed as a long before the cast. Example: 50,000 ms buffered of
            // 200,000 ms gives 25.
            percent = (int) (bufferedPosition * 100 / duration);
        }
        if (percent > 100) {
            percent = 100;
        }
        // Only increases are reported, so the buffering percentage never goes down between resets.
        if (percent > lastBufferPercent) {
            lastBufferPercent = percent;
            player.notifyBufferingUpdate(percent);
            com.vivo.playersdk.common.LogEx.i("ExoPlayerListener", "call notifyOnBufferingUpdate , percent = " + percent);
        }
    }

    @Override
    public void onOpenUrlEnd() {
        if (!openUrlEnded) {
            HashMap<String, String> map = new HashMap<>();
            map.put("timestamp", String.valueOf(System.currentTimeMillis()));
            player.notifyInfo(131, 0, map);
            openUrlEnded = true;
        }
    }

    @Override
    public void onOpenUrlStart() {
        if (!openUrlStarted) {
            HashMap<String, String> map = new HashMap<>();
            map.put("timestamp", String.valueOf(System.currentTimeMillis()));
            player.notifyInfo(130, 0, map);
            openUrlStarted = true;
        }
    }

    @Override
    public void onPause() {
        // A pause is only forwarded to the first-frame info; no state is dispatched here.
        playbackCallbacks.firstFrameInfo.onPause();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        LogEx.d("ExoPlayerListener", "onPlayerError, error = " + error.type
                + ", cause: " + error.getCause() + " trace = " + error.getStackTrace()
                + " player = " + player);
        // ERROR is dispatched before the error is classified and reported.
        player.dispatchPlayerState(Constants.PlayerState.ERROR);

        // errorCode is the detailed code from PlayerErrorCode. localErrorCode is the category:
        // 200000 for source, 300000 for renderer, 400000 for unexpected, and -1 for any other
        // type.
        int errorCode = -1;
        int localErrorCode = -1;
        if (error instanceof ExoPlaybackException) {
            ExoPlaybackException playbackError = error;
            Throwable releasedError = playbackError;
            HashMap<String, Object> reserved = new HashMap<>();
            int errorFlag = playbackError.type;
            String errorMsg = "";
            switch (errorFlag) {
                case com.google.android.exoplayer2.ExoPlaybackException.TYPE_SOURCE:
                    IOException ioException = playbackError.getSourceException();
                    errorCode = PlayerErrorCode.getErrorCodeFromSourceExcetion(ioException);
                    localErrorCode = 200000;

                    // For an HTTP status error, the response headers are passed along under
                    // "header_fields" when present.
                    if (ioException instanceof HttpDataSource.InvalidResponseCodeException) {
                        HttpDataSource.InvalidResponseCodeException responseException = (HttpDataSource.InvalidResponseCodeException) ioException;
                        Map<String, List<String>> headerFields = responseException.headerFields;
                        if (headerFields != null)
                            reserved.put("header_fields", headerFields);
                    }
                    break;
                case com.google.android.exoplayer2.ExoPlaybackException.TYPE_RENDERER:
                    com.vivo.playersdk.common.LogEx.w("ExoPlayerListener", "MediaCodec failed to init or configure, exception : " + playbackError.getMessage()
                            + " this = " + player);
                    localErrorCode = 300000;
                    Exception rendererException = playbackError.getRendererException();
                    errorCode = PlayerErrorCode.getErrorCodeFromRenderExcetion(rendererException);
                    break;
                case com.google.android.exoplayer2.ExoPlaybackException.TYPE_UNEXPECTED:
                    localErrorCode = 400000;
                    RuntimeException runtimeExcetion = playbackError.getUnexpectedException();
                    errorCode = PlayerErrorCode.getErrorCodeFromUnexceptedExcetion(runtimeExcetion);
                    break;
                default:
                    errorCode = -1;
                    localErrorCode = -1;
            }

            // exceptionName prefers the class of the cause's cause, then the cause's class, then
            // stays empty. Example: an error wrapping a data-source exception that wraps a
            // SocketTimeoutException gives "class java.net.SocketTimeoutException".
            String exceptionName = "";
            Throwable throwable = error;
            Throwable cause = throwable.getCause();
            if(cause != null) {
                Throwable causeCause = cause.getCause();
                if(causeCause != null && causeCause.getClass() != null) {
                    exceptionName = causeCause.getClass().toString();
                } else if(cause.getClass() != null){
                    exceptionName = cause.getClass().toString();
                }
            }

            // The text summary goes only one level down, to the direct cause, while exceptionName
            // may come from two levels down.
            if (releasedError.getCause() != null) {
                releasedError = releasedError.getCause();
            }
            errorMsg += "message:" + (TextUtils.isEmpty(releasedError.getMessage()) ? "" : releasedError.getMessage()) + "\n";
            errorMsg += "this:" + releasedError.toString() + "\n";
            StackTraceElement[] stackTraceElements = releasedError.getStackTrace();
            // errorMsg holds three lines: the message, toString, and only the top stack frame.
            errorMsg += "stack:" + ((stackTraceElements == null || stackTraceElements.length <= 0) ? "" : stackTraceElements[0]) + "\n";

            com.vivo.playersdk.common.LogEx.i("ExoPlayerListener", "errorCode = " + errorCode + " this = " + player);
            reserved.put("error_msg", exceptionName);
            reserved.put("error_stack", errorMsg);
            // The event and the error notification carry the same reserved map, and keeping the
            // screen awake is turned off afterwards.
            player.dispatchEvent(errorCode, exceptionName, reserved);
            player.notifyError(localErrorCode, errorCode, reserved);
            player.setStayAwake(false);
        } else {
            player.dispatchEvent(-1, "", new HashMap<String, Object>());
            player.notifyError(-1, -1, new HashMap<String, Object>());
            player.setStayAwake(false);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
         // The log shows the player's current play-when-ready value, not the playWhenReady
         // argument.
         LogEx.d("ExoPlayerListener", "onPlayerStateChanged, playWhenReady = " + player.exoPlayer.getPlayWhenReady() +
                 ",playbackState = " + playbackState + " player = " + player);

        // idle and repeated ended states are not dispatched from here
        boolean dispatchState = false;
        // The state starts as the current one, so the default branch dispatches it again
        // unchanged.
        Constants.PlayerState state = player.stateControl.state;
        switch (playbackState) {
            case Player.STATE_IDLE:
                state = Constants.PlayerState.IDLE;
                break;
            case Player.STATE_BUFFERING:
                // Every BUFFERING state sends a buffering start and info 701, even if buffering
                // was already set.
                state = Constants.PlayerState.BUFFERING_START;
                buffering = true;
                player.notifyBufferingStart();
                player.notifyInfo(701, 0, null);
                dispatchState = true;
                break;
            case Player.STATE_READY:
                // Inside READY the order is: buffering end (702), prepared once per prepare, at
                // most one seek completion, then STARTED or PAUSED.
                if (buffering) {
                    player.notifyBufferingEnd();
                    player.notifyInfo(702, 0, null);
                    state =  Constants.PlayerState.BUFFERING_END;
                    player.dispatchPlayerState(state);
                    buffering = false;
                    LogEx.d("ExoPlayerListener", "buffering end this = " + player);
                }
                // prepareStage is 1 only between onPrepareAsync and the first READY, so
                // notifyPrepared fires once per prepare.
                if (prepareStage == 1) {
                    player.dispatchPlayerState(Constants.PlayerState.PREPARED);
                    player.notifyPrepared();
                    prepareStage = 2;
                    LogEx.d("ExoPlayerListener", "preparing end player = " + player);
                }
                // Each READY settles at most one pending seek.
                if (pendingSeeks.get() > 0) {
                    pendingSeeks.getAndDecrement();
                    player.notifySeekComplete();
                    LogEx.d("ExoPlayerListener", "seeking end player = " + player);
                }
                if (playWhenReady) {
                    state = Constants.PlayerState.STARTED;
                    // Clears the started flag that onStart sets when playback restarts after
                    // completion.
                    player.stateControl.started = false;
                    player.setStayAwake(true);
                } else {
                    state = Constants.PlayerState.PAUSED;

                }
                dispatchState = true;
                break;
            case Player.STATE_ENDED:
                // Completion is reported once: not when the last state was already ENDED or the
                // wrapper already shows PLAYBACK_COMPLETED. playWhenReady is turned off, so
                // playback stays stopped until started again.
                if (lastPlaybackState != Player.STATE_ENDED && state != Constants.PlayerState.PLAYBACK_COMPLETED) {
                    player.notifyCompletion();
                    player.setPlayWhenReady(false);
                    dispatchState = true;
                }
                // The state is still set to PLAYBACK_COMPLETED when nothing is dispatched, and the
                // wake setting is released every time.
                state = Constants.PlayerState.PLAYBACK_COMPLETED;
                player.setStayAwake(false);
                break;
            default:
                dispatchState = true;
                break;
        }
        if (dispatchState) {
            player.dispatchPlayerState(state);
        }
        // Saved after handling so the next ENDED can tell whether it repeats this one.
        lastPlaybackState = playbackState;
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        LogEx.d("ExoPlayerListener", "onPositionDiscontinuity " + reason + " this = " + player);
        // Only automatic transitions, such as playback moving on to the next item, count as a
        // replay and send info 200.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            playbackCallbacks.loadingInfo.onReplay();
            player.notifyInfo(200, 0, null);
        }
    }

    @Override
    public void onPrepareAsync() {
        // The first-frame info is told of every prepare, but PREPARING is dispatched only while
        // preparing is false; it stays true until resetFlags.
        playbackCallbacks.firstFrameInfo.onPrepare();
        if (!preparing) {
            player.dispatchPlayerState(Constants.PlayerState.PREPARING);
            preparing = true;
        }
        // dataReady is cleared so info 100 is reported again for this prepare, and prepareStage 1
        // sets up the prepared notification on the next READY.
        dataReady = false;
        prepareStage = 1;
    }

    @Override
    public void onRelease() {
        // Release clears timing, stage and seeks, then dispatches END, released and initialize, in
        // that order.
        playbackCallbacks.firstFrameInfo.onReset();
        prepareStage = 0;
        pendingSeeks = new AtomicInteger(0);
        player.dispatchPlayerState(Constants.PlayerState.END);
        player.dispatchReleased();
        player.dispatchInitialize();
    }

    @Override
    public void onRenderedFirstFrame() {
        LogEx.d("ExoPlayerListener", "onRenderedFirstFrame mPlayer = " + player);
        // The stock ExoPlayer reports the first frame here, not through onInfo(101).
        onInfo(101, 0, null);
    }

    @Override
    public void onReset() {
        // Reset zeroes the seek counter, stage and buffer percent and dispatches IDLE;
        // playbackCallbacks is null-checked only in this method.
        pendingSeeks = new AtomicInteger(0);
        prepareStage = 0;
        lastBufferPercent = 0;
        player.dispatchPlayerState(Constants.PlayerState.IDLE);
        if (playbackCallbacks != null) {
            playbackCallbacks.firstFrameInfo.onReset();
            playbackCallbacks.loadingInfo.resetMediaLoadingInfo();
        }
        // Flags are cleared last, after IDLE is dispatched and the callbacks are reset.
        resetFlags();
    }

    @Override
    public void onSeekTo() {
        // A new seek while another is pending completes the earlier one first. Example: two quick
        // seeks give one completion at the second call and one at the next READY.
        if (pendingSeeks.get() > 0) {
            pendingSeeks.getAndDecrement();
            player.notifySeekComplete();
        }
        playbackCallbacks.loadingInfo.onSeekTo();
        pendingSeeks.getAndIncrement();
    }

    @Override
    public void onStart() {
        playbackCallbacks.firstFrameInfo.onStart();
        // Starting from PLAYBACK_COMPLETED counts as a replay and sets the started flag. Otherwise
        // the state is set to STARTED directly, without a dispatch.
        if (player.stateControl.state == Constants.PlayerState.PLAYBACK_COMPLETED) {
            playbackCallbacks.loadingInfo.onReplay();
            player.stateControl.started = true;
        } else {
            player.stateControl.state = Constants.PlayerState.STARTED;
        }
    }

    @Override
    public void onStop() {
        player.dispatchPlayerState(Constants.PlayerState.STOPPED);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // A null size is ignored. Width and height are updated on every change.
        if (videoSize != null) {
            LogEx.d("ExoPlayerListener", "onVideoSizeChanged,width:" + videoSize.width + ",height:" + videoSize.height +
                  " pixelWidthHeightRatio " + (videoSize.pixelWidthHeightRatio) + " unappliedRotationDegrees =" + videoSize.unappliedRotationDegrees + " mPlayer = " + player);
            this.mediaInfo.videoWidth = videoSize.width;
            this.mediaInfo.videoHeight = videoSize.height;
            // Pixel ratio and rotation are stored only from the first size change; later changes
            // do not replace them.
            if (this.mediaInfo.videoSizeInfo == null) {
                this.mediaInfo.videoSizeInfo = new VideoSizeInfo(videoSize.pixelWidthHeightRatio, videoSize.unappliedRotationDegrees);
            }
            // Each change is sent to three outputs: the size notification, the view-size dispatch
            // including rotation and ratio, and the playing-size dispatch.
            player.notifyVideoSizeChanged(videoSize.width, videoSize.height);
            player.dispatchViewSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
            player.dispatchPlayingVideoSize(videoSize.width, videoSize.height);
        }
    }

    @Override
    public void onCues(List<Cue> cues) {
        // do nothing
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        // do nothing
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // do nothing
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        // do nothing
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        // do nothing
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        // do nothing
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // do nothing
    }

}
