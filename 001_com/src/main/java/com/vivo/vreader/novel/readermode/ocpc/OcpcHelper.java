package com.vivo.vreader.novel.readermode.ocpc;

import android.app.Activity;
import android.content.Context;

import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.List;

/**
 * Helpers of the novel pages around OCPC reporting: the task the novel pages run in, and the
 * switches the reader-mode pages turn off on entry.
 */
public class OcpcHelper {
    public static volatile boolean enabled = true;
    public static volatile boolean reportEnabled = true;

    /** The task of the newest live bookshelf or reader page, or -1 when none is open. */
    public static int getNovelTaskId(Context context) {
        List<Activity> stack = BookshelfReaderActivityManager.getInstance().activityStack;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (GeneralUtils.isActivityAlive(stack.get(i))) {
                return stack.get(i).getTaskId();
            }
        }
        return -1;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setReportEnabled(boolean enable) {
        reportEnabled = enable;
    }
}
