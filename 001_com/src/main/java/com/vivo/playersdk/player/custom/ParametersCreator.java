/*
 * Restores CustomTrackSelector.Parameters from a Bundle by feeding it to a ParametersBuilder and
 * building; one shared instance serves every call.
 */
package com.vivo.playersdk.player.custom;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

public final class ParametersCreator implements Bundleable.Creator<CustomTrackSelector.Parameters> {

    public static final ParametersCreator INSTANCE = new ParametersCreator();

    @Override
    public final CustomTrackSelector.Parameters fromBundle(Bundle bundle) {
        return new CustomTrackSelector.ParametersBuilder(bundle).build();
    }

}
