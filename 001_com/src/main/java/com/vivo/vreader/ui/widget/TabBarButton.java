/*
 * A plain tab-bar button: one icon and label inside a ripple layout, with no state tracking or
 * animation. The constructor inflates getContentLayout and resolves children through overridable
 * find methods that use the same ids as the animated button's normal layer. The setters and the
 * setEnabled and setSelected overrides forward to those children, and clicks arrive through the
 * ripple layout.
 */
package com.vivo.vreader.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.browser.ui.widget.CircleButton;
import com.vivo.browser.ui.widget.MaterialRippleLayout;
import com.vivo.vreader.R;

public class TabBarButton extends FrameLayout {

    public CircleButton circleButton;
    public TextView nameText;
    public ImageView tipImage;
    public MaterialRippleLayout rippleLayout;
    /**
     * Read by the ripple's wrapper at click time, so replacing it changes what later clicks call.
     */
    public OnClickListener clickListener;

    public TabBarButton(@NonNull Context context) {
        this(context, null);
    }

    public TabBarButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TabBarButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must precede the lookups; an overridden getContentLayout runs inside the superclass
        // constructor, before subclass fields are initialised.
        inflate(getContext(), getContentLayout(), this);
        rippleLayout = findRippleLayout(this);
        circleButton = findCircleButton(this);
        nameText = findNameText(this);
        tipImage = findTipImage(this);
        // Optional in the layout; when present it starts hidden, and setTipDrawable changes only
        // its image, not its visibility.
        if (tipImage != null) {
            tipImage.setVisibility(View.GONE);
        }
        resetRipple();
    }

    @LayoutRes
    public int getContentLayout() {
        return R.layout.tab_bar_button;
    }

    /**
     * Requires rippleLayout to be resolved; the constructor calls it after lookup, and it is
     * public so it can be reapplied.
     */
    public void resetRipple() {
        rippleLayout.setRippleDelayClick(false);
        rippleLayout.setRippleOverlay(false);
    }

    /**
     * Returns null if the id is missing; rippleLayout, circleButton and nameText are then used
     * without null checks, so the layout must supply them.
     */
    public MaterialRippleLayout findRippleLayout(View root) {
        return root.findViewById(R.id.tab_ripple_layout);
    }

    public CircleButton findCircleButton(View root) {
        return root.findViewById(R.id.tab_normal_button);
    }

    public TextView findNameText(View root) {
        return root.findViewById(R.id.tab_normal_name);
    }

    public ImageView findTipImage(View root) {
        return root.findViewById(R.id.tab_tip_image_view);
    }

    public void setContentDescription(String description) {
        rippleLayout.setContentDescription(description);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setIconText(String text) {
        circleButton.setText(text);
    }

    public void setImageDrawable(Drawable drawable) {
        circleButton.setImageDrawable(drawable);
    }

    public void setTipDrawable(Drawable drawable) {
        if (tipImage != null) {
            tipImage.setImageDrawable(drawable);
        }
    }

    public void setNameColor(@ColorInt int color) {
        nameText.setTextColor(color);
    }

    public void setNameColor(ColorStateList color) {
        nameText.setTextColor(color);
    }

    public void setRippleColor(@ColorInt int color) {
        rippleLayout.setRippleColor(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        circleButton.setEnabled(enabled);
        rippleLayout.setEnabled(enabled);
        nameText.setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // Only the ripple layout gets a listener; the wrapper hands this button, not the ripple,
        // to the caller's listener.
        clickListener = listener;
        rippleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(TabBarButton.this);
                }
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        // Keeps the icon, ripple and label selection in step with this view so their selector
        // resources switch together.
        super.setSelected(selected);
        circleButton.setSelected(selected);
        rippleLayout.setSelected(selected);
        nameText.setSelected(selected);
    }
}
