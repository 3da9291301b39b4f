/*
 * Points activation preferences at the bookshelf SpStore, so both use one store.
 */
package com.vivo.vreader.novel.ad.activation.sp;

import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

public interface ActivationSp {

    SpStore spStore = BookshelfSp.SP;
}
