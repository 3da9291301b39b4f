/*
 * Confirms a bookshelf deletion. It takes copies of the fragment's selected book ids, file paths
 * and keys, then removes those ids from the shelf list and clears the adapter's selection. It then
 * clears the matching download directory records, and deletes the local files on a worker thread
 * only if the "delete files" checkbox is checked. Each later step uses these copies rather than
 * the fragment's live sets.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.DialogInterface;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.bookshelf.adapter.BookshelfListAdapter;
import com.vivo.vreader.novel.download.sql.DownloadDbManager;

import java.util.HashSet;
import java.util.Objects;

/**
 * 用于书架删除确认的点击监听器
 * 处理用户在删除确认对话框中的操作
 */
public final class DeleteSelectedListener implements DialogInterface.OnClickListener {
    public final BookshelfFragment owner;
    public DeleteSelectedListener(BookshelfFragment owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BookshelfFragment fragment = owner;
        Objects.requireNonNull(fragment);
        // 准备要删除的书籍数据
        HashSet<Long> bookIds = new HashSet(fragment.selectedBookIds);
        HashSet<String> filePaths = new HashSet(fragment.selectedPaths);
        HashSet<String> bookDirs = new HashSet(fragment.selectedKeys);
        // 执行删除操作
        BookshelfContentFragment shelfContentFragment = fragment.shelfListFragment;
        if (shelfContentFragment != null) {
            shelfContentFragment.updateBooks(bookIds);
            BookshelfListAdapter adapter = fragment.shelfListFragment.currentPage.adapter;
            if (adapter != null) {
                adapter.clearSelection();
            }
        }
        // 清理数据库中的目录信息
        DownloadDbManager.getInstance().clearBookDirs(bookDirs);
        // 如果勾选了"清除文件"选项，异步删除本地文件
        if (fragment.deleteLocalBookView.checkBox.isChecked()) {
            ThreadManager threadManager = ThreadManager.getInstance();
            // DeleteFilesTask receives the copied path set, so later changes to the fragment's
            // selectedPaths do not alter which files it deletes.
            DeleteFilesTask task = new DeleteFilesTask(fragment, filePaths);
            Objects.requireNonNull(threadManager);
            VWorkThreadManager.runAsync("WorkerThread", task);
        }
    }
}
