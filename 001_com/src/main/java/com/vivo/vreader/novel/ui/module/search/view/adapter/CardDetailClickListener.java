/*
 * Click handler that passes one card's detail to the adapter's card listener through onMoreClick.
 * It reads adapter.listener at click time, so a listener set or cleared after binding is honoured.
 */
package com.vivo.vreader.novel.ui.module.search.view.adapter;

import android.view.View;

import com.vivo.vreader.novel.ui.module.search.model.NovelSearchCardDetail;
import com.vivo.vreader.novel.ui.module.search.view.NovelSearchRecommendView.RecommendCardCallback;

public class CardDetailClickListener implements View.OnClickListener {

    public final SearchCardAdapter adapter;
    public final NovelSearchCardDetail detail;

    public CardDetailClickListener(
            SearchCardAdapter adapter, NovelSearchCardDetail detail) {
        this.adapter = adapter;
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        SearchCardAdapter.OnCardClickListener listener = adapter.listener;
        // The adapter's listener must be a RecommendCardCallback; any other OnCardClickListener
        // makes this cast throw ClassCastException.
        if (listener != null) {
            ((RecommendCardCallback) listener).onMoreClick(detail);
        }
    }
}
