/*
 * Serializable holder for the book being listened to: its shelf entry, chapter list and current
 * chapter. readerType starts at 1 and all other fields start at Java defaults.
 */
package com.vivo.vreader.novel.listen.data;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

import java.io.Serializable;
import java.util.List;

public class ListenBookInfo implements Serializable {

    public boolean showBotListen;//是否显示底部播放按钮
    public ShelfBook book;
    public List<ListenChapterInfo> allListenChapterInfo;
    public int position;
    public int readerType = 1;
    public int allChapterCount;
    public ListenChapterInfo listenChapterInfo;
    public int lineNum;

}
