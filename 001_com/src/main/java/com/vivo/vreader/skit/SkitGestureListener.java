/*
 * Turns gestures on the player surface into actions on SkitActivity. A single tap toggles play and
 * pause on an episode page, or opens an ad page's content. A double tap likes the current chapter
 * after a login check. A zoom change sets and locks clear mode. A leftward horizontal fling on an
 * ad page also opens its content.
 */
package com.vivo.vreader.skit;

import android.view.MotionEvent;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.skit.common.LikeAnimationHelper;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;
import com.vivo.vreader.skit.huoshan.data.SkitChapterResult;
import com.vivo.vreader.skit.viewholder.SkitViewHolder;
import com.vivo.vreader.skit.viewholder.VideoViewHolder;
import com.vivo.vreader.skit.widget.SkitVideoControllerLayer;

public class SkitGestureListener implements SkitVideoControllerLayer.GestureCallback {

    public final SkitActivity activity;

    public SkitGestureListener(SkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent e) {
        if (activity.currentHolder == null
                || activity.currentHolder.itemView.getParent() == null) {
            return;
        }

        if (activity.currentHolder instanceof SkitViewHolder) {
            if (SkitActivity.isVideoPlaying(activity)) {
                // The seek bar is told of each change along with the player, so its paused or
                // playing state stays in step.
                activity.playManager.pauseIfPlaying(activity.currentPlayState);
                activity.seekBarLayout.onPlayPaused();
            } else {
                activity.seekBarLayout.onPlayResumed();
                activity.playManager.start();
            }
        } else if (activity.currentHolder instanceof VideoViewHolder) {
            activity.currentHolder.contentContainer.performClick();
        }
    }

    @Override
    public void onZoomStateChanged(boolean isZoom) {
        activity.lockClearMode = isZoom;
        // The lock follows the zoom state on every call, while haptic feedback and the mode switch
        // happen only on an actual change.
        if (activity.clearMode != isZoom) {
            SkitHelper.initHapticFeedback();
            activity.setClearMode(isZoom);
        }
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
        VivoLog.debug("SKIT_SkitActivity", "onDoubleTap");
        if (!AccountManager.getInstance().isLogin()) {
            AccountManager.getInstance().login(activity);
            return;
        }
        if (activity.currentData == null
                || activity.currentData.huoshanData == null
                || activity.currentData.huoshanData.chapterInfo == null) {
            return;
        }
        int x = (int) e.getRawX();
        int y = (int) e.getRawY();
        // The heart animation plays at the tap's screen point even when the chapter is already
        // liked; only the like request is skipped.
        LikeAnimationHelper.createLikeAnimation(x, y, activity);
        SkitChapterResult chapterResult = activity.currentData.huoshanData;
        if (chapterResult.chapterInfo.myLike) {
            return;
        }
        activity.requestLike(3,
                true, chapterResult.index, true);
    }

    @Override
    public void onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        if (!(activity.currentHolder instanceof VideoViewHolder)
                || activity.playManager == null) {
            return;
        }
        float dx = event2.getX() - event1.getX();
        float dy = event2.getY() - event1.getY();
        // Swipe angle in degrees from atan2. Beyond 135 or below -135 means mostly horizontal and
        // leftward. Example: dx -200 and dy 50 give about 166 degrees, so with a velocityX beyond
        // 100 in size the ad content opens.
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        if (Math.abs(dx) > 100 && Math.abs(velocityX) > 100
                && (angle > 135 || angle < -135)) {
            activity.currentHolder.contentContainer.performClick();
        }
    }
}
