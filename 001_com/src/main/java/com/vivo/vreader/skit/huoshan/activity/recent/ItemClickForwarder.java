/*
 * Forwards a click on a child view to the row's itemView, so the row's own click listener handles
 * it as if the whole row were tapped.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.view.View;

import com.vivo.vreader.skit.viewholder.WatchItemViewHolder;

public final class ItemClickForwarder implements View.OnClickListener {

    public final WatchItemViewHolder viewHolder;


    public ItemClickForwarder(WatchItemViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }


    @Override
    public final void onClick(View v) {
        viewHolder.itemView.performClick();
    }
}
