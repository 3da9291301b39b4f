/*
 * Builds each option row in code as a centred TextView and colours it by comparing its position
 * with selectedPosition at bind time. Taps report the row's current adapter position to
 * onOptionSelectedListener, which the owning dialog sets.
 */
package com.vivo.declaim.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.declaim.R;

import java.util.List;

/**
 * One-line options of the reading screen's bottom dialogs (speed, sleep timer); the option at
 * selectedPosition is highlighted, a tap goes to onOptionSelectedListener.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionHolder> {
    public final Context context;
    public final List<String> options;
    /**
     * -1 matches no row, so nothing is highlighted until an option is picked; after a change the
     * rows must be rebound to recolour.
     */
    public int selectedPosition = -1;
    public OnOptionSelectedListener onOptionSelectedListener;

    public OptionAdapter(Context context, List<String> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // 14dp on every side: at density 2 that is 28px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OptionHolder(text);
    }

    @Override
    public void onBindViewHolder(final OptionHolder holder, int position) {
        holder.text.setText(options.get(position));
        holder.text.setTextColor(SkinResourceUtils.getColor(position == selectedPosition
                ? R.color.declaim_selected_text_color : R.color.global_dialog_text_color_6));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken at click time, so the index follows later changes to the list; a row
                // pending removal gives NO_POSITION and the tap is dropped, as is any tap before a
                // listener is set.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && onOptionSelectedListener != null) {
                    onOptionSelectedListener.onPositionSelected(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The options list is used as given, not copied; null counts as empty.
        return options == null ? 0 : options.size();
    }

    public static class OptionHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public OptionHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
