/*
 * Applies a choice from the local-import sort popup. It maps the tapped row to a sort type, and if
 * that type differs from the current sort order it saves a sort rule. It then re-sorts the
 * intelligent-import list and the directory list with the matching comparator, refreshes each page
 * or shows its empty state, and scrolls both lists to the top. The popup is dismissed first and
 * its option list is refreshed last.
 */
package com.vivo.vreader.novel.bookshelf.adapter;

import android.view.View;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.novel.bookshelf.activity.LocalImportSortCallback;
import com.vivo.vreader.novel.bookshelf.fragment.AutoImportFragment;
import com.vivo.vreader.novel.bookshelf.fragment.ManualImportFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.TextHolder;
import com.vivo.vreader.novel.bookshelf.view.SortMenuItemListener;
import com.vivo.vreader.novel.bookshelf.view.SortPopupWindow;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.importText.item.ImportTextItem;
import com.vivo.vreader.novel.importText.presenter.FileDirectoryPresenter;
import com.vivo.vreader.novel.importText.presenter.TextImportPresenter;
import com.vivo.vreader.novel.importText.sp.ImportSpKeys;
import com.vivo.vreader.novel.importText.view.ImportViewActions;
import com.vivo.vreader.novel.importText.view.ImportView;
import com.vivo.vreader.sort.FileSortUtil;
import com.vivo.vreader.sort.beans.AbstractFileComparator;

import java.util.List;

public class SortOptionClickListener implements View.OnClickListener {

    public final SortOptionAdapter adapter;
    public final int position;

    public SortOptionClickListener(SortOptionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int clickedPosition = position;
        // The adapter's listener must be a SortMenuItemListener and the popup's selection listener
        // below must be a LocalImportSortCallback; any other implementation fails the cast.
        SortMenuItemListener listener = (SortMenuItemListener) adapter.listener;
        listener.popup.dismiss();
        SortPopupWindow.SortSelectionListener selectedListener = listener.popup.listener;
        // With no selection listener nothing is re-sorted, but the popup is still dismissed and
        // its list refreshed.
        if (selectedListener != null) {
            LocalImportSortCallback callback = (LocalImportSortCallback) selectedListener;
            // 选项位置映射为排序类型：0→2，1→1，2→3，其余为 2
            int sortType = 2;
            if (clickedPosition != 0) {
                if (clickedPosition != 1) {
                    if (clickedPosition == 2) {
                        sortType = 3;
                    }
                } else {
                    sortType = 1;
                }
            }
            // Choosing the order already in use skips the preference write and all re-sorting.
            if (ListenDataManager.getSortOrderIndex() != sortType) {
                // The type goes in the tens digit, plus 1 for every type except 1, so type 1 gives
                // 10, type 2 gives 21 and type 3 gives 31.
                int sortRule = sortType * 10 + (sortType == 1 ? 0 : 1);
                ImportSpKeys.sp.putInt("KEY_TEXT_SORT_RULE", sortRule);

                // 智能导入页重新排序
                AutoImportFragment autoFragment = callback.activity.intelligentImportFragment;
                TextImportPresenter textPresenter = (TextImportPresenter) autoFragment.presenter;
                VivoLog.debug("NOVEL_TextImportPresenter", "current sort is :" + sortType);
                // importedBooks is sorted in place, and that same list is then given to the
                // adapter.
                if (!CommonUtils.isEmpty(textPresenter.importedBooks)) {
                    AbstractFileComparator comparator = ListenDataManager.getComparatorByIndex(sortType);
                    FileSortUtil.sortFileList(textPresenter.importedBooks, comparator);
                    ImportView textView = textPresenter.view;
                    if (textView != null) {
                        List<ImportTextItem> items = textPresenter.importedBooks;
                        AutoImportFragment fragment = (AutoImportFragment) textView;
                        // buildDisplayList is called before displayList is read, so anything it
                        // rebuilds there reaches both the adapter and the index bar.
                        fragment.buildDisplayList(items);
                        BookshelfImportAdapter textAdapter = fragment.adapter;
                        List<TextHolder> holders = fragment.displayList;
                        textAdapter.items = items;
                        // The intelligent page gives displayList to the adapter as decorations and
                        // to importList as its data source.
                        textAdapter.decorations = holders;
                        textAdapter.notifyDataSetChanged();
                        fragment.importList.setDataSource(fragment.displayList);
                        fragment.importList.setScrollToPosition(true);
                    }
                } else {
                    // If the list is null or empty, the page shows its empty state and nothing is
                    // sorted.
                    ImportView textView = textPresenter.view;
                    if (textView != null) {
                        ((AutoImportFragment) textView).showEmptyState();
                    }
                }
                // The list scrolls to the top whether or not it was empty.
                autoFragment.importList.recyclerView.scrollToPosition(0);

                // 手动导入（目录）页重新排序
                ManualImportFragment manualFragment = callback.activity.directoryImportFragment;
                FileDirectoryPresenter directoryPresenter =
                        (FileDirectoryPresenter) manualFragment.presenter;
                VivoLog.debug("NOVEL_FileDirectoryPresenter", "current sort is :" + sortType);
                if (!CommonUtils.isEmpty(directoryPresenter.items)) {
                    AbstractFileComparator comparator = ListenDataManager.getComparatorByIndex(sortType);
                    FileSortUtil.sortFileList(directoryPresenter.items, comparator);
                    ImportViewActions directoryView = directoryPresenter.view;
                    if (directoryView != null) {
                        List<ImportTextItem> items = directoryPresenter.items;
                        BookshelfImportAdapter directoryAdapter = ((ManualImportFragment) directoryView).fileAdapter;
                        directoryAdapter.items = items;
                        // The directory page uses no decorations, so they are set to null.
                        directoryAdapter.decorations = null;
                        directoryAdapter.notifyDataSetChanged();
                    }
                } else {
                    ImportViewActions directoryView = directoryPresenter.view;
                    if (directoryView != null) {
                        String currentPath = directoryPresenter.currentPath;
                        // For an empty directory, the empty state receives the current path and
                        // whether the presenter can navigate up.
                        boolean isRoot = !directoryPresenter.canNavigateUp();
                        ((ManualImportFragment) directoryView).showEmptyState(currentPath, !isRoot);
                    }
                }
                // Like the intelligent page, the directory list returns to the top in both cases.
                manualFragment.fileListView.scrollToPosition(0);
            }
            // Also dismisses the activity's own mSortPopup.
            callback.activity.mSortPopup.dismiss();
        }
        // Runs on every click, so each option row rebinds and reads getSortOrderIndex() again for
        // its highlight.
        listener.popup.adapter.notifyDataSetChanged();
    }
}
