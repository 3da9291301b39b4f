/*
 * Runnable that, while its host activity is alive, makes the tab fragment send a JavaScript
 * exposure event named after the tab's tag. The bookstore tab sends "bookMall" and the my tab
 * sends "myBookMall". A tab with no tag or any other tag sends nothing.
 */
package com.vivo.vreader.novel.bookshelf.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;
import com.vivo.vreader.novel.utils.GeneralUtils;

public class ExposureReportTask implements Runnable {

    public final Activity hostActivity;
    public final Fragment tabFragment;

    public ExposureReportTask(Activity hostActivity, Fragment tabFragment) {
        this.hostActivity = hostActivity;
        this.tabFragment = tabFragment;
    }

    @Override
    public void run() {
        if (GeneralUtils.isActivityAlive(hostActivity)) {
            // Precondition: tabFragment must be a NovelBaseFragment, or this cast throws
            // ClassCastException.
            NovelBaseFragment fragment = (NovelBaseFragment) tabFragment;
            if (fragment.getTag() == null) {
                return;
            }
            VivoLog.debug("NOVEL_NovelBaseFragment", "reportExposure, current tab = " + fragment.getTag());
            // 书城流量曝光
            if ("novel_bookstore_fragment_tag".equals(fragment.getTag())) {
                fragment.callJsExposure("bookMall");
            } else if ("novel_my_fragment_tag".equals(fragment.getTag())) {
                fragment.callJsExposure("myBookMall");
            }
        }
    }
}
