package com.vivo.vreader.novel.readermode.presenter;

/** Marks the reader-mode page's book as on the shelf once OcpcHelper added it. */
public class AddBookshelfCallback {
    public final ReadModePresenter.MenuListener listener;

    public AddBookshelfCallback(ReadModePresenter.MenuListener listener) {
        this.listener = listener;
    }

    /** id: the shelf row of the book, -1 when it was not added. */
    public void onResult(long id) {
        if (id >= 0) {
            listener.owner.onAddedToBookshelf(id);
        }
    }
}
