/*
 * Sorts lists of file items in place. The order is either by modification time or by a comparator
 * built from a stored two-digit rule.
 */
package com.vivo.vreader.sort;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.sort.beans.AbstractFileComparator;
import com.vivo.vreader.sort.beans.FileItem;
import com.vivo.vreader.sp.inner.BrowserConfigPrefs;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FileSortUtil {

    static {
        new ConcurrentHashMap<>();
    }

    /**
     * A null or empty list is left untouched. Any error thrown during the sort, such as by an
     * unmodifiable list, is logged and swallowed, so the caller gets no failure signal.
     */
    public static void sortFileList(List<? extends FileItem> fileWrapper, AbstractFileComparator comparator) {
        VivoLog.debug("FileManagerSortUtil", "sortFileList(List<FileWrapper> list)");
        if (fileWrapper == null || fileWrapper.size() == 0) {
            return;
        }
        try {
            Collections.sort(fileWrapper, comparator);
        } catch (Throwable e) {
            VivoLog.error("FileManagerSortUtil", "error : " + e.getMessage());
        }
    }


    public static void sortByUserRule(List<? extends FileItem> files, boolean mIsViewByTime) {
        if (mIsViewByTime) {
            // Uses the no-argument constructor, so order stays 1: directories first, then newest
            // first.
            sortFileList(files, new DateComparator());
        } else {
            // The rule packs two digits; the default 21 gives orderIndex 1 from the units digit
            // and sortIndex 2 from the tens digit.
            int type = BrowserConfigPrefs.prefs.getInt("KEY_DOC_SORT_RULE", 21);
            int orderIndex = type % 10;
            int sortIndex = type / 10;
            VivoLog.debug("FileManagerSortUtil", "===getComparator==orderIndex:" + orderIndex + "==sortIndex:" + sortIndex);
            sortFileList(files, HuoshanSkitApi.createComparator(orderIndex, sortIndex));
        }
    }
}
