/*
 * Updates a DecorationRecyclerView's sticky header on each scroll, using the row under the list's
 * top-left corner. Rows carry a Bundle tag: "file_size" rows hide the header, "decoration" names
 * the row's group, and "has_decoration_view" with "pre_decoration" drive the slide where a new
 * group header meets the top.
 */
package com.vivo.vreader.novel.bookshelf.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DecorationScrollListener extends RecyclerView.OnScrollListener {

    public final DecorationRecyclerView decorationView;

    public DecorationScrollListener(DecorationRecyclerView decorationView) {
        this.decorationView = decorationView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // 找到位于RecyclerView左上角的view
        View currentPointView = recyclerView.findChildViewUnder(0, 0);
        // With no row at the corner, both layers become INVISIBLE and keep their layout space.
        if (currentPointView == null) {
            decorationView.preTitleLayout.setVisibility(View.INVISIBLE);
            decorationView.titleLayout.setVisibility(View.INVISIBLE);
            return;
        }

        Object tag = currentPointView.getTag();
        // Rows without a Bundle tag get no header at all.
        if (!(tag instanceof Bundle)) {
            decorationView.titleLayout.setVisibility(View.GONE);
            decorationView.preTitleLayout.setVisibility(View.GONE);
            return;
        }

        Bundle bundle = (Bundle) tag;
        boolean isFileSize = bundle.getBoolean("file_size");
        if (isFileSize) {
            decorationView.titleLayout.setVisibility(View.GONE);
            decorationView.preTitleLayout.setVisibility(View.GONE);
            return;
        }

        String decorationName = bundle.getString("decoration");
        decorationView.titleView.setText(decorationName);

        boolean hasDecorationView = bundle.getBoolean("has_decoration_view");
        if (hasDecorationView) {

            decorationView.preTitleLayout.setVisibility(View.VISIBLE);

            // While the group's header row still overlaps the title area, both layers move with
            // the row's top. Example: with title height 40 and top -10, both shift up 10 and the
            // pinned layer shows the previous group. At top -40 or lower, the new name is pinned
            // at 0.
            if (currentPointView.getTop() > -decorationView.titleLayout.getMeasuredHeight()) {
                String preDecorationName = bundle.getString("pre_decoration");
                decorationView.preTitleView.setText(preDecorationName);
                decorationView.preTitleLayout.setTranslationY(currentPointView.getTop());

                decorationView.titleLayout.setTranslationY(currentPointView.getTop());
                decorationView.titleLayout.setVisibility(View.VISIBLE);
            } else {
                decorationView.preTitleView.setText(decorationName);
                decorationView.preTitleLayout.setTranslationY(0);

                decorationView.titleLayout.setVisibility(View.GONE);
            }
            return;
        }

        // Rows inside a group keep the group name pinned at zero offset.
        decorationView.preTitleView.setText(decorationName);
        decorationView.preTitleLayout.setTranslationY(0);

        decorationView.titleLayout.setVisibility(View.GONE);
    }
}
