package com.vivo.vreader.teenager.reader.reader.page.contract;

import android.view.View;

import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;
import com.vivo.vreader.novel.reader.page.PageMode;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.teenager.reader.model.BookInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the youth page view asks of its presenter: the views of a page, the book data, turning
 * pages and chapters, and saving the reading progress.
 */
public interface TeenagerReaderContract {
    View[] createPageView(TextPage page);

    void setBookData(ArrayList<TextChapter> chapters, BookInfoBean book, List<NovelStoreDirItem> directoryItems);

    void prefetchNext(boolean isCurrentChapter);

    void prefetchPrevious(boolean flag);

    boolean nextPage(int offset);

    boolean prevPage(int offset);

    void showNoNextPage();

    void showNoPrevPage();

    void saveReadingProgress();

    void changePageMode(PageMode newPageMode);

    void openChapter(int chapterIndex);
}
