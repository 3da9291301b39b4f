/*
 * Runnable that plays a pulse animation over the presenter's download button. On first use it
 * builds a ValueAnimator sized from btnAnimImage's measured size and keeps it in
 * presenter.btnAnimator, so later runs reuse it rather than build another. Each run then snapshots
 * the button into btnAnimImage and starts the animator. When the button is not startable, the task
 * only calls prepareReport.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.reader.ad.model.AdConfig;

public final class ButtonAnimTask implements Runnable {
    public final ReaderAdBasePresenter presenter;
    public final AdConfig adConfig;

    public ButtonAnimTask(ReaderAdBasePresenter presenter, AdConfig adConfig) {
        this.presenter = presenter;
        this.adConfig = adConfig;
    }

    @Override
    public final void run() {
        final ReaderAdBasePresenter presenter = this.presenter;
        AdConfig adConfig = this.adConfig;
        if (presenter.downloadButton.isStartable()) {
            ValueAnimator animator = presenter.btnAnimator;
            // A run while the animation is still playing does nothing, so overlapping posts do not
            // restart it.
            if (animator == null || !animator.isRunning()) {
                VivoLog.info("NOVEL_ReaderAdBasePresenter", "doBtnAnimation real");
                if (presenter.btnAnimator == null) {
                    int animationCount = adConfig.getAnimationCount();
                    // A configured count of zero or less falls back to 2. The repeat count below
                    // is one less, so the total number of plays equals animCount: for example, 3
                    // gives two repeats.
                    int animCount = animationCount <= 0 ? 2 : animationCount;
                    View animView = presenter.btnAnimImage;
                    final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 2000).setDuration((long) 2000);
                    valueAnimator.setRepeatCount(animCount - 1);
                    valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                    // Measured sizes are read once here, so the view must already be laid out; an
                    // unmeasured view gives 0 for both start and end.
                    int animViewStartW = animView.getMeasuredWidth();
                    int animViewStartH = animView.getMeasuredHeight();
                    valueAnimator.setInterpolator(new LinearInterpolator());
                    // The target size is 15% larger, truncated to int: a 100x40 view grows toward
                    // 115x46.
                    valueAnimator.addUpdateListener(
                            new ExpandAnimationUpdateListener(
                                    animViewStartW,
                                    (int) (animViewStartW * 1.15f),
                                    animViewStartH,
                                    (int) (animViewStartH * 1.15f),
                                    animView
                            )
                    );
                    valueAnimator.addListener(new HideViewAnimatorListener(presenter, animView));
                    valueAnimator.start();
                    presenter.btnAnimator = valueAnimator;
                }
                // The snapshot is retaken on every run, so the animated image matches the button's
                // current look.
                Bitmap bitmap = AdSdkUtils.createViewBitmap(
                        presenter.downloadButton,
                        presenter.downloadButton.getMeasuredWidth(),
                        presenter.downloadButton.getMeasuredHeight());
                // 用按钮的截图作为动画图片
                presenter.btnAnimImage.setImageBitmap(bitmap);
                presenter.btnAnimator.start();
            }
        } else {
            presenter.prepareReport();
        }
    }
}
