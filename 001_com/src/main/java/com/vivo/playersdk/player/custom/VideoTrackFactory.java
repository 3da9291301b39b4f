/*
 * Builds the video track info list for one renderer's track group. It passes the stored selector
 * parameters and that renderer's entry in trackViewportSizes to
 * CustomTrackSelector.VideoTrackInfo.createForTrackGroup. The array is indexed by renderer index,
 * so it needs an entry for every renderer.
 */
package com.vivo.playersdk.player.custom;

import com.google.android.exoplayer2.source.TrackGroup;

import java.util.List;

public final class VideoTrackFactory implements CustomTrackSelector.TrackInfo.Factory {

    public final CustomTrackSelector.Parameters parameters;
    public final int[] trackViewportSizes;
    public VideoTrackFactory(CustomTrackSelector.Parameters parameters, int[] trackViewportSizes) {
        this.parameters = parameters;
        this.trackViewportSizes = trackViewportSizes;
    }

    @Override
    public List create(int rendererIndex, TrackGroup group, int[] rendererFormatSupport) {
        return CustomTrackSelector.VideoTrackInfo.createForTrackGroup(rendererIndex, group, parameters, rendererFormatSupport, trackViewportSizes[rendererIndex] );
    }
}
