/*
 * Exposes the bookshelf ISp instance BookshelfSp.SP under the name sp for cash-task code.
 */
package com.vivo.vreader.novel.cashtask.utils;

import com.vivo.vreader.common.sp.ISp;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

public interface CashTaskSpHolder {
    ISp sp = BookshelfSp.SP;
}
