package com.vivo.playersdk.player.custom;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

/**
 * Track selector whose adaptive selections are CustomTrackSelections: the first chunk may be
 * forced to the lowest bitrate, or started on a given track index.
 */
public class CustomTrackSelector extends DefaultTrackSelector {
    private final CustomTrackSelection.CustomFactory trackSelectionFactory;

    public CustomTrackSelector(Context context, boolean firstChunkLow, int initIndex, long minDurationForQualityIncreaseMs) {
        this(context, new CustomTrackSelection.CustomFactory(firstChunkLow, initIndex, (int) minDurationForQualityIncreaseMs));
    }

    private CustomTrackSelector(Context context, CustomTrackSelection.CustomFactory factory) {
        super(context, factory);
        this.trackSelectionFactory = factory;
    }

    public ExoTrackSelection.Factory getTrackSelectionFactory() {
        return trackSelectionFactory;
    }
}
