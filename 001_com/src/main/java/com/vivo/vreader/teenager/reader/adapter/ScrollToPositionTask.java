/*
 * Scrolls the directory list so the given position sits below the top edge. The offset grows with
 * the number of rows visible when the task runs, so it reflects the list's current layout.
 */
package com.vivo.vreader.teenager.reader.adapter;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;

public final class ScrollToPositionTask implements Runnable {
    public final DirectoryView view;
    public final int position;

    public ScrollToPositionTask(DirectoryView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public final void run() {
        // 获取可见区域的第一个和最后一个条目位置
        int firstVisible = view.listView.getFirstVisiblePosition();
        int lastVisible = view.listView.getLastVisiblePosition();

        // With rows 10 to 20 visible and an item height of 50 px, the offset is 50 * 0.4 * 10 =
        // 200 px.
        view.listView.setSelectionFromTop(
                // 滚动到目标位置，顶部偏移为可见条目数的0.4倍乘以条目高度
                position,
                (int)(AdSdkUtils.getCoreContext().getResources()
                        .getDimension(R.dimen.novel_store_directory_item_height)
                        // 根据可见区域大小计算偏移量
                * (0.4f * (lastVisible - firstVisible))));
    }
}
