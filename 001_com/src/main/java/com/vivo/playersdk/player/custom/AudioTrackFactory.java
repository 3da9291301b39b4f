/*
 * Builds the audio track info list for one renderer's track group. It hands the stored selector
 * parameters and the mixed-MIME flag to CustomTrackSelector.AudioTrackInfo.createForTrackGroup, so
 * the selector can build candidates for each group through one factory interface.
 */
package com.vivo.playersdk.player.custom;

import com.google.android.exoplayer2.source.TrackGroup;

import java.util.List;

public final class AudioTrackFactory implements CustomTrackSelector.TrackInfo.Factory {

    public final CustomTrackSelector.Parameters parameters;
    public final boolean allowMixedMimeTypes;

    public AudioTrackFactory(CustomTrackSelector.Parameters parameters, boolean allowMixedMimeTypes) {
        this.parameters = parameters;
        this.allowMixedMimeTypes = allowMixedMimeTypes;
    }

    @Override
    public List create(int rendererIndex, TrackGroup group, int[] rendererFormatSupport) {
        return CustomTrackSelector.AudioTrackInfo.createForTrackGroup(rendererIndex, group, parameters, rendererFormatSupport, allowMixedMimeTypes);

    }
}
