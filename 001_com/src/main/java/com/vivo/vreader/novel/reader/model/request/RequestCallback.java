/*
 * Callback for chapter loading: a start notice and delivery of the loaded chapter list.
 */
package com.vivo.vreader.novel.reader.model.request;

import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;

import java.util.List;

public interface RequestCallback {

    /**
     * 开始加载数据
     */
    void onLoadStart();

    /**
     * 章节列表内容加载完成
     *
     * @param chapters 章节列表
     */
    void onChaptersLoaded(List<BookChapterBean> chapters);
}
