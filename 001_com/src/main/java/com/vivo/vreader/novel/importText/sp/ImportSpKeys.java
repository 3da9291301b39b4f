/*
 * Exposes BookshelfSp.SP as sp, so import settings share the bookshelf preference store.
 */
package com.vivo.vreader.novel.importText.sp;

import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

public interface ImportSpKeys {
    // 存放于BookshelfSp
    SpStore sp = BookshelfSp.SP;
}
