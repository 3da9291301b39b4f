/*
 * Shows a list of feedback option strings in a RecyclerView, one row per item held by the base
 * adapter. onCreateViewHolder inflates a row, and FeedbackViewHolder styles its title and arrow
 * once. onBindViewHolder then fills in the text, shows the arrow on the last row only, and
 * attaches a click listener that is given this adapter, the option text and its position.
 */
package com.vivo.vreader.skit.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.ui.widget.BaseListAdapter;
import com.vivo.vreader.common.utils.VivoFontHelper;

public class FeedbackAdapter extends BaseListAdapter {

    /**
     * Supplied by the caller and stored unchanged; the interface it implements declares no
     * methods.
     */
    public final FeedbackItemListener listener;

    public FeedbackAdapter(Context context, FeedbackItemListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        var view = LayoutInflater.from(context).inflate(R.layout.skit_feedback_item_layout, viewGroup, false);
        return new FeedbackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        var holder = (FeedbackViewHolder) viewHolder;

        // Every item must be a String, or this cast throws ClassCastException.
        String itemText = (String) getItem(i);
        holder.titleView.setText(itemText);
        // Both branches set visibility because a recycled holder keeps the previous row's state;
        // with five items, only position 4 shows the arrow.
        if (i == getItemCount() - 1) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }

        com.torviria.core.utils.ViewClickUtils.setClickAnimation(holder.itemView);

        // A new listener is made on each bind so that it captures this row's text and position,
        // not those of the row the holder showed before.
        holder.itemView.setOnClickListener(new SkitFeedbackOptionClickListener(this, itemText, i));
    }


    public static class FeedbackViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final ImageView arrowView;

        /**
         * Font, colour and arrow drawable are applied once per holder here, so binding does not
         * repeat them.
         */
        public FeedbackViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.item_txt);
            this.arrowView = view.findViewById(R.id.item_arrow);
            VivoFontHelper.applyFont(this.titleView, 55, Typeface.DEFAULT);
            this.titleView.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_1));
            this.arrowView.setImageDrawable(SkinHelper.getDrawable(R.drawable.item_arrow_right));
        }
    }

    public interface FeedbackItemListener {
    }
}
