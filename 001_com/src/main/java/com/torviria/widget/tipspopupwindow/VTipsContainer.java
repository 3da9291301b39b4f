/*
 * Hosts a tips popup body inflated from a layout and styles it from stored settings. These cover
 * tip type, custom colour and close-icon overrides, and whether to follow the system colour and
 * corner radius. Setters only store values; setFollowSystemColor and setFollowSystemRadius read
 * them. They paint the rounded tips layout, the holder's title and icon views, and, on API 34 and
 * newer, the parent view. A configuration change reruns both so resources and system settings are
 * read again.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.SystemColorUtils;

public class VTipsContainer extends RelativeLayout {
    /**
     * Custom fill and stroke colour for type 0 tips. 0 means unset and selects the help resource
     * colours, so fully transparent black cannot be chosen.
     */
    public int backgroundColor;
    /**
     * When non-null, replaces the close icon, but only in setViewDefaultColor.
     */
    public Drawable closeImageDrawable;
    public Context context;
    public boolean followSystemColor;
    public boolean followSystemRadius;
    /**
     * Only the rom 13 and lower callback reads this, and only to test it against 0.
     */
    public int textBtnColor;
    /**
     * Title colour override that only setViewDefaultColor reads. 0 means the title keeps its
     * colour for type 0 and gets the tool text resource for type 1.
     */
    public int tipTextColor;
    public int tipType;
    /**
     * Supplies the title, icon and content views. It may be null, in which case only vTips and the
     * parent are styled.
     */
    public TipsViewHolder viewWrap;
    /**
     * Found as the tips root at construction. Most colour branches and setFollowSystemRadius call
     * it without a null check, so the inflated layout must contain it.
     */
    public VTipsLayout vTips;
    public RelativeLayout vTipsContent;

    public VTipsContainer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Reports whether the device runs API 34 or newer. The type 1 branches use it to decide
     * whether the stroke and the parent background are painted too.
     */
    public static boolean isSdk34OrAbove(VTipsContainer container) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    /**
     * setVerticalScrollbarThumbDrawable exists only from API 29, so older devices and a null view
     * are skipped.
     */
    private void setVerticalScrollBarThumbDrawable(View view) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setVerticalScrollbarThumbDrawable(this.context.getDrawable(TipsPopupDrawables.torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0));
        }
    }

    public VTipsLayout getVTips() {
        return this.vTips;
    }

    public RelativeLayout getVTipsContent() {
        return this.vTipsContent;
    }

    /**
     * Reapplies the radius, then the colours, from the stored flags so that a theme or night-mode
     * change picks up fresh resources and system settings.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        setFollowSystemRadius(this.followSystemRadius);
        setFollowSystemColor(this.followSystemColor);
    }

    /**
     * Overrides View's method without calling super, so the container's own background stays as it
     * is. The value only takes effect when a type 0 colour callback runs.
     */
    @Override
    public void setBackgroundColor(int i) {
        this.backgroundColor = i;
    }

    public void setCloseImageDrawable(Drawable drawable) {
        this.closeImageDrawable = drawable;
    }

    /**
     * Stores the flag and sets the scroll bar thumb on the holder's content view if there is one.
     * It then hands the flag and the listener below to SystemColorUtils.setSystemColor. Set
     * tipType, viewWrap and the overrides first, because the callbacks read them.
     */
    public void setFollowSystemColor(boolean z) {
        this.followSystemColor = z;
        TipsViewHolder tipsViewHolder = this.viewWrap;
        if (tipsViewHolder != null) {
            setVerticalScrollBarThumbDrawable(tipsViewHolder.contentView);
        }
        SystemColorUtils.setSystemColor(this.context, this.followSystemColor, new SystemColorUtils.SystemColorListener() {
            @Override
            public void setViewDefaultColor() {
                ImageView imageView;
                Drawable drawable;
                TextView textView;
                // For type 0, a custom background colour fills both the background and the stroke;
                // otherwise the help resource colours are used. The title colour and close
                // drawable overrides then apply when they are set.
                if (VTipsContainer.this.tipType == 0) {
                    if (VTipsContainer.this.backgroundColor != 0) {
                        VTipsContainer.this.vTips.setBackgroundColor(VTipsContainer.this.backgroundColor);
                        VTipsContainer.this.vTips.setStrokeColor(VTipsContainer.this.backgroundColor);
                    } else {
                        VTipsContainer.this.vTips.setBackgroundColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        VTipsContainer.this.vTips.setStrokeColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    if (VTipsContainer.this.tipTextColor != 0 && VTipsContainer.this.viewWrap != null && (textView = VTipsContainer.this.viewWrap.titleView) != null) {
                        textView.setTextColor(VTipsContainer.this.tipTextColor);
                    }
                    if (VTipsContainer.this.closeImageDrawable != null && VTipsContainer.this.viewWrap != null && (imageView = VTipsContainer.this.viewWrap.iconView) != null) {
                        imageView.setImageDrawable(VTipsContainer.this.closeImageDrawable);
                        return;
                    }
                    return;
                }
                // For type 1, the tool background resource is used. A custom close drawable and
                // title colour, when set, replace the tool exit icon and the tool text colour.
                if (VTipsContainer.this.tipType == 1) {
                    VTipsContainer.this.vTips.setBackgroundColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    // On API 34 and newer, the stroke and the parent view's background take the
                    // same tool colour, so the border blends into the fill.
                    if (VTipsContainer.isSdk34OrAbove(VTipsContainer.this)) {
                        VTipsContainer.this.vTips.setStrokeColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        // getParent() is null until the container is attached, and then the parent
                        // is left unpainted.
                        View view = (View) VTipsContainer.this.getParent();
                        if (view != null) {
                            view.setBackgroundColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if (VTipsContainer.this.viewWrap != null && (imageView = VTipsContainer.this.viewWrap.iconView) != null) {
                        if (VTipsContainer.this.closeImageDrawable != null) {
                            if (VTipsContainer.this.viewWrap != null && VTipsContainer.this.viewWrap.iconView != null && (drawable = VTipsContainer.this.closeImageDrawable) != null) {
                                VTipsContainer.this.viewWrap.iconView.setImageDrawable(drawable);
                            }
                        } else {
                            imageView.setImageDrawable(VTipsContainer.this.context.getResources().getDrawable(TipsPopupDrawables.torviria_vtipspopupwindow_tool_exit_rom14_0));
                        }
                    }
                    if (VTipsContainer.this.viewWrap != null && (textView = VTipsContainer.this.viewWrap.titleView) != null) {
                        if (VTipsContainer.this.tipTextColor != 0) {
                            textView.setTextColor(VTipsContainer.this.tipTextColor);
                        } else {
                            textView.setTextColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                        }
                    }
                }
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                ImageView imageView;
                TextView textView;
                int i2 = colors[6];
                int i3 = colors[1];
                if (VTipsContainer.this.tipType == 0) {
                    if (VTipsContainer.this.vTips != null) {
                        VTipsContainer.this.vTips.setBackgroundColor(i2);
                        VTipsContainer.this.vTips.setStrokeColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    return;
                }
                // This matches the type 1 branch of setViewDefaultColor, but the tool text colour
                // and exit icon are always used.
                if (VTipsContainer.this.tipType == 1) {
                    VTipsContainer.this.vTips.setBackgroundColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (VTipsContainer.isSdk34OrAbove(VTipsContainer.this)) {
                        VTipsContainer.this.vTips.setStrokeColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View view = (View) VTipsContainer.this.getParent();
                        if (view != null) {
                            view.setBackgroundColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if (VTipsContainer.this.viewWrap != null && (textView = VTipsContainer.this.viewWrap.titleView) != null) {
                        textView.setTextColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if (VTipsContainer.this.viewWrap != null && (imageView = VTipsContainer.this.viewWrap.iconView) != null) {
                        imageView.setImageDrawable(VTipsContainer.this.context.getResources().getDrawable(TipsPopupDrawables.torviria_vtipspopupwindow_tool_exit_rom14_0));
                    }
                }
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                ImageView imageView;
                TextView textView;
                int i2 = colors[6];
                int i3 = colors[2];
                int i4 = colors[1];
                if (VTipsContainer.this.tipType == 0) {
                    if (VTipsContainer.this.vTips != null) {
                        VTipsContainer.this.vTips.setBackgroundColor(i2);
                        VTipsContainer.this.vTips.setStrokeColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    return;
                }
                if (VTipsContainer.this.tipType == 1) {
                    VTipsContainer.this.vTips.setBackgroundColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (VTipsContainer.isSdk34OrAbove(VTipsContainer.this)) {
                        VTipsContainer.this.vTips.setStrokeColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View view = (View) VTipsContainer.this.getParent();
                        if (view != null) {
                            view.setBackgroundColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if (VTipsContainer.this.viewWrap != null && (textView = VTipsContainer.this.viewWrap.titleView) != null) {
                        textView.setTextColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if (VTipsContainer.this.viewWrap != null && (imageView = VTipsContainer.this.viewWrap.iconView) != null) {
                        imageView.setImageDrawable(VTipsContainer.this.context.getResources().getDrawable(TipsPopupDrawables.torviria_vtipspopupwindow_tool_exit_rom14_0));
                    }
                }
            }

            @Override
            public void setSystemColorRom13AndLess(float f) {
                ImageView imageView;
                TextView textView;
                if (VTipsContainer.this.tipType == 0) {
                    if (VTipsContainer.this.backgroundColor != 0) {
                        VTipsContainer.this.vTips.setBackgroundColor(VTipsContainer.this.backgroundColor);
                        VTipsContainer.this.vTips.setStrokeColor(VTipsContainer.this.backgroundColor);
                    } else {
                        VTipsContainer.this.vTips.setBackgroundColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        VTipsContainer.this.vTips.setStrokeColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    // For example, textBtnColor 0 with f at 13.0 runs the refresh, while f at 12.5
                    // or any non-zero textBtnColor skips it.
                    if (VTipsContainer.this.textBtnColor == 0 && f >= 13.0f) {
                        // Refreshes the cached system colour state.
                        SystemColorUtils.isSystemColorEnabled();
                        SystemColorUtils.loadSystemSettings();
                    }
                    return;
                }
                if (VTipsContainer.this.tipType == 1) {
                    VTipsContainer.this.vTips.setBackgroundColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (VTipsContainer.isSdk34OrAbove(VTipsContainer.this)) {
                        VTipsContainer.this.vTips.setStrokeColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View view = (View) VTipsContainer.this.getParent();
                        if (view != null) {
                            view.setBackgroundColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if (VTipsContainer.this.viewWrap != null && (textView = VTipsContainer.this.viewWrap.titleView) != null) {
                        textView.setTextColor(VTipsContainer.this.context.getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if (VTipsContainer.this.viewWrap != null && (imageView = VTipsContainer.this.viewWrap.iconView) != null) {
                        imageView.setImageDrawable(VTipsContainer.this.context.getResources().getDrawable(TipsPopupDrawables.torviria_vtipspopupwindow_tool_exit_rom14_0));
                    }
                }
            }
        }, 0);
    }

    /**
     * Chooses a corner radius in dp and applies it to vTips. Type -1 always gets 5dp. Any other
     * type following the system on rom 14 or newer maps the system radius level. Everything else
     * gets 12dp.
     */
    public void setFollowSystemRadius(boolean z) {
        int radius;
        this.followSystemRadius = z;
        if (this.tipType == -1) {
            radius = DisplayUtils.dp2Px(5);
        } else if (z && !(RomUtils.getRomVersion(this.context) < 14.0f)) {
            SystemColorUtils.loadSystemSettings();
            int radiusLevel = SystemColorUtils.systemRadiusLevel;
            // Level 0 gives 4dp, 2 gives 17dp and 3 gives 24dp. Any other level, 1 included, gives
            // 12dp.
            if (radiusLevel == 0) {
                radius = DisplayUtils.dp2Px(4);
            } else if (radiusLevel != 2) {
                if (radiusLevel != 3) {
                    radius = DisplayUtils.dp2Px(12);
                } else {
                    radius = DisplayUtils.dp2Px(24);
                }
            } else {
                radius = DisplayUtils.dp2Px(17);
            }
        } else {
            radius = DisplayUtils.dp2Px(12);
        }
        this.vTips.setRadius(radius);
        // The parent clips to the outline that TipsOutlineProvider builds from the same radius, so
        // its corners match vTips. An unattached container has no parent and skips this step, but
        // a later configuration change reruns it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            View view = (View) getParent();
            if (view != null) {
                view.setOutlineProvider(new TipsOutlineProvider(this, radius));
                view.setClipToOutline(true);
            }
        }
    }

    public void setTextBtnColor(int i) {
        this.textBtnColor = i;
    }

    public void setTipTextColor(int i) {
        this.tipTextColor = i;
    }

    /**
     * Read by every colour callback and by setFollowSystemRadius, so call it before those. Values
     * other than -1, 0 and 1 get the system or 12dp radius and no colouring.
     */
    public void setTipType(int i) {
        this.tipType = i;
    }

    /**
     * The new holder's views are only styled when setFollowSystemColor runs after this.
     */
    public void setViewWrap(TipsViewHolder tipsViewHolder) {
        this.viewWrap = tipsViewHolder;
    }

    /**
     * Sets the defaults, inflates the tips layout into this container, then looks up the root and
     * content views. No colour or radius is applied until setFollowSystemColor and
     * setFollowSystemRadius are called.
     */
    public VTipsContainer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.vTips = null;
        this.vTipsContent = null;
        this.followSystemColor = true;
        this.followSystemRadius = true;
        this.tipType = -1;
        this.textBtnColor = 0;
        this.backgroundColor = 0;
        this.tipTextColor = 0;
        this.closeImageDrawable = null;
        this.context = context;
        LayoutInflater.from(context).inflate(TipsPopupStrings.torviria_tipspopupwindow_layout_rom13_5, this);
        this.vTips = (VTipsLayout) findViewById(TipsPopupIds.tips_root);
        this.vTipsContent = (RelativeLayout) findViewById(TipsPopupIds.tips_content);
    }
}
