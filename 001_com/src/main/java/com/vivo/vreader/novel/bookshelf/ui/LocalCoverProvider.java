package com.vivo.vreader.novel.bookshelf.ui;

import com.vivo.vreader.R;

/**
 * Gives the cover drawable of a local (imported) book on the shelf from its stored cover type
 * (ShelfBook.webNovelCoverType). Local books have no cover image of their own, so every type
 * gets the shelf's default cover.
 */
public class LocalCoverProvider {
    private static volatile LocalCoverProvider instance;

    public static LocalCoverProvider getInstance() {
        if (instance == null) {
            synchronized (LocalCoverProvider.class) {
                if (instance == null) {
                    instance = new LocalCoverProvider();
                }
            }
        }
        return instance;
    }

    public int getCoverResId(int coverType) {
        return R.drawable.ic_bookshelf_cover_default;
    }
}
