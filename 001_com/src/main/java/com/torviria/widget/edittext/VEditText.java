/*
 * An EditText that remembers which styled properties came from resources, so it can reload them
 * after a configuration change. It also tints its cursor, selection handles and highlight with a
 * color delivered through the SystemThemeUtils color callbacks. A direct setter call either clears
 * a slot's id or flags it as overridden, after which onConfigurationChanged leaves that property
 * alone. The corner radius of a GradientDrawable background follows a system fillet level. Fillet
 * and color are first applied 100 ms after construction and again on each configuration change.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.SystemThemeUtils;
import com.torviria.core.utils.ViewModeUtils;
import com.torviria.core.utils.ViewUtils;

public class VEditText extends EditText implements SystemThemeUtils.SystemColorListener {

    private static final String TAG = "vedittext_4.1.0.1";

    public static final int DEFAULT_STYLE = 0;

    /**
     * Assigned only after the super constructor returns.
     */
    public final EditTextStyleState styleState;
    public Context context;
    public boolean followSystemColor;
    public boolean followSystemFillet;

    public VEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        styleState = new EditTextStyleState(this);
        styleState.applyAttributes(context, attrs, DEFAULT_STYLE);
        this.context = context;
        init();
    }

    public VEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        styleState = new EditTextStyleState(this);
        styleState.applyAttributes(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @Override
    public void setTextCursorDrawable(Drawable textCursorDrawable) {
        super.setTextCursorDrawable(textCursorDrawable);
        // The super constructor can call this overridden setter before styleState is assigned, so
        // it may still be null here; the same guard appears in the other setters.
        if (styleState != null) {
            // Clearing the id rather than flagging an override stops the cursor from ever being
            // reloaded from resources.
            styleState.cursorDrawable.resId = 0;
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        if (styleState != null) {
            styleState.background.resId = 0;
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        if (styleState != null) {
            // Flags the text color as set by code, so the XML color is not reapplied on
            // configuration change.
            styleState.textColor.userOverridden = true;
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        if (styleState != null) {
            styleState.textColor.userOverridden = true;
        }
    }

    @Override
    public void setHighlightColor(int color) {
        super.setHighlightColor(color);
        if (styleState != null) {
            styleState.textColorHighlight.userOverridden = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration conf) {
        super.onConfigurationChanged(conf);
        //如果用户复写了某个属性，就不会再刷新
        if (styleState.background.isPending()) {
            int resId = styleState.background.resId;
            // setBackground is overridden to clear the slot id, so the id is written back on the
            // next line to keep the slot reloadable.
            styleState.view.setBackground(styleState.view.getContext().getDrawable(resId));
            styleState.background.resId = resId;
            styleState.background.userOverridden = false;
        }
        if (styleState.textColor.isPending()) {
            int resId = styleState.textColor.resId;
            // This overridden setter flags the slot as overridden, so the next line resets the
            // flag to keep the reload active.
            styleState.view.setTextColor(styleState.view.getContext().getColorStateList(resId));
            styleState.textColor.userOverridden = false;
        }
        if (styleState.textColorHint.isPending()) {
            int resId = styleState.textColorHint.resId;
            // setHintTextColor is not overridden here, so resetting the flag on the next line has
            // nothing to undo.
            styleState.view.setHintTextColor(styleState.view.getContext().getColorStateList(resId));
            styleState.textColorHint.userOverridden = false;
        }
        if (styleState.textColorHighlight.isPending()) {
            int resId = styleState.textColorHighlight.resId;
            // The overridden setHighlightColor flags the slot, hence the reset on the next line.
            styleState.view.setHighlightColor(styleState.view.getContext().getColor(resId));
            styleState.textColorHighlight.userOverridden = false;
        }
        if (styleState.cursorDrawable.isPending()) {
            // setTextCursorDrawable exists only from API 29 (Q), so below that the cursor is never
            // reloaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int resId = styleState.cursorDrawable.resId;
                styleState.view.setTextCursorDrawable(resId);
                // Writes the id back so the slot stays pending for the next change, even if the
                // setter cleared it.
                styleState.cursorDrawable.resId = resId;
                styleState.cursorDrawable.userOverridden = false;
            }
        }
        // Runs after the reloads, because a reloaded background drawable starts without this
        // view's corner radius and highlight tint.
        applyFollowSystemFillet();
        applyFollowSystemColor();
    }

    @Override
    public void setSystemColorRom13AndLess(float alpha) {
        SystemThemeUtils.loadSystemValues();
        // A value of -1 is treated as no system color, and nothing is tinted.
        if (SystemThemeUtils.systemColor == -1) {
            return;
        }
        applyEditTextStyle(ColorStateList.valueOf(SystemThemeUtils.systemColor), PorterDuff.Mode.SRC_IN, false);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        applyEditTextStyle(ColorStateList.valueOf(colors[1]), PorterDuff.Mode.SRC_IN, false);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        applyEditTextStyle(ColorStateList.valueOf(colors[2]), PorterDuff.Mode.SRC_IN, false);
    }

    @Override
    public void setViewDefaultColor() {
        // fromDefault is true only here, so a highlight color set by code survives a reset to the
        // default color.
        applyEditTextStyle(ColorStateList.valueOf(SystemThemeUtils.getDefaultColor(context)), PorterDuff.Mode.SRC_IN, true);
    }

    public final void init() {
        LogUtils.debug(TAG, "init");
        ViewModeUtils.setViewMode(this, 0);
        boolean followDefault = SystemThemeUtils.followSystemDefault;
        // Both follow flags always start true; they can be changed only through the setters below.
        followSystemColor = followSystemFillet = true;
        // Deferred by 100 ms so that the first fillet and color pass runs after the constructor
        // returns.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                applyFollowSystemFillet();
                applyFollowSystemColor();
            }
        }, 100);
    }

    /**
     * 设置圆角
     *
     * @param filetType fillet level
     */
    private void setFillet(int filetType) {
        // Level 0 gives 3 dp, level 2 gives 11 dp and level 3 gives 15 dp; any other level,
        // including 1, gives 8 dp.
        float filletFloat;
        switch (filetType) {
            case 0:
                filletFloat = ResourceUtils.dp2Px(3);
                break;
            case 3:
                filletFloat = ResourceUtils.dp2Px(15);
                break;
            case 2:
                filletFloat = ResourceUtils.dp2Px(11);
                break;
            default:
                filletFloat = ResourceUtils.dp2Px(8);
                break;
        }
        // Only a GradientDrawable background can take a radius; any other background is left
        // unchanged.
        if (getBackground() instanceof GradientDrawable) {
            final GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
            if (gradientDrawable != null) {
                gradientDrawable.setCornerRadius(filletFloat);
                gradientDrawable.invalidateSelf();
            }
        }
    }

    public final void applyFollowSystemFillet() {
        // When not following the system, level 1 gives the 8 dp default radius.
        int filleType = 1;
        if (followSystemFillet) {
            SystemThemeUtils.loadSystemValues();
            filleType = SystemThemeUtils.filletLevel;
        }
        setFillet(filleType);
    }

    public final void applyFollowSystemColor() {
        SystemThemeUtils.applySystemColor(context, followSystemColor, this, 0);
    }

    /**
     * 跟随系统圆角使能
     *
     * @param follow follow
     */
    public void setFollowSystemFillet(boolean follow) {
        // Re-applies only on an actual change, so repeated calls with the same value do nothing.
        if (followSystemFillet != follow) {
            followSystemFillet = follow;
            applyFollowSystemFillet();
        }
    }

    /**
     * 设置跟随系统颜色使能
     *
     * @param follow follow
     */
    public void setFollowSystemColor(boolean follow) {
        if (followSystemColor != follow) {
            followSystemColor = follow;
            applyFollowSystemColor();
        }
    }

    /**
     * Tints the cursor and selection handles with the given color list and, unless that would make
     * selected text hard to read, sets the highlight color too.
     */
    public final void applyEditTextStyle(ColorStateList colorStateList, PorterDuff.Mode mode, boolean fromDefault) {
        //setCursorDrawableColor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //避免重复设置
            if (colorStateList == null ||
                    colorStateList.getDefaultColor() != currentCursorColor) {
                // Calls super, so the cursor slot keeps its id; the overridden setter would clear
                // it.
                super.setTextCursorDrawable(ViewUtils.tintDrawable(getTextCursorDrawable(), colorStateList, mode));
                currentCursorColor = colorStateList == null ? -1 : colorStateList.getDefaultColor();
            }
        }

        //if colorStateList similar to textColor, do not set
        int highLightARGB = colorStateList.getDefaultColor();
        int textColorARGB = getCurrentTextColor();
        int hR = Color.red(highLightARGB);
        int hG = Color.green(highLightARGB);
        int hB = Color.blue(highLightARGB);
        int tR = Color.red(textColorARGB);
        int tG = Color.green(textColorARGB);
        int tB = Color.blue(textColorARGB);
        // Euclidean RGB distance, ignoring alpha. With black text, a highlight of (30,30,30) gives
        // about 52, so it is applied; (20,20,20) gives about 35, so it is skipped.
        double dValue = Math.sqrt((Math.pow(tR - hR, 2) + Math.pow(tG - hG, 2) + Math.pow(tB - hB, 2)));
        boolean filter = dValue <= 50;
        if (filter) {
            LogUtils.warn(TAG, "setEditTextStyle(), highlight similar to textColor, highlight:"
                    + Integer.toHexString(colorStateList.getDefaultColor())
                    + ", textColor:" + Integer.toHexString(getCurrentTextColor()));
        } else if (fromDefault && styleState.textColorHighlight.userOverridden) {
            LogUtils.warn(TAG, "setEditTextStyle(), highlight color is set by user!");
            //用户自定义选中颜色
        } else {
            // Calls super so that a system-driven highlight is not recorded as a user override.
            super.setHighlightColor(colorStateList.getDefaultColor());
        }

        //setTextSelectHandle
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable drawableSelectLeft = getTextSelectHandleLeft();
            Drawable drawableSelectRight = getTextSelectHandleRight();
            Drawable drawableSelect = getTextSelectHandle();
            // Only handles that currently exist are re-tinted; a null handle is left null.
            if (drawableSelectLeft != null) {
                setTextSelectHandleLeft(ViewUtils.tintDrawable(drawableSelectLeft, colorStateList, mode));
            }
            if (drawableSelectRight != null) {
                setTextSelectHandleRight(ViewUtils.tintDrawable(drawableSelectRight, colorStateList, mode));
            }
            if (drawableSelect != null) {
                setTextSelectHandle(ViewUtils.tintDrawable(drawableSelect, colorStateList, mode));
            }
        }
    }

    /**
     * Default color last tinted into the cursor, used to skip identical re-tints; it starts at 0
     * and is set to -1 for a null list.
     */
    public int currentCursorColor;
}
