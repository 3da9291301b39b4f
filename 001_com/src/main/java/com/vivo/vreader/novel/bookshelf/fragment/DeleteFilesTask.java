/*
 * A Runnable that deletes the file at each path in the given set. It makes one
 * FileUtils.deleteFile call per path, in the set's iteration order.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.vreader.common.utils.FileUtils;

import java.io.File;
import java.util.Set;

public class DeleteFilesTask implements Runnable {

    /**
     * The set is kept by reference, not copied.
     */
    public final Set<String> paths;

    public DeleteFilesTask(BookshelfFragment owner, Set<String> paths) {
        this.paths = paths;
    }

    @Override
    public void run() {
        for (String path : paths) {
            FileUtils.deleteFile(new File(path));
        }
    }
}
