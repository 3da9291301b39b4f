/*
 * Builds each paragraph row in code as a plain TextView and binds its text, colour and click
 * handler per position. The highlight and the list are read only at bind time, so after
 * selectedPosition or the paragraphs change, the owner must notify the adapter for the rows to
 * update.
 */
package com.vivo.declaim.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.declaim.R;

import java.util.List;

/**
 * The paragraphs of the article being read; the one being read (selectedPosition) is
 * highlighted, and a tap on a paragraph goes to onOptionSelectedListener.
 */
public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ParagraphHolder> {
    public final Context context;
    public final List<String> paragraphs;
    /**
     * Defaults to 0, so the first paragraph shows as being read until the owner sets another
     * position.
     */
    public int selectedPosition;
    public OnOptionSelectedListener onOptionSelectedListener;

    public ContentAdapter(Context context, List<String> paragraphs) {
        this.context = context;
        this.paragraphs = paragraphs;
    }

    @Override
    public ParagraphHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // 10dp converted to pixels for the screen: at density 3 it is 30px, giving 60px left and
        // right and 30px top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        text.setPadding(2 * padding, padding, 2 * padding, padding);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        text.setLineSpacing(0, 1.3f);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ParagraphHolder(text);
    }

    @Override
    public void onBindViewHolder(final ParagraphHolder holder, int position) {
        holder.text.setText(paragraphs.get(position));
        holder.text.setTextColor(SkinResourceUtils.getColor(position == selectedPosition
                ? R.color.declaim_selected_text_color : R.color.global_text_color_6));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so rows shifted by later
                // changes report where they are now; NO_POSITION, for a row being removed, is
                // ignored.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && onOptionSelectedListener != null) {
                    onOptionSelectedListener.onPositionSelected(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return paragraphs == null ? 0 : paragraphs.size();
    }

    public static class ParagraphHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ParagraphHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
