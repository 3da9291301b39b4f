/*
 * Flips the directory between ascending and descending when the sort button is tapped, but only
 * while the list page (state 0) is up. It toggles autoRefresh, reverses the rows in place, updates
 * the list view and icon, and refreshes. For ascending it also moves the selection to the top
 * first. The click is reported in every state.
 */
package com.vivo.vreader.novel.directory.mvp.view;

import android.view.View;

import com.vivo.vreader.novel.directory.mvp.presenter.BaseDirectoryPresenter.BaseViewCallback;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

public class SortClickListener implements View.OnClickListener {
    public final NovelDirectoryView directoryView;

    public SortClickListener(NovelDirectoryView directoryView) {
        this.directoryView = directoryView;
    }

    @Override
    public void onClick(View v) {
        final DirectoryView listController = directoryView.listController;
        // 切换排序状态
        if (listController.stateCode == 0) {
            // 当前排序状态取反
            listController.adapter.autoRefresh = !listController.adapter.autoRefresh;
            // Reversed in place with no reload; for example, chapters 1..100 become 100..1.
            Collections.reverse(listController.adapter.items);
            if (listController.listView != null) {
                listController.listView.setDirOrder(listController.adapter.autoRefresh);
            }
            directoryView.updateSortIcon();

            if (listController.adapter.autoRefresh) {
                // 升序时选中置为第一个
                listController.selectOffset = 0;
                listController.selectPosition = 0;
            }
            listController.refreshAdapter();
            if (directoryView.callback != null) {
                BaseViewCallback cb = (BaseViewCallback) directoryView.callback;
                // Throws if the callback has no presenter.
                Objects.requireNonNull(cb.presenter);
            }
        }
        // 点击排序按钮上报
        HashMap<String, String> map = new HashMap<>();
        // Read after the toggle, so it gives "1" for the new ascending order and "2" for
        // descending. Outside state 0 the unchanged order is sent.
        map.put("catalog_status", directoryView.listController.adapter.autoRefresh ? "1" : "2");
        NovelReaderUtils.reportEvent("147|038|01|216", map);
    }
}
