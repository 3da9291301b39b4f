/*
 * Callbacks for playback start, pause and stop, each given the item and a paragraph index;
 * onProgress is optional and does nothing by default.
 */
package com.vivo.vreader.declaim.audio;

import com.vivo.vreader.declaim.data.DeclaimItem;

public interface DeclaimListener<T extends DeclaimItem> {
    void onPlayStart(T item, int paraIndex);

    void onPlayPause(T item, int paraIndex);

    void onPlayStop(T item, int paraIndex);

    default void onProgress(T item, long current, long duration) {
    }
}
