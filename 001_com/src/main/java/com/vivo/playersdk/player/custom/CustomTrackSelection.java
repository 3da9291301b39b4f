/*
 * Adaptive track selection that decides, through canSelectFormat, which track the parent may pick.
 * Three rules can apply: a first-chunk rule that forces the lowest bitrate, a one-shot initial
 * index, or a manual target from a SelectModel; otherwise the parent's own rule decides.
 * setTrackSelectModel and the selection callbacks share the model and flags under the object's
 * lock. CustomFactory creates each instance and keeps the latest one.
 */
package com.vivo.playersdk.player.custom;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Clock;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class CustomTrackSelection extends AdaptiveTrackSelection {
    /**
     * A manual model clears this, and it is set again once that model's target bitrate is offered;
     * while it is false, evaluateQueueSize keeps one chunk.
     */
    private boolean selected = true;  // 初始化完成可以切换
    private SelectModel selectModel;
    /**
     * Index to take once; -1 means none, and a bitrate match resets it to -1.
     */
    private int initIndex = -1;
    private boolean isFirstChunk = true;
    private final boolean firstChunkLow;

    public void setTrackSelectModel(SelectModel model) {
        synchronized (this) {
            this.selectModel = model;
            if (model != null) {
                if (!model.autoMode()) {
                    selected = false;
                }
            } else {
                // Dropping the model ends any pending manual switch and re-arms the first-chunk
                // rule.
                selected = true;
                isFirstChunk = true;
            }
        }
    }

    /**
     * The parent picks the track: it asks canSelectFormat for each one, so a pinned or first-low
     * track is chosen there. ExoPlayer 2.14.2 keeps the selection state (index, reason, clock)
     * private to the parent, so a manual target also passes the parent's buffer checks.
     */
    @Override
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List<? extends MediaChunk> queue, MediaChunkIterator[] mediaChunkIterators) {
        super.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, availableDurationUs, queue, mediaChunkIterators);
    }

    @Override
    public boolean canSelectFormat(Format format, int trackBitrate, long effectiveBitrate) {
        synchronized (this) {
            SelectModel model = selectModel;
            if (model == null) {
                // Example with tracks offered at 3000, 1500 and 800 bps: the first two return
                // false and leave isFirstChunk true, while 800 returns true and clears it.
                if (firstChunkLow && isFirstChunk) {
                    // the last format has the lowest bitrate
                    Format firstFormat = getFormat(length - 1);
                    if (firstFormat != null) {
                        isFirstChunk = firstFormat.bitrate != trackBitrate;
                        return firstFormat.bitrate == trackBitrate;
                    }
                } else if (initIndex >= 0 && initIndex < length) {
                    Format firstFormat = getFormat(initIndex);
                    if (firstFormat != null) {
                        // Matching is by bitrate, so any track that shares the indexed track's
                        // bitrate qualifies.
                        boolean match = firstFormat.bitrate == trackBitrate;
                        if (match) {
                            initIndex = -1;
                        }
                        return match;
                    }
                }
            } else if (!model.autoMode() && model.targetIndex() >= 0 && model.targetIndex() < length) {
                Format firstFormat = getFormat(model.targetIndex());
                if (firstFormat != null) {
                    if (!selected) {
                        selected = (firstFormat.bitrate == trackBitrate);
                    }
                    return firstFormat.bitrate == trackBitrate;
                }
            }
            return super.canSelectFormat(format, trackBitrate, effectiveBitrate);
        }
    }

    public interface SelectModel {
        // 是否自动切换码率
        boolean autoMode();

        // 指定切换的码率index
        int targetIndex();
    }

    /**
     * getTrackSelection returns null until createAdaptiveTrackSelection runs, and afterwards the
     * most recently created selection.
     */
    public static class CustomFactory extends Factory {
        public boolean firstChunkLow = false;
        public int initIndex = -1;
        public int minDurationForQualityIncreaseMs = 10000;
        public CustomFactory(boolean firstChunkLow , int initIndex, int minDurationForQualityIncreaseMs){
            this.firstChunkLow = firstChunkLow;
            this.initIndex = initIndex;
            this.minDurationForQualityIncreaseMs = minDurationForQualityIncreaseMs;
        }

        public CustomTrackSelection trackSelection;

        public final CustomTrackSelection getTrackSelection() {
            return trackSelection;
        }

        @Override
        public AdaptiveTrackSelection createAdaptiveTrackSelection(TrackGroup group, int[] tracks, int type, BandwidthMeter bandwidthMeter, ImmutableList<AdaptationCheckpoint> adaptationCheckpoints) {
            // The fixed arguments give 25000 ms for the quality-decrease and retain-after-discard
            // durations, a bandwidth fraction of 0.7 and a buffered fraction of 0.75.
            this.trackSelection = new CustomTrackSelection(group, tracks, type, bandwidthMeter, (long) minDurationForQualityIncreaseMs, 25000L, 25000L, 1279, 719, 0.7F, 0.75F, adaptationCheckpoints, Clock.DEFAULT, firstChunkLow, initIndex);
            return trackSelection;
        }
    }

    public CustomTrackSelection(TrackGroup group, int[] tracks, int type, BandwidthMeter bandwidthMeter, long minDurationForQualityIncreaseMs, long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs, int maxWidthToDiscard, int maxHeightToDiscard, float bandwidthFraction, float bufferedFractionToLiveEdgeForQualityIncrease, List<AdaptationCheckpoint> adaptationCheckpoints, Clock clock, boolean firstChunkLow, int initIndex) {
        // ExoPlayer 2.14.2 takes no maximum width and height to discard.
        super(group, tracks, type, bandwidthMeter, minDurationForQualityIncreaseMs, maxDurationForQualityDecreaseMs, minDurationToRetainAfterDiscardMs, bandwidthFraction, bufferedFractionToLiveEdgeForQualityIncrease, adaptationCheckpoints, clock);
        this.firstChunkLow = firstChunkLow;
        this.initIndex = initIndex;
    }

    /**
     * Applies from the next canSelectFormat call that reaches the initial-index rule.
     */
    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }

    @Override
    public int evaluateQueueSize(long playbackPositionUs, List<? extends MediaChunk> queue) {
        boolean keepAll;
        synchronized (this) {
            SelectModel model = selectModel;
            // The flags are read under the lock, but the parent's evaluation runs outside it.
            keepAll = model == null || model.autoMode() || selected;
        }
        if (keepAll) {
            return super.evaluateQueueSize(playbackPositionUs, queue);
        }
        // While a manual switch waits for its target, only the first queued chunk is retained and
        // the later ones are discarded.
        return 1;
    }
}
