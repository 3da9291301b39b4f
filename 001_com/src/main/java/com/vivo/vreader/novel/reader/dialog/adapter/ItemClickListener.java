/*
 * Sends a tap on a row's item view to that row's AdItemBinder as an item click, so handleAdClick
 * reports it with the item-touch positions.
 */
package com.vivo.vreader.novel.reader.dialog.adapter;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;

public class ItemClickListener extends SafeClickListener {

    public final InventiveAdListAdapter.AdViewHolder holder;

    public ItemClickListener(InventiveAdListAdapter inventiveAdListAdapter, InventiveAdListAdapter.AdViewHolder adViewHolder) {
        this.holder = adViewHolder;
    }

    @Override
    public void onSafeClick(View view) {
        // The binder is read at click time, so the one from the latest bind is used.
        this.holder.binder.handleAdClick(false);
    }
}
