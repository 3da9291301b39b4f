package com.vivo.vreader.novel.importText.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.fragment.ManualImportFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.importText.ImportTextListener;
import com.vivo.vreader.novel.importText.item.ImportTextItem;
import com.vivo.vreader.novel.importText.model.FileDirectoryModel;
import com.vivo.vreader.novel.importText.model.FileDirectorySource;
import com.vivo.vreader.novel.importText.view.ImportViewActions;
import com.vivo.vreader.sort.FileSortUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Presenter of the folder-browsing import page (ManualImportFragment): keeps the stack of opened
 * folders, loads a folder through FileDirectoryModel, sorts the rows by the stored sort rule,
 * marks the files already on the shelf and hands the list to the page.
 */
public class FileDirectoryPresenter implements ImportPresenterListener {

    /**
     * Receives a folder's rows; null when the folder does not exist.
     */
    public interface FileListListener {
        void onListLoaded(List<ImportTextItem> items);
    }

    public Context context;
    public ImportViewActions view;
    public FileDirectorySource model;
    /**
     * Opened folders; the bottom entry is the root, the top one the folder shown.
     */
    public Stack<String> pathStack = new Stack<>();
    public String currentPath;
    public String rootPath;
    /**
     * Rows of the folder shown.
     */
    public List<ImportTextItem> items = new ArrayList<>();
    /** The shelf's local book paths, as ImportShelfLoader loads them. */
    public List<String> shelfBookNames;

    public FileDirectoryPresenter(Context context, ImportViewActions view) {
        this.context = context;
        this.view = view;
        this.model = new FileDirectoryModel(new ListCallback());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The folder shown, relative to the root ("/" for the root itself).
     */
    public String getDisplayPath() {
        if (TextUtils.isEmpty(currentPath)) {
            return "";
        }
        if (!TextUtils.isEmpty(rootPath) && currentPath.startsWith(rootPath)) {
            String rest = currentPath.substring(rootPath.length());
            return rest.isEmpty() ? "/" : rest;
        }
        return currentPath;
    }

    public boolean canNavigateUp() {
        return pathStack.size() > 1;
    }

    /**
     * Goes back to the folder opened before the current one and loads it.
     */
    public void navigateUp() {
        if (!canNavigateUp()) {
            return;
        }
        pathStack.pop();
        currentPath = pathStack.peek();
        VivoLog.debug("NOVEL_FileDirectoryPresenter", "navigateUp to " + currentPath);
        if (model != null) {
            ((FileDirectoryModel) model).loadDirectory(currentPath);
        }
    }

    /**
     * What the model reports to: the rows of each folder it lists.
     */
    public final class ListCallback implements ImportTextListener, FileListListener {
        public final FileDirectoryPresenter presenter = FileDirectoryPresenter.this;

        @Override
        public void onListLoaded(List<ImportTextItem> list) {
            FileDirectoryPresenter.this.onListLoaded(list);
        }
    }

    public void onListLoaded(List<ImportTextItem> list) {
        final List<ImportTextItem> loaded = list == null ? new ArrayList<ImportTextItem>() : list;
        FileSortUtil.sortFileList(loaded, ListenDataManager.getCurrentSortComparator());
        List<String> shelfPaths = BookshelfModel.getInstance().getAllBookIdByBookType(2);
        if (shelfPaths != null) {
            for (ImportTextItem item : loaded) {
                item.added = shelfPaths.contains(item.path);
            }
        }
        items = loaded;
        final boolean exists = list != null;
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!(view instanceof ManualImportFragment)) {
                    return;
                }
                ManualImportFragment fragment = (ManualImportFragment) view;
                if (!exists || loaded.isEmpty()) {
                    fragment.showEmptyState(getDisplayPath(), canNavigateUp());
                } else {
                    fragment.showFileList(loaded, getDisplayPath(), canNavigateUp());
                }
            }
        });
    }

    /**
     * A book left or joined the shelf: reload the folder shown, so the "added" marks follow.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleBookshelfDeleteEvent(BookshelfFragment.BookshelfDeleteEvent event) {
        reload();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleBookshelfUpdateEvent(BookshelfFragment.BookshelfUpdateEvent event) {
        reload();
    }

    private void reload() {
        if (model != null && !TextUtils.isEmpty(currentPath)) {
            ((FileDirectoryModel) model).loadDirectory(currentPath);
        }
    }
}
