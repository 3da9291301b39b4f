/*
 * Touch callback for the skit content layout. It intercepts touches only on chapter items
 * (viewType 2) above the bottom layout. A motion event during playback raises the speed to 2x and
 * hides the UI. Drag end restores the saved speed and the UI, and a cancelled drag opens the more
 * menu when loadState is 3.
 */
package com.vivo.vreader.skit;

import android.view.MotionEvent;
import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;
import com.vivo.vreader.skit.viewholder.SkitViewHolder;
import com.vivo.vreader.skit.widget.SkitContentLayout;

public class SkitContentTouchListener implements SkitContentLayout.TouchCallback {

    public final SkitActivity activity;

    public SkitContentTouchListener(SkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldInterceptTouch(MotionEvent event) {
        // Example: with a 2000px layout and a 200px bottom bar, touches with y below 1800 are
        // intercepted, while touches on the bottom bar are not.
        return activity.currentData != null && activity.currentData.viewType
                == 2 && event.getY() < activity.contentLayout.getHeight()
                - SkinHelper.getDimension(R.dimen.skit_bottom_layout_height);
    }

    @Override
    public void onMotionEvent(MotionEvent event) {
        if (activity.currentHolder != null && activity.currentHolder.itemView.getParent() != null
                && activity.currentHolder instanceof SkitViewHolder && activity.currentPlayState != null
                && SkitActivity.isVideoPlaying(activity)) {
            // 触摸震动
            SkitHelper.initHapticFeedback();
            // 低于2倍速时切换到2倍速播放
            if (activity.playSpeed < 2.0F) {
                // Speeds already at or above 2x are left as they are; playSpeed itself is not
                // changed, so onDragFinished can restore it.
                activity.playManager.setSpeed(2.0F);
            }
            ((SkitViewHolder)activity.currentHolder).updateSpeedHint(View.VISIBLE);
            // lockClearMode keeps the clear-mode setting fixed while touches change the speed.
            if (!activity.lockClearMode) {
                // 隐藏ui
                activity.setClearMode(true);
            }
        }
    }

    @Override
    public void onDragFinished() {
        // Unlike onMotionEvent, this does not require playback to be active, so speed and UI are
        // restored even if the video paused meanwhile.
        if (activity.currentHolder != null && activity.currentHolder.itemView.getParent() != null
                && activity.currentHolder instanceof SkitViewHolder && activity.currentPlayState != null) {
            // 恢复原来的播放速度
            activity.playManager.setSpeed(activity.playSpeed);
            ((SkitViewHolder)activity.currentHolder).updateSpeedHint(View.GONE);
            if (!activity.lockClearMode) {
                // 展示ui
                activity.setClearMode(false);
            }
        }
    }

    @Override
    public void onDragCancelled() {
        // Only load state 3 opens the menu; other states ignore the cancelled drag.
        if (activity.loadState != 3) {
            return;
        }
        // 触摸震动
        SkitHelper.initHapticFeedback();
        activity.showMoreMenu();
    }
}
