/*
 * Turns gestures on the video controller layer into actions on the fragment's current item. A
 * single tap toggles play and pause, or clicks through on an ad. A double tap likes the item once
 * the user is logged in. A leftward fling of over 120 px calls openSkitDetail for an item that is
 * ready. State is read from currentViewHolder, currentItem and currentPosition.
 */
package com.vivo.vreader.skit.tab.recommend;

import android.app.Activity;
import android.view.MotionEvent;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.skit.common.LikeAnimationHelper;
import com.vivo.vreader.skit.tab.recommend.viewholder.AdViewHolder;
import com.vivo.vreader.skit.tab.recommend.viewholder.SkitRecommendViewHolder;
import com.vivo.vreader.skit.widget.SkitVideoControllerLayer;

public class SkitGestureListener implements SkitVideoControllerLayer.GestureCallback {
    public final SkitRecommendFragment fragment;

    public SkitGestureListener(SkitRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent e) {
        // Taps are ignored when no holder is current or its view is detached from any parent.
        if (fragment.currentViewHolder == null
                || fragment.currentViewHolder.itemView.getParent() == null) {
            return;
        }
        if (fragment.currentViewHolder instanceof SkitRecommendViewHolder) {
            // 播放和暂停切换
            if (SkitRecommendFragment.isPlayerPlaying(fragment)) {
                fragment.player.pauseIfPlaying(fragment.currentPlayer);
                fragment.seekBar.onPlayPaused();
            } else {
                // 播放
                fragment.seekBar.onPlayResumed();
                fragment.player.start();
            }
        } else if (fragment.currentViewHolder instanceof AdViewHolder) {
            // Ad holders forward the tap as a click on their content container.
            fragment.currentViewHolder.contentContainer.performClick();
        }
    }

    @Override
    public void onZoomStateChanged(boolean isZoom) {

    }

    @Override
    public void onDoubleTap(MotionEvent e) {
        VivoLog.d("SKIT_SkitRecommendFragment", "onDoubleTap");
        // A user who is not logged in is sent to login and the gesture ends here.
        if (!AccountManager.getInstance().isLogin()) {
            AccountManager.getInstance().login((Activity) fragment.activity);
            return;
        }
        if (fragment.currentItem == null || fragment.currentItem.recommendBean == null ||
                fragment.currentItem.recommendBean.firstVideo == null) {
            return;
        }
        // The like animation plays even when the item is already liked, but toggleLike is called
        // only when myLike is false, so a double tap never removes a like.
        LikeAnimationHelper.createLikeAnimation((int) e.getRawX(), (int) e.getRawY(), (Activity) fragment.activity);
        SkitRecommendBean bean = fragment.currentItem.recommendBean;

        if (bean.firstVideo.myLike) {
            return;
        }

        ((SkitRecommendPresenter) fragment.presenter).toggleLike(bean, fragment.currentPosition);

    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Fires only when the finger travels more than 120 px leftward; for example, moving from
        // x=400 to x=250 gives 150. Velocity and vertical motion are ignored.
        if (e1.getX() - e2.getX() > 120) {
            // 左滑
            if (fragment.currentItem == null || fragment.currentItem.recommendBean == null
                    || fragment.currentItem.recommendBean.mState != SkitRecommendBean.STATE_VIDEO_READY) {
                return;
            }
            fragment.openSkitDetail(fragment.currentItem.recommendBean);
        }
    }
}
