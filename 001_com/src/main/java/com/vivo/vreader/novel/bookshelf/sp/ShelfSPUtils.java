package com.vivo.vreader.novel.bookshelf.sp;

import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;

/** Facts about the shelf some pages check. */
public class ShelfSPUtils {

    /** Whether any book is on the shelf. */
    public static boolean isBookAdded() {
        return BookshelfModel.getInstance().getBookCount() > 0;
    }
}
