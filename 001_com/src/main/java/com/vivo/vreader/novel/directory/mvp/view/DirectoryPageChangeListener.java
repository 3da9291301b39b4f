/*
 * Tracks the selected pager page and ties the sort button to it. The button is visible only on
 * page 0 while the list page is up, and hidden otherwise. Selecting page 1 sends an analytics
 * event with no parameters.
 */
package com.vivo.vreader.novel.directory.mvp.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.vivo.vreader.novel.reader.NovelReaderUtils;

public class DirectoryPageChangeListener implements ViewPager.OnPageChangeListener {

    public final NovelDirectoryView directoryView;

    public DirectoryPageChangeListener(NovelDirectoryView directoryView) {
        this.directoryView = directoryView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // 记录当前页面的信息
        directoryView.currentPage = position;
        // 如果是第一页且目录正常展示则显示排序按钮
        if (position == 0 && directoryView.listController.stateCode == 0) {
            directoryView.sortTextView.setVisibility(View.VISIBLE);
        } else {
            directoryView.sortTextView.setVisibility(View.GONE);
        }
        // 切换到第二页时上报埋点
        if (directoryView.currentPage == 1) {
            NovelReaderUtils.reportEvent("147|037|02|216", null);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
