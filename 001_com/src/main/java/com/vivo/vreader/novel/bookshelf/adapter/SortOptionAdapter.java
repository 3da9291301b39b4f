/*
 * Lists the sort options for the text-import screen and highlights the one that matches the
 * current sort order. Each bind sets the row's name, picks the highlighted row from
 * ListenDataManager.getSortOrderIndex(), and attaches a SortOptionClickListener that holds the
 * row's position for mapping back to a sort type.
 */
package com.vivo.vreader.novel.bookshelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;

/**
 * 排序选项列表适配器。
 *
 * <p>职责：
 * <ul>
 *   <li>渲染排序选项列表（名称 + 选中状态高亮）</li>
 *   <li>点击选项时交由 {@link SortOptionClickListener} 处理</li>
 * </ul>
 * </p>
 */
public class SortOptionAdapter extends RecyclerView.Adapter {

    /** 排序选项监听器，由 {@link com.vivo.vreader.novel.bookshelf.view.SortMenuItemListener} 实现。 */
    public interface OnSortOptionListener {
    }

    /** 上下文。 */
    public Context context;
    /** 排序选项名称数组。 */
    public String[] options;
    /** 选项点击监听器。 */
    public OnSortOptionListener listener;

    public SortOptionAdapter(Context context, String[] options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getItemCount() {
        return options.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SortOptionViewHolder vh = (SortOptionViewHolder) holder;
        vh.nameView.setText(options[position]);
        int selectedIndex = 0;
        // Maps the stored order to a row: 1 gives row 1, 2 gives row 0, 3 gives row 2, and any
        // other value gives row 0. This reverses the mapping in SortOptionClickListener, so
        // choosing row 2 (type 3) later highlights row 2.
        switch (ListenDataManager.getSortOrderIndex()) {
            case 1: selectedIndex = 1; break;
            case 2: selectedIndex = 0; break;
            case 3: selectedIndex = 2; break;
        }
        // The selected row is enabled and uses the selected color, and every other row is disabled
        // and uses the unselected color.
        if (selectedIndex == position) {
            vh.nameView.setEnabled(true);
            vh.nameView.setTextColor(
                    SkinHelper.getColor(R.color.import_select_sort_color));
        } else {
            vh.nameView.setEnabled(false);
            vh.nameView.setTextColor(
                    SkinHelper.getColor(R.color.import_no_select_sort_color));
        }
        // Each bind creates a new listener holding the position at bind time.
        vh.itemView.setOnClickListener(new SortOptionClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.novel_intelligence_import_sort_item_layout, null);
        return new SortOptionViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so they stay stable only while options is unchanged.
        return position;
    }

    /** 排序选项 ViewHolder，展示选项名称。 */
    public static class SortOptionViewHolder extends RecyclerView.ViewHolder {
        /** 选项名称。 */
        public TextView nameView;

        public SortOptionViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.sort_name);
        }
    }
}
