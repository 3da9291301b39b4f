/*
 * Opens the sort popup for the current import page, unless that page is busy.
 */
package com.vivo.vreader.novel.bookshelf.activity;

import android.view.Gravity;
import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.bookshelf.view.SortPopupWindow;
import com.vivo.vreader.novel.utils.SafeClickListener;

public class SortIconClickListener extends SafeClickListener{
    public final LocalNovelImportActivity activity;

    public SortIconClickListener(LocalNovelImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        // Page 0 ignores the click while the auto-import fragment is scanning. Any other page
        // ignores it while the directory fragment is loading.
        if (activity.currentPage == 0) {
            // 扫描状态下，点击无效
            if (activity.intelligentImportFragment.scanning) {
                return;
            }
        } else if (activity.directoryImportFragment.isLoading) {
            // 加载中不触发
            return;
        }
        // 创建并显示弹窗
        activity.mSortPopup = new SortPopupWindow(activity);
        activity.mSortPopup.showAsDropDown(activity.findViewById(R.id.sort_icon), Gravity.CENTER, -60);
        // The callback is attached after the popup is shown.
        activity.mSortPopup.listener = new LocalImportSortCallback(activity);
    }
}
