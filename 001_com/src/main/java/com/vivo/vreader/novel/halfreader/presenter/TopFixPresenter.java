/*
 * Drives the top-fixed window style, where the book info is a separate layout and the content list
 * moves up while the panel is dragged down. onDragProgress uses the same quarter-screen rule as
 * the other styles: past the threshold everything is reset to rest. Below it, the fades and corner
 * radius follow the eased drag progress. Unlike the bottom-fix style, this class fades
 * bookInfoLayout itself instead of an outer wrapper, and it uses the base class's book info setup.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import android.view.ViewGroup;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

/**
 * 顶部固定效果
 */
public class TopFixPresenter extends BaseHalfReaderController {

    public TopFixPresenter(ViewGroup parent) {
        super(parent);
        // Positive, so (res - 1) * displayState in onDragProgress shifts the list up as res falls
        // toward 0; at the threshold the list translation is set to 0.
        displayState = SkinHelper.getDimensionPixelSize(R.dimen.half_reader_content_top_fix_translation);
    }

    @Override
    public void onDragProgress(float translationY) {
        // translationY at or beyond a quarter of the screen height counts as at rest, so alpha,
        // radius and list offset are restored.
        if (translationY >= quarterScreenHeight) {
            closeImage.setAlpha(1f);
            scrollIndicator.setAlpha(1f);
            bookInfoLayout.setAlpha(1f);
            setFloatViewAlpha(1f);
            float[] radii = new float[] {containerRadius, containerRadius,
                    containerRadius, containerRadius, 0f, 0f, 0f, 0f};
            bookInfoContainer.setBackground(SkinHelper.createRoundRectDrawableWithRadii(
                    SkinHelper.getColor(R.color.half_reader_book_container_color), radii));
            contentRecyclerView.setTranslationY(0);
            return;
        }

        // With quarterScreenHeight 400 and translationY 100, progress is 0.75.
        float progress = (quarterScreenHeight - translationY) / quarterScreenHeight;
        // 透明度变化比位移进度更快
        float startingRateRatio = 500f * progress / 300f;
        // 0.75 * 5/3 is 1.25, which is clamped to 1, so the close button and book info are at
        // their final fade.
        startingRateRatio = startingRateRatio > 1 ? 1 : startingRateRatio;
        float mCloseImgAlpha =
                1f - easeInOutInterpolator.getInterpolation(startingRateRatio);
        closeImage.setAlpha(mCloseImgAlpha);
        scrollIndicator.setAlpha(mCloseImgAlpha);
        setFloatViewAlpha(mCloseImgAlpha);
        float mBookAlpha =
                1f - easeInterpolator.getInterpolation(startingRateRatio);
        bookInfoLayout.setAlpha(mBookAlpha);
        // The radius shrinks from containerRadius toward containerRadius * (1 - eased progress) as
        // the drag grows.
        float res = 1f - easeInterpolator.getInterpolation(progress);
        float progressRadius = containerRadius * res;
        float[] radii = new float[] {progressRadius, progressRadius,
                progressRadius, progressRadius, 0f, 0f, 0f, 0f};
        bookInfoContainer.setBackground(SkinHelper.createRoundRectDrawableWithRadii(
                SkinHelper.getColor(R.color.half_reader_book_container_color), radii));
        contentRecyclerView.setTranslationY((res - 1) * displayState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.module_novel_layout_half_reader;
    }

    @Override
    public int getAdapterMode() {
        // Mode 0 marks the top-fix list layout for the adapter.
        return 0;
    }
}
