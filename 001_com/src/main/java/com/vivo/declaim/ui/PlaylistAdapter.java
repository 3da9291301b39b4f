/*
 * Shows each DeclaimArticle of the given list as one row with its title, built in code as a
 * TextView. The row at selectedPosition is coloured as selected when bound, and a tap reports the
 * row's current adapter position to onOptionSelectedListener. The list is the caller's own, so
 * changes to it or to selectedPosition show only after the adapter is notified.
 */
package com.vivo.declaim.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.declaim.R;
import com.vivo.declaim.data.db.model.DeclaimArticle;

import java.util.List;

/**
 * The articles to be read, by title; the one being read (selectedPosition) is highlighted and a
 * tap goes to onOptionSelectedListener.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ArticleHolder> {
    public final Context context;
    public final List<DeclaimArticle> articles;
    /**
     * -1 highlights no row until it is set to an article's position.
     */
    public int selectedPosition = -1;
    public OnOptionSelectedListener onOptionSelectedListener;
    public ItemClickListener itemClickListener;

    public PlaylistAdapter(Context context, List<DeclaimArticle> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Titles stay on one line and are cut with an ellipsis at the end, so a long title does
        // not make its row taller.
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ArticleHolder(text);
    }

    @Override
    public void onBindViewHolder(final ArticleHolder holder, int position) {
        holder.text.setText(articles.get(position).getTitle());
        holder.text.setTextColor(SkinResourceUtils.getColor(position == selectedPosition
                ? R.color.declaim_selected_text_color : R.color.global_dialog_text_color_6));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // The position is read at click time; NO_POSITION or a missing listener drops the
                // tap.
                if (index != RecyclerView.NO_POSITION && onOptionSelectedListener != null) {
                    onOptionSelectedListener.onPositionSelected(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty playlist.
        return articles == null ? 0 : articles.size();
    }

    public static class ArticleHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ArticleHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
