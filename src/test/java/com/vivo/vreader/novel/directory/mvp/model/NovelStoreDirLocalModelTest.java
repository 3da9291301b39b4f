/*
 * Tests how a local TXT file is split into chapters by byte ranges. scan writes the text as UTF-8
 * into the cache directory and points a NovelStoreDirLocalModel at it through a PackageBookItem
 * whose id is the file path. It then calls onDirectoryResult and waits for either callback to
 * deliver the list. All offsets are UTF-8 byte counts, where each Chinese character takes three
 * bytes.
 */
package com.vivo.vreader.novel.directory.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reader.model.PackageBookItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A local TXT book is split into chapters (byte ranges) for the local reader's directory. */
@RunWith(RobolectricTestRunner.class)
public class NovelStoreDirLocalModelTest {

    /**
     * A heading-free paragraph used as chapter body text.
     */
    private static final String BODY = "潮水退去的时候，他沿着石阶走到灯塔的门前，门锁早已生锈，推开时发出很长的一声响。";

    private static List<NovelStoreDirItem> scan(String text) throws Exception {
        // Naming the file by the text's hash gives each text its own file in one run.
        File book = new File(RuntimeEnvironment.getApplication().getCacheDir(), "book-" + text.hashCode() + ".txt");
        Files.write(book.toPath(), text.getBytes(StandardCharsets.UTF_8));
        AtomicReference<List<NovelStoreDirItem>> updated = new AtomicReference<>();
        NovelStoreDirLocalModel model = new NovelStoreDirLocalModel(new DirectoryCallback() {
            @Override
            public void onDirectoryUpdated(List<NovelStoreDirItem> items, int code) {
                updated.set(items);
            }

            @Override
            public void onDirectoryLoaded(List<NovelStoreDirItem> items, int code) {
                updated.set(items);
            }

            @Override
            public void onDirectoryCleared() {
            }
        });
        PackageBookItem item = new PackageBookItem();
        item.bookId = book.getAbsolutePath();
        item.book = new ShelfBook();
        // The shelf book's update time is set from the file just written.
        item.book.updateTime = book.lastModified();
        model.readerModel = item;
        model.onDirectoryResult(book.getAbsolutePath(), 0, false, 0);
        long end = System.currentTimeMillis() + 15000;
        while (updated.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("directory of " + book, updated.get());
        // The model must have cleared its loading flag by the time the list is delivered.
        assertFalse(model.loading);
        return updated.get();
    }

    /**
     * Byte length in UTF-8, the unit all chapter positions are measured in.
     */
    private static int bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8).length;
    }

    @Test
    public void chapterHeadingsSplitTheFileAndTextBeforeTheFirstIsItsOwnStart() throws Exception {
        String prologue = "前言：这是一本用来测试的书。\n";
        String first = "第一章 出海\n";
        String second = "第二章 日志\n";
        String text = prologue + first + BODY + "\n" + BODY + "\n" + second + BODY + "\n";
        List<NovelStoreDirItem> items = scan(text);

        // Text before the first heading becomes its own chapter with the fixed start title; orders
        // count from 1.
        assertEquals(3, items.size());
        assertEquals("开始", items.get(0).getTitle());
        assertEquals(1, items.get(0).getOrder());
        assertEquals(bytes(prologue), items.get(0).getContentByteLength());

        assertEquals("第一章 出海", items.get(1).getTitle());
        assertEquals(2, items.get(1).getOrder());
        // The prologue is 14 characters of 3 bytes plus a newline, 43 bytes, so the heading starts
        // at 43; the heading line is 17 bytes, so the content starts at 60.
        assertEquals(bytes(prologue), items.get(1).getHeaderStartBytePosition());
        assertEquals(bytes(prologue + first), items.get(1).getContentStartBytePosition());
        assertEquals(bytes(BODY + "\n" + BODY + "\n"), items.get(1).getContentByteLength());

        assertEquals("第二章 日志", items.get(2).getTitle());
        assertEquals(3, items.get(2).getOrder());
        // The last chapter runs to the end of the file.
        assertEquals(bytes(text), items.get(2).getContentStartBytePosition() + items.get(2).getContentByteLength());
    }

    @Test
    public void aHeadingRightAfterAnotherIsNoNewChapterAndAFileWithoutHeadingsIsOneFakeChapter() throws Exception {
        // The second and third headings sit on adjacent lines, and only two chapters are expected,
        // the second keeping the first of the pair's title.
        String text = "第一章 出海\n" + BODY + "\n" + BODY + "\n" + "第二章 目录\n" + "第3章 日志\n" + BODY + "\n";
        List<NovelStoreDirItem> items = scan(text);
        assertEquals(2, items.size());
        assertEquals("第一章 出海", items.get(0).getTitle());
        assertEquals(1, items.get(0).getOrder());
        assertEquals("第二章 目录", items.get(1).getTitle());
        assertEquals(bytes(text), items.get(1).getContentStartBytePosition() + items.get(1).getContentByteLength());

        // With no heading at all the whole file is one fake chapter under the start title.
        List<NovelStoreDirItem> plain = scan(BODY + "\n" + BODY + "\n");
        assertEquals(1, plain.size());
        assertTrue(plain.get(0).isFake());
        assertEquals("开始", plain.get(0).getTitle());
        assertEquals(bytes(BODY + "\n" + BODY + "\n"), plain.get(0).getContentByteLength());
    }
}
