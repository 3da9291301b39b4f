/*
 * TouchCallback for SkitRecyclerView that holds the activity and overrides no methods of its own.
 */
package com.vivo.vreader.skit;

public class SkitRecyclerListener implements SkitRecyclerView.TouchCallback {
    public final SkitActivity activity;

    public SkitRecyclerListener(SkitActivity skitActivity) {
        this.activity = skitActivity;
    }

}
