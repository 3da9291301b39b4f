package com.vivo.vreader.novel.reader.ui.base;

/**
 * An interface to tell that a view should hold an associated Presenter instance.
 * @param <T> the type of the Presenter it should hold
 */
public interface PresenterAware<T> {

    /**
     * Implementations keep the given presenter; no bound is placed on T.
     */
    void setPresenter(T presenter);
}
