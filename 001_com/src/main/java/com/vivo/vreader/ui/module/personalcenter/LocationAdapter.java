package com.vivo.vreader.ui.module.personalcenter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of the province or city picker: one line of text each. In the province list every row
 * but the first ("unlimited") leads on to its cities and shows an arrow; in the city list the first
 * row is the hint and is greyed.
 */
public class LocationAdapter extends BaseAdapter {
    public final List<LocationItem> items;
    public final Context context;
    public final boolean province;

    public LocationAdapter(List<LocationItem> items, Context context, boolean province) {
        this.items = items;
        this.context = context;
        this.province = province;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LocationItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        String name = getItem(position).name;
        row.setText(province && position > 0 ? name + "  \u203a" : name);
        row.setEnabled(province || position > 0);
        row.setAlpha(!province && position == 0 ? 0.5f : 1f);
        return row;
    }
}
