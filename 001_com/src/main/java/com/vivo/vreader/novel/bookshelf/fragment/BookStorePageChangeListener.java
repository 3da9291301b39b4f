/*
 * Handles the book store pager's events by updating state held on the owning BookStoreFragment.
 * Scroll-state changes set isSwitchingTab, and onPageSelected later reads that flag to tell a
 * swipe from a tap in its report. When a different page is selected, it does the following in
 * order: hides the speed-read view, moves the tab strip and forwards the event. It then exposes a
 * mall tab only while that tab's guard flag is unset and records the last tab. Finally it switches
 * page visibility from the old fragment to the new one, refreshes if asked, updates the status bar
 * and sends the tab-change report.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import androidx.viewpager.widget.ViewPager;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.bookshelf.sp.BookStoreTabRecorder;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public class BookStorePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final BookStoreFragment bookStoreFragment;
    public BookStorePageChangeListener(BookStoreFragment bookStoreFragment) {
        this.bookStoreFragment = bookStoreFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // SCROLL_STATE_IDLE (0) clears the flag and SCROLL_STATE_DRAGGING (1) sets it.
        // SCROLL_STATE_SETTLING (2) leaves it unchanged, so a drag that settles onto a page is
        // still seen as a swipe when onPageSelected runs.
        if (state == 0) {
            this.bookStoreFragment.isSwitchingTab = false;
            return;
        }
        if (state == 1) {
            this.bookStoreFragment.isSwitchingTab = true;
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        com.android.tools.r8.a_2.N0("onPageSelected:", position, "NOVEL_NovelBookStoreFragment");
        // Reselecting the page already current does nothing, so the steps below run only on a real
        // change.
        if (this.bookStoreFragment.currentTabPage == position) {
            return;
        }

        if (this.bookStoreFragment.speedReadPresenterView != null && this.bookStoreFragment.speedReadPresenterView.isShowing()) {
            this.bookStoreFragment.speedReadPresenterView.hide(true);
        }

        // The old index is kept before currentTabPage is overwritten, because it picks the
        // fragment whose page is torn down below.
        int oldPosition = this.bookStoreFragment.currentTabPage;
        this.bookStoreFragment.currentTabPage = position;
        this.bookStoreFragment.tabStrip.selectTab(position, true);
        if (this.bookStoreFragment.pageChangeListener != null) {
            this.bookStoreFragment.pageChangeListener.onPageSelected(position);
        }
        // Set only when a mall tab is exposed under its guard flag, taking that tab's exposed
        // value. It forces refreshCurrentTab below even when refreshOnSelect is false.
        boolean mallChangeTabRefresh = false;
        // Each mall tab has its own guard flag (isPendingRefresh or isInitialized), which is set
        // here. exposeBookMall(true) runs only while the flag is false. If the tab fragment is
        // still null, the flag stays false and a later selection tries again.
        if (this.bookStoreFragment.currentTabPage == this.bookStoreFragment.pageIdBookMall) {
            if (!this.bookStoreFragment.isPendingRefresh) {
                if (this.bookStoreFragment.bookMallTabFragment != null) {
                    this.bookStoreFragment.bookMallTabFragment.exposeBookMall(true);
                    this.bookStoreFragment.isPendingRefresh = true;
                    mallChangeTabRefresh = this.bookStoreFragment.bookMallTabFragment.exposed;
                }
            }
        } else if (this.bookStoreFragment.currentTabPage == this.bookStoreFragment.pageIdHotRank) {
            if (!this.bookStoreFragment.isInitialized) {
                if (this.bookStoreFragment.bookMallAltTabFragment != null) {
                    this.bookStoreFragment.bookMallAltTabFragment.exposeBookMall(true);
                    this.bookStoreFragment.isInitialized = true;
                    mallChangeTabRefresh = this.bookStoreFragment.bookMallAltTabFragment.exposed;
                }
            }
        }

        // Only the hot-rank, bookshelf and book-mall pages are stored as the last tab. Selecting
        // any other page leaves the stored value as it was.
        boolean isCanRecord = false;
        if (this.bookStoreFragment.currentTabPage == this.bookStoreFragment.pageIdHotRank
                || this.bookStoreFragment.currentTabPage == this.bookStoreFragment.pageIdBookshelf
                || this.bookStoreFragment.currentTabPage == this.bookStoreFragment.pageIdBookMall) {
            isCanRecord = true;
        }
        if (isCanRecord) {
            BookStoreTabRecorder.getInstance().setLastBookStoreTabPage(this.bookStoreFragment.tabCodeOf(this.bookStoreFragment.currentTabPage));
        }

        // The old page gets onDestroyPage before the new page gets onPageVisible. getFragmentAt
        // may return null for either page, and that page is skipped.
        if (oldPosition != this.bookStoreFragment.currentTabPage) {
            NovelBaseFragment oldFragment = this.bookStoreFragment.getFragmentAt(oldPosition);
            if (oldFragment != null) {
                oldFragment.onDestroyPage();
            }
            NovelBaseFragment newFragment = this.bookStoreFragment.getFragmentAt(this.bookStoreFragment.currentTabPage);
            if (newFragment != null) {
                newFragment.onPageVisible();
                // A page whose default tab equals 9 also sends one extra event on becoming
                // visible.
                if (newFragment.getDefaultTab() == 9) {
                    NovelReaderUtils.reportEvent("612|000|01|216", null);
                }
            }

        }

        // refreshOnSelect comes from the fragment, and mallChangeTabRefresh comes from the
        // exposure step above. Either one triggers a refresh.
        if (this.bookStoreFragment.refreshOnSelect || mallChangeTabRefresh) {
            this.bookStoreFragment.refreshCurrentTab();
        }

        // isSwitchingTab is passed on so the report can tell a swipe (true) from a tap (false).
        this.bookStoreFragment.updateStatusBar();
        //tab切换上报
        reportBookStoreChangeTab(this.bookStoreFragment.currentTabPage, this.bookStoreFragment.isSwitchingTab);
    }

    //书城tab切换上报
    private void reportBookStoreChangeTab(int currentTabPage, boolean isScroll) {
        // Maps the page index to the tab_name code. A page matching none of the six ids is
        // reported with an empty string, and if two ids share a value the first match in the chain
        // wins.
        String position = "";
        if (currentTabPage == bookStoreFragment.pageIdBookMall) {
            position = "1";
        } else if (currentTabPage == bookStoreFragment.pageIdHotRank) {
            position = "2";
        } else if (currentTabPage == bookStoreFragment.pageIdBookshelf) {
            position = "5";
        } else if (currentTabPage == bookStoreFragment.pageIdSecondary) {
            position = "8";
        } else if (currentTabPage == bookStoreFragment.pageIdTertiary) {
            position = "7";
        } else if (currentTabPage == bookStoreFragment.pageIdPublic) {
            position = "6";
        }
        LogUtils.debug("NOVEL_NovelTabReport", "reportBookStoreChangeTab :  position： " + position + "  isScroll : " + isScroll);
        HashMap<String, String> map = new HashMap<>();
        // type is 2 for a swipe-driven change and 1 otherwise. For example, tapping a tab while
        // the pager is idle gives type 1.
        if (isScroll) {
            map.put("type", "2");
        } else {
            map.put("type", "1");
        }
        map.put("tab_name", position);
        // The same map goes to both the delayed trace report and the cash-task report under one
        // event id.
        DataReportUtil.reportTraceDelayed("135|021|01|216", 1, map);
        NovelReaderUtils.reportToCashTask("135|021|01|216", map);
    }
}
