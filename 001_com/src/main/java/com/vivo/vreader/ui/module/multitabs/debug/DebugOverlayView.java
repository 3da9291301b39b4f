/*
 * Debug overlay that inflates its own layout, wires four text buttons to click listeners, and
 * fills two ListViews. rowList shows read-only title/subtitle rows. itemList shows named numeric
 * values that can be edited, clamped and saved. On attach the overlay registers itself in both
 * DebugManager listener lists, and on detach it removes itself, so only an attached overlay is in
 * those lists. setDisplayData swaps in new rows. Applied item values are written to the
 * "multi_tab_debug_sp" preferences through DebugPrefsWriter, using the debugPrefs field reached
 * from the item adapter's listener.
 */
package com.vivo.vreader.ui.module.multitabs.debug;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.android.base.sharedpreference.DebugPrefs;
import com.vivo.android.base.sharedpreference.SharedPreferenceHelper;
import com.vivo.vreader.ui.module.multitabs.MultiTabsManager;
import com.vivo.vreader.ui.module.multitabs.views.MultiTabsView;
import com.vivo.vreader.ui.module.multitabs.views.TabStackView;

import java.util.ArrayList;
import java.util.List;

public class DebugOverlayView extends RelativeLayout
        implements DebugManager.RowDataListener, DebugManager.ItemChangeListener {

    public DebugOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates straight into this view, so the findViewById calls below search the inflated
        // children.
        inflate(context, 2114781571, this);

        itemList = (ListView) findViewById(2114585191);
        rowList = (ListView) findViewById(2114585192);

        firstButton = (TextView) findViewById(2114585024);
        // Each click listener is built with this overlay, so it can reach the overlay's fields.
        firstButton.setOnClickListener(new DismissClickListener(this));
        secondButton = (TextView) findViewById(2114585332);
        secondButton.setOnClickListener(new CleanClickListener(this));
        thirdButton = (TextView) findViewById(2114584884);
        thirdButton.setOnClickListener(new RetryClickListener(this));
        fourthButton = (TextView) findViewById(2114586517);
        fourthButton.setOnClickListener(new CancelRetryClickListener(this));

        // Must be set before any apply click, because the item adapter saves through this field.
        debugPrefs = SharedPreferenceHelper
                .getPreferences(getContext(), "multi_tab_debug_sp", 1);

        rowAdapter = new DebugRowAdapter(getContext(), LayoutInflater.from(getContext()));
        // The field initialisers at the bottom run before this body, so both adapters receive
        // empty non-null lists here and start with a count of 0.
        rowAdapter.setRows(rows);
        rowList.setAdapter(rowAdapter);

        itemAdapter = new DebugItemAdapter(getContext(), LayoutInflater.from(getContext()));
        itemAdapter.setItems(items);
        // The apply button saves only when this listener is set, and it casts the listener to
        // DebugValueListener to reach the overlay's preferences.
        itemAdapter.listener = new DebugValueListener(this);
        itemList.setAdapter(itemAdapter);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DebugManager manager = DebugManager.getInstance();
        // The contains check keeps a repeated attach from adding this overlay to the list twice.
        if (!manager.rowDataListeners.contains(this)) {
            manager.rowDataListeners.add(this);
        }
        DebugManager managerForItems = DebugManager.getInstance();
        if (!managerForItems.itemChangeListeners.contains(this)) {
            managerForItems.itemChangeListeners.add(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugManager manager = DebugManager.getInstance();
        if (manager.rowDataListeners.contains(this)) {
            manager.rowDataListeners.remove(this);
        }
        DebugManager managerForItems = DebugManager.getInstance();
        if (managerForItems.itemChangeListeners.contains(this)) {
            managerForItems.itemChangeListeners.remove(this);
        }
    }

    @Override
    public void onItemChanged(DebugItem item) {
    }

    public void setDisplayData(List<DebugRow> rows) {
        // A null or empty list is ignored and the current rows stay. While rowList is not visible,
        // the new list is stored in rows but the adapter keeps showing its old list.
        if (rows != null && rows.size() > 0) {
            this.rows = rows;
            if (rowList.getVisibility() != VISIBLE) {
                return;
            }
            rowAdapter.rows = rows;
            rowAdapter.notifyDataSetChanged();
        }
    }

    public static class DebugRow {
        public String title;
        public String subtitle;
    }

    /**
     * One editable value; it is held within minValue to maxValue only when the apply button is
     * pressed, not when it is set elsewhere.
     */
    public static class DebugItem {
        public String name;
        public String hint;
        /**
         * 0 selects an integer keyboard and 1 a decimal one; any other value falls back to
         * integer.
         */
        public int inputType = 0; // normal as default
        public float minValue;
        public float maxValue;
        public float value;
    }

    public static class DebugItemAdapter extends BaseAdapter {

        public List<DebugItem> items;
        public LayoutInflater inflater;
        public ValueChangeListener listener;

        public DebugItemAdapter(Context context, LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void setItems(List<DebugItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // setItems must have been given a non-null list before the adapter is bound.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final DebugItem item = items.get(position);
            View rowView = convertView;
            final ItemHolder holder;
            // Views are recycled through the holder, so the input filter and child lookups happen
            // only when a row view is first inflated.
            if (convertView == null) {
                holder = new ItemHolder();
                rowView = inflater.inflate(2114781569, null);
                holder.nameView = rowView.findViewById(2114586013);
                holder.hintView = rowView.findViewById(2114585235);
                holder.valueEdit = rowView.findViewById(2114587100);
                holder.valueEdit.setFilters(new InputFilter[]{new InputFilter() {
                    @Nullable
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Typing "." into an empty field becomes "0.". Once the text holds a dot,
                        // input is rejected when the text from the dot onward is three characters
                        // long. For example, "1.25" refuses another digit while "1.2" accepts one.
                        // A deletion also passes, since its replacement is already empty.
                        if (source.equals(".") && dest.toString().length()==0){
                            return "0.";
                        }
                        if(dest.toString().contains(".")){
                            int index = dest.toString().indexOf(".");
                            // 判断小数位数
                            int mlength = dest.toString().substring(index).length();
                            if(mlength == 3){
                                return "";
                            }
                        }
                        // Returning null keeps the change as typed.
                        return null;
                    }
                }
        });
                holder.applyButton = rowView.findViewById(2114584950);
                rowView.setTag(holder);
            } else {
                holder = (ItemHolder) rowView.getTag();
            }
            holder.nameView.setText(item.name);
            holder.hintView.setText(item.hint);
            holder.valueEdit.setText(String.valueOf(item.value));
            switch (item.inputType) {
                case 0:
                    holder.valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case 1:
                    holder.valueEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                    break;
                default:
                    holder.valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
            }
            // The listener is set again on every bind so a recycled row acts on its current item
            // and holder.
            holder.applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String vs = holder.valueEdit.getText().toString();
                    // Empty text becomes 0. Otherwise a float parse is tried and then an int
                    // parse, and 0 is used if both fail.
                    if ("".equals(vs)) {
                        item.value = 0;
                    } else {
                        try {
                            item.value = Float.parseFloat(vs);
                        } catch (Exception e) {
                            try {
                                item.value = Integer.parseInt(vs);
                            } catch (Exception e1) {
                                item.value = 0;
                            }
                        }
                    }
                    // Clamps to the range: with min 0 and max 10, "15" becomes 10.0 and "-3"
                    // becomes 0.0, and the field is rewritten as shown.
                    if (item.value > item.maxValue) {
                        item.value = item.maxValue;
                    } else if (item.value < item.minValue) {
                        item.value = item.minValue;
                    }
                    holder.valueEdit.setText(String.valueOf(item.value));
                    int progress = (int)((item.value / (item.maxValue - item.minValue) * 100000));
                    if (listener != null) {
                        DebugPrefsWriter.saveItem(((DebugValueListener)listener).overlay.debugPrefs, item);
                    }
                }
            });
            int progress = (int)((item.value / (item.maxValue - item.minValue) * 100000));
            if (progress < 0) {
            }
            return rowView;
        }

        public static class ItemHolder {
            public TextView nameView;
            public TextView hintView;
            public EditText valueEdit;
            public Button applyButton;
        }

        public interface ValueChangeListener { }
    }

    /**
     * Read-only list of DebugRow entries with the same holder recycling as the item adapter; rows
     * must be non-null before binding.
     */
    public static class DebugRowAdapter extends BaseAdapter {

        public List<DebugRow> rows;
        public LayoutInflater inflater;

        public DebugRowAdapter(Context context, LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void setRows(List<DebugRow> rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DebugRow row = rows.get(position);
            View rowView = convertView;
            RowHolder holder;
            if (convertView == null) {
                holder = new RowHolder();
                rowView = inflater.inflate(2114781570, null);
                holder.titleView = rowView.findViewById(2114586013);
                holder.subtitleView = rowView.findViewById(2114587100);
                rowView.setTag(holder);
            } else {
                holder = (RowHolder) rowView.getTag();
            }
            holder.titleView.setText(row.title);
            holder.subtitleView.setText(row.subtitle);
            return rowView;
        }

        public static class RowHolder {
            public TextView titleView;
            public TextView subtitleView;
        }
    }

    /**
     * Although declared last, these fields are set up before the constructor body runs. The
     * adapters share the rows and items list objects until setDisplayData replaces rows.
     */
    public ListView itemList;
    public ListView rowList;
    public DebugRowAdapter rowAdapter;
    public DebugItemAdapter itemAdapter;
    public TabStackView tabStackView;
    public TextView firstButton;
    public TextView secondButton;
    public TextView thirdButton;
    public TextView fourthButton;
    public MultiTabsManager multiTabsManager;
    public MultiTabsView multiTabsView;
    public View overlayContent;
    public DebugPrefs debugPrefs;
    public List<DebugRow> rows = new ArrayList<>();
    public List<DebugItem> items = new ArrayList<>();
}
