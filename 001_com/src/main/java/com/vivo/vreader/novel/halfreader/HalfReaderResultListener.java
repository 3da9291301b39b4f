/*
 * Receives a book once its chapter-content request ends, with contentReqState set.
 */
package com.vivo.vreader.novel.halfreader;

import com.vivo.vreader.novel.halfreader.bean.HalfReaderBookInfo;

public interface HalfReaderResultListener {
    void onResult(HalfReaderBookInfo bean);
}
