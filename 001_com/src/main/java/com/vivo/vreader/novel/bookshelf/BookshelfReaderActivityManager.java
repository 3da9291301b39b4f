/*
 * Keeps an ordered list of the bookshelf, reader and listen activities, oldest first and newest
 * last, and trims it as new pages arrive. addActivity finishes and drops older duplicates before
 * it appends the new page, removeActivity drops a page, and isBookshelfOnTop compares a page
 * against the last entry. The list matches the live pages only if each page is added when it is
 * created and removed when it is destroyed.
 */
package com.vivo.vreader.novel.bookshelf;

import android.app.Activity;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.listen.activity.NovelListenActivity;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.activity.ReaderLocalActivity;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能：追踪书架及阅读模块的宿主activity
 */
public class BookshelfReaderActivityManager {

    /**
     * Created lazily by getInstance. It is volatile so that the double-checked lock publishes a
     * fully built object to other threads.
     */
    public static volatile BookshelfReaderActivityManager instance;
    /**
     * A plain, unsynchronized ArrayList in which index 0 is the oldest page and the last index is
     * the top. Every trimming rule in addActivity depends on this order.
     */
    public List<Activity> activityStack;
    /**
     * Set once a bookshelf page has been opened in this process.
     */
    public boolean bookshelfLaunched;

    /**
     * The unlocked null check skips the lock once the instance exists. The second check inside the
     * lock stops two threads from both constructing it.
     */
    public static BookshelfReaderActivityManager getInstance() {
        if (instance == null) {
            synchronized (BookshelfReaderActivityManager.class) {
                if (instance == null) {
                    instance = new BookshelfReaderActivityManager();
                }
            }
        }
        return instance;
    }

    public BookshelfReaderActivityManager() {
        activityStack = new ArrayList<>();
    }

    /**
     * 记录新界面，并关闭堆栈中多余的听书、阅读及书架界面
     * @param activity 存储页面
     */
    public void addActivity(Activity activity) {
        // The size is read before any trimming. The reader branch uses it as its loop bound while
        // the list is still unchanged.
        final int size = activityStack.size();
        // The scan runs upward from index 0 and stops at the first listen page, so only the oldest
        // listen page is closed on this call.
        if (activity instanceof NovelListenActivity) {
            int pos = -1;   // 小说听书界面对应位于堆栈位置
            for (int i = 0; i < size; i++) {
                if (activityStack.get(i) instanceof NovelListenActivity) {
                    pos = i;
                    break;
                }
            }
            // Example: the list is [Bookshelf, Reader, Listen, Bookshelf2, Reader2] and a new
            // listen page arrives. Listen at 2 and Reader at 1 are closed, leaving [Bookshelf,
            // Bookshelf2, Reader2]. Bookshelf then sits directly below the newest bookshelf and is
            // closed too, so only [Bookshelf2, Reader2] remains when the new page is appended.
            if (pos != -1) {
                // 1、关闭前一听书界面
                Activity preListenActivity = activityStack.get(pos);
                if (GeneralUtils.isActivityAlive(preListenActivity)) {
                    preListenActivity.finish();
                }
                // The entry leaves the list even when isActivityAlive is false.
                activityStack.remove(pos);
                // After index pos is removed, pos - 1 still names the entry that sat directly
                // below the listen page.
                if (pos > 0 && isReaderActivity(activityStack.get(pos - 1))) {
                    // 2、听书界面的上个界面是阅读界面时，关闭前一阅读界面
                    Activity curReaderActivity = activityStack.get(pos - 1);
                    if (GeneralUtils.isActivityAlive(curReaderActivity)) {
                        curReaderActivity.finish();
                    }
                    activityStack.remove(pos - 1);
                }
                // 3、移除本次书架之前的界面
                pos = -1;
                // Searching from the top finds the newest bookshelf, and only the one entry
                // directly beneath it is examined.
                for (int i = activityStack.size() - 1; i >= 0; i--) {
                    if (activityStack.get(i) instanceof NovelBookshelfActivity) {
                        pos = i;
                        break;
                    }
                }

                if (pos > 0) {
                    Activity preBookshelf = activityStack.get(pos - 1);
                    if (preBookshelf instanceof NovelBookshelfActivity) {
                        // In this case the entry is removed only if it was alive and was finished.
                        if (GeneralUtils.isActivityAlive(preBookshelf)) {
                            preBookshelf.finish();
                            activityStack.remove(pos - 1);
                        }
                    }
                }
            }
        } else if (size >= 4 && isReaderActivity(activity)) {
            int bookshelfActivityIndex = -1; // 第一个阅读界面位置
            int nextBookshelfIndex = -1; // 第二个阅读界面位置
            // bookshelfActivityIndex receives the index of the first reader page and
            // nextBookshelfIndex the index of the second.
            for (int i = 0; i < size; i++) {
                if (bookshelfActivityIndex == -1 && isReaderActivity(activityStack.get(i))) {
                    bookshelfActivityIndex = i;
                } else if (isReaderActivity(activityStack.get(i))) {
                    nextBookshelfIndex = i;
                    break;
                }
            }
            // When only one reader page is present, nothing is closed.
            if (nextBookshelfIndex != -1) {
                int index = 0;
                for (Iterator<Activity> it = activityStack.iterator(); it.hasNext(); ) {
                    Activity activity1 = it.next();
                    // 若书架开启两以上阅读页面，移除中间阅读界面
                    if (bookshelfActivityIndex <= index && index < nextBookshelfIndex) {
                        if (GeneralUtils.isActivityAlive(activity1)) {
                            activity1.finish();
                        }
                        it.remove();
                    }
                    // index counts positions in the original list, so it advances even after
                    // it.remove().
                    index++;
                }
            }
        }
        com.android.tools.r8.a_2.O0("addActivity -- size: ", size, "NOVEL_BookshelfAndReadermodeActivityManager");
        // The new page is appended after trimming, so it becomes the top and is never closed by
        // this call.
        activityStack.add(activity);
        // Nothing in this class clears the flag once it is set.
        if (activity instanceof NovelBookshelfActivity) {
            bookshelfLaunched = true;
        }
    }

    /**
     * Returns true only for a bookshelf page that is, by reference, the last entry. An empty list
     * gives false.
     */
    public boolean isBookshelfOnTop(Activity activity) {
        if (!(activity instanceof NovelBookshelfActivity)) {
            return false;
        }
        if (!GeneralUtils.isListEmpty(activityStack)) {
            return activityStack.get(activityStack.size() - 1) == activity;
        }
        return false;
    }

    /**
     * Both the online and the local reader pages count as reader pages for the trimming rules.
     */
    public final boolean isReaderActivity(Activity activity) {
        return activity instanceof ReaderActivity || activity instanceof ReaderLocalActivity;
    }

    /**
     * Removes the first matching entry. The list is left unchanged if the page was never added or
     * was already trimmed.
     */
    public void removeActivity(Activity activity) {
        VivoLog.info("NOVEL_BookshelfAndReadermodeActivityManager", "removeActivity -- size: " + activityStack.size());
        activityStack.remove(activity);
    }
}
