/*
 * Lists text files and folders for import into the bookshelf in a RecyclerView, with one row type
 * for each kind. `items` drives the rows, and `decorations` is read at the same index to supply a
 * section label for each text row; a label header shows only where a row's label differs from the
 * row above. Selection state lives in each item's `checked` flag. The counting, select-all and
 * clear methods share one rule: only items that are not directories and not yet added count as
 * selectable. The selection limit comes from `countProvider`, and taps go to `listener`, so both
 * must be set before text rows are bound or clicked.
 */
package com.vivo.vreader.novel.bookshelf.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.bookshelf.fragment.AutoImportFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.TextHolder;
import com.vivo.vreader.novel.importText.item.ImportTextItem;
import com.vivo.vreader.novel.utils.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class BookshelfImportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row data in display order; every position in this adapter indexes into this list, and each
     * row's view type comes from its directory flag.
     */
    public List<ImportTextItem> items = new ArrayList<>();
    /**
     * Label text per row, read at the same position as items, so it needs an entry for every text
     * row that is bound; a null list switches text rows to the unlabeled form.
     */
    public List<TextHolder> decorations = new ArrayList<>();

    /**
     * Receives taps on rows: onItemClick fires for both row kinds, and onItemSelectClick fires
     * only from the check icon of a text row.
     */
    public interface ItemActionListener{
        void onItemClick(ImportTextItem item, int position);

        void onItemSelectClick(ImportTextItem item, int position);
    }

    /**
     * Views of a text-file row, including the label header above the row and either the check icon
     * or the status text for items already added.
     */
    public static class TxtViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout labelLayout;
        public TextView labelView;
        public ImageView icon;
        public TextView nameView;
        public TextView timeView;
        public TextView sizeView;
        public ImageView selectView;
        public TextView statusView;

        public TxtViewHolder(View itemView) {
            super(itemView);
            labelLayout = (RelativeLayout) itemView.findViewById(R.id.recycle_title_label_view);
            labelView = (TextView) itemView.findViewById(R.id.recycle_title_label);
            icon = (ImageView) itemView.findViewById(R.id.import_item_img);
            nameView = (TextView) itemView.findViewById(R.id.import_txt_name);
            timeView = (TextView) itemView.findViewById(R.id.import_txt_time);
            sizeView = (TextView) itemView.findViewById(R.id.import_txt_size);
            RelativeLayout selectStatusLayout =
                    (RelativeLayout) itemView.findViewById(R.id.checkout_status_area);
            selectView = (ImageView) itemView.findViewById(R.id.import_txt_select);
            statusView = (TextView) itemView.findViewById(R.id.import_txt_status);
            View view = itemView.findViewById(R.id.divider_line);
        }
    }

    /**
     * Views of a folder row: icon, name and the formatted count of children.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView nameView;
        public TextView childNumView;

        public FileViewHolder(View itemView){
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.import_item_img);
            nameView = (TextView) itemView.findViewById(R.id.import_file_name);
            childNumView = (TextView) itemView.findViewById(R.id.import_file_child_num);
            View view = itemView.findViewById(R.id.divider_line);
        }
    }


    public final Context context;
    public ItemActionListener listener;
    /**
     * Supplies the largest number of items that may be checked; read by selectAll and by
     * onBindViewHolder for each unchecked text row that is not yet added.
     */
    public AutoImportFragment.CountProvider countProvider;

    public BookshelfImportAdapter(Context context){
        this.context = context;
    }

    /**
     * Counts rows that could be checked: non-directory items not already on the shelf, whatever
     * their checked flag.
     */
    public int countSelectable(){
        int adCount = 0;
        for(int i = 0; i < items.size(); i++){
            if(!items.get(i).directory && !items.get(i).added){
                adCount++;
            }
        }
        return adCount;
    }

    /**
     * Uses the same filter as countSelectable, so a checked directory or already-added item is
     * never counted.
     */
    public int countSelected(){
        int adCount = 0;
        for(int i = 0; i < items.size(); i++){
            if(!items.get(i).directory && !items.get(i).added && items.get(i).checked){
                adCount++;
            }
        }
        return adCount;
    }

    /**
     * Returns the selectable checked items in list order, in a new list that holds the same item
     * objects.
     */
    public List<ImportTextItem> getSelectedItems(){
        List<ImportTextItem> selected = new ArrayList<>();
        for(int i = 0; i < items.size(); i++){
            if(!items.get(i).directory && !items.get(i).added && items.get(i).checked){
                selected.add(items.get(i));
            }
        }
        return selected;
    }

    /**
     * Unchecks every item, including directories and added ones, then rebinds all rows so the
     * check icons and the limit icon refresh.
     */
    public void clearSelection(){
        for(int i = 0; i < items.size(); i++){
            ImportTextItem item = items.get(i);
            item.checked = false;
        }
        notifyDataSetChanged();
    }

    /**
     * 全选，超出则本次选中至数量达到 max ，并返回 false
     * @return true，全选成功
     */
    public boolean selectAll(){
        // With no provider the limit is 0.
        int max = countProvider != null ? countProvider.getCount() : 0;
        int adCount = 0;
        // When there are fewer selectable rows than the limit, all of them fit, so every one is
        // checked and the call reports success.
        if(countSelectable() < max){
            for(int i = 0; i < items.size(); i++){
                if(!items.get(i).directory && !items.get(i).added){
                    items.get(i).checked = true;
                }
            }
            notifyDataSetChanged();
            return true;
        }
        // Otherwise rows are checked in list order until the running count reaches the limit; rows
        // that were already checked count as they are passed, and later rows keep their current
        // state. Example: with a limit of 3 and selectable rows at positions 0, 2, 4, 5 and 7,
        // rows 0, 2 and 4 are checked and the loop stops.
        for(int i = 0; i < items.size(); i++){
            if(!items.get(i).directory && !items.get(i).added){
                items.get(i).checked = true;
                adCount++;
            }
            if(adCount == max){
                break;
            }
        }
        notifyDataSetChanged();
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a folder row and 0 a text-file row, matching onCreateViewHolder; a position
        // outside the list gives -1.
        if(items != null && items.size() > position){
            if(items.get(position).directory){
                return 1;
            }else{
                return 0;
            }
        }else{
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof TxtViewHolder){
            TxtViewHolder txtViewHolder = (TxtViewHolder) holder;
            txtViewHolder.icon.setBackground(SkinHelper.getDrawable(R.drawable.import_txt_icon));
            txtViewHolder.nameView.setText(items.get(position).fileName);
            txtViewHolder.timeView.setText(items.get(position).modifiedText);
            txtViewHolder.sizeView.setText(items.get(position).sizeText);
            txtViewHolder.nameView.setTextColor(SkinHelper.getColor(R.color.import_txt_name_color));
            txtViewHolder.timeView.setTextColor(
                    SkinHelper.getColor(R.color.import_txt_time_and_size_color));
            txtViewHolder.sizeView.setTextColor(
                    SkinHelper.getColor(R.color.import_txt_time_and_size_color));
            // Items already on the shelf show a status text in place of the check icon, so the
            // icon cannot be tapped for them.
            if(items.get(position).added){
                txtViewHolder.selectView.setVisibility(View.GONE);
                txtViewHolder.statusView.setVisibility(View.VISIBLE);
                txtViewHolder.statusView.setText(
                        SkinHelper.getString(R.string.novel_import_txt_already_on_the_shelf));
                txtViewHolder.statusView.setTextColor(SkinHelper.getColor(R.color.import_txt_status_color));
            }else{
                txtViewHolder.selectView.setVisibility(View.VISIBLE);
                txtViewHolder.statusView.setVisibility(View.GONE);
                if(items.get(position).checked){
                    txtViewHolder.selectView.setImageDrawable(
                            SkinHelper.getDrawable(R.drawable.novel_select_icon));
                }else{
                    // An unchecked row shows the normal empty icon while the limit still has room,
                    // and a different icon once the checked rows reach the limit. Because this
                    // compares against the current total, a change to one row's checked state
                    // needs all rows rebound to update the others.
                    if(countSelected() < countProvider.getCount()){
                        txtViewHolder.selectView.setImageDrawable(
                                SkinHelper.getDrawable(R.drawable.novel_unselect_icon));
                    }else{
                        txtViewHolder.selectView.setImageDrawable(
                                SkinHelper.getDrawable(R.drawable.novel_import_no_allow_select_icon));
                    }
                }
            }

            // Returning true consumes the long press, so it ends here with no action.
            txtViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            // The click uses the position captured at bind time, so after items change the rows
            // must be rebound before a click maps to the right item.
            txtViewHolder.itemView.setOnClickListener(new SafeClickListener(){
                @Override
                public void onSafeClick(View v) {
                    listener.onItemClick(items.get(position), position);
                }
            });
            txtViewHolder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelectClick(items.get(position), position);
                }
            });

            // The bundle becomes the row view's tag, so code that holds the view can read the
            // label, the previous row's label and whether a header shows, without reaching into
            // the adapter.
            Bundle bundle = new Bundle();
            if(decorations != null) {
                bundle.putBoolean("file_size", false);
                String smartLabel = decorations.get(position).text;
                //update layout
                txtViewHolder.labelView.setText(smartLabel);
                txtViewHolder.labelView.setTextColor(SkinHelper.getColor(R.color.import_label_text_color));
                txtViewHolder.labelView.setBackgroundColor(SkinHelper.getColor(R.color.import_label_background_color));

                bundle.putString("decoration", smartLabel);
                // The first row never shows its header in the layout and records its own label as
                // the previous one.
                if (position == 0) {
                    txtViewHolder.labelLayout.setVisibility(View.GONE);
                    bundle.putBoolean("has_decoration_view", false);
                    bundle.putString("pre_decoration", smartLabel);
                } else {
                    // A header shows only where the label changes from the row above. Example:
                    // labels A, A, B at positions 0 to 2 give no header on rows 0 and 1 and a
                    // header on row 2.
                    TextHolder preLabel = decorations != null
                            && position - 1 < decorations.size() ? decorations.get(position - 1) : null;
                    if (preLabel != null) {
                        String preTextLabel = preLabel.text;
                        bundle.putString("pre_decoration", preTextLabel);
                        if (!TextUtils.equals(smartLabel, preTextLabel)) {
                            txtViewHolder.labelLayout.setVisibility(View.VISIBLE);
                            bundle.putBoolean("has_decoration_view", true);
                        } else {
                            txtViewHolder.labelLayout.setVisibility(View.GONE);
                            bundle.putBoolean("has_decoration_view", false);
                        }
                    }
                }
            } else {
                // With no label list the header is hidden and file_size is stored as true instead
                // of false.
                txtViewHolder.labelLayout.setVisibility(View.GONE);
                bundle.putBoolean("file_size", true);
            }
            txtViewHolder.itemView.setTag(bundle);
        }else if(holder instanceof FileViewHolder){
            FileViewHolder fileViewHolder = (FileViewHolder) holder;
            fileViewHolder.icon.setBackground(SkinHelper.getDrawable(R.drawable.import_file_icon));
            fileViewHolder.nameView.setText(items.get(position).fileName);
            fileViewHolder.childNumView.setText(SkinHelper.getFormattedString(
                    R.string.novel_import_txt_folder_child_num_text,
                    items.get(position).childCount));
            fileViewHolder.nameView.setTextColor(SkinHelper.getColor(R.color.import_txt_name_color));
            fileViewHolder.childNumView.setTextColor(
                    SkinHelper.getColor(R.color.import_txt_time_and_size_color));

            fileViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            // Folder rows take a plain click listener, unlike the SafeClickListener on text rows.
            fileViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(items.get(position), position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the layout for the type returned by getItemViewType; any other type, such as
        // -1, gets no holder.
        if(viewType == 0){
            View view = LayoutInflater.from(context).inflate(
                    R.layout.novel_import_txt_recycle_item_layout, parent, false);
            TxtViewHolder viewHolder = new TxtViewHolder(view);
            return viewHolder;
        }else if(1 == viewType){
            View view = LayoutInflater.from(context).inflate(
                    R.layout.novel_import_file_recycle_item_layout, parent, false);
            FileViewHolder viewHolder = new FileViewHolder(view);
            return viewHolder;
        }
        return null;
    }
}
