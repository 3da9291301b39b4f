/*
 * Row click listener that only carries the card's view holder, so that a row click can reach the
 * holder's card listener.
 */
package com.vivo.vreader.novel.ui.module.search.view.adapter;

public class CardItemListener implements BookCardAdapter.OnItemClickListener {

    public final SearchCardAdapter.CardViewHolder holder;

    public CardItemListener(SearchCardAdapter.CardViewHolder holder) {
        this.holder = holder;
    }
}
