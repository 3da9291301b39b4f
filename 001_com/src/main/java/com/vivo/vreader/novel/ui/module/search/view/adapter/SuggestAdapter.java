/*
 * Shows search suggestions in a RecyclerView and highlights, in each row, the part that matches
 * what the user has typed. setData replaces the list and redraws it. onBindViewHolder reads the
 * current query from the host on every bind, so highlighting follows the text as it is at bind
 * time. Each row gets a SuggestItemClickListener that holds this adapter and the row position and
 * reports back through viewCallback.
 */
package com.vivo.vreader.novel.ui.module.search.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.ui.module.search.model.NovelSuggestSearchItem;
import com.vivo.vreader.novel.ui.module.search.view.viewcontroller.SearchViewController;

import java.util.ArrayList;
import java.util.List;

public class SuggestAdapter extends RecyclerView.Adapter {
    /**
     * SuggestItemClickListener reads this list directly at click time, so it sees the contents as
     * they are then, not as they were at bind time.
     */
    public final List<NovelSuggestSearchItem> items = new ArrayList<>();

    /** Replaces the suggestions (null clears them) and redraws the list. */
    public void setData(List<NovelSuggestSearchItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }
    public Context context;
    /**
     * Supplies the current search text for highlighting and receives suggestion clicks.
     */
    public SearchViewController.Host viewCallback;

    public SuggestAdapter(Context ctx, SearchViewController.Host host) {
        context = ctx;
        viewCallback = host;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.novel_search_item, parent, false);
        return new SuggestViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SuggestViewHolder searchHolder = (SuggestViewHolder) holder;
        NovelSuggestSearchItem item = items.get(position);
        // Colours and icon are reapplied on every bind so rows follow the current skin.
        searchHolder.dividerView.setBackgroundColor(SkinHelper.getColor(R.color.search_fragment_item_divider));
        searchHolder.authorView.setTextColor(SkinHelper.getColor(R.color.search_fragment_item_author_label));
        searchHolder.contentView.setTextColor(SkinHelper.getColor(R.color.search_fragment_item_suggestion_word));
        searchHolder.iconView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_search_frament_suggestion_icon));
        // Author suggestions show an author tag. Other rows clear the tag, because a recycled row
        // may still carry it.
        if (item.isAuthor) {
            searchHolder.authorView.setText(context.getResources().getString(R.string.search_author_label));
        } else {
            searchHolder.authorView.setText("");
        }
        // Matching ignores case: both strings are lowercased, the query is trimmed, and only the
        // first occurrence is found. Example: the name "Dragon Tale" with the query " dra " gives
        // start 0 and end 3, so "Dra" is coloured.
        String content = item.getDisplayName().toLowerCase();
        String suggest = viewCallback.getSearchText().trim().toLowerCase();
        // Starts as {0, 0}. With an empty query or name the end stays 0, so the check below falls
        // through to plain text.
        int[] positions = new int[2];
        if (!TextUtils.isEmpty(suggest) && !TextUtils.isEmpty(content)) {
            positions[0] = content.indexOf(suggest);
            positions[1] = positions[0] + suggest.length();
        }

        // A query that is not in the name gives a start of -1, which fails the first test, so no
        // span is set.
        if (positions[0] >= 0 && positions[1] > 0) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.getDisplayName());
            spannableStringBuilder.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.search_fragment_item_match_hightlight_word)),
                    positions[0], positions[1], Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            searchHolder.contentView.setText(spannableStringBuilder);
        } else {
            searchHolder.contentView.setText(item.getDisplayName());
        }
        searchHolder.itemView.setBackground(SkinHelper.getDrawable(R.drawable.list_selector_background));
        // The position is fixed at bind time; the listener checks it against the list when
        // clicked.
        searchHolder.itemView.setOnClickListener(new SuggestItemClickListener(this,position));
    }

    public static class SuggestViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView contentView;
        public TextView authorView;
        public View dividerView;

        public SuggestViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            contentView = (TextView) itemView.findViewById(R.id.content);
            authorView = (TextView) itemView.findViewById(R.id.author_label);
            dividerView = itemView.findViewById(R.id.divider);
        }
    }
}
