package com.vivo.vreader.ui.module.setting.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * One row of a settings list, over its inflated view: title, summary, a value (type 3) or a
 * switch (type 2); a type 1 row is clicked as a whole. A click on the switch goes to
 * clickListener.
 */
public class SettingItemView {
    public final View rootView;
    public final int type;
    public final TextView titleView;
    public final TextView summaryView;
    public final TextView valueView;
    public final CompoundButton switchView;
    /** Whether the row takes its colours from the skin. */
    public boolean skinEnabled = true;
    public View.OnClickListener clickListener;

    public SettingItemView(View itemView, int type) {
        this.rootView = itemView;
        this.type = type;
        titleView = itemView.findViewById(android.R.id.title);
        summaryView = itemView.findViewById(android.R.id.summary);
        valueView = itemView.findViewById(android.R.id.text1);
        switchView = itemView.findViewById(android.R.id.checkbox);
        valueView.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        switchView.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        switchView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
    }
}
