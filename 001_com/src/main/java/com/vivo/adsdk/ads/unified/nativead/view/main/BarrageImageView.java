/*
 * Builds an image ad card from a barrage image child view and a default bottom bar, added in that
 * order in initView. Unlike the other image cards in this package, it adds no progress view and no
 * separator line. The bottom bar's close and feedback callbacks are forwarded to this card's close
 * listener. Button and feedback-view lookups read from the same bar.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.DefaultBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.image.BarrageImageChildView;
import com.vivo.adsdk.common.model.ADModel;

public class BarrageImageView extends BaseNativeExpressChildView {

    /**
     * Set in initView. getButton and getFeedBackShowView read it without a null check, so they
     * require initView to have run.
     */
    private DefaultBottomView defaultBottomView;

    public BarrageImageView(Context context, ADModel adModel) {
        // Uses the two-argument base constructor, and the child view below is also built without a
        // media play mode.
        super(context, adModel);
    }

    public TextView getButton() {
        return this.defaultBottomView.getButton();
    }

    public void initView(Context context, ADModel adModel) {
        super.initView(context, adModel);
        // Wrap-content in both dimensions (-2). Added first, so the image comes before the bottom
        // bar in the child order.
        addView(new BarrageImageChildView(context, adModel), new LinearLayout.LayoutParams(-2, -2));
        this.defaultBottomView = new DefaultBottomView(context);
        this.defaultBottomView.setAdData(adModel);
        // Each callback checks closeListener when the event fires. Without a listener, events are
        // dropped and the feedback location defaults to 0.
        this.defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            public void onCloseClick() {
                if (BarrageImageView.this.closeListener != null) {
                    BarrageImageView.this.closeListener.onCloseClick();
                }
            }

            public void onNotInterestedCloseClick() {
                if (BarrageImageView.this.closeListener != null) {
                    BarrageImageView.this.closeListener.onNotInterestedCloseClick();
                }
            }

            public int getFeedbackLocation() {
                if (BarrageImageView.this.closeListener != null) {
                    return BarrageImageView.this.closeListener.getFeedbackLocation();
                }
                return 0;
            }

            public void onCustomFeedback(View customFeedback) {
                if (BarrageImageView.this.closeListener != null) {
                    BarrageImageView.this.closeListener.onCustomFeedback(customFeedback);
                }
            }
        });
        // Last view added. No line view follows, unlike the app-bar cards.
        addView(this.defaultBottomView, new LinearLayout.LayoutParams(-2, -2));
    }

    public View getFeedBackShowView() {
        return this.defaultBottomView.getFeedBackShowView();
    }

    public void cancelNegativeFeedback() {
    }
}
