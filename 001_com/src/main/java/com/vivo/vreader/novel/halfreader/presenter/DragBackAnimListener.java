/*
 * Per-frame listener for the short snap-back after a drag. The animated value is the panel's
 * remaining offset from its resting position, and it is applied to the book panel and to the guide
 * text.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import android.animation.ValueAnimator;

import java.util.Objects;

public final class DragBackAnimListener implements
        ValueAnimator.AnimatorUpdateListener {

    public final BookInfoCallback presenter;

    public DragBackAnimListener(BookInfoCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        BookInfoCallback presenter = this.presenter;
        Objects.requireNonNull(presenter);
        float value = (Float) valueAnimator.getAnimatedValue();
        BaseHalfReaderController controller = presenter.presenter;
        // Example: quarterScreenHeight 500 and value 30 give translationY 530; the value ends at
        // 0, leaving the panel at 500.
        float translationY = controller.quarterScreenHeight + value;
        controller.bookInfoContainer.setTranslationY(translationY);
        BaseHalfReaderController followController = presenter.presenter;
        followController.scrollGuideText.setTranslationY(followController.guideTranslation + value);
        // Receives the absolute translation, the same value the drag path reports.
        presenter.presenter.onDragProgress(translationY);
        BaseHalfReaderController stateController = presenter.presenter;
        int autoScrollState = stateController.countDownMode;
        // A resume is posted from every frame while the state is 2 or 3, replacing any pending one, delayed by 1 s.
        if (autoScrollState == 2 || autoScrollState == 3) {
            stateController.contentRecyclerView.removeCallbacks(stateController.smoothScrollRunnable);
            stateController.contentRecyclerView.postDelayed(stateController.smoothScrollRunnable, 1000L);
        }
    }

}
