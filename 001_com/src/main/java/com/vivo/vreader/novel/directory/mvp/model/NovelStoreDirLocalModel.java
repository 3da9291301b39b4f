/*
 * Builds the chapter directory of a local text book, either from a JSON cache or by scanning the
 * file itself. On a refresh, onDirectoryResult answers from the items already held. Otherwise it
 * works on a handler thread guarded by the volatile loading flag, and it trusts the cache only
 * when the book's update time equals the time LocalBookReadHelper saved for the path. Results
 * reach the shared items and the callback only through tasks posted with the model's lock token,
 * and each of those tasks clears loading. A scan writes its result as the new cache and records
 * the book's time in the helper's recent-book lists, which are capped at 10.
 */
package com.vivo.vreader.novel.directory.mvp.model;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.FileUtils;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.localbook.utils.LocalBookReadHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.PackageBookItem;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NovelStoreDirLocalModel extends NovelStoreDirBaseModel {
    /**
     * Taken from ShelfBook.updateTime at load and compared with the helper's saved time to judge
     * the cache. After a scan it is stored beside the path, and a value of 0 skips that store.
     */
    public long bookModifyTime;
    /**
     * Supplies the ShelfBook for the time check and the bookId used as the path key after a scan.
     * It is dereferenced without a null check, so it must be set before onDirectoryResult posts
     * its work.
     */
    public PackageBookItem readerModel;
    /**
     * True from the start of a background load until a posted task delivers the result or the
     * clear. It is written on the handler thread and by the posted tasks, hence volatile.
     */
    public volatile boolean loading = false;

    @Override
    public void onDirectoryResult(String filePath, int bookId, boolean refresh, int orderSort) {
        // A refresh with items already in memory is answered at once, with no disk access.
        if (refresh && !GeneralUtils.isListEmpty(this.items)) {
            this.callback.onDirectoryLoaded(this.items, 0);
        } else {
            ThreadHandlerManager.getInstance().postToHandler(new Runnable() {
                @Override
                public void run() {
                    // A request that arrives while a load is in flight returns here without any
                    // callback.
                    if (!NovelStoreDirLocalModel.this.loading) {
                        NovelStoreDirLocalModel.this.loading = true;
                        NovelStoreDirLocalModel novelStoreDirLocalModel = NovelStoreDirLocalModel.this;
                        boolean loaded = false;
                        boolean cacheValid = false;
                        ShelfBook book = novelStoreDirLocalModel.readerModel.book;
                        if (book != null) {
                            novelStoreDirLocalModel.bookModifyTime = book.updateTime;
                            LocalBookReadHelper helper = LocalBookReadHelper.getInstance();
                            // The helper's path and time lists are loaded lazily on first use.
                            if (helper.paths == null) {
                                helper.loadCachedBooks();
                            }
                            int pathIndex = helper.paths.indexOf(filePath);
                            // Reads the time stored at filePath's index, or -1 when the path is
                            // not listed. For example, with updateTime 5000 the cache is valid
                            // only if 5000 was saved for this path; a missing path gives -1 and
                            // forces a scan.
                            long savedModifyTime = pathIndex >= 0 && pathIndex < helper.modifyTimes.size()
                                    ? helper.modifyTimes.get(pathIndex).longValue() : -1L;
                            long modifyTime = novelStoreDirLocalModel.bookModifyTime;
                            cacheValid = modifyTime != -1L && savedModifyTime == modifyTime;
                        }
                        if (cacheValid) {
                            // A missing cache file leaves loaded false, so the scan below runs.
                            File cacheFile = NovelStoreDirBaseModel.getCacheFile(filePath);
                            if (cacheFile != null) {
                                String cacheString = FileUtils.readFileToString(cacheFile);
                                if (!TextUtils.isEmpty(cacheString)) {
                                    try {
                                        // The TypeToken makes Gson build NovelStoreDirItem
                                        // elements instead of generic maps.
                                        ArrayList arrayList = (ArrayList) new Gson().fromJson(cacheString, new DirItemListType(novelStoreDirLocalModel).getType());
                                        if (!GeneralUtils.isListEmpty(arrayList)) {
                                            NovelStoreDirItem novelStoreDirItem = (NovelStoreDirItem) arrayList.get(0);
                                            // Only the first item is checked. A null entry, order
                                            // 0 or an empty title counts as a bad cache, and
                                            // throwing sends that case to the same catch that
                                            // deletes the file.
                                            if (novelStoreDirItem == null || novelStoreDirItem.getOrder() == 0 || TextUtils.isEmpty(novelStoreDirItem.getTitle())) {
                                                throw new JsonSyntaxException("local dir cache file parse error");
                                            }
                                            // the cache counts as loaded even if posting the update fails
                                            loaded = true;
                                            // Posting with the lock token keeps this result on the
                                            // same queue as the model's other result tasks.
                                            ThreadManager.getInstance().postWithToken(new LocalDirUpdateTask(novelStoreDirLocalModel, arrayList), novelStoreDirLocalModel.lock);
                                        }
                                    } catch (Exception e) {
                                        AdLog.error("NOVEL_NovelStoreDirLocalModel", "parse cache file error", e);
                                        // The corrupt cache is deleted so that the scan that
                                        // follows writes a fresh one.
                                        if (cacheFile.exists()) {
                                            cacheFile.delete();
                                        }
                                    }
                                }
                            }
                            // Reached after an empty cache string, an empty parsed list or any
                            // parse failure.
                            if (!loaded) {
                                novelStoreDirLocalModel.scanLocalFile(filePath);
                            }
                        } else {
                            // Reached when there is no ShelfBook or the saved time does not match,
                            // so the cache is not trusted.
                            novelStoreDirLocalModel.scanLocalFile(filePath);
                        }
                    }
                }
            }, "NOVEL_NovelStoreDirLocalModel");
        }
    }

    /**
     * Runs on the calling thread. It splits the file into items using the byte offset of each
     * line, saves them as the cache and delivers them through a task posted with the lock token.
     * Any exception during the scan ends in onDirectoryCleared.
     */
    public final void scanLocalFile(String filePath) {
        VivoLog.debug("NOVEL_LocalBookReadHelper", "scanFile, filePath:" + filePath);
        long readStartTime = SystemClock.elapsedRealtime();
        FileInputStream inputStream = null;
        RandomAccessFile raf = null;
        List list;
        try {
            File file = new File(filePath);
            inputStream = new FileInputStream(file);
            // The length is cast to int, so every byte offset below is held as an int.
            int fileLength = (int) file.length();
            raf = new RandomAccessFile(file, "r");
            FileChannel channel = raf.getChannel();
            // The mapped bytes give the line offsets, while the reader decodes text in the
            // detected charset. Line i of the reader is matched with lineStartPos entry i.
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, fileLength);
            int capacity = buffer.capacity();
            String detectCharset = LocalBookReadHelper.getInstance().detectCharset(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, detectCharset);
            // The code also reads the entry after the last line as the end offset, so this list
            // must hold one more entry than there are lines.
            List<Integer> lineStartPos = LocalBookReadHelper.findLineStarts(buffer, capacity, detectCharset);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            ArrayList<NovelStoreDirItem> dirItems = new ArrayList<>();
            list = dirItems;
            // byte positions that split a long file without chapter titles into fake chapters
            ArrayList<Integer> pageStarts = new ArrayList<>();
            pageStarts.add(0);
            // Only files larger than 1048576 bytes are cut into numbered fake chapters when no
            // title is found.
            boolean isLongFile = fileLength > 1048576;
            VivoLog.info("NOVEL_LocalBookReadHelper", "fileLength:" + fileLength);
            String line = bufferedReader.readLine();
            // An empty file still gets one fake prologue item of length 0, so the directory is
            // never empty. No timing report is sent for this case.
            if (line == null) {
                NovelStoreDirItem startItem = new NovelStoreDirItem();
                startItem.setTitle("\u5f00\u59cb");
                startItem.setOrder(1);
                startItem.setFake(true);
                startItem.setType(2);
                startItem.setHeaderStartBytePosition(0);
                startItem.setContentStartBytePosition(0);
                startItem.setContentByteLength(0);
                dirItems.add(startItem);
            } else {
                // A byte-order mark on the first line would otherwise keep isChapterTitle from
                // matching it.
                if (line.startsWith("\ufeff")) {
                    line = line.replace("\ufeff", "");
                }
                NovelStoreDirItem chapter = null;
                int index = 0;
                // chapterId is the next order value to assign. index is the current line number
                // and indexes lineStartPos.
                int chapterId = 1;
                int length = 0;
                while (true) {
                    if (LocalBookReadHelper.isChapterTitle(line)) {
                        if (chapter == null) {
                            int offset = lineStartPos.get(index).intValue();
                            // Text before the first title becomes a prologue item with the fixed
                            // title, covering byte 0 up to the title line. It is skipped when the
                            // file opens with a title.
                            if (offset != 0) {
                                NovelStoreDirItem prologueItem = new NovelStoreDirItem();
                                prologueItem.setTitle("\u5f00\u59cb");
                                prologueItem.setOrder(chapterId);
                                prologueItem.setType(2);
                                prologueItem.setHeaderStartBytePosition(0);
                                prologueItem.setContentStartBytePosition(0);
                                prologueItem.setContentByteLength(offset);
                                dirItems.add(prologueItem);
                                chapterId++;
                            }
                            chapter = new NovelStoreDirItem();
                            // The title is trimmed and every ideographic space U+3000 is removed.
                            chapter.setTitle(line.trim().replaceAll("\u3000", ""));
                            chapter.setOrder(chapterId);
                            chapter.setType(2);
                            chapter.setHeaderStartBytePosition(lineStartPos.get(index).intValue());
                            // The header starts at the title line and the content at the next
                            // line. The length is set when the next chapter starts, or after the
                            // loop.
                            chapter.setContentStartBytePosition(lineStartPos.get(index + 1).intValue());
                            dirItems.add(chapter);
                            chapterId++;
                        } else {
                            int contentStart = chapter.getContentStartBytePosition();
                            int chapterStart = lineStartPos.get(index).intValue();
                            // A title fewer than 81 bytes after the current content start is kept
                            // as body text. With content at 1000, a title at 1050 gives 50 and no
                            // split; a title at 1100 gives 100, so the current chapter closes with
                            // length 100.
                            if (chapterStart - contentStart > 80) {
                                chapter.setContentByteLength(chapterStart - chapter.getContentStartBytePosition());
                                chapter = new NovelStoreDirItem();
                                chapter.setTitle(line.trim().replaceAll("\u3000", ""));
                                chapter.setOrder(chapterId);
                                chapter.setType(2);
                                chapter.setHeaderStartBytePosition(lineStartPos.get(index).intValue());
                                chapter.setContentStartBytePosition(lineStartPos.get(index + 1).intValue());
                                dirItems.add(chapter);
                                chapterId++;
                            }
                        }
                        // a real chapter title was found, so no fake chapters are needed
                        isLongFile = false;
                    }
                    index++;
                    if (isLongFile) {
                        // This counts characters, not bytes. Once the count passes 2000, the start
                        // of the next line becomes a page boundary and the count restarts. Finding
                        // any title stops the counting.
                        length += line.length();
                        if (length > 2000) {
                            pageStarts.add(lineStartPos.get(index));
                            length = 0;
                        }
                    }
                    line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                }
                // The offset just past the last line marks the end of the file. When it is 0, the
                // items keep their default lengths.
                int maxBytePosition = lineStartPos.get(index).intValue();
                if (maxBytePosition != 0) {
                    if (chapter == null) {
                        int size = pageStarts.size();
                        // A short untitled file, or a long one that never passed 2000 characters,
                        // becomes a single fake item covering the whole file.
                        if (!isLongFile || size <= 1) {
                            NovelStoreDirItem startItem = new NovelStoreDirItem();
                            startItem.setTitle("\u5f00\u59cb");
                            startItem.setOrder(1);
                            startItem.setFake(true);
                            startItem.setType(2);
                            startItem.setHeaderStartBytePosition(0);
                            startItem.setContentStartBytePosition(0);
                            dirItems.add(startItem);
                            chapter = startItem;
                        } else {
                            int fakeOffset = size - 1;
                            // A boundary equal to the end would give an empty last page, so it is
                            // dropped.
                            if (maxBytePosition == pageStarts.get(fakeOffset).intValue()) {
                                size = fakeOffset;
                            }
                            // Example: pageStarts [0, 4000, 8100] with end 9000 gives item 1 at
                            // 0..4000, item 2 at 4000..8100, and last item 3 from 8100, whose
                            // length 900 is set below. With end 8100, size becomes 2 and last item
                            // 2 runs 4000..8100.
                            for (int i = 1; i < size; i++) {
                                NovelStoreDirItem fakeItem = new NovelStoreDirItem();
                                fakeItem.setTitle(String.valueOf(i));
                                fakeItem.setOrder(i);
                                fakeItem.setFake(true);
                                fakeItem.setType(2);
                                fakeItem.setHeaderStartBytePosition(pageStarts.get(i - 1).intValue());
                                fakeItem.setContentStartBytePosition(pageStarts.get(i - 1).intValue());
                                fakeItem.setContentByteLength(pageStarts.get(i).intValue() - pageStarts.get(i - 1).intValue());
                                dirItems.add(fakeItem);
                            }
                            NovelStoreDirItem lastFakeItem = new NovelStoreDirItem();
                            lastFakeItem.setTitle(String.valueOf(size));
                            lastFakeItem.setOrder(size);
                            lastFakeItem.setFake(true);
                            lastFakeItem.setType(2);
                            lastFakeItem.setHeaderStartBytePosition(pageStarts.get(size - 1).intValue());
                            lastFakeItem.setContentStartBytePosition(pageStarts.get(size - 1).intValue());
                            dirItems.add(lastFakeItem);
                            chapter = lastFakeItem;
                        }
                    }
                    // The last chapter, real or fake, runs to the end of the file.
                    chapter.setContentByteLength(maxBytePosition - chapter.getContentStartBytePosition());
                }
                long readEnd = SystemClock.elapsedRealtime();
                long duration = readEnd - readStartTime;
                // The file size and scan duration are reported only for non-empty files.
                HashMap<String, String> params = new HashMap<>();
                params.put("file_size", String.valueOf(fileLength));
                params.put("duration", String.valueOf(duration));
                DataReportUtil.reportSingleDefault("00378|216", params);
                NovelReaderUtils.reportToCashTask("00378|216", params);
                VivoLog.info("NOVEL_LocalBookReadHelper", "end read, duration:" + duration);
            }
        } catch (Exception e) {
            VivoLog.error("NOVEL_LocalBookReadHelper", "scan file error", e);
            list = null;
        } finally {
            // The BufferedReader wraps inputStream, so closing the stream releases the reader's
            // source. The mapping's file is closed through raf.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    VivoLog.error("NOVEL_LocalBookReadHelper", "close error", e);
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    VivoLog.error("NOVEL_LocalBookReadHelper", "close error", e);
                }
            }
        }
        // The list is null after an exception, or empty if no item was built. Either way the
        // directory is cleared.
        if (GeneralUtils.isListEmpty(list)) {
            ThreadManager.getInstance().postWithToken(new Runnable() {
                @Override
                public void run() {
                    NovelStoreDirLocalModel.this.callback.onDirectoryCleared();
                    NovelStoreDirLocalModel.this.loading = false;
                }
            }, this.lock);
        } else {
            // The cache is keyed by filePath, the same key getCacheFile uses in onDirectoryResult.
            String json = new Gson().toJson(list);
            saveDirectory(json, filePath);
            LocalBookReadHelper helper = LocalBookReadHelper.getInstance();
            String bookPath = this.readerModel.bookId;
            long modifyTime = this.bookModifyTime;
            // The time is recorded only with a non-empty bookId and a non-zero modify time.
            if (!TextUtils.isEmpty(bookPath) && 0L != modifyTime) {
                if (helper.paths == null) {
                    helper.loadCachedBooks();
                }
                int pathIndex = helper.paths.indexOf(bookPath);
                // The path moves to the end, so the lists run from oldest to newest and each time
                // stays at its path's index.
                if (pathIndex == -1) {
                    helper.paths.add(bookPath);
                    helper.modifyTimes.add(Long.valueOf(modifyTime));
                } else {
                    helper.paths.remove(pathIndex);
                    helper.paths.add(bookPath);
                    helper.modifyTimes.remove(pathIndex);
                    helper.modifyTimes.add(Long.valueOf(modifyTime));
                }
                // At most 10 books are kept. Since one path is added per call, removing index 0
                // once drops the oldest.
                if (helper.paths.size() > 10) {
                    helper.paths.remove(0);
                    helper.modifyTimes.remove(0);
                }
                SpStore prefs = ReaderConfigPrefs.readerConfigPref;
                // Both lists are saved as JSON under their preference keys after every change.
                prefs.putString("KEY_LOCAL_BOOK_PATH_LIST", new Gson().toJson(helper.paths));
                prefs.putString("KEY_LOCAL_BOOK_MODIFY_TIME_LIST", new Gson().toJson(helper.modifyTimes));
            }
            final List result = list;
            // Unlike the cache path, which uses onDirectoryLoaded, a scan result is delivered
            // through onDirectoryUpdated.
            ThreadManager.getInstance().postWithToken(new Runnable() {
                @Override
                public void run() {
                    NovelStoreDirLocalModel.this.items.clear();
                    NovelStoreDirLocalModel.this.items.addAll(result);
                    NovelStoreDirLocalModel.this.callback.onDirectoryUpdated(result, 0);
                    NovelStoreDirLocalModel.this.loading = false;
                }
            }, this.lock);
        }
    }

    public NovelStoreDirLocalModel(DirectoryCallback callback) {
        super(callback, null, null);
    }
}
