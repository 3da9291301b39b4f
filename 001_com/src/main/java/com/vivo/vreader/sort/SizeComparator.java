/*
 * Orders file items by size. Directories come before files, then larger items come first by
 * default, and ties use the negated name comparison.
 */
package com.vivo.vreader.sort;

import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.sort.beans.AbstractFileComparator;
import com.vivo.vreader.sort.beans.FileItem;

public class SizeComparator extends AbstractFileComparator{

    public SizeComparator(int order) {
        this.order = order;
    }

    /**
     * Does not check for null itself, since compare checks before calling it; sizes 10 and 20
     * return 1, which puts the 20-byte item first.
     */
    public final int compareBySize(FileItem file1, FileItem file2) {
        String title1 = file1.getName();
        String title2 = file2.getName();
        long size1 = file1.getSize();
        long size2 = file2.getSize();
        if (size1 < size2) {
            return 1;
        } else if (size1 > size2) {
            return -1;
        } else {
            return 0 - HuoshanSkitApi.compareNames(title1, title2);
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
            // Order 0 negates the result so the smallest come first.
            return order == 0 ? 0 - compareBySize(file1, file2) : compareBySize(file1, file2);
        }
    }
}
