/*
 * Shows hot search words as short labels in a RecyclerView. Each bind reads the word through
 * getWord, shortens it for display, colours it from the skin and attaches a HotWordClickListener
 * that holds the position. On click, that listener reads this adapter's listener field.
 */
package com.vivo.vreader.novel.ui.module.search.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.ui.module.search.model.NovelHotSearchGson;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the HotWords section in the search view
 *
 */
public class HotWordAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Filled from outside; nothing here calls a notify method when the list changes.
     */
    public List<NovelHotSearchGson.WordBean> words = new ArrayList<>();

    public HotWordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns "" for an index outside 0 to size-1 or for a null entry, so callers need no bounds
     * check. It still returns null when the entry's word is null.
     */
    public String getWord(int i) {
        return i < 0 || i >= words.size() || words.get(i) == null ? "" : words.get(i).word;
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotWordAdapter.HotWordViewHolder viewHolder = (HotWordAdapter.HotWordViewHolder) holder;
        String data = getWord(position);
        // Null comes only from an entry whose word is null; such a row keeps the text and click
        // listener from its last binding.
        if (data != null) {
            // Words longer than 9 characters are cut to 8 plus an ellipsis
            data = data.length() > 9 ? data.substring(0, 8) + "\u2026" : data;
            viewHolder.label.setText(data);
            viewHolder.label.setTextColor(
                    SkinHelper.getColor(R.color.search_label_item_color));
            viewHolder.itemView.setOnClickListener(
                    new HotWordClickListener(this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return new HotWordViewHolder(
                LayoutInflater.from(context).inflate(R.layout.novel_search_hot_item, parent, false));
    }

    public class HotWordViewHolder extends RecyclerView.ViewHolder {

        public final TextView label;

        public HotWordViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.hot_word);
        }
    }

    /**
     * Read on every click by HotWordClickListener, which expects a HotSearchItemListener here.
     * While this is null, clicks do nothing.
     */
    public OnHotWordClickListener listener;

    /**
     * The interface for hot word click listeners.
     */
    public interface OnHotWordClickListener {
    }
}
