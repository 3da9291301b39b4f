/*
 * Stores index under the player_volume_index preference with apply, which writes to disk in the
 * background; the key is shared with VolumeUpSaveTask, so the later run wins.
 */
package com.quadedor.vv.baselibrary.ui.view;

import com.quadedor.vv.baselibrary.storage.prefs.SettingsStore;

/**
 * Saves the volume index reached with the volume-down key.
 */
public class VolumeDownSaveTask implements Runnable {
    public final VolumeControlView view;
    public final int index;

    public VolumeDownSaveTask(VolumeControlView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void run() {
        SettingsStore.getInstance().preferences.edit().putInt("player_volume_index", index).apply();
    }
}
