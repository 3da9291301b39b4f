/*
 * Draws a check box whose button is either a system drawable or a set of tinted vector drawables
 * picked by a type id from a SelectionStateTable. initAttributes decides once, from the global
 * theme flag, the compat type and the ROM version, which of these two modes applies, and most
 * setters and color callbacks return early in system mode. In the custom mode, colors come from
 * style attributes or setters into the default fields and reach the current fields through the
 * ThemeColorListener callbacks. updateDrawables then paints the current colors into the static and
 * animated drawables and rebuilds the button as an AnimatedStateListDrawable. setChecked attaches
 * the animated transitions lazily, and onDraw places the button itself and draws multi-line text
 * beside it.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;

import androidx.transition.UiUtils;

import com.torviria.core.utils.ColorResUtils;
import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.ThemeColorUtils;
import com.torviria.core.utils.VersionUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class VCheckBox extends CheckBox implements ThemeColorUtils.ThemeColorListener {
    /**
     * Read once when the class loads; gates logState and the other debug log lines.
     */
    public static final boolean DEBUG = LogUtils.debugEnabled;
    /**
     * Traced through initAttributes: COMPAT_LATEST always uses the custom drawables,
     * COMPAT_TO_ROM11 uses the system box below ROM version 13, and any other value, including
     * COMPAT_DEFAULT, follows the merged ROM version with the same 13 threshold.
     */
    public static int COMPAT_DEFAULT = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;
    /** The compat level check boxes take by default (one of the COMPAT_* values). */
    public static int defaultCompatType = COMPAT_DEFAULT;
    /**
     * Default colors come from style attributes, resetDefaultColor or the setters; they are not
     * painted directly but are copied or compared by the ThemeColorListener callbacks.
     */
    public int mDefaultCheckBackgroundColor;
    public int mDefaultCheckFrameColor;
    public int mDefaultCheckTickColor;
    /**
     * Current colors are the ones applyColorMap, applyColorsToDrawable and applyPairColors paint
     * into the drawables; only the listener callbacks change them.
     */
    public int mCurrentCheckBackgroundColor;
    public int mCurrentCheckFrameColor;
    public int mCurrentCheckTickColor;
    /**
     * Wrapped by UiUtils.createResMapContext in every constructor; all resource, color and
     * drawable lookups in this class go through it.
     */
    public Context mContext;
    /**
     * Created only in the custom branch of initAttributes and null in system mode; every method
     * that indexes it is reached only when mShowSysCheckBox is false.
     */
    public SelectionStateTable mStateTable;
    /**
     * Cached layout for the multi-line case in onDraw; it is rebuilt when the current text no
     * longer equals mLastText.
     */
    public StaticLayout mTextLayout;
    public CharSequence mLastText;
    /**
     * Once the setter has run, toggle() stops flipping the checked state, even if the listener
     * passed was null.
     */
    public CheckMultiStatusListener mCheckMultiStatusListener;
    public boolean mHasMultiStatusListener;
    /**
     * Resource ids are kept only when a style attribute gave a color other than the library
     * default; resetDefaultColor re-reads colors from them for the current configuration.
     */
    public int mCheckBackgroundColorResId = 0;
    public int mCheckFrameColorResId = 0;
    public int mCheckTickColorResId = 0;
    /**
     * Used as the theme when vector drawables are inflated; setChecked loads the animations only
     * when this is nonzero.
     */
    public int mStyleRes = 0;
    public boolean mFollowSystemColor = true;
    /**
     * Row index into every SelectionStateTable array, so it must stay within their length.
     */
    public int mTypeId = 0;
    /**
     * Last button drawable installed by updateButtonDrawable or by the system branch of
     * initAttributes; it may be null in system mode.
     */
    public Drawable mCheckBoxDrawable;
    /**
     * When true, onVisibilityChanged no longer reapplies system colors.
     */
    public boolean mHasCustomButtonDrawable = false;
    /**
     * When true, updateButtonDrawable keeps the background instead of clearing it.
     */
    public boolean mHasCustomBackground = false;
    /**
     * Fixed by initAttributes; true selects the system drawable mode.
     */
    public boolean mShowSysCheckBox = false;
    /**
     * Starts from defaultCompatType as it was when this object was constructed; a compat type in
     * the style attributes overrides it.
     */
    public int mCompatType = defaultCompatType;
    public boolean mGlobalThemeSet = false;
    /**
     * All four static drawables must be non-null for updateButtonDrawable to install anything; the
     * disabled pair is derived from the enabled pair in loadTransitionDrawables.
     */
    public Drawable mCheckedDrawable = null;
    public Drawable mUncheckedDrawable = null;
    public Drawable mCheckedDisabledDrawable = null;
    public Drawable mUncheckedDisabledDrawable = null;
    /**
     * Null until loadAnimRes fills them; setTypeId clears them so the next setChecked reloads them
     * from the new type row.
     */
    public Drawable mCheckAnimDrawable = null;
    public Drawable mUncheckAnimDrawable = null;
    /**
     * Returned by getCurrentCheckMultiStatus; -1 until set.
     */
    public int mCheckMultiStatus = -1;

    /**
     * Inflation constructor; passes defStyleAttr 0 and the default style on.
     */
    public VCheckBox(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Constructor for code use, with no AttributeSet; the compat type is stored before
     * initAttributes so the mode decision sees it, though a compat type in the default style would
     * still override it.
     */
    public VCheckBox(Context context, int typeId, int compatType) {
        super(context, null, 0, SelectionStyles.VCheckBox_Default);
        this.mContext = UiUtils.createResMapContext(context);
        mCompatType = compatType;
        initAttributes(typeId, SelectionStyles.VCheckBox_Default, UiUtils.obtainTypedArrayWithResMap(this.mContext, null, SelectionAttrs.VCheckBox_Style, 0, SelectionStyles.VCheckBox_Default));
    }

    public VCheckBox(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, SelectionStyles.VCheckBox_Default);
    }

    public VCheckBox(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        // mContext must be set before the typed array is obtained, because the lookup uses the
        // wrapped context.
        this.mContext = UiUtils.createResMapContext(context);
        TypedArray typedArray = UiUtils.obtainTypedArrayWithResMap(this.mContext, attributeSet, SelectionAttrs.VCheckBox_Style, defStyleAttr, defStyleRes);
        // The type id comes from the style attribute and defaults to row 0.
        initAttributes(typedArray.getInt(SelectionAttrs.VCheckBox_Style_type_id, 0), defStyleRes, typedArray);
    }

    // State id 1 is checked, 2 is unchecked; the animated transitions run between them.
    @SuppressLint({"RestrictedApi"})
    public static AnimatedStateListDrawable buildStateDrawable(ArrayList<Drawable> arrayList, ArrayList<Drawable> arrayList2) {
        // The first list must hold checked, unchecked, checked-disabled and unchecked-disabled
        // drawables in that order; an empty list gives a drawable with no states at all.
        AnimatedStateListDrawable animatedStateListDrawable = new AnimatedStateListDrawable();
        if (!arrayList.isEmpty()) {
            // Only the two enabled states get ids, so transitions can run only between enabled
            // checked and enabled unchecked.
            animatedStateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, arrayList.get(0), 1);
            animatedStateListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, arrayList.get(1), 2);
            // State lists match the first entry that fits; the disabled entries for an unfocused
            // window and for a focused view come before the plain disabled fallbacks, and all of
            // them reuse the same two disabled drawables.
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, arrayList.get(2));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, arrayList.get(3));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, arrayList.get(2));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, arrayList.get(3));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, arrayList.get(3));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, arrayList.get(2));
        }
        // Index 0 animates checked to unchecked and index 1 the reverse; both must be
        // AnimatedVectorDrawable or the casts throw. A null or empty list leaves only the states,
        // and loadAnimRes can add transitions later.
        if (arrayList2 != null && !arrayList2.isEmpty()) {
            animatedStateListDrawable.addTransition(1, 2, (AnimatedVectorDrawable) arrayList2.get(0), false);
            animatedStateListDrawable.addTransition(2, 1, (AnimatedVectorDrawable) arrayList2.get(1), false);
        }
        return animatedStateListDrawable;
    }

    private Drawable getSysCheckDrawable() {
        Drawable drawable;
        // Only a global theme with type id 6 builds the drawable from bitmaps; any exception there
        // is logged and the method falls back to the name lookup.
        if (this.mGlobalThemeSet && this.mTypeId == 6) {
            try {
                drawable = loadDefaultStateDrawable();
            } catch (Exception e) {
                LogUtils.logError("VCheckBox", "getSysCheckDrawable error = " + e.toString());
                drawable = null;
            }
        } else {
            drawable = null;
        }
        if (drawable == null) {
            // getIdentifier returns 0 when a name is missing, so a second name is tried; if
            // neither exists the result is null and initAttributes keeps the current button
            // drawable.
            int identifier = this.mContext.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
            if (identifier == 0) {
                identifier = this.mContext.getResources().getIdentifier("btn_check", "drawable", "vivo");
            }
            if (identifier > 0) {
                drawable = this.mContext.getDrawable(identifier);
            }
        }
        return drawable;
    }

    @Override // com.torviria.core.utils.ThemeColorUtils.ThemeColorListener
    public void setViewDefaultColor() {
        // Copies the default colors into the current ones and repaints.
        logState("setViewDefaultColor");
        int backgroundColor = this.mDefaultCheckBackgroundColor;
        int frameColor = this.mDefaultCheckFrameColor;
        int tickColor = this.mDefaultCheckTickColor;
        // Returns without repainting when all three current colors already match the defaults.
        if (this.mCurrentCheckBackgroundColor == backgroundColor && this.mCurrentCheckFrameColor == frameColor && this.mCurrentCheckTickColor == tickColor) {
            return;
        }
        this.mCurrentCheckBackgroundColor = backgroundColor;
        // The frame color goes through resolveColor, which a subclass can override, before it is
        // stored.
        this.mCurrentCheckFrameColor = resolveColor(frameColor);
        this.mCurrentCheckTickColor = tickColor;
        updateDrawables();
    }

    public final void updateButtonDrawable() {
        // Gathers the drawables prepared by loadTransitionDrawables and loadAnimRes and swaps in a
        // new button drawable built from them.
        Drawable drawable = this.mCheckedDrawable;
        Drawable drawable2 = this.mUncheckedDrawable;
        Drawable drawable3 = this.mCheckedDisabledDrawable;
        Drawable drawable4 = this.mUncheckedDisabledDrawable;
        Drawable drawable5 = this.mCheckAnimDrawable;
        Drawable drawable6 = this.mUncheckAnimDrawable;
        ArrayList<Drawable> arrayList = new ArrayList<>();
        ArrayList<Drawable> arrayList2 = new ArrayList<>();
        // Transitions are added only when both animations exist; the order uncheck then check
        // matches the index use in buildStateDrawable.
        if (drawable6 != null) {
            if (drawable5 != null) {
                arrayList2.add(drawable6);
                arrayList2.add(drawable5);
            }
        }
        AnimatedStateListDrawable stateDrawable = null;
        // If any of the four static drawables is null, the button stays as it was.
        if (drawable != null && drawable2 != null && drawable3 != null && drawable4 != null) {
            arrayList.add(drawable);
            arrayList.add(drawable2);
            arrayList.add(drawable3);
            arrayList.add(drawable4);
            stateDrawable = arrayList2.isEmpty() ? buildStateDrawable(arrayList, null) : buildStateDrawable(arrayList, arrayList2);
        }
        if (stateDrawable != null) {
            setButtonDrawable(stateDrawable);
            // The tint list is cleared so the colors painted into the vectors show unchanged.
            setButtonTintList(null);
            if (!this.mHasCustomBackground) {
                setBackground(null);
            }
            this.mCheckBoxDrawable = stateDrawable;
        }
        arrayList.clear();
        arrayList2.clear();
    }

    public void setTypeId(int typeId) {
        // Ignored in system mode and when the id does not change.
        if (!this.mShowSysCheckBox && this.mTypeId != typeId) {
            this.mTypeId = typeId;
            // Static drawables are reloaded for the new row; clearing the animations makes the
            // rebuilt button start without transitions until loadAnimRes runs again.
            loadTransitionDrawables();
            this.mCheckAnimDrawable = null;
            this.mUncheckAnimDrawable = null;
            updateDrawables();
        }
    }

    public int getCurrentCheckMultiStatus() {
        return this.mCheckMultiStatus;
    }

    public int getCurrentTypeId() {
        // Returns -1 in system mode, whatever mTypeId holds.
        if (this.mShowSysCheckBox) {
            return -1;
        }
        return this.mTypeId;
    }

    public Drawable loadScaledDrawable(int resId) {
        // Decodes the bitmap and scales it to a 24dp square whatever its aspect ratio; for example
        // a 48x48 bitmap where 24dp is 72px is scaled by 1.5 on both axes.
        int size = UiUtils.dpToPx(24.0f);
        // If the resource cannot be decoded the bitmap is null and the next line throws;
        // getSysCheckDrawable catches that.
        Bitmap bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), resId);
        Matrix matrix = new Matrix();
        matrix.postScale((size * 1.0f) / bitmap.getWidth(), (size * 1.0f) / bitmap.getHeight());
        return new BitmapDrawable(this.mContext.getResources(), Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    @Override // android.widget.TextView, android.view.View
    public boolean hasWindowFocus() {
        return super.hasWindowFocus();
    }

    public final void initAttributes(int typeId, int styleRes, TypedArray typedArray) {
        // Style and type id are stored first because loadTransitionDrawables and loadAnimRes read
        // them.
        this.mStyleRes = styleRes;
        this.mTypeId = typeId;
        if (typedArray.hasValue(SelectionAttrs.VCheckBox_Style_checkbox_compat_type)) {
            this.mCompatType = typedArray.getInt(SelectionAttrs.VCheckBox_Style_checkbox_compat_type, COMPAT_DEFAULT);
        }
        // A global theme always selects system mode; otherwise the compat type and ROM version
        // choose, for example COMPAT_DEFAULT on merged ROM version 12.5 selects the system box.
        this.mGlobalThemeSet = DisplayUtils.isGlobalThemeEnabled(this.mContext);
        boolean showSysCheckBox = true;
        if (!this.mGlobalThemeSet) {
            int compatType = this.mCompatType;
            if (compatType == COMPAT_TO_ROM11 || compatType == COMPAT_LATEST) {
                if (compatType == COMPAT_LATEST) {
                    LogUtils.logInfo("VCheckBox", "user set COMPAT_LATEST");
                    showSysCheckBox = false;
                } else if (VersionUtils.getRomVersion() < 13.0f) {
                    LogUtils.logInfo("VCheckBox", "user set COMPAT_TO_ROM11");
                } else {
                    showSysCheckBox = false;
                }
            } else if (RomUtils.getMergedRomVersion(this.mContext) < 13.0f) {
                LogUtils.logInfo("VCheckBox", "compat to mergedRom");
            } else {
                showSysCheckBox = false;
            }
        } else {
            LogUtils.logInfo("VCheckBox", "user has set GlobalTheme flag");
        }
        this.mShowSysCheckBox = showSysCheckBox;
        if (!this.mShowSysCheckBox) {
            LogUtils.logInfo("VCheckBox", "show VCheckBox_vcheckbox_5.0.0.2");
            // Merged ROM version 14 or above, or COMPAT_LATEST, selects CheckBoxStateTable;
            // anything else uses RadioStateTable.
            this.mStateTable = RomUtils.getMergedRomVersion(this.mContext) >= 14.0f || this.mCompatType == COMPAT_LATEST ? new CheckBoxStateTable() : new RadioStateTable();
            if (typedArray.hasValue(SelectionAttrs.VCheckBox_Style_checkbox_follow_sys_color)) {
                this.mFollowSystemColor = typedArray.getBoolean(SelectionAttrs.VCheckBox_Style_checkbox_follow_sys_color, this.mFollowSystemColor);
            }
            // Each color attribute that resolves to the library default is kept as the default
            // without a resource id; the background default is swapped for the theme color.
            int defaultBackground = ColorResUtils.getColor(this.mContext, SelectionColors.torviria_selection_checkbox_background_color_rom13_5);
            if (typedArray.hasValue(SelectionAttrs.VCheckBox_Style_VCheckBox_Background)) {
                this.mDefaultCheckBackgroundColor = typedArray.getColor(SelectionAttrs.VCheckBox_Style_VCheckBox_Background, defaultBackground);
            }
            if (this.mDefaultCheckBackgroundColor == defaultBackground) {
                // A non-default color instead records its resource id so resetDefaultColor can
                // resolve it again.
                this.mDefaultCheckBackgroundColor = ThemeColorUtils.getThemeColor(this.mContext);
            } else {
                this.mCheckBackgroundColorResId = typedArray.getResourceId(SelectionAttrs.VCheckBox_Style_VCheckBox_Background, 0);
            }
            this.mCurrentCheckBackgroundColor = this.mDefaultCheckBackgroundColor;
            int defaultFrame = ColorResUtils.getColor(this.mContext, SelectionColors.torviria_selection_checkbox_frame_color_rom13_5);
            if (typedArray.hasValue(SelectionAttrs.VCheckBox_Style_VCheckBox_Frame)) {
                this.mDefaultCheckFrameColor = typedArray.getColor(SelectionAttrs.VCheckBox_Style_VCheckBox_Frame, defaultFrame);
            }
            if (this.mDefaultCheckFrameColor == defaultFrame) {
                this.mDefaultCheckFrameColor = defaultFrame;
            } else {
                this.mCheckFrameColorResId = typedArray.getResourceId(SelectionAttrs.VCheckBox_Style_VCheckBox_Frame, 0);
            }
            this.mCurrentCheckFrameColor = this.mDefaultCheckFrameColor;
            int defaultTick = ColorResUtils.getColor(this.mContext, SelectionColors.torviria_selection_checkbox_tick_color_rom13_5);
            if (typedArray.hasValue(SelectionAttrs.VCheckBox_Style_VCheckBox_Tick)) {
                this.mDefaultCheckTickColor = typedArray.getColor(SelectionAttrs.VCheckBox_Style_VCheckBox_Tick, defaultTick);
            }
            if (this.mDefaultCheckTickColor == defaultTick) {
                this.mDefaultCheckTickColor = defaultTick;
            } else {
                this.mCheckTickColorResId = typedArray.getResourceId(SelectionAttrs.VCheckBox_Style_VCheckBox_Tick, 0);
            }
            this.mCurrentCheckTickColor = this.mDefaultCheckTickColor;
            // Recycled before any drawable work, in both branches, so the typed array must not be
            // read after this point.
            typedArray.recycle();
            // Order matters: the static drawables must exist before updateDrawables paints and
            // installs them, and applySystemColor then may call back into the listener methods and
            // repaint with system colors.
            loadTransitionDrawables();
            updateDrawables();
            ThemeColorUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this, 0);
            // Seeds the text comparison onDraw uses for its cached layout.
            this.mLastText = getText();
            logState("after initOrFillCheckBoxDrawable");
        } else {
            LogUtils.logInfo("VCheckBox", "ShowSysCheckBox_vcheckbox_5.0.0.2");
            typedArray.recycle();
            // In system mode tint and background are cleared even when no system drawable is
            // found.
            Drawable sysCheckDrawable = getSysCheckDrawable();
            if (sysCheckDrawable != null) {
                setButtonDrawable(sysCheckDrawable);
            }
            setButtonTintList(null);
            setBackground(null);
            this.mCheckBoxDrawable = sysCheckDrawable;
        }
        // Marks this view with the component version string for both modes.
        VersionUtils.setComponentVersion(this, "5.0.0.2");
    }

    public final void loadAnimRes() {
        // Runs only in custom mode, and only once per type, while mCheckAnimDrawable is null.
        if (this.mShowSysCheckBox) {
            return;
        }
        // Needs the AnimatedStateListDrawable installed by updateButtonDrawable; with any other
        // button drawable nothing is loaded.
        if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
            AnimatedStateListDrawable animatedStateListDrawable = (AnimatedStateListDrawable) getButtonDrawable();
            if (this.mCheckAnimDrawable == null) {
                // Row entries 2 and 3 hold the check and uncheck animation resources.
                int[] drawableIds = this.mStateTable.getDrawableIds()[this.mTypeId];
                this.mCheckAnimDrawable = UiUtils.getAnimatedVectorDrawableWithTheme(this.mContext, this.mStyleRes, drawableIds[2]);
                this.mUncheckAnimDrawable = UiUtils.getAnimatedVectorDrawableWithTheme(this.mContext, this.mStyleRes, drawableIds[3]);
                // The animations are colored before they are attached, so the first transition
                // already shows the current colors.
                applyTransitionStates(this.mStateTable.getPartialStates()[this.mTypeId], this.mStateTable.getDisabledStates()[this.mTypeId], this.mStateTable.getHoveredStates()[this.mTypeId], this.mStateTable.getPressedStates()[this.mTypeId]);
                // Unchecked to checked (2 to 1) plays the check animation, and the reverse plays
                // the uncheck animation.
                animatedStateListDrawable.addTransition(2, 1, (AnimatedVectorDrawable) this.mCheckAnimDrawable, false);
                animatedStateListDrawable.addTransition(1, 2, (AnimatedVectorDrawable) this.mUncheckAnimDrawable, false);
            }
        }
        if (DEBUG) {
            LogUtils.logDebug("VCheckBox", "loadAnimRes end type id:" + this.mTypeId);
        }
    }

    public final void logState(String str) {
        // Builds the log line only when DEBUG is on, so release builds skip the string work.
        if (DEBUG) {
            StringBuilder builder = new StringBuilder();
            builder.append(str);
            builder.append(" mCurrentCheckBackgroundColor:");
            builder.append(this.mCurrentCheckBackgroundColor);
            builder.append(" mDefaultCheckBackgroundColor:");
            builder.append(this.mDefaultCheckBackgroundColor);
            builder.append(" mCurrentCheckFrameColor:");
            builder.append(this.mCurrentCheckFrameColor);
            builder.append(" mDefaultCheckFrameColor:");
            builder.append(this.mDefaultCheckFrameColor);
            builder.append(" mCurrentCheckTickColor:");
            builder.append(this.mCurrentCheckTickColor);
            builder.append(" mDefaultCheckTickColor:");
            builder.append(this.mDefaultCheckTickColor);
            builder.append(" mFollowSystemColor:");
            builder.append(this.mFollowSystemColor);
            builder.append(" text:");
            builder.append((Object) getText());
            builder.append(" hash:");
            builder.append(hashCode());
            builder.append(" typeId:");
            builder.append(this.mTypeId);
            LogUtils.logDebug("VCheckBox", builder.toString());
        }
    }

    public final void loadTransitionDrawables() {
        // Row entries 0 and 1 hold the checked and unchecked vector resources; animations are left
        // alone.
        int[] drawableIds = this.mStateTable.getDrawableIds()[this.mTypeId];
        this.mCheckedDrawable = UiUtils.getVectorDrawableWithTheme(this.mContext, this.mStyleRes, drawableIds[0]);
        // Each disabled drawable is the matching enabled drawable with alpha 77 applied by
        // UiUtils.withAlpha.
        this.mCheckedDisabledDrawable = UiUtils.withAlpha(this.mCheckedDrawable, 77);
        this.mUncheckedDrawable = UiUtils.getVectorDrawableWithTheme(this.mContext, this.mStyleRes, drawableIds[1]);
        this.mUncheckedDisabledDrawable = UiUtils.withAlpha(this.mUncheckedDrawable, 77);
    }

    public void resetDefaultColor(Context context, boolean resetBackground, boolean resetFrame, boolean resetTick, boolean resetText) {
        // The context argument is used only for this debug log; colors are resolved through
        // mContext.
        if (DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LogUtils.logDebug("VCheckBox", "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }
        // For each flag a recorded resource id is resolved again; without one, background falls
        // back to the theme color, and frame and tick to their library colors.
        if (resetBackground) {
            int resId = this.mCheckBackgroundColorResId;
            if (resId != 0) {
                this.mDefaultCheckBackgroundColor = ColorResUtils.getColor(this.mContext, resId);
            } else {
                this.mDefaultCheckBackgroundColor = ThemeColorUtils.getThemeColor(this.mContext);
            }
        }
        if (resetFrame) {
            int resId = this.mCheckFrameColorResId;
            if (resId != 0) {
                this.mDefaultCheckFrameColor = ColorResUtils.getColor(this.mContext, resId);
            } else {
                this.mDefaultCheckFrameColor = ColorResUtils.getColor(this.mContext, SelectionColors.torviria_selection_checkbox_frame_color_rom13_5);
            }
        }
        if (resetTick) {
            int resId = this.mCheckTickColorResId;
            if (resId != 0) {
                this.mDefaultCheckTickColor = ColorResUtils.getColor(this.mContext, resId);
            } else {
                this.mDefaultCheckTickColor = ColorResUtils.getColor(this.mContext, SelectionColors.torviria_selection_checkbox_tick_color_rom13_5);
            }
        }
        if (resetText) {
            setTextColor(ColorResUtils.getColor(this.mContext, SelectionColors.torviria_selection_text_color_rom13_5));
        }
        // Only defaults change above; this call lets the listener callbacks update the current
        // colors and repaint.
        ThemeColorUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this, 0);
    }

    public final StateListDrawable loadDefaultStateDrawable() {
        // Builds the four states from named bitmaps, each scaled to 24dp, with no transitions; any
        // missing bitmap makes loadScaledDrawable throw.
        Drawable checkedDrawable = loadScaledDrawable(DisplayUtils.getIdentifier(this.mContext, "vigour_btn_check_on_normal_light", "drawable", "vivo"));
        Drawable uncheckedDrawable = loadScaledDrawable(DisplayUtils.getIdentifier(this.mContext, "vigour_btn_check_off_normal_light", "drawable", "vivo"));
        Drawable checkedDisabledDrawable = loadScaledDrawable(DisplayUtils.getIdentifier(this.mContext, "vigour_btn_check_on_disable_light", "drawable", "vivo"));
        Drawable uncheckedDisabledDrawable = loadScaledDrawable(DisplayUtils.getIdentifier(this.mContext, "vigour_btn_check_off_disable_light", "drawable", "vivo"));
        ArrayList<Drawable> arrayList = new ArrayList<>();
        arrayList.add(checkedDrawable);
        arrayList.add(uncheckedDrawable);
        arrayList.add(checkedDisabledDrawable);
        arrayList.add(uncheckedDisabledDrawable);
        return buildStateDrawable(arrayList, null);
    }

    public final void drawButtonAt(Canvas canvas, Drawable drawable, int height, int width, int top) {
        int right;
        int left;
        int bottom = height + top;
        // Gravity 17 is Gravity.CENTER: the button and text are centered as one block with the
        // button first, for example width 300, button 48 and text 100 give left 76 and right 124.
        if (getGravity() == 17) {
            int start = (int) ((getWidth() - drawable.getIntrinsicWidth()) - getPaint().measureText(getText().toString())) / 2;
            left = start;
            right = drawable.getIntrinsicWidth() + start;
        } else {
            int layoutDirection = getLayoutDirection();
            // Layout direction 1 is RTL, which puts the button against the right edge; otherwise
            // it starts at 0.
            int start = layoutDirection == 1 ? getWidth() - width : 0;
            right = layoutDirection == 1 ? getWidth() : width;
            left = start;
        }
        drawable.setBounds(left, top, right, bottom);
        // The background gets the same bounds so it follows the button.
        Drawable background = getBackground();
        if (background != null) {
            background.setBounds(left, top, right, bottom);
        }
        drawable.draw(canvas);
    }

    @Override // android.widget.TextView, android.view.View
    public void onDraw(Canvas canvas) {
        Drawable drawable;
        int top;
        int height;
        TextPaint paint;
        int ascentOffset;
        Drawable buttonDrawable = getButtonDrawable();
        if (buttonDrawable == null) {
            return;
        }
        // 112 masks the vertical gravity bits; 16 is center-vertical and 80 is bottom.
        int gravity = getGravity() & 112;
        int intrinsicHeight = buttonDrawable.getIntrinsicHeight();
        int intrinsicWidth = buttonDrawable.getIntrinsicWidth();
        if (gravity != 16) {
            drawable = buttonDrawable;
            // Not centered vertically: the button is top-aligned, or bottom-aligned when gravity
            // is bottom.
            top = gravity != 80 ? 0 : getHeight() - intrinsicHeight;
            height = intrinsicHeight;
        } else if (!TextUtils.isEmpty(getText()) && getHeight() > intrinsicHeight && getLineCount() > 1) {
            // Multi-line text: draw the button at the first line and lay out the text beside it.
            paint = getPaint();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // ascent minus top is the gap above the first line's ascent; adding the top padding
            // lines the button up with the first line, clamped at 0.
            ascentOffset = fontMetricsInt.ascent - fontMetricsInt.top;
            drawable = buttonDrawable;
            drawButtonAt(canvas, drawable, intrinsicHeight, intrinsicWidth, Math.max(ascentOffset + getPaddingTop(), 0));
            // The text gets the width that is left after both paddings and the button.
            int width = ((((getWidth() - getPaddingStart()) - getPaddingEnd()) - intrinsicWidth) - 0) - 0;
            if (this.mTextLayout == null || !getText().equals(this.mLastText)) {
                paint.setColor(getCurrentTextColor());
                paint.setTextSize(getTextSize());
                this.mTextLayout = new StaticLayout(getText().toString(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            }
            if (this.mTextLayout != null) {
                // Layout direction 1 is RTL. The button then sits at the end, so the text shifts
                // only by the end padding. Like the button, the text moves down by the top padding.
                int paddingStart = getLayoutDirection() == 1 ? getPaddingEnd() : intrinsicWidth + getPaddingStart();
                canvas.save();
                canvas.translate(paddingStart, getPaddingTop());
                this.mTextLayout.draw(canvas);
                canvas.restore();
            }
            // The multi-line case draws everything itself and skips super.onDraw.
            return;
        } else {
            drawable = buttonDrawable;
            // Centered vertically: for example height 100 and button 48 give top 26.
            top = (getHeight() - intrinsicHeight) / 2;
            height = intrinsicHeight;
        }
        // With text, super.onDraw draws the button and text and the computed top is not used; only
        // an empty label draws the button through drawButtonAt.
        if (!TextUtils.isEmpty(getText())) {
            super.onDraw(canvas);
        } else {
            drawButtonAt(canvas, drawable, height, intrinsicWidth, top);
        }
    }

    @Override // android.view.View
    public void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        logState("onVisibilityChanged visibility:" + visibility);
        // Reapplies system colors only when the view becomes VISIBLE (0) in custom mode, following
        // system colors, with no custom button drawable.
        if (this.mShowSysCheckBox || visibility != 0 || !this.mFollowSystemColor || this.mHasCustomButtonDrawable) {
            return;
        }
        ThemeColorUtils.applySystemColor(this.mContext, true, this, 0);
    }

    public final void applyPairColors(Drawable drawable, boolean[] states) {
        // Flags 0 to 2 choose the background, frame and tick keys; each key gets a pair of colors,
        // with background paired to frame, frame to background, and tick to itself.
        HashMap map = new HashMap();
        if (states[0]) {
            map.put("CHECK_BOX_BACKGROUND", new Pair(Integer.valueOf(this.mCurrentCheckBackgroundColor), Integer.valueOf(this.mCurrentCheckFrameColor)));
        }
        if (states[1]) {
            map.put("CHECK_BOX_FRAME", new Pair(Integer.valueOf(this.mCurrentCheckFrameColor), Integer.valueOf(this.mCurrentCheckBackgroundColor)));
        }
        if (states[2]) {
            map.put("CHECK_BOX_TICK", new Pair(Integer.valueOf(this.mCurrentCheckTickColor), Integer.valueOf(this.mCurrentCheckTickColor)));
        }
        UiUtils.fillAnimatorColors(drawable, map);
        map.clear();
    }

    public final void applyColorMap(Drawable drawable, boolean[] states) {
        // Flags 0 to 3 choose which named paths of a static vector get a current color;
        // CHECK_BOX_TICK_1 gets the same tick color as CHECK_BOX_TICK.
        HashMap map = new HashMap();
        if (states[0]) {
            map.put("CHECK_BOX_BACKGROUND", Integer.valueOf(this.mCurrentCheckBackgroundColor));
        }
        if (states[1]) {
            map.put("CHECK_BOX_FRAME", Integer.valueOf(this.mCurrentCheckFrameColor));
        }
        if (states[2]) {
            map.put("CHECK_BOX_TICK", Integer.valueOf(this.mCurrentCheckTickColor));
        }
        if (states[3]) {
            map.put("CHECK_BOX_TICK_1", Integer.valueOf(this.mCurrentCheckTickColor));
        }
        UiUtils.fillVectorColor(drawable, map, 0);
        map.clear();
    }

    public final void updateDrawables() {
        if (this.mShowSysCheckBox) {
            return;
        }
        // Checked drawables are painted with the table's enabled-state row and unchecked ones with
        // its checked-state row; a null row leaves those drawables uncolored.
        boolean[] enabledStates = this.mStateTable.getEnabledStates()[this.mTypeId];
        boolean[] checkedStates = this.mStateTable.getCheckedStates()[this.mTypeId];
        if (enabledStates != null) {
            Drawable drawable = this.mCheckedDrawable;
            if (drawable != null) {
                applyColorMap(drawable, enabledStates);
                // Disabled variants get the same flags as their enabled source.
                applyColorMap(this.mCheckedDisabledDrawable, enabledStates);
            }
        }
        if (checkedStates != null) {
            Drawable drawable2 = this.mUncheckedDrawable;
            if (drawable2 != null) {
                applyColorMap(drawable2, checkedStates);
                applyColorMap(this.mUncheckedDisabledDrawable, checkedStates);
            }
        }
        // Animations are colored only if loadAnimRes has loaded them; the button is then rebuilt
        // so the new colors are installed.
        applyTransitionStates(this.mStateTable.getPartialStates()[this.mTypeId], this.mStateTable.getDisabledStates()[this.mTypeId], this.mStateTable.getHoveredStates()[this.mTypeId], this.mStateTable.getPressedStates()[this.mTypeId]);
        updateButtonDrawable();
    }

    public void setCheckBackgroundColor(int color) {
        logState("setCheckBackgroundColor");
        if (this.mShowSysCheckBox) {
            return;
        }
        // Only the default changes; the painted color follows when applySystemColor calls back
        // into the listener methods.
        this.mDefaultCheckBackgroundColor = color;
        ThemeColorUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this, 0);
    }

    public void setCheckFrameColor(int color) {
        if (this.mShowSysCheckBox) {
            return;
        }
        this.mDefaultCheckFrameColor = color;
        ThemeColorUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this, 0);
    }

    public void setCheckMultiStatusChangeListener(CheckMultiStatusListener checkMultiStatusListener) {
        // The flag is set even for a null listener, which still blocks toggle().
        this.mHasMultiStatusListener = true;
        this.mCheckMultiStatusListener = checkMultiStatusListener;
    }

    public void setCheckTickColor(int color) {
        if (this.mShowSysCheckBox) {
            return;
        }
        this.mDefaultCheckTickColor = color;
        ThemeColorUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this, 0);
    }

    @Override // android.widget.CompoundButton, android.widget.Checkable
    public void setChecked(boolean z) {
        // Animations are loaded only with a nonzero style, while enabled and with window focus;
        // otherwise the state changes without transitions attached.
        if (this.mContext != null && this.mStyleRes != 0 && isEnabled() && hasWindowFocus()) {
            loadAnimRes();
        }
        if (DEBUG) {
            LogUtils.logDebug("VCheckBox", "setChecked:" + z + " type:" + this.mTypeId + " text:" + getText() + " hasWindowFocus():" + hasWindowFocus() + " hash: " + hashCode() + " windowVisible:" + getWindowVisibility() + " visbile:" + getVisibility() + " mAllowLoadAnimWithoutFocus:false");
        }
        super.setChecked(z);
    }

    public void setFollowSystemColor(boolean z) {
        logState("setFollowSystemColor");
        if (this.mShowSysCheckBox) {
            return;
        }
        // Stored before applySystemColor so later visibility changes and resets use the same
        // setting.
        this.mFollowSystemColor = z;
        ThemeColorUtils.applySystemColor(this.mContext, z, this, 0);
    }

    @Override // com.torviria.core.utils.ThemeColorUtils.ThemeColorListener
    public void setSystemColorByDayModeRom14(int[] iArr) {
        // Indices 2 and 11 of the system color array supply background and frame.
        int backgroundColor = iArr[2];
        int frameColor = iArr[11];
        logState("setSystemColorByDayModeRom14");
        int tickColor = ColorResUtils.getColor(this.mContext, SelectionColors.torviria_selection_checkbox_tick_color_rom13_5);
        // The tick color is assigned before the early-return test, so it is kept even when no
        // repaint follows.
        this.mCurrentCheckTickColor = tickColor;
        if (this.mCurrentCheckBackgroundColor == backgroundColor && this.mCurrentCheckFrameColor == frameColor && tickColor == this.mDefaultCheckTickColor) {
            return;
        }
        this.mCurrentCheckBackgroundColor = backgroundColor;
        this.mCurrentCheckFrameColor = resolveColor(frameColor);
        updateDrawables();
    }

    @Override // com.torviria.core.utils.ThemeColorUtils.ThemeColorListener
    public void setSystemColorNightModeRom14(int[] iArr) {
        int tickColorRes;
        int backgroundColor = iArr[1];
        int frameColor = iArr[7];
        logState("setSystemColorNightModeRom14");
        // ThemeColorUtils.useNightTickColor picks between the night tick color and the normal tick
        // color.
        if (ThemeColorUtils.useNightTickColor(iArr)) {
            tickColorRes = SelectionColors.torviria_selection_checkbox_tick_color_night_rom14_0;
        } else {
            tickColorRes = SelectionColors.torviria_selection_checkbox_tick_color_rom13_5;
        }
        int tickColor = ColorResUtils.getColor(this.mContext, tickColorRes);
        this.mCurrentCheckTickColor = tickColor;
        if (this.mCurrentCheckBackgroundColor == backgroundColor && this.mCurrentCheckFrameColor == frameColor && tickColor == this.mDefaultCheckTickColor) {
            return;
        }
        this.mCurrentCheckBackgroundColor = backgroundColor;
        this.mCurrentCheckFrameColor = resolveColor(frameColor);
        updateDrawables();
    }

    @Override // com.torviria.core.utils.ThemeColorUtils.ThemeColorListener
    public void setSystemColorRom13AndLess(float romVersion) {
        ThemeColorUtils.loadSystemColorRom13();
        // Background comes from the loaded system color; the frame keeps its default through
        // resolveColor.
        int backgroundColor = ThemeColorUtils.systemColorRom13;
        int tickColor = ColorResUtils.getColor(this.mContext, SelectionColors.torviria_selection_checkbox_tick_color_rom13_5);
        this.mCurrentCheckTickColor = tickColor;
        logState("setSystemColorRom13AndLess");
        if (this.mCurrentCheckBackgroundColor == backgroundColor && this.mCurrentCheckFrameColor == this.mDefaultCheckFrameColor && tickColor == this.mDefaultCheckTickColor) {
            return;
        }
        this.mCurrentCheckBackgroundColor = backgroundColor;
        this.mCurrentCheckFrameColor = resolveColor(this.mDefaultCheckFrameColor);
        updateDrawables();
    }

    public void setVBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        // A null drawable clears the flag, so updateButtonDrawable may clear the background again.
        this.mHasCustomBackground = drawable != null;
    }

    public void setVButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        // A non-null drawable stops onVisibilityChanged from reapplying system colors.
        this.mHasCustomButtonDrawable = drawable != null;
    }

    @Override // android.widget.CompoundButton
    public void toggle() {
        // With a multi-status listener set, toggling leaves the checked state unchanged.
        if (this.mHasMultiStatusListener) {
            return;
        }
        super.toggle();
    }

    public int resolveColor(int color) {
        // Returns the color as given; the callbacks route frame colors through it and a subclass
        // can override it.
        return color;
    }

    public final void applyColorsToDrawable(Drawable drawable, boolean[] states) {
        // Same key selection as applyColorMap, but writes into an animated vector through
        // UiUtils.fillAnimatedVectorColor.
        HashMap map = new HashMap();
        if (states[0]) {
            map.put("CHECK_BOX_BACKGROUND", Integer.valueOf(this.mCurrentCheckBackgroundColor));
        }
        if (states[1]) {
            map.put("CHECK_BOX_FRAME", Integer.valueOf(this.mCurrentCheckFrameColor));
        }
        if (states[2]) {
            map.put("CHECK_BOX_TICK", Integer.valueOf(this.mCurrentCheckTickColor));
        }
        if (states[3]) {
            map.put("CHECK_BOX_TICK_1", Integer.valueOf(this.mCurrentCheckTickColor));
        }
        UiUtils.fillAnimatedVectorColor(drawable, map, 0);
        map.clear();
    }

    public final void applyTransitionStates(boolean[] checkAnimColors, boolean[] checkAnimPairColors, boolean[] uncheckAnimColors, boolean[] uncheckAnimPairColors) {
        // The first two arrays color the check animation with single colors and with pairs, the
        // last two do the same for the uncheck animation; callers pass the table's partial,
        // disabled, hovered and pressed rows in that order, and null arrays or not-yet-loaded
        // animations are skipped.
        if (checkAnimColors != null) {
            Drawable drawable = this.mCheckAnimDrawable;
            if (drawable != null) {
                applyColorsToDrawable(drawable, checkAnimColors);
            }
        }
        if (checkAnimPairColors != null) {
            Drawable drawable2 = this.mCheckAnimDrawable;
            if (drawable2 != null) {
                applyPairColors(drawable2, checkAnimPairColors);
            }
        }
        if (uncheckAnimColors != null) {
            Drawable drawable3 = this.mUncheckAnimDrawable;
            if (drawable3 != null) {
                applyColorsToDrawable(drawable3, uncheckAnimColors);
            }
        }
        if (uncheckAnimPairColors != null) {
            Drawable drawable4 = this.mUncheckAnimDrawable;
            if (drawable4 != null) {
                applyPairColors(drawable4, uncheckAnimPairColors);
            }
        }
    }
}
