/*
 * Lifecycle contract for reader ad presenters. The barrage, event and stop hooks default to doing
 * nothing, so an implementer overrides only the hooks it uses.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

public interface ReaderAdPresenter {
    void refreshSkin();

    void onAdReady();

    void onDestroy();

    void prepareReport();

    default void onBarrageVisibilityChanged(boolean visible) {
    }

    default void onEvent(String eventName) {
    }

    default void onStop() {
    }
}
