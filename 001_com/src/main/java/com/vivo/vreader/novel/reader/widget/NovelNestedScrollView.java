/*
 * A NestedScrollView that hides its header before letting nested content scroll. It expects one
 * child, a ViewGroup with the header container first and the content container second. The content
 * container is stretched to this view's own height. While the header has not yet scrolled past a
 * threshold, this view takes every upward nested pre-scroll for itself.
 */
package com.vivo.vreader.novel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;

public class NovelNestedScrollView extends NestedScrollView {
    public ViewGroup headerContainer;
    public ViewGroup contentContainer;

    public NovelNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NovelNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Requires child 0 to be a ViewGroup whose first two children are also ViewGroups, or
        // these casts throw. onMeasure and onNestedPreScroll read both fields without null checks.
        headerContainer = (ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(0);
        contentContainer = (ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
        // Makes the content exactly one viewport tall, so once the header has scrolled off, the
        // content fills the visible area.
        lp.height = getMeasuredHeight();
        contentContainer.setLayoutParams(lp);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(target, dx, dy, consumed, type);
        // The threshold is header height plus header top padding plus one dimension resource. With
        // a 300px header, no padding and a 12px dimension, the threshold is 312. At scrollY 100
        // with dy 20, this view scrolls itself to 120.
        boolean hiddenTop = dy > 0 && getScrollY() < headerContainer.getMeasuredHeight() + headerContainer.getPaddingTop() + AdSdkUtils.getCoreContext().getResources().getDimensionPixelOffset(R.dimen.novel_search_book_by_label_item_pic_radius);
        if (hiddenTop) {
            scrollBy(0, dy);
            // Marks the whole vertical delta as used, so the nested child does not scroll for this
            // event.
            consumed[1] = dy;
        }
    }
}
