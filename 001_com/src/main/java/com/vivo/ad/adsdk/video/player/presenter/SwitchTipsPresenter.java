/*
 * Player controller with a mobile-network tip and an opt-out checkbox. bindSwitchTips finds the
 * tip views, sets the checkbox from the stored choice and hides the tip when tips are unavailable.
 * onCloseSwitchTips saves the checkbox choice for the bound item and then tells the host player to
 * continue on mobile network. bindSwitchTips must run first; otherwise the saving step is skipped.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.AdEnvironment.AdManagerHolder.AdSdkManager;
import com.vivo.ad.adsdk.video.AdBrowserVideoPlayer;
import com.vivo.ad.adsdk.video.player.model.VideoDataBase;
import com.vivo.vreader.common.skin.skin.SkinHelper;

public abstract class SwitchTipsPresenter<T extends VideoDataBase> extends BasePlayerControllerPresenter<T> {
    public ImageView checkBox;
    public VideoDataBase currentItem;
    public View switchTipsView;

    public SwitchTipsPresenter(View view, VideoPresenterHost videoPresenterHost) {
        super(view, videoPresenterHost);
    }

    @Override
    public void bindData(T t) {
        super.bindData(t);
        // The bound item is kept so onCloseSwitchTips can pass it when saving the choice.
        this.currentItem = t;
    }

    public void bindSwitchTips() {
        this.switchTipsView = findView(AdsdkResourceIds.video_net_swtich_tips);
        this.checkBox = (ImageView) findView(AdsdkResourceIds.video_net_swtich_tips_checkbox);
        boolean z = false;
        TextView textView = (TextView) findView(AdsdkResourceIds.video_net_swtich_tips_text);
        ImageView imageView = this.checkBox;
        if (imageView != null) {
            // The checkbox starts selected unless the manager reports the tips as hidden.
            if (!AdSdkManager.getInstance().isSwitchTipsHidden()) {
                z = true;
            }
            imageView.setSelected(z);
            this.checkBox.setImageDrawable(AdSdkManager.getInstance().getCheckBoxDrawable(this.context));
        }
        if (textView != null) {
            textView.setTextColor(SkinHelper.getColor(ColorResources.immersive_auto_play_next_text_color));
        }
        View view = this.switchTipsView;
        if (view != null) {
            // Clicks anywhere on the tip toggle the checkbox.
            view.setOnClickListener(new SwitchTipsClickListener(this));
        }
        if (this.switchTipsView != null && !AdSdkManager.getInstance().isNetTipsAvailable()) {
            this.switchTipsView.setVisibility(View.GONE);
        }
        TextView textView2 = (TextView) findView(AdsdkResourceIds.video_net_text);
        if (textView2 != null && !AdSdkManager.getInstance().isNetTipsAvailable()) {
            ViewGroup.LayoutParams layoutParams = textView2.getLayoutParams();
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the network text shrinks to its
            // content when the tip is not shown.
            layoutParams.width = -2;
            textView2.setLayoutParams(layoutParams);
        }
    }

    /**
     * The choice is saved only when both tip views exist and the tip is VISIBLE (0); the host's
     * onMobileNetContinueClicked is called in every case, after any saving.
     */
    public void onCloseSwitchTips() {
        if (!(this.switchTipsView == null || this.checkBox == null || this.switchTipsView.getVisibility() != 0)) {
            // The checkbox is looked up again, and its current selection is what gets saved.
            this.checkBox = (ImageView) findView(AdsdkResourceIds.video_net_swtich_tips_checkbox);
            boolean isSelected = this.checkBox.isSelected();
            AdSdkManager.getInstance().saveSwitchTipsState(this.context, isSelected, this.currentItem);
        }
        ((AdBrowserVideoPlayer) this.playerContext).onMobileNetContinueClicked();
    }
}
