/*
 * Image ad that pairs a VBarrageImageChildView with a DefaultBottomView, both created in initView
 * along with the image progress view and its listener. The image child owns the animation, so
 * startAnimation and cancelAnimation go to it. Feedback flags, the action button and
 * negative-feedback cancellation go to the bottom strip. Events from the strip are forwarded to
 * closeListener when one is set.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.DefaultBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.image.VBarrageImageChildView;
import com.vivo.adsdk.common.model.ADModel;

/**
 * 竖弹幕自渲染
 */
public class VBarrageImageView extends BaseNativeExpressChildView {

    /**
     * Set in initView; the animation methods check it for null, so they do nothing before then.
     */
    private VBarrageImageChildView barrageImageChildView;
    /**
     * Also set in initView; getButton and getFeedBackShowView read it without a check, so they
     * need initView to have run.
     */
    private DefaultBottomView defaultBottomView;

    public VBarrageImageView(Context context, ADModel adModel) {
        super(context, adModel);
    }

    @Override
    public void initView(Context context, ADModel adModel) {
        // The parent's setup runs first, so the children added below follow whatever it placed.
        super.initView(context, adModel);
        barrageImageChildView = new VBarrageImageChildView(context, adModel);
        addView(barrageImageChildView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The progress view and its listener sit between the image and the bottom strip in child
        // order.
        addImageProgressView();
        addImageProgressListener();
        defaultBottomView = new DefaultBottomView(context);
        defaultBottomView.setAdData(adModel);
        defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                // Close clicks are only forwarded; there is no player here to release.
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }

            @Override
            public int getFeedbackLocation() {
                if (closeListener != null) {
                    return closeListener.getFeedbackLocation();
                }
                // Reports 0 when no listener is attached.
                return 0;
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (closeListener != null) {
                    closeListener.onNotInterestedCloseClick();
                }
            }

            @Override
            public void onCustomFeedback(View view) {
                if (closeListener != null) {
                    closeListener.onCustomFeedback(view);
                }
            }
        });
        // WRAP_CONTENT both ways; the strip is the last child before addLineView.
        addView(defaultBottomView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addLineView();
    }

    @Override
    public void setCustomFeedback(boolean isCustomFeedback) {
        if (defaultBottomView != null) {
            defaultBottomView.setCustomFeedback(isCustomFeedback);
        }
    }

    @Override
    public View getFeedBackShowView() {
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public TextView getButton() {
        return defaultBottomView.getButton();
    }

    @Override
    public void startAnimation() {
        // Cancel runs before start, so each call restarts the image child's animation from a
        // cancelled state.
        if (barrageImageChildView != null) {
            barrageImageChildView.cancelAnimation();
            barrageImageChildView.startAnimation();
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        if (defaultBottomView != null) {
            defaultBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public void cancelAnimation() {
        if (barrageImageChildView != null) {
            barrageImageChildView.cancelAnimation();
        }
    }
}
