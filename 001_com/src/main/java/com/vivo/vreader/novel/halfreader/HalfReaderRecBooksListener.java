/*
 * Outcome of a recommended-books request: an error code and message, or the books plus hasNext.
 */
package com.vivo.vreader.novel.halfreader;

import com.vivo.vreader.novel.halfreader.bean.HalfBookInfoBean;

import java.util.List;

public interface HalfReaderRecBooksListener {
    void onFail(int errorCode, String exception);
    void onSuccess(boolean hasNext, List<HalfBookInfoBean> bookList);
}
