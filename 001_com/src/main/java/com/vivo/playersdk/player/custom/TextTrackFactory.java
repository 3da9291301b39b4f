/*
 * Builds the text track info list for one renderer's track group by passing the stored selector
 * parameters and language to CustomTrackSelector.TextTrackInfo.createForTrackGroup. This gives the
 * selector a per-group factory for text candidates.
 */
package com.vivo.playersdk.player.custom;

import com.google.android.exoplayer2.source.TrackGroup;

import java.util.List;

public final class TextTrackFactory implements CustomTrackSelector.TrackInfo.Factory {

    public final CustomTrackSelector.Parameters parameters;
    public final String language;

    public TextTrackFactory(CustomTrackSelector.Parameters parameters, String language) {
        this.parameters = parameters;
        this.language = language;
    }

    @Override
    public List create(int rendererIndex, TrackGroup group, int[] rendererFormatSupport) {
        return CustomTrackSelector.TextTrackInfo.createForTrackGroup(
                rendererIndex, group, parameters, rendererFormatSupport, language);
    }


}
