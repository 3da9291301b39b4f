/*
 * Gives only the item at adapter position 1 a left and right inset of
 * AdFreeExchangeAdapter.ITEM_MARGIN; every other item gets zero horizontal insets. Views with no
 * adapter position get NO_POSITION (-1), so they also get zero. Top and bottom offsets are never
 * set.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.skit.huoshan.dialog.adapter.AdFreeExchangeAdapter;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public SpacingItemDecoration(AdFreeExchangeDialog dialog) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == 1) {
            outRect.left = AdFreeExchangeAdapter.ITEM_MARGIN;
            outRect.right = AdFreeExchangeAdapter.ITEM_MARGIN;
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
    }
}
