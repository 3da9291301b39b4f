package com.vivo.vreader.common.utils;

import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reaches the storage calls StorageManager keeps hidden (volume paths and volume state) by
 * reflection. A method that can't be found stays null; volume paths then come from the public
 * storage volume list.
 */
public class StorageManagerWrapper {

    public final StorageManager storageManager;
    /** StorageManager.getVolumeState(String path): "mounted", "removed", ...; null if absent. */
    public Method getVolumeStateMethod;
    /** StorageManager.getVolumePaths(); null if absent. */
    public Method getVolumePathsMethod;

    public StorageManagerWrapper(StorageManager storageManager) {
        this.storageManager = storageManager;
        if (storageManager == null) {
            return;
        }
        try {
            getVolumeStateMethod = StorageManager.class.getMethod("getVolumeState", String.class);
        } catch (Exception e) {
            getVolumeStateMethod = null;
        }
        try {
            getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
        } catch (Exception e) {
            getVolumePathsMethod = null;
        }
    }

    /**
     * The mount paths of all storage volumes; null when there is no storage manager or none can
     * be read.
     */
    public String[] getVolumePaths() {
        if (storageManager == null) {
            return null;
        }
        if (getVolumePathsMethod != null) {
            try {
                return (String[]) getVolumePathsMethod.invoke(storageManager);
            } catch (Exception e) {
                // falls back to the public volume list below
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                List<String> paths = new ArrayList<>();
                for (StorageVolume volume : storageManager.getStorageVolumes()) {
                    File dir = volume.getDirectory();
                    if (dir != null) {
                        paths.add(dir.getAbsolutePath());
                    }
                }
                return paths.toArray(new String[0]);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
