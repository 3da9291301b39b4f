package com.vivo.vreader.novel.ui.module.search.model;

/**
 * CardDetailSaver casts the manager's observer to this type to reach model.
 */
public final class SearchCardCallbackHolder implements NovelSearchCardManager.CardObserver {
    public final NovelSearchModel model;

    public SearchCardCallbackHolder(NovelSearchModel model) {
        this.model = model;
    }
}
