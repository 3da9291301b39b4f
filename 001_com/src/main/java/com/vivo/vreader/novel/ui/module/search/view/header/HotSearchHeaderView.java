/*
 * Wraps the hot search section inside a root view: a bold title and a two-column grid of hot words
 * served by HotWordAdapter. The constructor sets the adapter's click listener to a
 * HotSearchItemListener that points back to this header, then applies skin colours through
 * refresh.
 */
package com.vivo.vreader.novel.ui.module.search.view.header;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.ui.module.search.model.NovelHotSearchGson;
import com.vivo.vreader.novel.ui.module.search.view.adapter.HotWordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索词组件wrapper
 */
public class HotSearchHeaderView {


    public interface HotSearchCallback {
    }

    public Context context;
    public View rootView;
    public RecyclerView recyclerView;
    public List<NovelHotSearchGson.WordBean> hotWords = new ArrayList<>();
    public TextView titleView;
    public HotWordAdapter adapter;

    public HotSearchCallback callback;
    public HotSearchHeaderView(Context ctx, View view, HotSearchCallback callback) {
        context = ctx;
        rootView = view;
        this.callback = callback;
        adapter =new HotWordAdapter(context);
        titleView = (TextView)rootView.findViewById(R.id.hot_text);
        recyclerView=(RecyclerView) rootView.findViewById(R.id.hot_search_gridview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        // The listener is set after setAdapter but before any click can arrive.
        adapter.listener=new HotSearchItemListener(this);
        refresh();
    }

    public void refresh() {
        titleView.setTextColor(SkinHelper.getColor(R.color.search_label_item_color));
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // notifyDataSetChanged rebinds every word cell at the same time as the title is
        // recoloured.
        adapter.notifyDataSetChanged();
    }
}
