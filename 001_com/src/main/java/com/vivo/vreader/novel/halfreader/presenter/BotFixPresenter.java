/*
 * Drives the bottom-fixed window style, where the book info sits in a separate layout above the
 * content list. The constructor sets a negative displayState, and initBookInfoLayout finds the
 * book info views in rootLayout. onDragProgress then fades the close button, indicator, float view
 * and book info, shrinks the container's corner radius, and moves the list as the panel is dragged
 * below a quarter of the screen height. onSkinChanged repaints the whole book info area with the
 * container colour.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

/**
 * 底部固定效果
 */
public class BotFixPresenter extends BaseHalfReaderController {
    // 书籍信息区域容器
    public View bookInfoWholeLayout;

    public BotFixPresenter(ViewGroup parent) {
        super(parent);
        // Negative, so the list translation in onDragProgress comes out positive and the list
        // moves down as the drag grows.
        displayState = -SkinHelper.getDimensionPixelSize(
                R.dimen.half_reader_content_bot_fix_translation);
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // The whole book info area is repainted here because its colour comes from the skin and is
        // not refreshed by the base call.
        bookInfoWholeLayout.setBackgroundColor(SkinHelper.getColor(R.color.half_reader_book_container_color));
    }

    @Override
    public void initBookInfoLayout() {
        bookInfoLayout = rootLayout.findViewById(R.id.book_info_layout);
        // The callback is attached only when the layout contains this view; bookInfoWholeLayout is
        // looked up either way.
        if (bookInfoLayout != null) {
            bookInfoLayout.setCallback(bookInfoCallback);
        }
        bookInfoWholeLayout = rootLayout.findViewById(R.id.book_info_whole_layout);
    }

    @Override
    public void onDragProgress(float translationY) {
        // At or past a quarter of the screen height, every drag effect is reset to its resting
        // state: full alpha, full corner radius and no list offset.
        if (translationY >= quarterScreenHeight) {
            closeImage.setAlpha(1f);
            scrollIndicator.setAlpha(1f);
            bookInfoWholeLayout.setAlpha(1f);
            setFloatViewAlpha(1f);
            // In the usual Android corner order, the first four values round the top two corners
            // and the last four leave the bottom square.
            float[] radii = new float[] {containerRadius, containerRadius,
                    containerRadius, containerRadius, 0f, 0f, 0f, 0f};
            bookInfoContainer.setBackground(SkinHelper.createRoundRectDrawableWithRadii(
                    SkinHelper.getColor(R.color.half_reader_book_container_color), radii));
            contentRecyclerView.setTranslationY(0);
            return;
        }

        // The fraction of the quarter-screen distance that remains: with quarterScreenHeight 500
        // and translationY 200, progress is 0.6.
        float progress = (quarterScreenHeight - translationY) / quarterScreenHeight;
        // 透明度变化比位移进度更快
        float startingRateRatio = 500f * progress / 300f;
        // The ratio runs 5/3 as fast as progress, so at progress 0.6 it is already clamped to 1
        // and the fades have reached their end values.
        startingRateRatio = startingRateRatio > 1 ? 1 : startingRateRatio;
        float mCloseImgAlpha =
                1f - easeInOutInterpolator.getInterpolation(startingRateRatio);
        closeImage.setAlpha(mCloseImgAlpha);
        scrollIndicator.setAlpha(mCloseImgAlpha);
        setFloatViewAlpha(mCloseImgAlpha);
        float mBookAlpha =
                1f - easeInterpolator.getInterpolation(startingRateRatio);
        bookInfoWholeLayout.setAlpha(mBookAlpha);
        // res is one minus the eased progress; it scales the corner radius, and (res - 1) is the
        // negated eased progress used for the list offset.
        float res = 1f - easeInterpolator.getInterpolation(progress);
        float progressRadius = containerRadius * res;
        float[] radii = new float[] {progressRadius, progressRadius,
                progressRadius, progressRadius, 0f, 0f, 0f, 0f};
        bookInfoContainer.setBackground(SkinHelper.createRoundRectDrawableWithRadii(
                SkinHelper.getColor(R.color.half_reader_book_container_color), radii));
        // displayState is negative, so (res - 1) * displayState is zero or positive and pushes the
        // list down in proportion to the eased progress.
        contentRecyclerView.setTranslationY((res - 1) * displayState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.module_novel_layout_half_reader_bot_fix;
    }

    @Override
    public int getAdapterMode() {
        // Each window style returns its own mode: 0 for top fix, 1 for top scroll and 2 for bottom
        // fix.
        return 2;
    }
}
