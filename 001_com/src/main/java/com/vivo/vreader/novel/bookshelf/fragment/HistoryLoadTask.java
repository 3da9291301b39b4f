/*
 * A Runnable that builds the read and listen history lists, three groups each, and replaces the
 * contents of the fragment's readList and listenList with them. It then refreshes the list
 * currently shown. Next it either shows the tabs and queues a book update request, or hides the
 * tabs and shows the empty state. All inputs are final fields set at construction. run writes the
 * fragment's views directly, so it must run on the thread that owns those views.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.view.View;
import com.vivo.vreader.novel.ui.module.history.bean.HistoryItem;
import com.vivo.vreader.novel.ui.module.history.bean.HistoryListManager;
import com.vivo.vreader.novel.ui.module.history.model.HistoryTaskExecutor;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.List;

public final class HistoryLoadTask implements Runnable {
        public final List readFirstGroup;
        public final List readSecondGroup;
        public final List readThirdGroup;
        public final List listenFirstGroup;
        public final List listenSecondGroup;
        public final List listenThirdGroup;
        public final List booksToUpdate;
        public final HistoryFragment fragment;

        public HistoryLoadTask(HistoryFragment fragment, List readFirstGroup, List readSecondGroup, List readThirdGroup,
                               List listenFirstGroup, List listenSecondGroup, List listenThirdGroup, List booksToUpdate) {
            this.fragment = fragment;
            this.readFirstGroup = readFirstGroup;
            this.readSecondGroup = readSecondGroup;
            this.readThirdGroup = readThirdGroup;
            this.listenFirstGroup = listenFirstGroup;
            this.listenSecondGroup = listenSecondGroup;
            this.listenThirdGroup = listenThirdGroup;
            this.booksToUpdate = booksToUpdate;
        }

        @Override
        public final void run() {
            HistoryFragment owner = fragment;
            List readFirst = readFirstGroup;
            List readSecond = readSecondGroup;
            List readThird = readThirdGroup;
            List listenFirst = listenFirstGroup;
            List listenSecond = listenSecondGroup;
            List listenThird = listenThirdGroup;
            List updateBooks = booksToUpdate;
            // Each buildItems call merges one kind's three groups into a single list of
            // HistoryItem.
            List<HistoryItem> items1 = owner.buildItems(readFirst, readSecond, readThird);
            List<HistoryItem> items2 = owner.buildItems(listenFirst, listenSecond, listenThird);
            HistoryListManager read = owner.readList;
            // Clearing and then adding in place keeps the same items list object, so anything that
            // holds it sees the new data.
            read.items.clear();
            read.items.addAll(items1);
            HistoryListManager listen = owner.listenList;
            listen.items.clear();
            listen.items.addAll(items2);
            // currentList is refreshed only after both lists are filled, because it may be either
            // one.
            owner.currentList.refreshAdapterData();
            owner.showLoading(false);
            // Emptiness is judged only on the list being shown, so the empty state can appear
            // while the other list still has items.
            if (!GeneralUtils.isListEmpty(owner.currentList.items)) {
                // Book updates are requested in the background only when the shown list has
                // entries.
                HistoryTaskExecutor.getInstance().execute(new BookUpdateRequest(owner, updateBooks));
                owner.tabContainer.setVisibility(View.VISIBLE);
                owner.emptyView.setState(0);
            } else {
                owner.showLoading(false);
                owner.tabContainer.setVisibility(View.GONE);
                owner.emptyView.setState(2);
            }

        }
    }
