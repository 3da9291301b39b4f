/*
 * Implements ExoPlayer's LoadControl with ExoPlayer's default byte target and playback-start
 * thresholds, but with a min/max buffer range that can change at any time. ExoPlayer calls
 * shouldContinueLoading, which first updates the buffer level for the listener and then decides
 * with hysteresis whether to keep loading. It also calls shouldStartPlayback, which compares the
 * buffered playout time with a start threshold. onTracksSelected sums the selected bitrates, and
 * adjustBufferForPlaybackUsWithBitrate supplies the bandwidth compared with that sum. Prepare,
 * stop and release clear the loading and level state; stop and release also free the allocator's
 * memory.
 */
package com.vivo.playersdk.player.custom;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.Util;
import com.vivo.playersdk.common.Constants;

/**
 * Load control whose buffer range can change while playing (the preload modes), which can stop
 * buffering altogether, and which reports the buffer level: LOW below the low mark, HIGH from the
 * high mark on. When the measured bandwidth is below the bitrate of the selected tracks, playback
 * starts only with the larger after-rebuffer amount buffered.
 */
public class CustomLoadControl implements LoadControl {

    /** Hears the buffer level change between LOW and HIGH. */
    public interface BufferChangedListener {
        void onBufferLevelChanged(Constants.BufferLevelState level);
    }

    /**
     * Trims its memory on reset and hands out segments of ExoPlayer's default size. Its allocated
     * byte total is what targetBufferBytes is compared with.
     */
    private final DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
    /**
     * Fixed byte target: once the allocator holds this many bytes, loading stops and playback may
     * start, whatever the buffered time.
     */
    private final int targetBufferBytes = DefaultLoadControl.DEFAULT_VIDEO_BUFFER_SIZE + DefaultLoadControl.DEFAULT_AUDIO_BUFFER_SIZE;
    private final long bufferForPlaybackUs = C.msToUs(DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS);
    private final long bufferForPlaybackAfterRebufferUs = C.msToUs(DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS);

    private volatile long minBufferUs = C.msToUs(DefaultLoadControl.DEFAULT_MIN_BUFFER_MS);
    private volatile long maxBufferUs = C.msToUs(DefaultLoadControl.DEFAULT_MAX_BUFFER_MS);
    /**
     * TIME_UNSET until setBufferLevel is called; while either mark is unset, no level is reported.
     */
    private volatile long lowLevelUs = C.TIME_UNSET;
    private volatile long highLevelUs = C.TIME_UNSET;
    private volatile boolean allowBuffering = true;
    private volatile long bandwidthBitrate;
    private volatile long selectedBitrate;
    private volatile BufferChangedListener bufferChangedListener;
    /**
     * null until a mark is first crossed, so the first LOW or HIGH reading always notifies the
     * listener.
     */
    private Constants.BufferLevelState levelState;
    /**
     * Kept between calls, so loading that has stopped restarts only after the buffer falls under
     * the minimum.
     */
    private boolean isBuffering;

    public void setBufferChangedListener(BufferChangedListener listener) {
        bufferChangedListener = listener;
    }

    public void setAllowBuffering(boolean allowed) {
        allowBuffering = allowed;
    }

    public boolean isAllowBuffering() {
        return allowBuffering;
    }

    /** Buffer level marks in milliseconds: LOW below minMs, HIGH from maxMs on. */
    public void setBufferLevel(int minMs, int maxMs) {
        lowLevelUs = C.msToUs(minMs);
        // Math.max keeps the high mark at least as high as the low one; for example,
        // setBufferLevel(5000, 2000) puts both marks at 5 s, so the level flips at one point.
        highLevelUs = C.msToUs(Math.max(minMs, maxMs));
    }

    /** Buffering goes on until maxMs is buffered and starts again below minMs. */
    public void setBufferDurationRange(int minMs, int maxMs) {
        minBufferUs = C.msToUs(minMs);
        // Same guard: setBufferDurationRange(15000, 10000) gives a 15 s minimum and maximum, so
        // loading simply stops and starts around 15 s.
        maxBufferUs = C.msToUs(Math.max(minMs, maxMs));
    }

    /** The latest bandwidth estimate, in bits per second. */
    public void adjustBufferForPlaybackUsWithBitrate(long bitrate) {
        // Only stored here; shouldStartPlayback reads it, and a value of 0 or less turns the
        // bandwidth comparison off.
        bandwidthBitrate = bitrate;
    }

    @Override
    public void onPrepared() {
        // Keeps the allocator's memory on prepare, but forgets the loading and level state.
        reset(false);
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, ExoTrackSelection[] trackSelections) {
        // Sums every renderer's selection; for example, 2,000,000 bps video plus 128,000 bps audio
        // gives 2,128,000. Empty slots and NO_VALUE formats add nothing, so a total of 0 turns the
        // bandwidth comparison off.
        long bitrate = 0;
        for (ExoTrackSelection selection : trackSelections) {
            if (selection != null) {
                Format format = selection.getSelectedFormat();
                if (format.bitrate != Format.NO_VALUE) {
                    bitrate += format.bitrate;
                }
            }
        }
        selectedBitrate = bitrate;
    }

    @Override
    public void onStopped() {
        reset(true);
    }

    @Override
    public void onReleased() {
        reset(true);
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    @Override
    public long getBackBufferDurationUs() {
        // No back buffer is kept: media behind the playback position is dropped.
        return 0;
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }

    @Override
    public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
        // The level is updated even when buffering is disallowed, so the listener still hears the
        // buffer drain to LOW.
        updateLevel(bufferedDurationUs);
        if (!allowBuffering) {
            isBuffering = false;
            // Clearing isBuffering means that, once buffering is allowed again, loading resumes
            // only after the buffer drops under the minimum.
            return false;
        }
        boolean targetBufferSizeReached = allocator.getTotalBytesAllocated() >= targetBufferBytes;
        long minUs = minBufferUs;
        if (playbackSpeed > 1) {
            // Playing faster needs more media for the same time of playback.
            minUs = Math.min(Util.getMediaDurationForPlayoutDuration(minUs, playbackSpeed), maxBufferUs);
        }
        // The minimum is never under 500 ms. For example, with a 15 s to 30 s range at speed 2,
        // the minimum becomes 30 s of media. Below it, loading goes on unless the byte target is
        // reached; between the minimum and the maximum, the previous decision stands.
        if (bufferedDurationUs < Math.max(minUs, 500_000)) {
            isBuffering = !targetBufferSizeReached;
        } else if (bufferedDurationUs >= maxBufferUs || targetBufferSizeReached) {
            isBuffering = false;
        }
        return isBuffering;
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering, long targetLiveOffsetUs) {
        // Media time is turned into playout time first; for example, 4 s buffered at speed 2
        // counts as 2 s.
        bufferedDurationUs = Util.getPlayoutDurationForMediaDuration(bufferedDurationUs, playbackSpeed);
        long minBufferDurationUs = rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
        long bandwidth = bandwidthBitrate;
        long mediaBitrate = selectedBitrate;
        // Example: a bandwidth of 1,500,000 bps against 2,128,000 bps of media raises even a first
        // start to the after-rebuffer threshold.
        if (bandwidth > 0 && mediaBitrate > 0 && bandwidth < mediaBitrate) {
            minBufferDurationUs = Math.max(minBufferDurationUs, bufferForPlaybackAfterRebufferUs);
        }
        if (targetLiveOffsetUs != C.TIME_UNSET) {
            // For live streams the threshold is at most half the target offset; for example, a 3 s
            // offset caps it at 1.5 s.
            minBufferDurationUs = Math.min(targetLiveOffsetUs / 2, minBufferDurationUs);
        }
        // A threshold of 0 or less starts playback at once; otherwise enough playout time or the
        // byte target is enough.
        return minBufferDurationUs <= 0
                || bufferedDurationUs >= minBufferDurationUs
                || allocator.getTotalBytesAllocated() >= targetBufferBytes;
    }

    private void updateLevel(long bufferedDurationUs) {
        long low = lowLevelUs;
        long high = highLevelUs;
        if (low == C.TIME_UNSET || high == C.TIME_UNSET) {
            return;
        }
        Constants.BufferLevelState state = levelState;
        // Between the marks the state is kept, so the level changes only when a mark is crossed.
        // For example, with a 2 s low mark and an 8 s high mark, 1 s gives LOW, 5 s stays LOW and
        // 8 s gives HIGH.
        if (bufferedDurationUs < low) {
            state = Constants.BufferLevelState.BUFFER_LEVEL_LOW;
        } else if (bufferedDurationUs >= high) {
            state = Constants.BufferLevelState.BUFFER_LEVEL_HIGH;
        }
        if (state != levelState) {
            levelState = state;
            BufferChangedListener listener = bufferChangedListener;
            if (listener != null && state != null) {
                listener.onBufferLevelChanged(state);
            }
        }
    }

    /**
     * true frees the allocator's memory (on stop and release); false keeps it (on prepare).
     */
    private void reset(boolean resetAllocator) {
        isBuffering = false;
        levelState = null;
        if (resetAllocator) {
            allocator.reset();
        }
    }
}
