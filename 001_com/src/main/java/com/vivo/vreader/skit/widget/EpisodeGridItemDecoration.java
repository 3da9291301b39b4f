/*
 * Adds ITEM_MARGIN bottom spacing only to items in the last row of the dialog's five-column
 * episode grid, working out that row from the dialog's chapterCount.
 */
package com.vivo.vreader.skit.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.skit.huoshan.dialog.adapter.EpisodeSelectorAdapter;

public class EpisodeGridItemDecoration extends RecyclerView.ItemDecoration {

    public final EpisodesSelectorDialog dialog;

    public EpisodeGridItemDecoration(EpisodesSelectorDialog episodesSelectorDialog) {
        this.dialog = episodesSelectorDialog;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int adapterPosition = parent.getChildAdapterPosition(view);
        double ceil = Math.ceil(this.dialog.chapterCount / 5.0d);
        // Rows count from 1. With 12 chapters the last row is ceil(12/5) = 3. Position 10 gives
        // ceil(11/5) = 3 and gets the margin, while position 9 gives 2 and does not.
        if (Math.ceil((adapterPosition + 1.0d) / 5.0d) == ceil) {
            outRect.bottom = EpisodeSelectorAdapter.ITEM_MARGIN;
        }
    }
}
