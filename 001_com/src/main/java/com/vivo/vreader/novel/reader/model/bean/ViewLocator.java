/*
 * Remembers a view, and optionally a child index, so the matching view can be found again inside a
 * live page or content view. findChildView looks up the stored view's id under the view passed in,
 * so the stored view acts as a template, not as the result.
 */
package com.vivo.vreader.novel.reader.model.bean;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vreader.novel.reader.page.TextPage;

/**
 *
 * 用于在 pageView、contentView 中查找内嵌的子视图
 *
 * 注意：不能做cache，一定要用实时的pageView/contentView做child的查找。
 */
public class ViewLocator {
    // 视图持有者对象
    public TextPage page;

    public View view;

    //view child 索引
    public int childIndex = -1;

    public int mode = 0; // 1 表示按 childIndex 从 ViewGroup 中取子视图，否则直接 findViewById 查找

    public int state = -1;

    public ViewLocator(View vg, int childIndex, int mode) {
        this.view = vg;
        this.childIndex = childIndex;
        this.mode = mode;
    }

    public ViewLocator(View vg) {
        this.view = vg;
    }

    public View findChildView(View keyEventView) {
        if (keyEventView == null || view == null) {
            return null;
        }
        // Rejects only when keyEventView is tagged with a different TextPage. An untagged view, or
        // one with another tag type, passes.
        if (page != null && keyEventView.getTag() instanceof TextPage && keyEventView.getTag() != page) {
            return null;
        }
        int id = view.getId();
        // 按索引从父视图中取子视图
        boolean direct = mode == 1 && view instanceof ViewGroup && childIndex > -1;
        if (direct) {
            ViewGroup vg = keyEventView.findViewById(id);
            if (vg == null) {
                return null;
            }
            // ViewGroup.getChildAt returns null when the index is past the last child.
            return vg.getChildAt(childIndex);
        } else {
            return keyEventView.findViewById(id);
        }
    }
}
