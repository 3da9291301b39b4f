/*
 * Orders file items for sorting. Directories come before files, then items are ordered by
 * modification time, and ties fall back to the negated name comparison.
 */
package com.vivo.vreader.sort;

import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.sort.beans.AbstractFileComparator;
import com.vivo.vreader.sort.beans.FileItem;

public class DateComparator extends AbstractFileComparator {

    public DateComparator() {
    }

    public DateComparator(int order) {
        this.order = order;
    }

    /**
     * Returns 1 when file1 is older, so newer items come first; for example, times 100 and 200
     * return 1, which places file2 ahead.
     */
    public final int compareByDate(FileItem file1, FileItem file2) {
        long date1 = file1.getDateModified();
        file1.setDateModified(date1);
        long date2 = file2.getDateModified();
        file2.setDateModified(date2);
        if (date1 < date2) {
            return 1;
        } else if (date1 > date2) {
            return -1;
        } else {
            return 0 - HuoshanSkitApi.compareNames(file1.getName(), file2.getName());
        }
    }

    @Override
    public int compare(FileItem file1, FileItem file2) {
        if (file1 == null || file2 == null) {
            return 0;
        }
        if (file1.isDirectory() && file2.isFile()) {
            return -1;
        } else if (file1.isFile() && file2.isDirectory()) {
            return 1;
        } else {
            // Order 0 negates the date result so the oldest come first; any other value, including
            // the default 1, keeps the newest first.
            return this.order == 0 ? 0 - compareByDate(file1, file2) : compareByDate(file1, file2);
        }
    }
}
