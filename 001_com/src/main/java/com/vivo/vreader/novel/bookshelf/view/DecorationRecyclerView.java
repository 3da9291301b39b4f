/*
 * A vertical list with a sticky group header made of two layers: preTitleLayout stays pinned, and
 * titleLayout slides with the first visible row. DecorationScrollListener reads each row's tag and
 * sets the text, visibility and offset of both layers. setDataSource and setScrollToPosition reset
 * the header from outside.
 */
package com.vivo.vreader.novel.bookshelf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.bookshelf.adapter.BookshelfImportAdapter;
import com.vivo.vreader.novel.bookshelf.mvp.model.TextHolder;

import java.util.List;

public class DecorationRecyclerView extends RelativeLayout {
    /**
     * This pinned layer shows the current group, or the previous group while a new group header
     * slides in.
     */
    public View preTitleLayout;
    public TextView preTitleView;
    /**
     * This moving layer shows the incoming group's name while its row is near the top.
     */
    public View titleLayout;
    public TextView titleView;
    public RecyclerView recyclerView;

    public DecorationRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecorationRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View rootView = LayoutInflater.from(context).inflate(R.layout.novel_import_decoration_recyclerview,
                this, true);

        preTitleLayout = rootView.findViewById(R.id.layout_pre_title);
        preTitleView = rootView.findViewById(R.id.tv_pre_title);

        titleLayout = rootView.findViewById(R.id.layout_title);
        titleView = rootView.findViewById(R.id.tv_title);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Header updates run on every scroll through this listener.
        recyclerView.addOnScrollListener(new DecorationScrollListener(this));
    }

    public void setAdapter(BookshelfImportAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setDataSource(List<TextHolder> dataSource) {
        // Null or empty data hides both layers; otherwise titleView takes the first item's text.
        if (dataSource == null || dataSource.isEmpty()) {
            titleLayout.setVisibility(View.GONE);
            preTitleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            preTitleLayout.setVisibility(View.VISIBLE);

            titleView.setText(dataSource.get(0).text);
        }
    }

    public void setScrollToPosition(boolean scrollToPosition) {
        // Copies the title into the pinned layer, resets its offset and hides the moving layer.
        // This is the same resting state the scroll listener sets once a header has passed.
        if (scrollToPosition) {
            recyclerView.scrollToPosition(0);
        }
        preTitleView.setText(titleView.getText());
        preTitleLayout.setTranslationY(0);
        titleLayout.setVisibility(View.GONE);
    }

}
