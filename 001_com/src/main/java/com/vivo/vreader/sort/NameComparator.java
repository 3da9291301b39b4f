/*
 * Orders file items by name, with directories ahead of files; a null on either side counts as
 * equal.
 */
package com.vivo.vreader.sort;

import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.sort.beans.AbstractFileComparator;
import com.vivo.vreader.sort.beans.FileItem;

public class NameComparator extends AbstractFileComparator {

    public NameComparator(int order) {
        this.order = order;
    }

    public final int compareByName(FileItem file1, FileItem file2) {
        if (file1 != null && file2 != null) {
            String title1 = file1.getName();
            String title2 = file2.getName();
            if (file1.isDirectory() && file2.isFile()) {
                return -1;
            } else if (file1.isFile() && file2.isDirectory()) {
                return 1;
            } else {
                return HuoshanSkitApi.compareNames(title1, title2);
            }
        } else {
            return 0;
        }
    }

    @Override
    public int compare(FileItem file1, FileItem file2) {
        // The directory-versus-file test sits inside compareByName, so negating it for a nonzero
        // order also puts files ahead of directories, unlike the date and size comparators.
        return order == 0 ? compareByName(file1, file2) : 0 - compareByName(file1, file2);
    }
}
