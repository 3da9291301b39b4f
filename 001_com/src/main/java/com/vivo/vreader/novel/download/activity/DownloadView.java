package com.vivo.vreader.novel.download.activity;

/**
 * The download page's view. Callers cast to DownloadViewImpl for its own members.
 */
public interface DownloadView<T> {
    /** Lifecycle calls the activity forwards; the view has nothing to do on them. */
    default void onResume() {
    }

    default void onPause() {
    }

    default void onDestroy() {
    }
}
