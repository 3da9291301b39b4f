/*
 * Reacts to the open-reader countdown according to the controller's countDownMode. In mode 3 each
 * tick rewrites the scroll guide text with the remaining seconds. In mode 2 the start of the
 * countdown turns on auto mode and starts smooth scrolling. On finish, modes 1, 2 and 3 each post
 * a different task to the main thread, and any other mode does nothing.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.utils.AdPreviewHelper;

/**
 * 倒计时监听类
 */
public class CountDownListener implements AdPreviewHelper.CountdownListener {
    public final BaseHalfReaderController presenter;

    public CountDownListener(BaseHalfReaderController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        // 倒计时模式为3时，修改倒计时提示文字内容
        if (presenter.countDownMode == 3) {
            // The shown time is capped at 3000 ms and rounded up to whole seconds: 5000 ms shows
            // 3, 2100 ms shows 3 and 900 ms shows 1.
            long displayTime = millisUntilFinished > 3000 ? 3000 : millisUntilFinished;
            presenter.scrollGuideText.setText(SkinHelper.getFormattedString(
                    R.string.delay_into_reading, (int) Math.ceil(displayTime / 1000.0)));
        }
    }

    @Override
    public void onFinish() {
        LogUtils.debug("NOVEL_" + "BaseHalfReaderController",
                "CountDownTimer onFinish:" + presenter.countDownMode);
        // 按倒计时模式在主线程执行对应任务
        if (presenter.countDownMode == 1) {
            // The task receives this listener, and each task is posted to the main thread rather
            // than run from the timer callback.
            ThreadManager.getInstance().postToMainThread(new AutoScrollStarter(this));
        } else if (presenter.countDownMode == 2) {
            ThreadManager.getInstance().postToMainThread(new AutoHideTask(this));
        } else if (presenter.countDownMode == 3) {
            ThreadManager.getInstance().postToMainThread(new ShowPanelTask(this));
        }
    }

    @Override
    public void onStart() {
        LogUtils.debug("NOVEL_" + "BaseHalfReaderController",
                "CountDownTimer onStart:" + presenter.countDownMode);
        // 倒计时模式为2时开始平滑滚动
        if (presenter.countDownMode == 2) {
            // isAuto is set before scrolling starts, so the scroll already runs in auto mode.
            presenter.isAuto = true;
            presenter.startSmoothScroll();
        }
    }
}
