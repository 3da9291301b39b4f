/*
 * Turns a button into a tab item. At construction it reads the fill colors, text color, text size,
 * minimum size and start/end padding from resources, then hands the colors to the inherited
 * state-color handling. Selection changes go through the inherited buttonHelper: selecting
 * animates from the normal to the selected colors and sets a heavier font weight, and deselecting
 * animates back and ellipsizes the text at the end. The indicator, icon, animation and area
 * setters required by TabIndicatorView have empty bodies, so calling them changes nothing.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResUtils;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.button.VButtonHelper;

import java.util.Objects;

/**
 * TabItem，基于vbutton实现
 */
public class VTabItemButtonStyleImpl extends VButton implements TabIndicatorView {
    /**
     * Fill colors passed to setStateColors, first from resources in init and later replaced by
     * setColors.
     */
    public int normalColor;
    public int selectColor;
    public int normalTextColor;
    public float textSize;

    /**
     * Cached in init; setColors uses its current text color as the fallback when a state is
     * missing from the list.
     */
    public android.widget.TextView textView;
    public int themeMode;

    public Context context;

    public VTabItemButtonStyleImpl(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItemButtonStyleImpl(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // Always applies VTabItem_Button_Style, whatever defStyleAttr the caller passes.
        super(context, attrs, defStyleAttr, VTabLayoutStyles.VTabItem_Button_Style);
        this.context = context;
        // Runs after the context field is stored, because every resource lookup in init reads that
        // field.
        init();
    }

    public final void init() {
        textView = getButtonTextView();
        normalTextColor = ResUtils.getColor(context, VTabLayoutColors.torviria_vtablayout_button_item_normal_text_color_rom15_0);
        themeMode = ThemeUtils.getThemeMode(context);
        normalColor = ResUtils.getColor(context, VTabLayoutColors.torviria_vtablayout_button_item_normal_color_rom15_0);
        selectColor = ResUtils.getColor(context, VTabLayoutColors.torviria_vtablayout_button_item_select_color_rom15_0);
        textSize = ResUtils.getDimensionPixelSize(context, VTabLayoutDimens.torviria_vtablayout_button_item_normal_text_size);
        // Only the normal text color is passed here; init sets no separate selected text color.
        setStateColors(normalColor, selectColor, normalTextColor, themeMode);
        setMinWidth(ResUtils.getDimensionPixelSize(context, VTabLayoutDimens.torviria_vtablayout_button_item_min_width));
        setMinHeight(ResUtils.getDimensionPixelSize(context, VTabLayoutDimens.torviria_vtablayout_button_item_min_height));
        setMarqueeIsCoverCN(true);
        setClickable(false);
        // Skipped when the inherited helper is null; setSelected does not make this check.
        if (buttonHelper != null) {
            buttonHelper.tabItemMode = true;
        }
        setIsInterceptStateColorComp(true);
        int paddingStartEnd = ResUtils.getDimensionPixelSize(context, VTabLayoutDimens.torviria_vtablayout_button_item_padding_start_end);
        setPaddingRelative(paddingStartEnd, getPaddingTop(), paddingStartEnd, getPaddingBottom());
        // COMPLEX_UNIT_PX is used because ResUtils returned a pixel size; the one-argument
        // setTextSize would read it as sp and scale it a second time.
        getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public ImageView getIconView() {
        // This item has no icon, so callers get null.
        return null;
    }

    @Override
    public void setIcon(Drawable drawable) {

    }

    @Override
    public android.widget.TextView getTextView() {
        return super.getButtonTextView();
    }

    @Override
    public void setColors(@NonNull ColorStateList colorStateList) {
        // Takes the enabled and the enabled+selected colors as the new fill colors and keeps the
        // normal text color from init.
        normalColor = colorStateList.getColorForState(LinearLayout.ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectColor = colorStateList.getColorForState(LinearLayout.ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
        setStateColors(normalColor, selectColor, normalTextColor, themeMode);
    }

    @Override
    public void setIndicatorColor(int i) {

    }

    @Override
    public void setIndicatorHeight(int i) {

    }

    @Override
    public void setAnimationEnabled(boolean b) {

    }

    @Override
    public void setAnimationDuration(int i) {

    }

    @Override
    public void setIndicatorOffsetY(int i) {

    }

    @Override
    public void setSelected(boolean selected) {
        // Returns early on a repeated call, so re-selecting the same tab does not restart the
        // color animation.
        if (selected == isSelected()) {
            return;
        }
        // Stops any color animation still running so the new one starts from a clean state.
        buttonHelper.cancelAnimations();
        // TextView only scrolls a marquee for single-line text that is focused or selected, which
        // is why focusability is enabled together with the marquee settings.
        if (selected && buttonHelper.styleType == 5 && buttonHelper.textView != null) {
            buttonHelper.textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            buttonHelper.textView.setMarqueeRepeatLimit(3);
            buttonHelper.textView.setFocusable(true);
            buttonHelper.textView.setSingleLine(true);
            buttonHelper.textView.setFocusableInTouchMode(true);
        }
        if (selected) {
            setFontWeight(60);
        } else {
            setFontWeight(50);
        }
        if (selected) {
            VButtonHelper helper = this.buttonHelper;
            // Throws NullPointerException here when the helper is null.
            Objects.requireNonNull(helper);
            LogUtils.log("vbutton_5.0.0.4", "stateButtonClickAnim");
            helper.animateStateColors(helper.stateNormalColor, helper.stateSelectedColor,
                    helper.stateNormalTextColor, helper.stateSelectedTextColor);
            helper.stateSelected = true;
            helper.updateState();
        } else {
            VButtonHelper helper = this.buttonHelper;
            Objects.requireNonNull(helper);
            LogUtils.log("vbutton_5.0.0.4", "stateButtonResetAnim");
            helper.animateStateColors(helper.stateSelectedColor, helper.stateNormalColor,
                    helper.stateSelectedTextColor, helper.stateNormalTextColor);
            // Returns to one line with an end ellipsis, replacing any marquee set while the tab
            // was selected.
            helper.textView.setMaxLines(1);
            helper.textView.setEllipsize(TextUtils.TruncateAt.END);
            helper.stateSelected = false;
            helper.updateState();
        }
        // Called last, so isSelected() still returns the old state inside this method, which the
        // early-return check depends on.
        super.setSelected(selected);
    }

    public void setLineWidth(int i) {

    }

    @Override
    public void setTabLayoutArea(int i) {

    }

    @Override
    public void setText(CharSequence charSequence) {
        super.setText(charSequence);
    }

}
