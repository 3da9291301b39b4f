/*
 * Supplies the rows of a chapter directory list. Each row shows an item's title in the normal
 * directory color, or in the highlight color when it is the selected chapter. Rows are reused
 * through a holder stored as the view's tag. sortAscending tells how the current order of items
 * maps back to chapter indices.
 */
package com.vivo.vreader.teenager.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;
import com.vivo.vreader.novel.skins.NovelSkinResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 青少年版目录列表适配器
 */
public class DirectoryAdapter extends BaseAdapter {

    public Context context;
    // 目录列表排序方式，默认为正序
    public boolean sortAscending = true;

    /**
     * A zero-based chapter index in ascending order, not a list position. At -1 no row matches,
     * because index - 1 is at least 0 for any position in range.
     */
    public int selectedPosition = -1;

    /**
     * The click and sort listeners read this list directly, and the sort toggle reverses it in
     * place. sortAscending must therefore always describe its current order.
     */
    public List<NovelStoreDirItem> items = new ArrayList<>();

    public DirectoryAdapter(Context context, DirectoryAdapter.DirectoryCallback callback) {
        this.context = context;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        DirectoryItemHolder itemHolder;
        // A null convertView means there is no recycled row. Otherwise the holder stored as the
        // tag at creation is reused, which skips the findViewById lookups.
        if (convertView == null) {
            // 创建 ViewHolder 并加载目录项布局
            itemHolder = new DirectoryItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.novel_store_directory_item, parent, false);
            itemHolder.chapterName = (TextView) convertView.findViewById(R.id.chapter_name);
            convertView.findViewById(R.id.item_container);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (DirectoryItemHolder) convertView.getTag();
        }

        // 获取当前目录项数据并设置章节名称
        NovelStoreDirItem dirItem = items.get(position);
        itemHolder.chapterName.setText(dirItem.getTitle());
        // The normal color is set on every bind, so a recycled row that was highlighted before
        // loses the highlight.
        itemHolder.chapterName.setTextColor(
                NovelSkinResources.getThemeOrAppColor(R.color.novel_store_directory_item_cache));

        // 换算为正序下的章节下标，命中选中章节时应用高亮颜色
        int index = sortAscending ? position + 1 : items.size() - position;
        // With 10 items in descending order, position 0 gives index 10. That row is highlighted
        // when selectedPosition is 9, the last chapter.
        if (index - 1 == selectedPosition) {
            itemHolder.chapterName.setTextColor(
                    NovelSkinResources.getThemeOrAppColor(R.color.novel_store_directory_item_highlight));
        }

        // 清除 padding
        itemHolder.chapterName.setPadding(0, 0, 0, 0);

        return convertView;
    }

    public static class DirectoryItemHolder {
        // 章节名称 TextView
        public TextView chapterName;
    }

    public interface DirectoryCallback {
    }

}
