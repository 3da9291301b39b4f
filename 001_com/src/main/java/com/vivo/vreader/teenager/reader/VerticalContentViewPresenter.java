/*
 * Stacks page views vertically for scrolling reading: child i sits at container height times i
 * plus offsetY. startAnimation stores the scroll distance in offsetY and updatePages reuses it, so
 * a rebuild keeps the current scroll position. attachPage and detachPage add a page below or above
 * and drop one child from the far side when the count passes two, and removeEdgePage trims in the
 * same way by direction. bindAnimation does nothing, because the layout does not depend on the
 * animation type.
 */
package com.vivo.vreader.teenager.reader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.reader.animation.PageAnimation;
import com.vivo.vreader.teenager.reader.base.PageContainer;

import java.util.ArrayList;
import java.util.List;

public class VerticalContentViewPresenter extends PageContainer {
    // 记录当前页面在容器中的偏移量
    public int offsetY;

    public VerticalContentViewPresenter(View container) {
        super(container);
    }

    @Override
    public void attachPage(View view) {
        VivoLog.info("VerticalContentViewPresenter", "addViewNext: " + container.getChildCount());
        // The page is appended first, then the top child is dropped if the count is now above two,
        // and the page is placed one container height below the origin.
        if (!removeStaleView(view)) {
            container.addView(view);
        }
        if (container.getChildCount() > 2) {
            container.removeViewAt(0);
        }
        VivoLog.info("VerticalContentViewPresenter", "addViewNext finish: " + container.getChildCount());
        view.setTranslationX(0f);
        view.setTranslationY(container.getHeight());
    }

    @Override
    public void detachPage(View view) {
        VivoLog.info("VerticalContentViewPresenter", "addViewPrev: " + container.getChildCount());
        // Mirror of attachPage: insert at the top, drop the bottom child once the count passes
        // two, and place the page one height above the origin.
        if (!removeStaleView(view)) {
            container.addView(view, 0);
        }
        if (container.getChildCount() > 2) {
            container.removeViewAt(container.getChildCount() - 1);
        }
        VivoLog.info("VerticalContentViewPresenter", "addViewPrev finish: " + container.getChildCount());
        view.setTranslationX(0f);
        view.setTranslationY(-container.getHeight());
    }

    @Override
    public void removeEdgePage(PageAnimation.Direction direction) {
        if (container.getChildCount() > 2) {
            // Going back drops the bottom child and going forward drops the top one; nothing is
            // removed with two children or fewer.
            if (direction == PageAnimation.Direction.PRE) {
                container.removeViewAt(container.getChildCount() - 1);
            } else if (direction == PageAnimation.Direction.NEXT) {
                container.removeViewAt(0);
            }
        }
    }

    @Override
    public void startAnimation(PageAnimation.Direction direction, int start, int dis,
                               boolean centerPageChanged, int centerPagePos, List<Bitmap> bitmaps) {
        offsetY = dis;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // With height 2000 and dis -500, child 0 goes to -500 and child 1 to 1500; bitmap i
            // paints child i when it exists.
            child.setTranslationY(container.getHeight() * i + dis);
            if (bitmaps != null && i < bitmaps.size()) {
                child.setBackground(new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(i)));
            }
        }
    }

    @Override
    public void bindAnimation(PageAnimation animation) {
    }

    @Override
    public void updatePages(View[] pageViews, boolean pageChanged, int centerPagePos, List<Bitmap> bitmaps) {
        if (container.getChildCount() != 0) {
            boolean updateTop = false;
            ArrayList<View> removeList = new ArrayList<>();
            for (int i = 0; i < container.getChildCount(); i++) {
                removeList.add(container.getChildAt(i));
            }
            // A child stays only when pageChanged is false and its tag is the same object as some
            // new page's tag. updateTop follows the last kept child: it is true when that child
            // matched a page after index 0, so missing pages are then inserted at the top.
            for (View v : removeList) {
                boolean remain = false;
                for (int i = 0; i < pageViews.length; i++) {
                    if (!pageChanged && v.getTag() == pageViews[i].getTag()) {
                        remain = true;
                        resetTranslation(v);
                        updateTop = i != 0;
                        break;
                    }
                }
                if (!remain) {
                    container.removeView(v);
                }
            }
            // 添加容器中尚不存在的页面
            if (container.getChildCount() != pageViews.length) {
                for (int i = 0; i < pageViews.length; i++) {
                    boolean exist = false;
                    for (int j = 0; j < container.getChildCount(); j++) {
                        if (pageViews[i].getTag() == container.getChildAt(j).getTag()) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        if (updateTop) {
                            container.addView(pageViews[i], 0);
                        } else {
                            container.addView(pageViews[i]);
                        }
                        resetTranslation(pageViews[i]);
                        if (bitmaps != null && i < bitmaps.size()) {
                            pageViews[i].setBackground(new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(i)));
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < pageViews.length; i++) {
                container.addView(pageViews[i]);
                if (bitmaps != null && i < bitmaps.size()) {
                    pageViews[i].setBackground(new BitmapDrawable(AdSdkUtils.getCoreContext().getResources(), bitmaps.get(i)));
                }
                resetTranslation(pageViews[i]);
            }
        }
        // Restacks every child by index and the stored offsetY, overriding the zeroed translation
        // set above; e.g. a page inserted at index 0 lands at offsetY.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            child.setTranslationY(container.getHeight() * i + offsetY);
        }
    }
}
