package com.vivo.vreader.novel.vote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

/**
 * Lifts bottomPresenter's view above owner.dialogView, the sheet. The margin is measured height plus margin9,
 * for example 120 px + 27 px = 147 px. Only FrameLayout parents are adjusted, and a null presenter
 * does nothing.
 */
public class BottomMarginAdjuster implements Runnable {
    public final BookVoteDialog owner;

    public BottomMarginAdjuster(BookVoteDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.leaderboardHolder == null) {
            return;
        }
        View bottomView = owner.leaderboardHolder.view;
        ViewGroup.LayoutParams layoutParamsTemp = bottomView.getLayoutParams();
        if (layoutParamsTemp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutParamsTemp;
            layoutParams.bottomMargin = owner.dialogView.getMeasuredHeight() +
                    SkinHelper.getDimensionPixelSize(R.dimen.margin9);
            bottomView.setLayoutParams(layoutParams);
        }
    }
}
