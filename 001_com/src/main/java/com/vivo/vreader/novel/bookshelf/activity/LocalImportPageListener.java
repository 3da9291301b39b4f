/*
 * Follows page changes in the import pager and keeps the activity's currentPage in step, which the
 * sort icon listener reads.
 */
package com.vivo.vreader.novel.bookshelf.activity;

import androidx.viewpager.widget.ViewPager;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

public class LocalImportPageListener implements ViewPager.OnPageChangeListener {
    public final LocalNovelImportActivity  activity;

    public LocalImportPageListener(LocalNovelImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        VivoLog.info("NOVEL_NovelLocalImportFragment", "onPageScrolled() ");
    }

    @Override
    public void onPageSelected(int position) {
        com.android.tools.r8.a_2.O0("onPageSelected() : ", position, "NOVEL_NovelLocalImportFragment");
        // The position is stored before the report and the selection resets, so currentPage is
        // already current when the fragments are reset.
        activity.currentPage = position;

        // Position 1 is the directory tab. The exposure event is sent at most once per activity
        // instance, through the flag stored on the activity.
        if (position == 1 && !(activity.hasReportedDirectoryTab)) {
            activity.hasReportedDirectoryTab = true; // 标记为已上报
            NovelReaderUtils.reportEvent("292|001|02|216", null);
        }
        // Both fragments lose their selection on every page change, whichever page becomes
        // current.
        activity.intelligentImportFragment.clearSelection();
        activity.directoryImportFragment.resetSelectState();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
