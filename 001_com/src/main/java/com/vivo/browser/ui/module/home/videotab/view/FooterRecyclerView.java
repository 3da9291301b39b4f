/*
 * A RecyclerView that always hands RecyclerView its own HeaderFooterAdapter and routes the
 * caller's adapter into it, so header and footer views can sit around the caller's items.
 * getAdapter and setAdapter work on the wrapped adapter, while RecyclerView keeps the wrapper
 * throughout. A plain GridLayoutManager is swapped for one that spans headers and footers across
 * the row.
 */
package com.vivo.browser.ui.module.home.videotab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.novel.widget.HeaderFooterAdapter;
import com.vivo.browser.ui.module.home.videotab.layoutmanager.HeaderViewGridLayoutManager;

public class FooterRecyclerView extends RecyclerView {
    public HeaderFooterAdapter wrapperAdapter;

    public FooterRecyclerView(Context context) {
        super(context);
        initAdapter();
    }

    public FooterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    public FooterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAdapter();
    }

    /**
     * Runs from every constructor, before any caller can set an adapter, and wraps whatever
     * RecyclerView holds at that point.
     */
    public final void initAdapter() {
        wrapperAdapter = new HeaderFooterAdapter(super.getAdapter());
        super.setAdapter(wrapperAdapter);
    }

    public void addHeaderView(View view) {
        HeaderFooterAdapter adapter = wrapperAdapter;
        // Each header or footer gets a fresh view type of its own, and a full notifyDataSetChanged
        // refreshes all positions.
        int viewType = adapter.generateUniqueViewType();
        HeaderFooterAdapter.FixedViewInfo info = adapter.new FixedViewInfo();
        info.view = view;
        info.viewType = viewType;
        adapter.headers.add(info);
        adapter.notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        HeaderFooterAdapter adapter = wrapperAdapter;
        int viewType = adapter.generateUniqueViewType();
        HeaderFooterAdapter.FixedViewInfo info = adapter.new FixedViewInfo();
        info.view = view;
        info.viewType = viewType;
        adapter.footers.add(info);
        adapter.notifyDataSetChanged();
    }

    @Override
    public Adapter getAdapter() {
        // Returns the caller's adapter, not the wrapper RecyclerView actually uses.
        return wrapperAdapter.wrappedAdapter;
    }

    public int getFootersCount() {
        return wrapperAdapter.footers.size();
    }

    public int getHeadersCount() {
        return wrapperAdapter.getHeaderCount();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Swaps the wrapped adapter: the wrapper's observer moves to the new one.
        HeaderFooterAdapter wrapper = wrapperAdapter;
        // super.setAdapter is never called, so RecyclerView keeps the wrapper; passing null leaves
        // the wrapper with no inner adapter.
        if (wrapper.wrappedAdapter != null) {
            wrapper.wrappedAdapter.unregisterAdapterDataObserver(wrapper.dataObserver);
        }
        wrapper.wrappedAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(wrapper.dataObserver);
        }
        wrapper.notifyDataSetChanged();
    }

    /**
     * 支持使用HeaderViewGridLayoutManager支持grid布局
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager && !(layout instanceof HeaderViewGridLayoutManager)) {
            // Only the span count carries over: GridLayoutManager(context, 3) becomes a three-span
            // HeaderViewGridLayoutManager, and the given manager's other settings and lookup are
            // dropped.
            super.setLayoutManager(new HeaderViewGridLayoutManager(getContext(), ((GridLayoutManager) layout).getSpanCount(), wrapperAdapter));
        } else {
            super.setLayoutManager(layout);
        }
    }
}
