/*
 * Base for a view group that holds reader pages and plays page-turn animations. Subclasses decide
 * how pages are attached, updated and animated. The shared helpers work on the wrapped container's
 * children.
 */
package com.vivo.vreader.teenager.reader.base;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.vreader.novel.reader.animation.PageAnimation;

import java.util.List;

/**
 * 内容页面容器
 */
public abstract class PageContainer {

    public ViewGroup container;

    /**
     * The parent must be a ViewGroup, or the cast throws.
     */
    public PageContainer(View parent) {
        container = (ViewGroup) parent;
    }

    public abstract void bindAnimation(PageAnimation animation);

    /**
     * 更新页面内容
     * @param pages 内容 View 数组
     */
    public abstract void updatePages(View[] pages, boolean updateDirection, int currentIndex, List<Bitmap> portraitBitmap);

    public abstract void startAnimation(PageAnimation.Direction direction, int startX, int startY,
                                                boolean animate, int currentIndex, List<Bitmap> portraitBitmap);

    public abstract void attachPage(View next);

    public abstract void detachPage(View next);

    /**
     * 检查视图是否已在容器中，并移除遇到的 tag 相同的其他子视图
     * @param next 即将被添加的视图
     * @return 如果该视图已在容器中则返回 true
     */
    public boolean removeStaleView(View next) {
        boolean bufferedView = false;
        // Tags are compared by reference. Removing a child shifts the later ones left, so i is
        // decremented to check the same index again. The scan stops at next itself, so same-tag
        // children after it stay. For example, children A (tag t), next, B (tag t) lose only A,
        // and the method returns true.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) == next) {
                bufferedView = true;
                break;
            }
            if (container.getChildAt(i).getTag() == next.getTag()) {
                container.removeViewAt(i);
                i--;
            }
        }
        return bufferedView;
    }

    /**
     * 重置 translationX，回到原始位置
     */
    public void resetTranslation(View target) {
        if (target == null) {
            return;
        }
        target.setTranslationX(0.0f);
    }

    public void removeEdgePage(PageAnimation.Direction direction) {
        // With fewer than two children nothing is removed. PRE drops the last child and NEXT drops
        // the first; any other direction leaves the group unchanged.
        if (container.getChildCount() >= 2) {
            if (direction == PageAnimation.Direction.PRE) {
                container.removeViewAt(container.getChildCount() - 1);
            } else if (direction == PageAnimation.Direction.NEXT) {
                container.removeViewAt(0);
            }
        }
    }
}
