/*
 * Links the card manager to one search model. As the manager's observer, it forwards each card
 * update by posting a SearchWordListUpdater through ThreadManager, with the model's lock as the
 * token. It neither caches the cards nor clears the observer.
 */
package com.vivo.vreader.novel.ui.module.search.model;

import com.vivo.vreader.common.utils.ThreadManager;

import java.util.List;

public final class SearchCardCallbackHolder implements NovelSearchCardManager.CardObserver {
    public final NovelSearchModel model;

    public SearchCardCallbackHolder(NovelSearchModel model) {
        this.model = model;
    }

    /** Shows the cards on the search page, as CardDetailSaver does. */
    @Override
    public void onCardsUpdate(List<NovelSearchCardDetail> cards) {
        ThreadManager.getInstance().postWithToken(new SearchWordListUpdater(model, cards), model.lock);
    }
}
