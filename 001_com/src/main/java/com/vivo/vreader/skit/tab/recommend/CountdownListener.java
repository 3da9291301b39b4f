/*
 * Drives the countdown shown when a recommended video fails. While the fragment's timerState is 1,
 * each tick rewrites the countdown text on the current recommend holder. The finish callback
 * advances to the next item only if the current bean is still in the error state, and then resets
 * timerState to 0.
 */
package com.vivo.vreader.skit.tab.recommend;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.utils.AdPreviewHelper;
import com.vivo.vreader.skit.tab.recommend.viewholder.SkitRecommendViewHolder;

/** 倒计时监听 */
public class CountdownListener implements AdPreviewHelper.CountdownListener {

    public final SkitRecommendFragment fragment;

    public CountdownListener(SkitRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 1 表示正在倒计时
        if (fragment.timerState != 1) {
            return;
        }
        if (fragment.currentViewHolder != null) {
            if (fragment.currentViewHolder instanceof SkitRecommendViewHolder) {
                // Rounds up to whole seconds and caps the result at 3. For example, 2400 ms gives
                // ceil(2.4) = 3, and 4100 ms gives 5, which is capped to 3.
                int sec = (int) Math.ceil(millisUntilFinished / 1000.0d);
                if (sec > 3) {
                    sec = 3;
                }
                ((SkitRecommendViewHolder) fragment.currentViewHolder).skitOffShelfCountdownTxt.
                        setText(SkinHelper.getFormattedString(R.string.skit_play_error_countdown_txt, sec));
            }
        }
    }

    @Override
    public void onFinish() {
        // The auto-advance runs only when the countdown was still active. timerState is cleared
        // afterwards in every case.
        if (fragment.timerState == 1) {
            if (fragment.currentItem != null && fragment.currentItem.recommendBean != null
                    && fragment.currentItem.recommendBean.mState == SkitRecommendBean.STATE_VIDEO_ERROR) {
                fragment.tryAutoPlayNext();
            }
        }
        // 倒计时结束
        fragment.timerState = 0;
    }
}
