package com.vivo.declaim.audio;

import com.vivo.vreader.declaim.data.DeclaimItem;

/**
 * Told by DeclaimController how the reading of its articles goes: a paragraph started, playback
 * paused, a paragraph read, and the article being switched, its progress (percent) or a tap on it.
 */
public interface PlaybackListener {
    default void onPlayStart(DeclaimItem item, int index) {
    }

    default void onPlayPause(DeclaimItem item, int index) {
    }

    default void onPlayProgress(DeclaimItem item, int index) {
    }

    /** status: 0 stopped, 1 loading, 2 playing, 3 paused. */
    default void onArticleSwitched(DeclaimItem item, int status) {
    }

    default void onArticleProgressUpdated(DeclaimItem item, int progress) {
    }

    default void onArticleTapped(DeclaimItem item, int index) {
    }
}
