/*
 * Drives the top-scroll window style, where the book info is the first item of the content list
 * rather than a separate layout. bindBookInfo inserts that header item and resets the list to the
 * top. stopScrolling records how far the list is scrolled. onDragProgress uses that offset to
 * decide how far, and in which direction, the list moves while the panel is dragged. The header
 * view comes from the adapter and may not exist yet, so every alpha change on it is guarded.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import android.view.ViewGroup;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.halfreader.adapter.ListItem;

/**
 * 顶部滚动效果
 */
public class TopScrollPresenter extends BaseHalfReaderController {
    // 顶部滚动距离
    public final int topScrollTranslation =
            SkinHelper.getDimensionPixelSize(R.dimen.half_reader_content_top_scroll_translation);
    // 底部固定距离
    public final int botFixTranslation =
            -SkinHelper.getDimensionPixelSize(R.dimen.half_reader_content_bot_fix_translation);
    /**
     * The list's vertical scroll offset captured in stopScrolling; onDragProgress reads it to
     * derive displayState.
     */
    public int scrollOffset;

    public TopScrollPresenter(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bindBookInfo() {
        // The header item carries the whole bookInfo so the adapter can render the book info at
        // position 0.
        ListItem item = new ListItem();
        item.isBookInfo = true;
        item.bookInfo = bookInfo;
        // The item is inserted into bookInfo.contents itself, so the list handed to the adapter
        // starts with the header.
        bookInfo.contents.add(0, item);
        contentAdapter.replaceItems(bookInfo.contents);
        // Scrolling to position 0 shows the newly inserted header first.
        contentRecyclerView.scrollToPosition(0);
    }

    @Override
    public void initBookInfoLayout() {
        // 书籍信息以列表首项展示，无需单独布局
    }

    @Override
    public void onDragProgress(float translationY) {
        if (translationY >= quarterScreenHeight) {
            closeImage.setAlpha(1f);
            scrollIndicator.setAlpha(1f);
            // The adapter creates the header view only when it binds that item, so the view may be
            // null here.
            if (contentAdapter.bookInfoLayout != null) {
                contentAdapter.bookInfoLayout.setAlpha(1f);
            }
            setFloatViewAlpha(1f);
            float[] radii = new float[] {containerRadius, containerRadius,
                    containerRadius, containerRadius, 0f, 0f, 0f, 0f};
            bookInfoContainer.setBackground(SkinHelper.createRoundRectDrawableWithRadii(
                    SkinHelper.getColor(R.color.half_reader_book_container_color), radii));
            contentRecyclerView.setTranslationY(0);
            return;
        }

        // The more the list has been scrolled, the smaller displayState becomes; for example, 100
        // minus an offset of 300 gives -200.
        displayState = topScrollTranslation - scrollOffset;
        // The value is floored at the bottom-fix distance: if botFixTranslation is -150, then -200
        // becomes -150. A deeply scrolled list therefore moves down by at most that amount.
        displayState = displayState < botFixTranslation ? botFixTranslation : displayState;

        float progress = (quarterScreenHeight - translationY) / quarterScreenHeight;
        // 透明度变化比位移进度更快
        float startingRateRatio = 500f * progress / 300f;
        startingRateRatio = startingRateRatio > 1 ? 1 : startingRateRatio;
        float mCloseImgAlpha =
                1f - easeInOutInterpolator.getInterpolation(startingRateRatio);
        closeImage.setAlpha(mCloseImgAlpha);
        scrollIndicator.setAlpha(mCloseImgAlpha);
        setFloatViewAlpha(mCloseImgAlpha);
        float mBookAlpha =
                1f - easeInterpolator.getInterpolation(startingRateRatio);
        if (contentAdapter.bookInfoLayout != null) {
            contentAdapter.bookInfoLayout.setAlpha(mBookAlpha);
        }
        float res = 1f - easeInterpolator.getInterpolation(progress);
        float progressRadius = containerRadius * res;
        float[] radii = new float[] {progressRadius, progressRadius,
                progressRadius, progressRadius, 0f, 0f, 0f, 0f};
        bookInfoContainer.setBackground(SkinHelper.createRoundRectDrawableWithRadii(
                SkinHelper.getColor(R.color.half_reader_book_container_color), radii));
        // A positive displayState moves the list up as the drag grows; a negative one, after deep
        // scrolling, moves it down.
        contentRecyclerView.setTranslationY((res - 1) * displayState);
    }

    @Override
    public void stopScrolling() {
        super.stopScrolling();
        // The offset is read after the base class stops scrolling, so it reflects the list's final
        // position.
        scrollOffset = contentRecyclerView.computeVerticalScrollOffset();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.module_novel_layout_half_reader_top_scroll;
    }

    @Override
    public int getAdapterMode() {
        // Mode 1 tells the adapter to lay the list out with the book info header.
        return 1;
    }
}
