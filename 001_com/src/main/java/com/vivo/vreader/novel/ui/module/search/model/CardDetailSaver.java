/*
 * Runs once the search-page card details arrive, and only while an observer is registered on the
 * manager. It passes the list to the search page through the model's callback and caches it as
 * JSON in the bookshelf preferences. It then asks the manager to refresh its card config and
 * clears the observer.
 */
package com.vivo.vreader.novel.ui.module.search.model;

import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

import java.util.List;

public final class CardDetailSaver implements Runnable {
    public final NovelSearchCardManager manager;
    public final List words;

    public CardDetailSaver(NovelSearchCardManager manager, List words) {
        this.manager = manager;
        this.words = words;
    }

    @Override
    public final void run() {
        NovelSearchCardManager manager = this.manager;
        List words = this.words;
        NovelSearchCardManager.CardObserver cardObserver = manager.observer;
        if (cardObserver != null) {
            NovelSearchModel novelSearchModel = ((SearchCardCallbackHolder) cardObserver).model;
            if (novelSearchModel.callback != null) {
                ThreadManager.getInstance().postWithToken(new SearchWordListUpdater(novelSearchModel, words), novelSearchModel.lock);
                BookshelfSp.SP.putString("key_novel_search_card_detail_list", JsonUtils.toJsonString(words));
            }
            NovelSearchCardManager.getInstance().refreshCardConfig();
            // Clearing the observer makes later runs skip all of this until a new observer is set.
            manager.observer = null;
        }
    }
}
