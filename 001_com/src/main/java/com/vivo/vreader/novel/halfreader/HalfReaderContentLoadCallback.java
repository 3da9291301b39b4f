/*
 * Turns chapter-load outcomes into a contentReqState on a HalfReaderBookInfo and passes that book
 * to a HalfReaderResultListener. The state is 2 when no data is available, 3 when the chapter is
 * off shelf and 1 when it loaded. On load it caches the chapter in BookMemoryCacheManager and
 * splits the text into ListItems. The items are a title, then one item per non-empty line, then
 * four empty trailing items.
 */
package com.vivo.vreader.novel.halfreader;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.halfreader.adapter.ListItem;
import com.vivo.vreader.novel.halfreader.bean.HalfReaderBookInfo;
import com.vivo.vreader.novel.reader.model.ReaderListeners;
import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.cache.BookMemoryCacheManager;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;

public class HalfReaderContentLoadCallback implements ReaderListeners.ChapterLoadListener {

    private static final String TAG = "NOVEL_HalfReaderHelper";
    public final HalfReaderBookInfo bean;
    public final HalfReaderResultListener listener;

    public HalfReaderContentLoadCallback(HalfReaderBookInfo bean, HalfReaderResultListener listener) {
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    public void onDataNotAvailable() {
        bean.contentReqState = 2;
        if (listener != null) {
            listener.onResult(bean);
        }
    }

    @Override
    public void onChapterOffShelf() {
        bean.contentReqState = 3;
        if (listener != null) {
            listener.onResult(bean);
        }
    }

    @Override
    public void onChapterDataLoaded(BookChapterBean data) {
        // The state is set first, so the listener sees 1 even when the content is empty; in that
        // case the list is the title plus four padding items at offset 0.
        bean.contentReqState = 1;
        BookMemoryCacheManager.getInstance().putEntry(bean.bookId,
                bean.order, bean.chapterId, data);
        String content = data.content;
        ArrayList<ListItem> itemArray = new ArrayList<>();

        ListItem chapterTitle = new ListItem();
        chapterTitle.isTitle = true;
        chapterTitle.text = bean.chapterTitle;
        itemArray.add(chapterTitle);
        int offset = 0;
        if (!TextUtils.isEmpty(content)) {
            BufferedReader reader = new BufferedReader(new StringReader(content));
            String line;
            try {
                // Blank lines are dropped. Each item's order is the character offset of its
                // paragraph start within the indented text, counting one extra for each removed
                // line break.
                while ((line = reader.readLine()) != null) {
                    if (TextUtils.isEmpty(line)) {
                        continue;
                    }
                    // Lines that already start with two ideographic spaces or two ASCII spaces
                    // keep their own indent; all others get two ideographic spaces.
                    if (!line.startsWith("\u3000\u3000") &&
                            !line.startsWith("  ")) {
                        line = "\u3000\u3000" + line;
                    }
                    ListItem item = new ListItem();
                    item.text = line;
                    item.order = offset;
                    offset += line.length() + 1;
                    itemArray.add(item);
                }
            } catch (Exception e) {
                VivoLog.error(TAG, "parse content error");
            }
        }
        // All four padding items carry the final offset, which is the end of the parsed text.
        for (int i = 0; i < 4; i++) {
            ListItem item = new ListItem();
            item.text = "";
            item.order = offset;
            itemArray.add(item);
        }
        bean.contents = itemArray;
        if (listener != null) {
            listener.onResult(bean);
        }
    }
}
