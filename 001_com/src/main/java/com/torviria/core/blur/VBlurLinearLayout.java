/*
 * A LinearLayout that swaps its own background, and hides its children's backgrounds, depending on
 * a blur state reported by BlurUtils. updateBlur asks BlurUtils.applyBlur to apply the current
 * material, enabled flag and night mode. The listener then shows a transparent background when
 * blurred and restores the background captured at construction when not. Updates run on attach, on
 * configuration change and on setBlurEnabled. setMaterial and setBlurAlpha only store their values
 * until the next update.
 */
package com.torviria.core.blur;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torviria.core.ViewTagIds;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class VBlurLinearLayout extends LinearLayout {

    public Context context;

    /**
     * Each child's background recorded on attach, keyed by the child view and emptied on detach.
     */
    public Map<View, Drawable> childBackgrounds;

    /**
     * Read right after super(), so it holds whatever background the attributes set; it is restored
     * whenever blur is off.
     */
    public Drawable originalBackground;

    public boolean blurEnabled;

    public int material;

    /**
     * 0f until setBlurAlpha is called.
     */
    public float blurAlpha;

    public VBlurLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Blur starts on only if BlurUtils reports support and its default flag is true.
        this.blurEnabled = BlurUtils.isBlurSupported() && BlurUtils.defaultBlurEnabled;
        this.material = 2;
        this.childBackgrounds = new HashMap();
        this.context = context;
        this.originalBackground = getBackground();
        ViewUtils.setOnClickListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public void updateBlur() {
        BlurUtils.applyBlur(this, this.material, false, this.blurEnabled, ThemeUtils.isNightMode(this.context), false, new BlurStateListener() {
            @Override
            public void onStateChanged(boolean blurred) {
                if (blurred) {
                    VBlurLinearLayout vBlurLinearLayout = VBlurLinearLayout.this;
                    BlurUtils.setBlurAlpha(vBlurLinearLayout, vBlurLinearLayout.blurAlpha);
                }
                // A ColorDrawable of 0 is fully transparent, so the blur shows through while it is
                // active.
                VBlurLinearLayout.this.setBackground(blurred ? new ColorDrawable(0) : VBlurLinearLayout.this.originalBackground);
                for (int i = 0; i < VBlurLinearLayout.this.getChildCount(); i++) {
                    View childAt = VBlurLinearLayout.this.getChildAt(i);
                    if (blurred) {
                        BlurUtils.clearMaterial(childAt);
                        // These tags are only written here and never cleared, so a child keeps
                        // them after blur turns off.
                        ViewUtils.setTag(childAt, ViewTagIds.tag_child_view_clear_material, Boolean.TRUE);
                        ViewUtils.setTag(childAt, ViewTagIds.tag_child_view_material_blur_alpha, Float.valueOf(VBlurLinearLayout.this.blurAlpha));
                    }
                    // With SRC_IN, a fully transparent tint makes a child's background invisible.
                    // A null tint removes the tint again when blur is off.
                    ColorStateList tintList = blurred ? ColorStateList.valueOf(0) : null;
                    // The check compares references, so any existing tint list is replaced. A null
                    // target is skipped only when the child already has no tint.
                    if (childAt != null && childAt.getBackgroundTintList() != tintList) {
                        childAt.setBackgroundTintList(tintList);
                        childAt.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                    }
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs before updateBlur, so the recorded backgrounds are the ones the children had before
        // any tinting.
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            this.childBackgrounds.put(childAt, childAt.getBackground());
        }
        updateBlur();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The material is cleared before reapplying it, so the new night-mode value from
        // ThemeUtils is used on the fresh apply.
        BlurUtils.clearMaterial(this);
        updateBlur();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.childBackgrounds.clear();
    }

    /**
     * Updates only the children's tags; the layout's own alpha goes through BlurUtils.setBlurAlpha
     * on the next blurred update.
     */
    public void setBlurAlpha(float blurAlpha) {
        this.blurAlpha = blurAlpha;
        for (int i = 0; i < getChildCount(); i++) {
            ViewUtils.setTag(getChildAt(i), ViewTagIds.tag_child_view_material_blur_alpha, Float.valueOf(this.blurAlpha));
        }
    }

    public void setBlurEnabled(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
        updateBlur();
    }

    /**
     * Takes effect only at the next updateBlur, for example on attach, on a configuration change
     * or through setBlurEnabled.
     */
    public void setMaterial(int material) {
        this.material = material;
    }

    public VBlurLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
}
