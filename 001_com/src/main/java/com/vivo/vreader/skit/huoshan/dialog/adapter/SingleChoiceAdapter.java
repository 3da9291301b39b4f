/*
 * A RecyclerView adapter that shows strings as fixed-size, centered TextViews, where at most one
 * string, selectedItem, is drawn selected. The constructor copies the caller's list into the
 * adapter's own list. onCreateViewHolder builds a bare TextView cell, and onBindViewHolder sets
 * its text, the selected or unselected background and color, and a click listener holding this
 * adapter and the item. OnSelectionChangeListener declares a callback with the new selected item.
 */
package com.vivo.vreader.skit.huoshan.dialog.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.NovelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选按钮adapter
 */
public class SingleChoiceAdapter extends RecyclerView.Adapter {

    public final List<String> items = new ArrayList<>();
    public final Context context;
    /**
     * Compared with TextUtils.equals, so null matches no item and every equal string in the list
     * shows selected.
     */
    public String selectedItem; // 当前选中的item
    public OnSelectionChangeListener listener; // 选择监听器

    public SingleChoiceAdapter(Context context, String selectedItem, List<String> items) {
        this.context = context;
        this.selectedItem = selectedItem;
        // Nothing is copied when AppConfig.isEmpty reports the list empty, leaving zero rows.
        if (!AppConfig.isEmpty(items)) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Safe cast, since onCreateViewHolder only creates SingleChoiceViewHolder.
        SingleChoiceViewHolder viewHolder = (SingleChoiceViewHolder) holder;
        String item = items.get(position);
        // Unlike a null check alone, this also skips empty strings; a skipped row keeps whatever a
        // recycled view last showed.
        if (!TextUtils.isEmpty(item)) {
            TextView textView = (TextView) viewHolder.itemView;
            textView.setText(item);
            boolean isSelected = TextUtils.equals(selectedItem, item);
            textView.setBackground(isSelected ?
                    SkinHelper.getDrawable(R.drawable.skit_multiple_choice_selected_bg) :
                    SkinHelper.getDrawable(R.drawable.skit_multiple_choice_unselected_bg));
            textView.setTextColor(isSelected ?
                    SkinHelper.getColor(R.color.skit_filter_dialog_text_selected_color) :
                    SkinHelper.getColor(R.color.skit_filter_dialog_text_unselected_color));
            // Built anew per bind so the listener always carries the item now shown in this
            // recycled view.
            textView.setOnClickListener(new OptionClickListener(this, item));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // Pixel units match getDimension, which returns pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                SkinHelper.getDimension(R.dimen.text_size_13));
        textView.setGravity(Gravity.CENTER);
        // Width is 96dp converted to pixels, height margin35, with margin12 above each cell.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                NovelUtils.dpToPx(context, 96.0F),
                SkinHelper.getDimensionPixelSize(R.dimen.margin35));
        params.topMargin = SkinHelper.getDimensionPixelOffset(R.dimen.margin12);
        textView.setLayoutParams(params);
        return new SingleChoiceViewHolder(textView);
    }

    // 自定义 ViewHolder
    public static class SingleChoiceViewHolder extends RecyclerView.ViewHolder {

        public SingleChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    // 定义监听器接口
    public interface OnSelectionChangeListener {

        /**
         * Receives whether the item is now selected and the item's text.
         */
        void onSelectionChanged(boolean isSelected, String newSelectedItem);
    }
}
