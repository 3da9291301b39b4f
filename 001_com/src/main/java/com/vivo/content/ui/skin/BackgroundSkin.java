/*
 * Skin plugin that re-resolves a view's android:background resource each time applySkin runs. init
 * records the id only when autoChangeSkin is on and applies it at once; SkinSupport.attach applies
 * it again. The drawable comes either from AdSdkUtils.createStateDrawable when svgSupportSelector
 * is set, or from the shared resource manager, tinted when it is a VectorDrawable and svgSetTint
 * is set.
 */
package com.vivo.content.ui.skin;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.common.ui.Styleable;
import com.vivo.content.VivoContent;

public class BackgroundSkin extends SkinSupport<View> {

    public View view;
    public int backgroundResId;


    @Override
    public void init(View target, AttributeSet attrs) {
        super.init(target, attrs);
        this.view = target;
        TypedArray typedArray = target.getContext().obtainStyledAttributes(attrs, Styleable.VivoView);
        if (autoChangeSkin) {
            // -1 when the attribute is absent or not a resource reference, which makes applySkin
            // do nothing.
            this.backgroundResId = typedArray.getResourceId(Styleable.VivoView_android_background, -1);
            applySkin();
        }
        typedArray.recycle();
    }

    @Override
    public void applySkin() {
        // With autoChangeSkin off the id was never read, so this guard stops all work.
        if (backgroundResId == -1 || !autoChangeSkin) {
            return;
        }

        Drawable backgroundDrawable;
        if (svgSupportSelector) {
            backgroundDrawable = AdSdkUtils
                    .createStateDrawable(backgroundResId, svgTintType, isSupportTheme);
        } else {
            backgroundDrawable = VivoContent.resources
                    .getDrawable(backgroundResId, isSupportTheme);
            // mutate first so the tint does not spread to other drawables sharing the same
            // constant state.
            if (svgSetTint && backgroundDrawable instanceof VectorDrawable) {
                backgroundDrawable = backgroundDrawable.mutate();
                // The tint color resource is chosen by svgTintType through
                // AdSdkUtils.getDefaultSvgResId.
                backgroundDrawable.setTint(VivoContent.resources
                        .getColor(AdSdkUtils.getDefaultSvgResId(svgTintType), isSupportTheme));
            }
        }
        view.setBackground(backgroundDrawable);
    }

    /**
     * -1 is ignored, keeping the previous id; with autoChangeSkin off the id is stored but
     * applySkin draws nothing.
     */
    public void setBackgroundResId(int resId) {
        if (resId == -1) {
            return;
        }
        this.backgroundResId = resId;
        applySkin();
    }
}
