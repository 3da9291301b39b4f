package com.vivo.vreader.novel.bookshelf.fragment;

/**
 * 延迟回调 Runnable
 */
public final class DeferredCallRunnable implements Runnable {
    public final BookStoreFragment fragment;

    public DeferredCallRunnable(BookStoreFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Retries the gender preference dialog of the held fragment each time it is posted.
     */
    @Override
    public final void run() {
        fragment.showGenderPreferenceDialog();
    }
}
