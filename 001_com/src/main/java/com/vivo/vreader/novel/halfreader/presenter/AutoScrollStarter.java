/*
 * Runnable that puts the controller into countdown mode 2, starts the open-reader countdown with
 * the configured duration and fades out the scroll guide text if it is visible. The fade animator
 * is built on first use and kept on the controller for reuse.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import android.animation.ObjectAnimator;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.bean.HalfReaderConfig;
import com.vivo.vreader.novel.halfreader.HalfReaderManager;
import com.vivo.vreader.novel.utils.AdPreviewHelper;

import java.util.Objects;

public final class AutoScrollStarter implements Runnable {

    public final CountDownListener presenter;

    public AutoScrollStarter(CountDownListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        BaseHalfReaderController controller = presenter.presenter;
        Objects.requireNonNull(controller);
        VivoLog.debug("NOVEL_BaseHalfReaderController", "startAutoScrollCountDown");
        controller.countDownMode = 2;
        AdPreviewHelper countDownHelper = controller.openReaderCountDown;
        HalfReaderConfig config = HalfReaderManager.SingletonHolder.INSTANCE.mConfig;
        // The config gives seconds, so 5 becomes 5000 ms; with no config the duration is 0.
        countDownHelper.setDuration((config == null ? 0 : config.autoUpSlideDuration) * 1000L);
        controller.openReaderCountDown.start();
        // 0 is View.VISIBLE.
        if (controller.scrollGuideText.getVisibility() == 0) {
            // Fade out the tip once, unless the fade is already running
            ObjectAnimator animator = controller.floatViewAnimator;
            if (animator == null || !animator.isRunning()) {
                // Built once: alpha from 1 to 0 over 300 ms with the controller's ease
                // interpolator, and a TipFadeOutListener for the end of the fade.
                if (controller.floatViewAnimator == null) {
                    (controller.floatViewAnimator = ObjectAnimator.ofFloat(controller.scrollGuideText, "alpha", new float[]{1.0F, 0.0F})).setDuration(300L);
                    controller.floatViewAnimator.setInterpolator(controller.easeInterpolator);
                    controller.floatViewAnimator.addListener(new TipFadeOutListener(controller));
                }
                controller.floatViewAnimator.start();
            }
        }
    }
}
