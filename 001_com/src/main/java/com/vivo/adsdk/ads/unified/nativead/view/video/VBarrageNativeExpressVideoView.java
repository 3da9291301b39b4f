/*
 * Adds a scrolling barrage overlay, built from the ad style's bullet-chat list, on top of the
 * express native video view. The overlay is created only when the style info exists and the list
 * has at least three entries. Otherwise barrageView stays null, and cancelAnimation and
 * startAnimation do nothing, so callers may invoke them either way.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.VBarrageView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.List;

public class VBarrageNativeExpressVideoView extends BaseNativeExpressVideoView {

    private VBarrageView barrageView;

    public VBarrageNativeExpressVideoView(Context context, ADModel adModel, boolean requestAudioFocus, int requestId) {
        super(context, adModel, requestAudioFocus, requestId);
        ADStyleInfo styleInfo = adModel.getStyleInfo();
        if (styleInfo != null) {
            List<String> barrageList = styleInfo.getBulletChatList();
            // A missing list, or one with two entries or fewer, leaves the video view without any
            // overlay.
            if (barrageList != null && barrageList.size() >= 3) {
                barrageView = new VBarrageView(context);
                // Width is the screen width in pixels and height wraps content, and the overlay
                // sits 8dp above the bottom edge of the native_express_video view.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.getScreenWidth(context), RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.native_express_video);
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 8.0f);
                addView(barrageView, layoutParams);
                barrageView.setData(barrageList);
            }
        }
    }

    public void cancelAnimation() {
        if (barrageView != null) {
            barrageView.cancelAnimation();
        }
    }

    public void startAnimation() {
        if (barrageView != null) {
            barrageView.startAnimation();
        }
    }
}
