/*
 * Shows the bottom bar when no ad is shown and picks one of three looks from
 * HuoshanCashTaskManager. The looks are an ad-free banner while ad-free time remains, a button
 * offering ad-free time when an exclude-ad config exists, and a default image otherwise. The state
 * field caches the current look, so a repeated bind with the same result does nothing. hide and
 * collapse reset state to 0, which forces the next bind to redraw. collapse drives
 * HeightAnimatorUpdateListener and CollapseAnimatorListener, which shrink the bar and report each
 * new height to the host.
 */
package com.vivo.vreader.skit.huoshan.bottom;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.huoshan.common.HuoshanCashTaskManager;

public class BottomDefaultPresenter extends PrimaryPresenter {
    public ImageView defaultImage;
    public final BottomDefaultHost host;
    /**
     * Values: 0 means no look has been applied, 1 is ad-free, 2 is the offer button and 3 is the
     * default look.
     */
    public int state = 0;
    public TextView adFreeButton;

    public interface BottomDefaultHost {
        void onBottomMarginChanged(int bottomMargin);
    }

    public BottomDefaultPresenter(View view, BottomDefaultHost bottomDefaultHost) {
        super(view);
        this.host = bottomDefaultHost;
    }

    @Override // com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter
    public void bindData(Object obj) {
        VivoLog.debug("SKIT_SkitBottomDefaultPresenter", "onBind, mState=" + this.state);
        this.view.setVisibility(View.VISIBLE);
        HuoshanCashTaskManager cashTaskManager = HuoshanCashTaskManager.getInstance();
        // Remaining ad-free time is checked first, so it wins over an available exclude-ad config.
        if (cashTaskManager.getRemainingAdFreeTime() > 0) {
            if (this.state == 1) {
                return;
            }
            VivoLog.debug("SKIT_SkitBottomDefaultPresenter", "show in ad free");
            this.state = 1;
            this.adFreeButton.setVisibility(View.GONE);
            this.defaultImage.setBackground(SkinHelper.getDrawable(R.drawable.skit_bot_in_ad_free));
            // The image height and the margin reported to the host both come from the same ad-free
            // dimension, so the content below stays aligned with the bar.
            this.defaultImage.getLayoutParams().height = SkinHelper.getDimensionPixelOffset(R.dimen.skit_bottom_ad_free_layout_height);
            this.defaultImage.requestLayout();
            BottomDefaultHost bottomDefaultHost = this.host;
            int adFreeHeight = SkinHelper.getDimensionPixelOffset(R.dimen.skit_bottom_ad_free_layout_height);
            ((BottomMarginCallback) bottomDefaultHost).onBottomMarginChanged(adFreeHeight);
        } else if (cashTaskManager.hasExcludeAdConfig()) {
            if (this.state == 2) {
                return;
            }
            VivoLog.debug("SKIT_SkitBottomDefaultPresenter", "show get ad free");
            this.state = 2;
            this.adFreeButton.setVisibility(View.VISIBLE);
            // This state clears the background but leaves the image height and the host margin
            // untouched, so they keep whatever the previous look set. Its exposure event is
            // reported only when the state changes to 2.
            this.defaultImage.setBackground(null);
            NovelReaderUtils.reportEvent("629|006|02|216", null);
        } else if (this.state != 3) {
            VivoLog.debug("SKIT_SkitBottomDefaultPresenter", "show default");
            this.state = 3;
            this.adFreeButton.setVisibility(View.GONE);
            this.defaultImage.setBackground(SkinHelper.getDrawable(R.drawable.skit_bot_default_no_ad_free));
            this.defaultImage.getLayoutParams().height = SkinHelper.getDimensionPixelOffset(R.dimen.skit_bottom_layout_height);
            this.defaultImage.requestLayout();
        }
    }

    @Override // com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter
    public void initViews(View view) {
        this.defaultImage = (ImageView) view.findViewById(R.id.skit_bot_default_img);
        TextView textView = (TextView) view.findViewById(R.id.skit_bot_ad_free_button);
        this.adFreeButton = textView;
        textView.setOnClickListener(new SafeClickListener() { // from class: com.vivo.vreader.skit.huoshan.bottom.BottomDefaultPresenter.1
            @Override // com.vivo.vreader.novel.utils.SafeClickListener
            public void onSafeClick(View clickedView) {
                // Reports the click event, then opens the ad-free dialog with true. To get there
                // it casts through BottomMarginCallback to its presenter's host, which must be
                // SkitActivity.BottomHostImpl.
                NovelReaderUtils.reportEvent("629|006|01|216", null);
                ((SkitActivity.BottomHostImpl) ((BottomMarginCallback) BottomDefaultPresenter.this.host).presenter.host).activity.showAdFreeDialog(true);
            }
        });
    }

    /**
     * Hides the bar at once (an ad takes its place). The state goes back to 0, so the next bind
     * shows it again.
     */
    public void hide() {
        this.state = 0;
        this.view.setVisibility(View.GONE);
    }

    /**
     * Collapses the bar: alpha and height run from 1 and the current height down to 0 over
     * 300 ms; then the bar is hidden, its height reset and listener told.
     */
    public void collapse(AnimatorListenerAdapter listener) {
        this.state = 0;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(300L);
        // Called with start 0 and end equal to the current height, the height is computed as
        // height × value. For a 120 px bar at value 0.25, that gives 30 px.
        animator.addUpdateListener(new HeightAnimatorUpdateListener(this, 0, this.view.getHeight()));
        // The end listener restores the view and then forwards to listener.
        animator.addListener(new CollapseAnimatorListener(this, listener));
        animator.start();
    }
}
