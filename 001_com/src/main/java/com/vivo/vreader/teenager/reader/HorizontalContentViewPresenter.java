/*
 * Lays out page views in a container for horizontal page turning, in one of two modes picked from
 * the animation given to bindAnimation. In cover mode the moving page is drawn over a still page
 * and the shadow view tracks its edge; in slide mode both pages shift together by one container
 * width. attachPage and detachPage stage the next or previous page, startAnimation moves the
 * children by the drag offset and paints the page bitmaps as backgrounds, and updatePages settles
 * on a single page. Every branch tests the animation's type, so bindAnimation should run before
 * the others.
 */
package com.vivo.vreader.teenager.reader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.novel.reader.animation.CoverPageAnimation;
import com.vivo.vreader.novel.reader.animation.PageAnimation;
import com.vivo.vreader.novel.reader.animation.SlidePageAnimation;
import com.vivo.vreader.teenager.reader.base.PageContainer;

import java.util.ArrayList;
import java.util.List;

public class HorizontalContentViewPresenter extends PageContainer {
    /**
     * Set only by bindAnimation; while it is null every type test fails, so attach and detach take
     * the slide branch and startAnimation moves nothing for NEXT or PRE.
     */
    public PageAnimation animation;
    /**
     * Edge shadow, shown only in cover mode and moved along with the upper page in startAnimation.
     */
    public View shadowView;
    public HorizontalContentViewPresenter(View container, View shadowView) {
        super(container);
        this.shadowView = shadowView;
    }

    @Override
    public void attachPage(View view) {
        // Cover mode puts the next page at index 0, underneath the current page, so the current
        // page can move off and uncover it; the X offset is not touched here.
        if (animation instanceof CoverPageAnimation) {
            // With two or more children, the one at index 0 is dropped before the new page goes
            // in. When removeStaleView returns true, the view is not added again.
            if (container.getChildCount() >= 2) {
                container.removeViewAt(0);
            }
            if (!removeStaleView(view)) {
                container.addView(view, 0);
            }
            view.setTranslationY(0f);
        } else {
            VivoLog.info("BaseContentViewPresenter","addViewNext: " + container.getChildCount());
            if (container.getChildCount() >= 2) {
                container.removeViewAt(0);
            }
            if (!removeStaleView(view)) {
                container.addView(view);
            }
            VivoLog.info("BaseContentViewPresenter","addViewNext finish: " + container.getChildCount());
            // Slide mode appends the next page and parks it one container width to the right, e.g.
            // at 1080 in a 1080-pixel container, until startAnimation shifts it.
            view.setTranslationX(container.getWidth());
            view.setTranslationY(0f);
        }
    }

    @Override
    public void detachPage(View view) {
        // Cover mode appends the previous page on top of the current one, so it can come in over
        // it from the left.
        if (animation instanceof CoverPageAnimation) {
            if (container.getChildCount() >= 2) {
                container.removeViewAt(0);
            }
            if (!removeStaleView(view)) {
                container.addView(view);
            }
            view.setTranslationY(0f);
        } else {
            VivoLog.info("BaseContentViewPresenter", "addViewPrev: " + container.getChildCount());
            // Slide mode drops the last child instead of the first, then inserts the previous page
            // at index 0, one container width to the left.
            if (container.getChildCount() >= 2) {
                container.removeViewAt(container.getChildCount() - 1);
            }
            if (!removeStaleView(view)) {
                container.addView(view, 0);
            }
            view.setTranslationX(-container.getWidth());
            view.setTranslationY(0f);
        }
    }

    @Override
    public void resetTranslation(View view) {
        super.resetTranslation(view);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    @Override
    public void startAnimation(PageAnimation.Direction direction, int start, int dis,
                               boolean centerPageChanged, int centerPagePos, List<Bitmap> bitmaps) {
        // NEXT in slide mode: child 0 follows the drag at start and child 1 trails one width
        // behind, e.g. width 1080 and start -300 give -300 and 780; bitmaps 0 and 1 paint children
        // 0 and 1.
        if (direction == PageAnimation.Direction.NEXT) {
            if (animation instanceof SlidePageAnimation) {
                if (container.getChildCount() > 0) {
                    container.getChildAt(0).setTranslationX(start);
                    if (bitmaps != null && bitmaps.size() > 0) {
                        container.getChildAt(0).setBackground(new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(0)));
                    }
                }
                if (container.getChildCount() > 1) {
                    container.getChildAt(1).setTranslationX(container.getWidth() + start);
                    if (bitmaps != null && 1 < bitmaps.size()) {
                        container.getChildAt(1).setBackground(new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(1)));
                    }
                }
            } else if (animation instanceof CoverPageAnimation) {
                // NEXT in cover mode: the lower child 0 stays at 0 and takes bitmap 1, while the
                // upper child 1 moves by start with bitmap 0, and the shadow sits on its right
                // edge at width + start.
                if (container.getChildCount() > 0) {
                    container.getChildAt(0).setTranslationX(0);
                    if (bitmaps != null && 1 < bitmaps.size()) {
                        container.getChildAt(0).setBackground(new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(1)));
                    }
                }
                if (container.getChildCount() > 1) {
                    container.getChildAt(1).setTranslationX(start);
                    if (bitmaps != null && bitmaps.size() > 0) {
                        container.getChildAt(1).setBackground(new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(0)));
                    }
                    shadowView.setTranslationX(container.getWidth() + start);
                }
            }
        } else if (direction == PageAnimation.Direction.PRE) {
            // PRE in slide mode: child 0 enters from the left at start - width with bitmap 1 and
            // child 1 moves to start with bitmap 0; width 1080 and start 300 give -780 and 300.
            if (animation instanceof SlidePageAnimation) {
                if (container.getChildCount() > 0) {
                    container.getChildAt(0).setTranslationX(start - container.getWidth());
                    if (bitmaps != null && 1 < bitmaps.size()) {
                        container.getChildAt(0).setBackground(new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(1)));
                    }
                }
                if (container.getChildCount() > 1) {
                    container.getChildAt(1).setTranslationX(start);
                    if (bitmaps != null && bitmaps.size() > 0) {
                        container.getChildAt(1).setBackground(new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(0)));
                    }
                }
            } else if (animation instanceof CoverPageAnimation) {
                // PRE in cover mode: child 0 stays at 0 with bitmap 0, and child 1, appended on
                // top by detachPage, comes in from start - width with bitmap 1, with the shadow on
                // its right edge at start.
                if (container.getChildCount() > 0) {
                    container.getChildAt(0).setTranslationX(0);
                    if (bitmaps != null && bitmaps.size() > 0) {
                        container.getChildAt(0).setBackground(new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(0)));
                    }
                }
                if (container.getChildCount() > 1) {
                    container.getChildAt(1).setTranslationX(start - container.getWidth());
                    if (bitmaps != null && 1 < bitmaps.size()) {
                        container.getChildAt(1).setBackground(new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(1)));
                    }
                    shadowView.setTranslationX(start);
                }
            }
        } else {
            // Any other direction: cover mode parks the shadow just past the right edge, and child
            // 0 is repainted with bitmap 0.
            if (animation instanceof CoverPageAnimation) {
                shadowView.setTranslationX(container.getWidth());
            }
            if (container.getChildCount() > 0 && bitmaps != null && bitmaps.size() > 0) {
                container.getChildAt(0).setBackground(new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(0)));
            }
        }
    }

    @Override
    public void bindAnimation(PageAnimation animation) {
        this.animation = animation;
        // The shadow is visible only for a cover animation and gone for any other type or null.
        shadowView.setVisibility(animation instanceof CoverPageAnimation ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updatePages(View[] pageViews, boolean pageChanged, int centerPagePos, List<Bitmap> bitmaps) {
        // No page or no bitmap clears the container and returns, so the code below can use index 0
        // of both.
        if (pageViews == null || pageViews.length == 0 || CommonUtils.isListEmpty(bitmaps)) {
            container.removeAllViews();
            return;
        }
        View view = pageViews[0];
        BitmapDrawable bitmap = new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(0));
        // 将当前加载出来的 page 与 container 现存的 page 想匹配
        if (container.getChildCount() == 0) {
            container.addView(view);
            view.setBackground(bitmap);
            super.resetTranslation(view);
            view.setTranslationX(0f);
            view.setTranslationY(0f);
        } else {
            // Children are copied first, because removing from the container while indexing it
            // would shift later children and skip them. Tags are compared by reference: a child
            // stays only when pageChanged is false and its tag is the same object as the new
            // page's tag, and a kept child is reset to zero offset and repainted with bitmap 0.
            ArrayList<View> removeList = new ArrayList<>();
            for (int i = 0; i < container.getChildCount(); i++) {
                removeList.add(container.getChildAt(i));
            }
            for (View v : removeList) {
                if (pageChanged || v.getTag() != view.getTag()) {
                    container.removeView(v);
                } else {
                    super.resetTranslation(v);
                    v.setTranslationX(0);
                    v.setTranslationY(0);
                    v.setBackground(bitmap);
                }
            }
        }
        // If every child was removed, the new page is added and reset in the same way, so the
        // container ends with a page at offset 0.
        if (container.getChildCount() == 0) {
            container.addView(view);
            view.setBackground(bitmap);
            super.resetTranslation(view);
            view.setTranslationX(0f);
            view.setTranslationY(0f);
        }
    }
}
