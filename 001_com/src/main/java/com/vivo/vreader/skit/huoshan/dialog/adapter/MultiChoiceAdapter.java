/*
 * A RecyclerView adapter that shows a list of strings as fixed-size, centered TextViews, each
 * drawn selected or unselected according to whether its text is in selectedItems. The constructor
 * copies both caller lists into the adapter's own lists. onCreateViewHolder builds one bare
 * TextView per holder, and onBindViewHolder fills its text, background, color and click listener.
 * Selection is matched by string equality, so duplicate texts in items always share one selected
 * state.
 */
package com.vivo.vreader.skit.huoshan.dialog.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
 * 筛选弹窗的多选adapter
 */
public class MultiChoiceAdapter extends RecyclerView.Adapter {

    /**
     * Checked with contains(), so one entry here marks every equal string in items as selected.
     */
    public final List<String> selectedItems = new ArrayList<>();
    public final List<String> items = new ArrayList<>();
    public final Context context;
    public OnChoiceListener listener;

    public MultiChoiceAdapter(Context context, List<String> selectedItems, List<String> items) {
        this.context = context;
        // When AppConfig.isEmpty reports a list empty, nothing is copied and the adapter's list
        // stays empty.
        if (!AppConfig.isEmpty(selectedItems)) {
            this.selectedItems.addAll(selectedItems);
        }
        if (!AppConfig.isEmpty(items)) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        // One row per string, null entries included.
        return items.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ChoiceViewHolder.
        MultiChoiceAdapter.ChoiceViewHolder viewHolder = (MultiChoiceAdapter.ChoiceViewHolder) holder;
        String item = items.get(position);
        // A null entry binds nothing, so a recycled view keeps the text, style and listener of its
        // last binding.
        if (item != null) {
            TextView textView = (TextView) viewHolder.itemView;
            textView.setText(item);
            boolean isItemSelected = selectedItems.contains(item);
            textView.setBackground(
                    isItemSelected ? SkinHelper.getDrawable(R.drawable.skit_multiple_choice_selected_bg) :
                            SkinHelper.getDrawable(R.drawable.skit_multiple_choice_unselected_bg));
            textView.setTextColor(
                    isItemSelected ? SkinHelper.getColor(R.color.skit_filter_dialog_text_selected_color) :
                            SkinHelper.getColor(R.color.skit_filter_dialog_text_unselected_color));
            // A new listener is set on every bind with this adapter and this item, so a recycled
            // view always refers to the text it now shows.
            textView.setOnClickListener(new CategoryClickListener(this, item));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // The text size uses COMPLEX_UNIT_PX because getDimension already returns pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                SkinHelper.getDimension(R.dimen.text_size_13));
        textView.setGravity(Gravity.CENTER);
        // Each cell is 96dp wide, converted to pixels, and margin35 high, with a margin12 gap
        // above it.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                NovelUtils.dpToPx(context, 96.0F),
                SkinHelper.getDimensionPixelSize(R.dimen.margin35));
        params.topMargin = SkinHelper.getDimensionPixelOffset(R.dimen.margin12);
        textView.setLayoutParams(params);
        return new MultiChoiceAdapter.ChoiceViewHolder(textView);
    }

    public static class ChoiceViewHolder extends RecyclerView.ViewHolder {

        public ChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The interface declares no methods.
     */
    public interface OnChoiceListener {

    }

}
