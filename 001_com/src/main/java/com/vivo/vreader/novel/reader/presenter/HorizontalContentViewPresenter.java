/*
 * Holds the reader's page views in one container for horizontal paging and moves them to follow
 * the drag. With a cover animation the next page lies under the current one and a separate anim
 * view follows the moving edge; with a slide animation the pages sit side by side, one container
 * width apart. While dragging, page snapshots are set as view backgrounds; showPages then settles
 * on a single page and posts the events and reports for what became visible.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.ViewAnimUtils;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.animation.CoverPageAnimation;
import com.vivo.vreader.novel.reader.animation.PageAnimation;
import com.vivo.vreader.novel.reader.animation.SlidePageAnimation;
import com.vivo.vreader.novel.reader.event.EmptyReaderEvent;
import com.vivo.vreader.novel.reader.event.PageTapEvent;
import com.vivo.vreader.novel.reader.event.PageViewEvent;
import com.vivo.vreader.novel.reader.model.bean.ChapterRecommendBookData;
import com.vivo.vreader.novel.reader.page.PageType;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HorizontalContentViewPresenter extends BaseContentViewPresenter {
    public String logTag = "NOVEL_HorizontalContentViewPresenter";
    /**
     * Decides which layout branch every method below takes; set through setPageAnimation.
     */
    public PageAnimation pageAnimation;
    /**
     * Shown only for the cover animation, where it is moved to track the edge of the moving page.
     */
    public View animView;

    public HorizontalContentViewPresenter(View view, View animView) {
        super(view);
        this.animView = animView;
    }

    @Override
    public void setPageAnimation(PageAnimation pageAnimation) {
        this.pageAnimation = pageAnimation;
        animView.setVisibility(pageAnimation instanceof CoverPageAnimation ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addViewNext(View view) {
        if (pageAnimation instanceof CoverPageAnimation) {
            // In cover mode, when two or more children are present the one at index 1 is dropped,
            // and a new page goes in at index 0, below the current page, since later children are
            // drawn on top.
            if (container.getChildCount() >= 2) {
                container.removeViewAt(1);
            }
            if (!containsView(view)) {
                removeFromParent(view);
                container.addView(view, 0);
            }
            view.setTranslationY(0);
        } else {
            super.addViewNext(view);
            // Slide mode parks the next page one width to the right, e.g. at 1080 for a 1080-wide
            // container, so it enters from the right edge.
            view.setTranslationX(container.getWidth());
            view.setTranslationY(0);
        }
    }

    @Override
    public void addViewPrev(View view) {
        if (pageAnimation instanceof CoverPageAnimation) {
            // For a previous page the first child is dropped and the new page is appended, so it
            // is drawn on top and covers the current page as it slides in.
            if (container.getChildCount() >= 2) {
                container.removeViewAt(0);
            }
            if (!containsView(view)) {
                removeFromParent(view);
                container.addView(view);
            }
            view.setTranslationY(0);
        } else {
            super.addViewPrev(view);
            // Slide mode parks the previous page one width to the left, at -1080 for a 1080-wide
            // container.
            view.setTranslationX(-container.getWidth());
            view.setTranslationY(0);
        }
    }

    @Override
    public void resetTranslationX(View view) {
        super.resetTranslationX(view);
        view.setTranslationX(0);
        view.setTranslationY(0);
    }

    /**
     * Each bitmap index is checked against the list size before use, so a null or short list just
     * leaves those backgrounds unchanged.
     */
    @Override
    public void startPageAnimation(PageAnimation.Direction direction, int offsetX, int offsetY, boolean isRunning,
            int status, List<Bitmap> bitmaps) {
        if (direction == PageAnimation.Direction.NEXT) {
            if (pageAnimation instanceof SlidePageAnimation) {
                // Slide to next: the first child moves by offsetX and the second stays attached to
                // its right; with width 1080 and offsetX -300 they sit at -300 and 780.
                if (container.getChildCount() > 0) {
                    container.getChildAt(0).setTranslationX(offsetX);
                    if (bitmaps != null && bitmaps.size() > 0) {
                        container.getChildAt(0).setBackground(
                                new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(0)));
                    }
                }
                if (container.getChildCount() > 1) {
                    container.getChildAt(1).setTranslationX(container.getWidth() + offsetX);
                    if (bitmaps != null && 1 < bitmaps.size()) {
                        container.getChildAt(1).setBackground(
                                new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(1)));
                    }
                }
            } else if (pageAnimation instanceof CoverPageAnimation) {
                // Cover to next: the first child, the page underneath, stays put while the second,
                // on top, moves by offsetX, and the anim view follows its right edge at width +
                // offsetX.
                if (container.getChildCount() > 0) {
                    container.getChildAt(0).setTranslationX(0);
                    if (bitmaps != null && 1 < bitmaps.size()) {
                        container.getChildAt(0).setBackground(
                                new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(1)));
                    }
                }
                if (container.getChildCount() > 1) {
                    container.getChildAt(1).setTranslationX(offsetX);
                    if (bitmaps != null && bitmaps.size() > 0) {
                        container.getChildAt(1).setBackground(
                                new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(0)));
                    }
                    animView.setTranslationX(container.getWidth() + offsetX);
                }
            }
        } else if (direction == PageAnimation.Direction.PRE) {
            if (pageAnimation instanceof SlidePageAnimation) {
                if (container.getChildCount() > 0) {
                    // Slide to previous: the first child sits one width left of offsetX, so with
                    // width 1080 and offsetX 300 it is at -780 and the second child at 300.
                    container.getChildAt(0).setTranslationX(offsetX - container.getWidth());
                    if (bitmaps != null && 1 < bitmaps.size()) {
                        container.getChildAt(0).setBackground(
                                new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(1)));
                    }
                }
                if (container.getChildCount() > 1) {
                    container.getChildAt(1).setTranslationX(offsetX);
                    if (bitmaps != null && bitmaps.size() > 0) {
                        container.getChildAt(1).setBackground(
                                new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(0)));
                    }
                }
            } else if (pageAnimation instanceof CoverPageAnimation) {
                // Cover to previous: the first child stays at 0 and the second slides in from the
                // left with its right edge at offsetX, which the anim view follows.
                if (container.getChildCount() > 0) {
                    container.getChildAt(0).setTranslationX(0);
                    if (bitmaps != null && bitmaps.size() > 0) {
                        container.getChildAt(0).setBackground(
                                new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(0)));
                    }
                }
                if (container.getChildCount() > 1) {
                    container.getChildAt(1).setTranslationX(offsetX - container.getWidth());
                    if (bitmaps != null && 1 < bitmaps.size()) {
                        container.getChildAt(1).setBackground(
                                new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(1)));
                    }
                    animView.setTranslationX(offsetX);
                }
            }
        } else {
            // Any other direction: for cover the anim view is pushed one width right, out of
            // sight, and the first child gets the first snapshot.
            if (pageAnimation instanceof CoverPageAnimation) {
                animView.setTranslationX(container.getWidth());
            }
            if (container.getChildCount() > 0 && bitmaps != null && bitmaps.size() > 0) {
                container.getChildAt(0).setBackground(
                        new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(0)));
            }
        }
    }

    @Override
    public void unbindAdView(View view) {
        // The page view's tag must be a TextPage or null for this cast; the event carries the
        // value 2 where showPages uses 1.
        EventBus.getDefault().post(new PageTapEvent((TextPage) view.getTag(), view, 2));
    }

    @Override
    public void showPages(View[] views, boolean needRecycle, int scrollDirection, List<Bitmap> pageParallaxBitmaps) {
        // 1. 校验参数
        if (views == null || views.length == 0) {
            // With no page view there is nothing to show.
            container.removeAllViews();
            return;
        }
        // 2. 展示视图
        View visibleView = views[0];
        // A single drawable is shared by whichever view stays on screen; it is null without a bitmap.
        BitmapDrawable pageParallaxDrawable = CommonUtils.isListEmpty(pageParallaxBitmaps) ? null
                : new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), pageParallaxBitmaps.get(0));
        // An empty container just takes the visible view at rest with the shared background; the
        // check further down then finds a child and adds nothing.
        if (container.getChildCount() == 0) {
            removeFromParent(visibleView);
            container.addView(visibleView);
            visibleView.setBackground(pageParallaxDrawable);
            super.resetTranslationX(visibleView);
            visibleView.setTranslationX(0);
            visibleView.setTranslationY(0);
        } else {
            // Children are copied into a list first because removing views while walking the
            // container by index would skip children.
            List<View> containerVs = new ArrayList<>();
            for (int i = 0; i < container.getChildCount(); i++) {
                containerVs.add(container.getChildAt(i));
            }
            for (View containerV : containerVs) {
                // A child survives only without needRecycle and when its tag is the very same
                // object as the visible view's; every other child is recycled and removed.
                if (needRecycle || containerV.getTag() != visibleView.getTag()) {
                    recycleAdView(containerV);
                    container.removeView(containerV);
                } else {
                    super.resetTranslationX(containerV);
                    containerV.setTranslationX(0);
                    containerV.setTranslationY(0);
                    containerV.setBackground(pageParallaxDrawable);
                }
            }
        }
        // If every child was removed above, the visible view is added here so the container ends
        // holding it.
        if (container.getChildCount() == 0) {
            removeFromParent(visibleView);
            container.addView(visibleView);
            visibleView.setBackground(pageParallaxDrawable);
            super.resetTranslationX(visibleView);
            visibleView.setTranslationX(0);
            visibleView.setTranslationY(0);
        }
        // 3. 通知当前显示的是书籍内容/广告区域
        if (visibleView.getTag() instanceof TextPage) {
            TextPage page = (TextPage) visibleView.getTag();
            // The ad container may be absent; then the event goes out without visible bounds.
            View adContainer = visibleView.findViewById(R.id.reader_ad_container);
            PageViewEvent pageEvent = new PageTapEvent(page, adContainer, 1);
            if (adContainer != null) {
                pageEvent.offsets = ViewAnimUtils.getVisibleBounds(adContainer);
            }
            EventBus.getDefault().post(pageEvent);
            // Tail ad and operation picture exposures are reported independently, so a page with
            // both reports both.
            if (page.hasGoldDownload()) {
                NovelReaderUtils.reportTailAdExposure(page);
            }
            if (page.hasOperationPic()) {
                NovelReaderUtils.reportTailConfigExposure(page);
            }
            // 上报章末投票、评论位曝光
            if (page.containsAllTypes(PageType.PAGE_CHAPTER_END_VOTE_COMMENT)) {
                NovelReaderUtils.reportChapterEndExposure(page);
                TextChapter chap = page.chapter;
                // The comment position exposure also needs comment data and a chapter.
                if (page.commentBean != null && chap != null) {
                    CashTaskUtils.reportCommentChapterShow(chap.bookId, chap.chapterId, "");
                }
            }
            AdItem adObject = page.adObject;
            // A page with an ad both shows the excitation video guide for the scroll direction and
            // posts an EmptyReaderEvent.
            if (adObject != null) {
                showExcitationVideoGuide(scrollDirection, adObject);
            }
            if (page.adObject != null) {
                EventBus.getDefault().post(new EmptyReaderEvent());
            }
            //上报推荐书籍的曝光事件
            VivoLog.info(logTag, "reportRecommendBookExposure()");
            BaseBean bookList = page.recommendData;
            if (bookList != null) {
                final TextChapter chapterInfo = page.chapter;
                // The chapter's loadCount is reported as reader_novel_type, 0 when the page has no
                // chapter, under two event ids, then once per recommended book with an empty id
                // for null entries.
                int num = chapterInfo == null ? 0 : chapterInfo.loadCount;
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("reader_novel_type", String.valueOf(num));
                NovelReaderUtils.reportEvent("352|001|02|216", hashMap);
                HashMap<String, String> cashMap = new HashMap<>();
                cashMap.put("reader_novel_type", String.valueOf(num));
                NovelReaderUtils.reportEvent("352|005|02|216", cashMap);
                for (ChapterRecommendBookData.BookDigestVO rec : ((ChapterRecommendBookData.Data) bookList.data).bookList) {
                    ListenDataManager.reportNovelType(num, rec == null ? "" : rec.bookId);
                }
            }
        }
    }

}
