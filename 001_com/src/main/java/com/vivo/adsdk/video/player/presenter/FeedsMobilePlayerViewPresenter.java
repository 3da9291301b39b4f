/*
 * Drives the mobile-data warning shown before a feed video plays. onMobileLayoutSetUp finds the
 * tips row, checkbox and texts and styles them from the AdSdk config, and onBind stores the bound
 * item. onMobileNetAreaShow reports an exposure for that item, and a continue click reports the
 * checkbox state before handing off to the base presenter. onBind must run before the show
 * callback, or the exposure report is skipped; the continue report passes whatever item is stored
 * at that moment.
 */
package com.vivo.adsdk.video.player.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.video.player.model.VideoNetData;
import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

/**
 * 适用于Feeds流播放的流量提示界面presenter
 */
public abstract class FeedsMobilePlayerViewPresenter<T extends VideoNetData> extends BasePlayerControllerViewPresenter<T> {
    public static final String TAG = "FeedsMobilePlayerViewPresenter";
    /**
     * Checkbox inside the tips row; its selected state is what the continue click reports.
     */
    public ImageView mCheckBox;
    /**
     * Either the regular or the small tips layout, depending on which one the inflated view
     * contains.
     */
    public View mVideoNetSwitchTips;
    public VideoNetData mVideoItem;

    public FeedsMobilePlayerViewPresenter(View view, @NonNull VideoControllerCallback callback) {
        super(view, callback);
    }

    public void onMobileLayoutSetUp(ViewGroup playerController) {
        // The regular tips layout is preferred and the small one is the fallback; which one is
        // found decides the netText width rule further down.
        mVideoNetSwitchTips = findViewById(R.id.video_net_swtich_tips);
        if (null == mVideoNetSwitchTips) {
            mVideoNetSwitchTips = findViewById(R.id.video_net_swtich_tips_small);
        }
        mCheckBox = findViewById(R.id.video_net_swtich_tips_checkbox);
        TextView tipsText = findViewById(R.id.video_net_swtich_tips_text);
        if (mCheckBox != null) {
            boolean config = AdSdk.getInstance().getIConfig().onVideoPlayMobileTipUserConfig();
            // Inverted from the config, so a config value of false starts the box checked and true
            // starts it unchecked.
            mCheckBox.setSelected(!config);
            mCheckBox.setImageDrawable(AdSdk.getInstance().getIConfig().onVideoPlayMobileTipCheckBoxDrawable(mContext));
        }
        if (tipsText != null) {
            tipsText.setTextColor(SkinResourceUtils.getColor(R.color.immersive_auto_play_next_text_color));
        }
        if (mVideoNetSwitchTips != null) {
            // Tapping anywhere on the tips row toggles the checkbox, so the whole row acts as its
            // touch target.
            mVideoNetSwitchTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null == mCheckBox) {
                        return;
                    }
                    if (mCheckBox.isSelected()) {
                        mCheckBox.setSelected(false);
                    } else {
                        mCheckBox.setSelected(true);
                    }
                }
            });
        }

        // Outside new mode the tips row is hidden, which also makes the continue-click report skip
        // because the row is no longer VISIBLE.
        if (mVideoNetSwitchTips != null && !AdSdk.getInstance().getIConfig().onVideoPlayMobileTipInNewMode()) {
            mVideoNetSwitchTips.setVisibility(View.GONE);
        }
        TextView netText = findViewById(R.id.video_net_text);
        // Only when the regular tips layout was found outside new mode is the net text allowed to
        // wrap its content; the small layout keeps its own width.
        if (null != netText
                && !AdSdk.getInstance().getIConfig().onVideoPlayMobileTipInNewMode()
                && null != mVideoNetSwitchTips
                && mVideoNetSwitchTips.getId() != R.id.video_net_swtich_tips_small) {
            ViewGroup.LayoutParams params = netText.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            netText.setLayoutParams(params);
        }
    }

    @Override
    public void onMobileNetAreaContinueBtnClicked() {
        boolean isCheckSelected;
        // Reports the checkbox state only while the tips row is visible; the base handler runs in
        // every case.
        if (null != mVideoNetSwitchTips
                && null != mCheckBox
                && mVideoNetSwitchTips.getVisibility() == View.VISIBLE) {
            // Looks the checkbox up again from the view tree before reading it, rather than
            // relying only on the stored field.
            mCheckBox = findViewById(R.id.video_net_swtich_tips_checkbox);
            isCheckSelected = mCheckBox.isSelected();
            AdSdk.getInstance().getIConfig().onVideoPlayMobileTipClickContinue(mContext, isCheckSelected, mVideoItem);
        }
        super.onMobileNetAreaContinueBtnClicked();
    }

    public void onMobileNetAreaShow(boolean isNoWIfI) {
        // A false isNoWIfI skips the exposure report, and so does a missing bound item.
        if (null != mVideoItem && isNoWIfI) {
            AdSdk.getInstance().getIConfig().onVideoPlayMobileTipViewExposeReport(mVideoItem.getDocId());
        }
    }

    @Override
    public void onViewCreate(View view) {
        super.onViewCreate(view);
    }

    @Override
    public void onBind(T data) {
        super.onBind(data);
        // Stored after the base bind, so the reports above always use the item bound last.
        this.mVideoItem = data;
    }
}
