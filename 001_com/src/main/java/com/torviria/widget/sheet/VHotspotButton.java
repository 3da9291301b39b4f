/*
 * A RelativeLayout that inflates a single icon into itself and presents itself as a button.
 * Accessibility services are told it is a Button, and background calls made after construction are
 * redirected to the icon. Each constructor stores the context before calling initView, which
 * inflates through that context.
 */
package com.torviria.widget.sheet;

import com.vivo.vreader.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.ViewUtils;

/**
 * Container around a single icon. Background setters are forwarded to the icon; a background set
 * before the icon exists, such as one from the layout attributes, goes to the container.
 */
public class VHotspotButton extends RelativeLayout {

    public Context context;
    public ImageView buttonIcon;


    public VHotspotButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Inflating with this view as the root attaches the layout and returns this view, so
     * findViewById searches the new children. From API 29, force dark is disabled on the icon so
     * the system does not recolor it.
     */
    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.torviria_sheet_hotspot_button_rom14_0, this);
        buttonIcon = layout.findViewById(R.id.button_icon);
        ViewUtils.hideEdgeEffect(layout);
        NightModeUtils.setNightMode(buttonIcon, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            buttonIcon.setForceDarkAllowed(false);
        }
    }

    public ImageView getButtonIcon() {
        return buttonIcon;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Reporting the Button class lets screen readers announce this view as a button rather
        // than as a layout.
        info.setClassName(Button.class.getName());
    }

    @Override
    public void setBackground(Drawable background) {
        if (buttonIcon == null) {
            super.setBackground(background);
            return;
        }
        buttonIcon.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (buttonIcon == null) {
            super.setBackgroundDrawable(background);
            return;
        }
        buttonIcon.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Always goes to the icon, so it depends on initView having already assigned buttonIcon.
        buttonIcon.setBackgroundResource(resid);
    }

    public VHotspotButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}
