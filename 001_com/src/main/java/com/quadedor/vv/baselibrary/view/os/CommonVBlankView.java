/*
 * Blank page whose constructor loads an animated vector drawable and tries to repaint its
 * "ThemeColor" target with the host color. It then hands the drawable to the blank helper and
 * starts it, and sets the blank text color for dark or light mode. blankHelper is usable inside
 * the constructor body because field initializers run right after the super constructor returns.
 * updateTextColor can be called again later to refresh the text color, and setActivity does
 * nothing.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quadedor.vv.base.CompatStyleConfig;
import com.quadedor.vv.base.DrawableIds;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.torviria.widget.blank.VBlankView;

import androidx.transition.UiUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CommonVBlankView extends VBlankView {

    public VBlankView.d blankHelper = new VBlankView.d(this);

    public CommonVBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        S = false;
        // The drawable setup runs only when the icon view is an ImageView; otherwise the
        // constructor only sets the text color and calls g().
        if (getIconView() instanceof ImageView) {
            Drawable drawable =
                    UiUtils.getDrawableSafe(
                            DrawableIds.vv_base_origin_no_data_light);
            AnimatedVectorDrawable animatedVectorDrawable = null;
            if (drawable instanceof AnimatedVectorDrawable) {
                // mutate() gives this view its own drawable state, so the recoloring below does
                // not alter other users of the same resource.
                animatedVectorDrawable = (AnimatedVectorDrawable) drawable.mutate();
            }
            if (animatedVectorDrawable != null) {
                // Recolor the "ThemeColor" target of the vector with the host color via reflection
                try {
                    // The chain reads the private mAnimatedVectorState, then its mVectorDrawable,
                    // then looks up the group named "ThemeColor" and calls its setFillColor; any
                    // missing field or method throws and lands in the catch.
                    Field mAnimatedVectorState = AnimatedVectorDrawable.class.getDeclaredField("mAnimatedVectorState");
                    mAnimatedVectorState.setAccessible(true);
                    Object mVectorDrawable = mAnimatedVectorState.get(animatedVectorDrawable);
                    Field mVectorDrawableField = mVectorDrawable.getClass().getDeclaredField("mVectorDrawable");
                    mVectorDrawableField.setAccessible(true);
                    VectorDrawable vectorDrawable = (VectorDrawable) mVectorDrawableField.get(mVectorDrawable);
                    Method getTargetByName = VectorDrawable.class.getDeclaredMethod("getTargetByName", String.class);
                    getTargetByName.setAccessible(true);
                    Object vGroup = getTargetByName.invoke(vectorDrawable, "ThemeColor");
                    Method setFillColor = vGroup.getClass().getDeclaredMethod("setFillColor", int.class);
                    setFillColor.setAccessible(true);
                    setFillColor.invoke(vGroup, HostColorUtils.getHostColor());
                    // drawable is switched to the mutated instance only after every reflective
                    // step has succeeded.
                    drawable = animatedVectorDrawable;
                } catch (Exception e) {
                    // On failure drawable still refers to the original animated drawable, so it is
                    // still handed over and started below, just without the host color.
                    VideoLog.logThrowable(e);
                }
            }
            if (drawable instanceof AnimatedVectorDrawable) {
                VBlankView target = blankHelper.a;
                if (target != null) {
                    target.q = drawable;
                    VBlankView.l = false;
                }
                blankHelper.a();
                ((AnimatedVectorDrawable) drawable).start();
            }
        }

        // The text color and g() are applied whether or not the icon branch ran.
        updateTextColor();
        g();
    }

    /**
     * The dark color is chosen when UiUtils.isSpecialDevice returns true for this view's context,
     * and the light color otherwise.
     */
    public void updateTextColor() {
        boolean isDarkMode = UiUtils.isSpecialDevice(getContext());
        getBlankTextView().setTextColor(UiUtils.getColorSafe(isDarkMode? CompatStyleConfig.kxk_color_blank_page_text_page_primary_dark : CompatStyleConfig.kxk_color_blank_page_text_page_primary_light));
    }

    @Override
    public void setActivity(Activity activity) {
    }
}
