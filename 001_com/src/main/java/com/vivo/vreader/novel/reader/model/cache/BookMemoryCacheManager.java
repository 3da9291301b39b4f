package com.vivo.vreader.novel.reader.model.cache;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.utils.FileUtils;
import com.vivo.vreader.novel.download.io.NovelDownloadHandler;
import com.vivo.vreader.novel.download.io.NovelDownloadManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.page.PageTypesetter;
import com.vivo.vreader.novel.utils.YuewenCrypto;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BookMemoryCacheManager {
    public static volatile BookMemoryCacheManager instance;
    public final Map<String, BookChapterBean> entries = new ConcurrentHashMap();

    public static BookMemoryCacheManager getInstance() {
        if (instance == null) {
            synchronized (BookMemoryCacheManager.class) {
                if (instance == null) {
                    instance = new BookMemoryCacheManager();
                }
            }
        }
        return instance;
    }

    public BookChapterBean getEntry(String bookId, int direction, String chapterId) {
        BookChapterBean entry = this.entries.get(buildKey(bookId, direction, chapterId));
        if (entry == null && NovelReaderUtils.isNormalAdId(bookId) && !TextUtils.isEmpty(chapterId)) {
            entry = this.entries.get(buildKey(bookId, direction, null));
        }
        return entry;
    }

    public final File getCacheFile(String directoryKey) {
        File dir = AdSdkUtils.getCoreContext().getExternalFilesDir(null);
        if (dir == null || !dir.exists() || TextUtils.isEmpty(directoryKey)) {
            return null;
        }
        File file = new File(com.android.tools.r8.a_2.Z(new StringBuilder().append(dir.getAbsolutePath()), File.separator, "novel_content"));
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, com.android.tools.r8.a_2.Q("novel_content_", directoryKey));
    }

    public final String buildKey(String bookId, int order, String chapterId) {
        return bookId + "_" + order + "_" + chapterId;
    }

    public final BookRecord loadBookInfo(int chapterOrder, String bookId, String chapterId) {
        String content = null;
        if (!TextUtils.isEmpty(bookId)) {
            String rootDir = NovelDownloadManager.getDownloadDir();
            String dir = NovelDownloadHandler.getBookDir(bookId);
            File contentFile = new File(dir, com.android.tools.r8.a_2.Q(chapterId, ".novel"));
            if (contentFile.exists()) {
                content = FileUtils.readFileToString(contentFile);
            } else {
                content = "";
            }
            if (!TextUtils.isEmpty(content) && NovelReaderUtils.isN11AdId(bookId)) {
                content = YuewenCrypto.decrypt(content);
                if (content != null) {
                    content = content.replaceAll("[\u0000]+", "");
                }
            }
        }
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String formatedContent = PageTypesetter.formatParagraph(content);
        BookRecord newBook = new BookRecord();
        newBook.bookId = bookId;
        newBook.chapterId = chapterId;
        newBook.chapterOrder = chapterOrder;
        newBook.setContent(formatedContent);
        return newBook;
    }

    public void putEntry(String bookId, int chapterOrder, String chapterId, BookChapterBean entry) {
        if (entry.type != 30020) {
            this.entries.put(buildKey(bookId, chapterOrder, chapterId), entry);
        }
    }
}
