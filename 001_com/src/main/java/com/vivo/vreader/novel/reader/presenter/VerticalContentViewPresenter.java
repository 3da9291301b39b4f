/*
 * Lays out the reader's pages as a vertical stack in the container and moves them by setting each
 * child's translationY from the scroll offset rather than through a PageAnimation. On a child's
 * first scroll, startPageAnimation runs a series of exposure checks on the sub-views of each page
 * tagged with a TextPage, posting EventBus events and sending reports. Each check goes through
 * checkViewExposure, which uses exposureSet so a located view is reported once until it leaves
 * view. checkViewExposure and checkExposureViewList resolve locators against currentChild, so they
 * depend on the loop in startPageAnimation having set it first. showPages matches the container's
 * children to a new page array by tag: it keeps matches, recycles the rest and adds missing pages.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.ViewAnimUtils;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.animation.PageAnimation;
import com.vivo.vreader.novel.reader.event.AdExPoseEvent;
import com.vivo.vreader.novel.reader.event.EmptyReaderEvent;
import com.vivo.vreader.novel.reader.event.PageViewEvent;
import com.vivo.vreader.novel.reader.event.ViewPageEvent;
import com.vivo.vreader.novel.reader.model.bean.ChapterRecommendBookData;
import com.vivo.vreader.novel.reader.model.bean.ViewLocator;
import com.vivo.vreader.novel.reader.page.PageType;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 垂直滚动ContentView呈现，完成页面展示，动画滑动，回收等逻辑
 */

public class VerticalContentViewPresenter extends BaseContentViewPresenter {

    private static final String TAG = "NOVEL_VerticalContentViewPresenter";

    /**
     * The child being handled in the current pass of startPageAnimation; exposure checks look up
     * their target views relative to it.
     */
    public View currentChild;

    /**
     * The last vertical scroll offset passed to startPageAnimation, reused by showPages so
     * re-laid-out pages keep the current scroll position.
     */
    public int scrollOffset;

    /**
     * The ad view most recently recycled or unbound, kept so checkExposureViewList does not unbind
     * the same view twice in a row; cleared after a new CPC exposure is posted.
     */
    public View lastReportedView;

    /**
     * 当前已曝光的 View 定位列表，用于曝光去重
     */
    public final Set<ViewLocator> exposureSet = new CopyOnWriteArraySet<>();

    public VerticalContentViewPresenter(View view) {
        super(view);
    }

    /**
     * Ignored because vertical mode moves pages itself through translationY in startPageAnimation.
     */
    @Override
    public void setPageAnimation(PageAnimation animation) {
        // nothing
    }

    @Override
    public void addViewNext(View view) {
        super.addViewNext(view);
        view.setTranslationX(0);
        // Parks the new page one container height below the visible area, ready to scroll up into
        // view.
        view.setTranslationY(container.getHeight());
    }

    @Override
    public void addViewPrev(View view) {
        super.addViewPrev(view);
        view.setTranslationX(0);
        // Parks the new page one container height above the visible area.
        view.setTranslationY(-container.getHeight());
    }

    @Override
    public void onAdContainerRecycled(View recyclingView) {
        // Remembering the recycled view stops checkExposureViewList from unbinding it again.
        lastReportedView = recyclingView;
    }

    @Override
    public void startPageAnimation(PageAnimation.Direction direction, int scrolledX, int scrolledY,
                                   boolean isFirstScrolled, int incentiveRewardAmount,
                                   List<Bitmap> bitmapList) {
        // Stored so showPages can lay out children at this same offset later.
        scrollOffset = scrolledY;
        Set<ViewLocator> tempViewSet = new HashSet<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            currentChild = container.getChildAt(i);
            // Stacks children one container height apart, shifted by the scroll. With height 2000
            // and scrolledY -500, child 0 sits at -500 and child 1 at 1500.
            currentChild.setTranslationY(i * container.getHeight() + scrolledY);
            // Bitmaps are matched to children by index; children beyond the list's size keep their
            // current background.
            if (bitmapList != null && i < bitmapList.size()) {
                currentChild.setBackground(
                        new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmapList.get(i)));
            }
            if (currentChild.getTag() instanceof TextPage) {
                TextPage textPage = (TextPage) currentChild.getTag();
                // Exposure checks run only on the first scroll of this child, which keeps repeated
                // scroll frames from re-running them.
                if (isFirstScrolled && textPage != null) {
                    // Used only to log how long the exposure checks took.
                    long startTime = SystemClock.elapsedRealtime();
                    checkExcitationVideoViewExposure(
                            textPage,
                            currentChild,
                            incentiveRewardAmount
                    );
                    checkAdViewExposure(textPage, currentChild);
                    checkChapterGoldExposure(textPage, currentChild);
                    checkChapterOperationExposure(textPage, currentChild);
                    checkChapterVoteExposure(textPage, currentChild);
                    checkRecommendViewExposure(textPage, currentChild);
                    checkAdButtonExposure(textPage, currentChild);
                    checkAdForceTextExposure(textPage, currentChild);
                    // Only the last child closes the pass, at which point checkExposureViewList
                    // rebuilds the exposure table from what was collected across all children.
                    boolean bottomVisible = (i == container.getChildCount() - 1);
                    // 处理曝光上报相关
                    checkExposureViewList(tempViewSet, bottomVisible);
                    VivoLog.debug(TAG, com.android.tools.r8.a_2.newStringBuilder("onScroll() exposure time ")
                            .append(SystemClock.elapsedRealtime() - startTime)
                            .toString());
                }
            }
        }
    }

    /**
     * Posts the event before checking the table, so an event with mode 2 goes out even when
     * nothing is recorded. Only the first locator holding this exact view is removed; any other
     * locators for the same view stay.
     */
    @Override
    public void unbindAdView(View adView) {
        // 曝光表移除复用前的View
        EventBus.getDefault().post(new ViewPageEvent((TextPage) adView.getTag(), adView,
                2));
        if (exposureSet.size() <= 0) {
            return;
        }
        // 找到 ViewLocator
        ViewLocator viewLocator = null;
        for (ViewLocator l : exposureSet) {
            if (l.view == adView) {
                viewLocator = l;
                break;
            }
        }
        // 从曝光表移除复用前的 ViewLocator
        if (viewLocator != null) {
            exposureSet.remove(viewLocator);
        }
    }

    @SuppressWarnings("RedundantIfStatement")
    public final boolean checkViewExposure(ViewLocator viewLocator, float atLeastVisibleRatio) {
        VivoLog.info(TAG, "checkExposure()");

        // 如果 View 已经被上报过了，则不需要再上报了
        VivoLog.info(TAG, "exposureViewListContains()");

        boolean hasExposed = false;
        for (ViewLocator localViewLocator : exposureSet) {
            if (viewLocator.view == localViewLocator.view
                    && viewLocator.childIndex == localViewLocator.childIndex
                    && viewLocator.mode == localViewLocator.mode
                    && (localViewLocator.page == null || localViewLocator.page == viewLocator.page)) {
                hasExposed = true;
                break;
            }
        }

        // 判断 view 可见是否满足，可见性为是否符合设定的 atLeastVisibleRatio
        if (!hasExposed && NovelUtils.isViewVisibleEnoughStrict(viewLocator.findChildView(currentChild),
                atLeastVisibleRatio, false)) {
            exposureSet.add(viewLocator);
            return true;
        }
        return false;
    }

    private void checkExcitationVideoViewExposure(TextPage nextPage, View adView,
                                                  int incentiveRewardAmount) {
        VivoLog.info(TAG, "checkExcitationVideoViewExposure()");
        // The locator is checked and recorded before the tag test, so a fully visible entrance is
        // marked as exposed even when its tag is not "incentive_radio". The guide is then not
        // shown for it on later passes.
        AdItem adItem = nextPage.adObject;
        View excitationAdView = adView.findViewById(R.id.excitation_video_entrance);
        if (adItem != null
                && checkViewExposure(new ViewLocator(excitationAdView), 100.0F)
                && TextUtils.equals((CharSequence) excitationAdView.getTag(), "incentive_radio")) {
            showExcitationVideoGuide(incentiveRewardAmount, adItem);
        }
    }

    private void checkAdViewExposure(TextPage textPage, View adView) {
        VivoLog.info(TAG, "checkAdViewExposure()");

        AdItem adItem = textPage.adObject;
        if (adItem == null) {
            return;
        }

        // 如果是 CPC 信息流广告，需要处理广告曝光相关
        if (TextUtils.equals(adItem.adType, "ad_type_cpc")) {
            if (adItem.adObject != null) {
                handleCpcAdExposure(textPage, adView);
            }
            return;
        }

        // 如果是 CPD 信息流，需要处理广告曝光相关
        List<CpdAdObject> cpdAdObjects = adItem.cpdAdObjects;
        RecyclerView adRecyclerView = adView.findViewById(R.id.ad_cpd_recycle_view);
        // A missing CPD list view or an empty CPD list ends the check, and the handleCpcAdExposure
        // call below is skipped as well.
        if (adRecyclerView == null || GeneralUtils.isListEmpty(cpdAdObjects)) {
            return;
        }
        // Each CPD item gets its own locator, keyed by the list view, its index and mode 1, so
        // each item is reported once and independently of the others.
        for (int i = 0; i < cpdAdObjects.size(); i++) {
            // 检查各个场景是否曝光：可见比例达到 1 即可触发
            if (checkViewExposure(new ViewLocator(adRecyclerView, i, 1),
                    1.0F)) {
                // 上报 CPD 展示场景监测 URL
                AdReportWorker.getInstance().reportCpdMonitorUrls(cpdAdObjects.get(i));

                //上报 cpd 广告曝光事件
                AdReportWorker.getInstance().reportCpdEventWithNovelId(
                        cpdAdObjects.get(i),
                        (textPage.chapter == null) ? "" : textPage.chapter.bookId,
                        i,
                        "461|001|02|216");
            }
        }
        // 处理广告曝光相关
        handleCpcAdExposure(textPage, adView);
    }

    /**
     * 处理 CPC 信息流广告曝光相关
     */
    public final void handleCpcAdExposure(TextPage textPage, View adView) {
        // ad_container 的 tag 携带 textPage
        View adContainerView = adView.findViewById(R.id.reader_ad_container);
        if (adContainerView == null) {
            return;
        }
        // The container's tag is set to the page so handlers of the posted event can read which
        // page the ad belongs to.
        adContainerView.setTag(textPage);
        ViewLocator viewLocator = new ViewLocator(adContainerView);
        // State 1 marks this locator as a shown ad, which checkExposureViewList uses to unbind it
        // once it is no longer visible.
        viewLocator.state = 1;
        // Setting the page makes the duplicate check page-specific, so the same container on a
        // different page counts as a new exposure.
        viewLocator.page = textPage;
        AdItem adItem = textPage.adObject;
        if (adItem != null) {
            // Keying on the ad item's hash means a different ad bound into the same reused
            // container view is treated as a new exposure.
            viewLocator.childIndex = adItem.hashCode();
        }
        if (checkViewExposure(viewLocator, 50.0F)) {
            // 发送 Event 进行相关处理
            PageViewEvent pageViewEvent = new ViewPageEvent(
                    textPage,
                    adContainerView,
                    1);
            // 添加展示时 View 的可见区域
            pageViewEvent.offsets = ViewAnimUtils.getVisibleBounds(adContainerView);
            EventBus.getDefault().post(pageViewEvent);
            // 清空上次上报的广告 View
            lastReportedView = null;
        }
    }

    private void checkChapterGoldExposure(TextPage nextPage, View adView) {
        VivoLog.info(TAG, "checkChapterGoldExposure()");
        // The locator is only created and checked when the page actually has a gold download
        // entry.
        if (nextPage.hasGoldDownload()
                && checkViewExposure(new ViewLocator(adView.findViewById(R.id.gold_incentive_entrance_layout)),
                1.0F)) {
            // 上报章节激励入口展示事件，需上报
            NovelReaderUtils.reportTailAdExposure(nextPage);
        }
    }

    private void checkChapterOperationExposure(TextPage nextPage, View adView) {
        VivoLog.debug(TAG, "checkChapterOperationExposure()");
        if (nextPage.hasOperationPic()
                && checkViewExposure(new ViewLocator(adView.findViewById(R.id.operation_layout)),
                1.0F)) {
            // 上报章节运营位曝光
            NovelReaderUtils.reportTailConfigExposure(nextPage);
        }
    }

    private void checkChapterVoteExposure(TextPage nextPage, View adView) {
        VivoLog.info(TAG, "checkChapterVoteExposure()");
        if (nextPage.containsAnyType(PageType.PAGE_CHAPTER_END_VOTE_COMMENT)
                && checkViewExposure(new ViewLocator(adView.findViewById(R.id.vote_layout)),
                1.0F)) {
            // 章节评论曝光
            NovelReaderUtils.reportChapterEndExposure(nextPage);
            // 任务系统（见评/点评）
            TextChapter textChapter = nextPage.chapter;
            // The task report needs both a comment and a chapter to supply the book and chapter
            // ids.
            if (nextPage.commentBean != null && textChapter != null) {
                CashTaskUtils.reportCommentChapterShow(textChapter.bookId, textChapter.chapterId, "");
            }
        }
    }

    private void checkRecommendViewExposure(TextPage nextPage, View adView) {
        VivoLog.info(TAG, "checkRecommendViewExposure()");
        BaseBean baseBean = nextPage.recommendData;
        View recommendView = adView.findViewById(R.id.recommend_layout);
        if (baseBean != null) {
            // The chapter's load count is passed to every recommendation report below; it stays 0
            // when the page has no chapter.
            int offset = 0;
            if (nextPage.chapter != null) {
                offset = nextPage.chapter.loadCount;
            }

            if (checkViewExposure(new ViewLocator(recommendView), 1.0F)) {
                // 推荐曝光上报，需上报
                HashMap<String, String> map = new HashMap<>();
                com.android.tools.r8.a_2.w0(offset,
                        map, "reader_novel_type",
                        "352|001|02|216",
                        map);
            }
            View tvMore = adView.findViewById(R.id.tv_more);
            if (checkViewExposure(new ViewLocator(tvMore), 1.0F)) {
                HashMap<String, String> map = new HashMap<>();
                com.android.tools.r8.a_2.w0(offset,
                        map, "reader_novel_type",
                        "352|005|02|216",
                        map);
            }
            RecyclerView bookListView = adView.findViewById(R.id.book_list);
            // The recommendation data is cast to the chapter-recommend type, so recommendData on
            // these pages must carry that data class.
            List<ChapterRecommendBookData.BookDigestVO> bookList = ((ChapterRecommendBookData.Data) baseBean.data).bookList;

            if (bookListView == null || GeneralUtils.isListEmpty(bookList)) {
                return;
            }
            // Iterates the list view's current children but stops matching once the index passes
            // the book list, so extra children produce no report.
            for (int i = 0; i < bookListView.getChildCount(); i++) {
                // 检查各个场景是否曝光：可见比例达到 1 即可触发
                if (i < bookList.size()
                        && checkViewExposure(new ViewLocator(bookListView, i, 1),
                        1.0F)) {
                    ChapterRecommendBookData.BookDigestVO bookDigestVO = bookList.get(i);
                    // 见书曝光上报，需上报
                    ListenDataManager.reportNovelType(offset, bookDigestVO == null ? "" : bookDigestVO.bookId);
                }
            }
        }
    }

    private void checkAdButtonExposure(TextPage nextPage, View adView) {
        VivoLog.info(TAG, "checkAdButtonExposure()");
        AdItem adItem = nextPage.adObject;
        if (adItem == null) {
            return;
        }
        AdObject adObject = adItem.adObject;
        List<CpdAdObject> cpdAdObjects = adItem.cpdAdObjects;
        ViewLocator viewLocator = new ViewLocator(adView.findViewById(R.id.btn_ad_extra_download));
        // Keying on the inner ad object's hash lets a new ad in the same button view be reported
        // again.
        if (adObject != null) {
            viewLocator.childIndex = adObject.hashCode();
        }
        // The button is checked when there is an inner ad object, or when there are no CPD items
        // at all.
        if ((adObject != null || GeneralUtils.isListEmpty(cpdAdObjects))
                && checkViewExposure(viewLocator, 100.0F)) {
            // 发送曝光事件
            EventBus.getDefault().post(new EmptyReaderEvent());
        }
    }

    private void checkAdForceTextExposure(TextPage nextPage, View adView) {
        VivoLog.info(TAG, "checkAdForceTextExposure()");
        AdItem adItem = nextPage.adObject;
        // The locator uses the ad item's hash as childIndex and mode 0, so a new ad item makes the
        // forced title count again.
        if (adItem != null && checkViewExposure(new ViewLocator(adView.findViewById(R.id.force_show_ad_title_fl),
                adItem.hashCode(),
                0), 100.0F)) {
            // 发送曝光事件
            EventBus.getDefault().post(new AdExPoseEvent());
        }
    }

    /**
     * 收集仍可见的曝光记录；到达最后一个子 View 时解绑不再可见的已展示广告并更新曝光表
     */
    private void checkExposureViewList(Set<ViewLocator> nextExposureSet, boolean isBottomVisible) {
        VivoLog.info(TAG, "checkExposureViewList()");
        // Called once per child with the same set, so visible entries from every child build up
        // until the last child is reached.
        for (ViewLocator nextLocator : exposureSet) {
            if (NovelUtils.isViewVisibleEnoughStrict(nextLocator.findChildView(currentChild),
                    1.0F, false)) {
                nextExposureSet.add(nextLocator);
            }
        }
        if (isBottomVisible) {
            // After removal only entries that were not visible in any child remain.
            exposureSet.removeAll(nextExposureSet);
            for (ViewLocator locator : exposureSet) {
                // 找到已展示上报且不再可见的 view，解绑并记录
                if (locator.state == 1
                        && locator.view != lastReportedView) {
                    this.unbindAdView(locator.view);
                    lastReportedView = locator.view;
                }
            }
            // The table is replaced by the entries still visible, which lets a view that scrolled
            // away be reported again when it returns.
            exposureSet.clear();
            exposureSet.addAll(nextExposureSet);
        }
    }

    @Override
    public void showPages(View[] pages, boolean isClear, int layoutDirection, List<Bitmap> bitmapList) {
        // 容器为空时直接添加
        if (container.getChildCount() == 0) {
            // With no children, pages are added in array order and no matching is needed.
            for (int i = 0; i < pages.length; i++) {
                View childView = pages[i];
                removeFromParent(childView);
                container.addView(childView);
                if (bitmapList != null && i < bitmapList.size()) {
                    childView.setBackground(new BitmapDrawable(
                            AdSdkUtils.getCoreContext().getResources(), bitmapList.get(i)));
                }
                resetTranslationX(childView);
            }
        } else {
            // Children are copied first because views are removed from the container inside the
            // loop below.
            List<View> currentViews = new ArrayList<>();
            for (int i = 0; i < container.getChildCount(); i++) {
                currentViews.add(container.getChildAt(i));
            }
            boolean containsNext = false;
            for (View viewIndex : currentViews) {
                boolean pageContains = false;
                for (int j = 0; j < pages.length; j++) {
                    // clear 即都要删除的情况
                    if (!isClear && viewIndex.getTag() == pages[j].getTag()) {
                        pageContains = true;
                        resetTranslationX(viewIndex);
                        // Records whether the kept page sits after the first slot in the new
                        // array. The value from the last matched child wins.
                        containsNext = j != 0;
                        break;
                    }
                }
                if (!pageContains) {
                    // 回收复用
                    recycleAdView(viewIndex);
                    container.removeView(viewIndex);
                }
            }
            // 判断是否需要进行添加页面
            if (container.getChildCount() != pages.length) {
                for (int i = 0; i < pages.length; i++) {
                    boolean exist = false;
                    for (int j = 0; j < container.getChildCount(); j++) {
                        if (pages[i].getTag() == container.getChildAt(j).getTag()) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        removeFromParent(pages[i]);
                        // New pages go in front when the kept page was not first in the array. For
                        // example, children [A,B] with pages [Z,A] keeps A at index 1, removes B
                        // and inserts Z at 0, giving [Z,A]. Children [A,B] with pages [B,C] keeps
                        // B at index 0 and appends C, giving [B,C].
                        if (containsNext) {
                            container.addView(pages[i], 0);
                        } else {
                            container.addView(pages[i]);
                        }
                        resetTranslationX(pages[i]);

                        if (bitmapList != null && i < bitmapList.size()) {
                            pages[i].setBackground(new BitmapDrawable(
                                    AdSdkUtils.getCoreContext().getResources(), bitmapList.get(i)));
                        }
                    }
                }
            }
        }

        // Every child is placed again from the stored scroll offset so the new and kept pages line
        // up in the same stack startPageAnimation uses.
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setTranslationY(scrollOffset + container.getHeight() * i);
        }
    }
}
