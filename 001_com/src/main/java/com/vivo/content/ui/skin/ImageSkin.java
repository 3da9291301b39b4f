/*
 * Skin plugin for an ImageView's android:src, following the same steps as BackgroundSkin: init
 * reads the id only when autoChangeSkin is on and applies it at once, and applySkin builds a state
 * drawable or a plain one, tinting vectors when svgSetTint is set.
 */
package com.vivo.content.ui.skin;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.common.ui.Styleable;
import com.vivo.content.VivoContent;

public class ImageSkin extends SkinSupport<View> {

    public int srcResId;
    //避免每次强转
    public ImageView imageView;

    @Override
    public void init(View target, AttributeSet attrs) {
        // Non-ImageView targets throw ClassCastException here.
        super.init((ImageView) target, attrs);
        this.imageView = (ImageView) target;
        TypedArray typedArray = target.getContext()
                .obtainStyledAttributes(attrs, Styleable.VImageView);
        if (autoChangeSkin) {
            // -1 when src is absent or not a resource reference, which makes applySkin do nothing.
            this.srcResId = typedArray.getResourceId(Styleable.VImageView_android_src, -1);
            applySkin();
        }
        typedArray.recycle();
    }

    @Override
    public void applySkin() {
        // Unlike BackgroundSkin, this guard does not check autoChangeSkin; the id is read only
        // when that flag is on.
        if (srcResId == -1) {
            return;
        }

        Drawable drawable;
        if (svgSupportSelector) {
            // svgSupportSelector takes precedence, so svgSetTint has no effect on this path.
            drawable = AdSdkUtils.createStateDrawable(srcResId, svgTintType, isSupportTheme);
        } else {
            drawable = VivoContent.resources.getDrawable(srcResId, isSupportTheme);
            if (svgSetTint && drawable instanceof VectorDrawable) {
                // mutate first so the tint does not spread to other drawables sharing the same
                // constant state.
                drawable = drawable.mutate();
                drawable.setTint(VivoContent.resources
                        .getColor(AdSdkUtils.getDefaultSvgResId(svgTintType), isSupportTheme));
            }
        }
        imageView.setImageDrawable(drawable);
    }
}
