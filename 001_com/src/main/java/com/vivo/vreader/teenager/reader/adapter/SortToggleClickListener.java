/*
 * Switches the directory between ascending and descending order by reversing the adapter's list in
 * place instead of reloading it.
 */
package com.vivo.vreader.teenager.reader.adapter;

import android.view.View;

import java.util.Collections;

public class SortToggleClickListener implements View.OnClickListener {
    public final DirectoryView owner;
    // 构造函数注入目录视图实例，便于访问其内部组件
    public SortToggleClickListener(DirectoryView view) { this.owner = view; }

    @Override
    public void onClick(View v) {
        // The flag and the list order change together in a single click. Both the highlight and
        // the row-to-chapter mapping derive indices from that pair.
        if(owner.adapter == null) {
            return;
        }
        // 切换排序方式：取反排序标志位
        owner.adapter.sortAscending = !owner.adapter.sortAscending;
        // 反转列表顺序，实现即时排序效果
        Collections.reverse(owner.adapter.items);
        // 通知适配器数据已更新，刷新列表视图
        owner.adapter.notifyDataSetChanged();
        // 更新界面上的排序文本和图标
        owner.updateSortLabel();
    }
}
