/*
 * Builds an image ad card whose child views are created in initView rather than in the
 * constructor. initView adds a DescriptionImageChildView and an image progress bar, then a
 * DefaultBottomView whose close and feedback events go to the inherited closeListener, and finally
 * a divider line. The constructor only passes 0 and the feedback style to the four-argument base
 * constructor. Animation calls restart the image child's animation, and getDescriptionView returns
 * the child's description view when one exists.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.DefaultBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;
import com.vivo.adsdk.ads.unified.nativead.view.image.DescriptionImageChildView;
import com.vivo.adsdk.common.model.ADModel;

@SuppressLint("ViewConstructor")
public class DescriptionImageView extends BaseNativeExpressChildView {

    /**
     * Null until initView has run; the animation methods and getDescriptionView check for this.
     */
    private DescriptionImageChildView appbarImageChildView;
    private DefaultBottomView defaultBottomView;

    public DescriptionImageView(Context context, ADModel adModel, int feedbackStyle) {
        super(context, adModel, 0, feedbackStyle);
    }

    @Override
    public void initView(Context context, ADModel adModel) {
        // Base initialization runs before any child view is added here.
        super.initView(context, adModel);

        // The inherited mediaType is passed straight to the image child.
        appbarImageChildView = new DescriptionImageChildView(context, adModel, mediaType);
        addView(appbarImageChildView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addImageProgressView();
        addImageProgressListener();

        defaultBottomView = new DefaultBottomView(context);
        defaultBottomView.setAdData(adModel);
        // Each callback reads closeListener when it fires. There is nothing to release on close
        // because this card has no video.
        defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (closeListener != null) {
                    closeListener.onNotInterestedCloseClick();
                }
            }

            @Override
            public void onCustomFeedback(View view) {
                if (closeListener != null){
                    closeListener.onCustomFeedback(view);
                }
            }

            @Override
            public int getFeedbackLocation() {
                if (closeListener != null){
                    return closeListener.getFeedbackLocation();
                }
                // With no outer listener the feedback location falls back to 0.
                return 0;
            }
        });

        addView(defaultBottomView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addLineView();
    }

    @Override
    public void startAnimation() {
        if (appbarImageChildView != null) {
            // Cancelling first means a repeated call begins the animation fresh.
            appbarImageChildView.cancelAnimation();
            appbarImageChildView.startAnimation();
        }
    }

    @Override
    public void cancelAnimation() {
        if (appbarImageChildView != null) {
            appbarImageChildView.cancelAnimation();
        }
    }

    @Override
    public View getFeedBackShowView() {
        // These two methods dereference the bottom bar directly, so they depend on initView having
        // run.
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public TextView getButton() {
        return defaultBottomView.getButton();
    }

    @Override
    public PointDescriptionView getDescriptionView() {
        if (appbarImageChildView != null) {
            return appbarImageChildView.getDescriptionView();
        }
        // Before initView has built the image child, the base class description view is returned
        // instead.
        return super.getDescriptionView();
    }

    @Override
    public void setCustomFeedback(boolean isCustomFeedback){
        if (defaultBottomView != null){
            defaultBottomView.setCustomFeedback(isCustomFeedback);
        }
    }

    @Override
    public void cancelNegativeFeedback(){
        if (defaultBottomView != null){
            defaultBottomView.cancelNegativeFeedback();
        }
    }
}
