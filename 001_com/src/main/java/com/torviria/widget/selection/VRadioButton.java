/*
 * Draws a radio button in one of two modes fixed at construction: a themed pair of vector images
 * colored at runtime, or a system drawable left untouched when the global theme flag is set or the
 * ROM version check fails. In the themed mode, initFromAttributes resolves default background and
 * frame colors and loads checked and unchecked vectors plus dimmed copies. updateButtonDrawable
 * then writes mCurrentBackgroundColor and mCurrentFrameColor into them and installs a fresh
 * AnimatedStateListDrawable. ThemeColorUtils calls back through the SystemColorListener methods,
 * each of which copies a color pair into the current fields and rebuilds only on change.
 * Transition animations load on a setChecked made while enabled and focused. onDraw places the
 * button itself and lays multi-line, vertically centered text out beside it.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RadioButton;

import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.ThemeColorUtils;
import com.torviria.core.utils.VersionLimitUtils;
import com.torviria.core.utils.VersionTagUtils;
import com.torviria.resmap.bridge.ResMapContextWrapper;

import androidx.transition.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class VRadioButton extends RadioButton implements ThemeColorUtils.SystemColorListener {
    private static final String TAG = "VRadioButton";
    /**
     * Used only by onDraw's multi-line path, where the button sits at the first line and this
     * layout draws the text beside it.
     */
    public StaticLayout mBottomTextLayout;
    /**
     * Colors actually written into the vector drawables. The color callbacks change them and call
     * updateButtonDrawable only when one of them differs.
     */
    public int mCurrentBackgroundColor;
    public int mCurrentFrameColor;
    /**
     * Passed to every dispatchSystemColor call except onVisibilityChanged's, which runs only while
     * this is true.
     */
    public boolean mIsFollowSystemColor = true;
    /**
     * Resource id of the background attribute, stored only when that color differs from the
     * library default. resetDefaultColor resolves it again, and 0 makes it fall back to the theme
     * color.
     */
    public int mRadioBackId;
    /**
     * Frame counterpart of mRadioBackId; 0 makes resetDefaultColor use the library frame color.
     */
    public int mRdioFrameId;
    public static final boolean DEBUG_ENABLED = LogUtils.debugEnabled;
    /**
     * Values come from the radio_compat_type attribute or the two-argument constructor.
     * initFromAttributes treats any value other than COMPAT_LATEST and COMPAT_TO_ROM11 like
     * COMPAT_UNSET.
     */
    public static int COMPAT_UNSET = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;
    public Drawable checkedDrawable = null;
    public Drawable uncheckedDrawable = null;
    /**
     * Copies made by UiUtils.withAlpha, installed for the disabled states in
     * createAnimatedStateDrawable.
     */
    public Drawable checkedTintDrawable = null;
    public Drawable uncheckedTintDrawable = null;
    /**
     * Null until loadAnimResources fills them. updateButtonDrawable adds transitions only when
     * both are set.
     */
    public Drawable checkedAnimDrawable = null;
    public Drawable uncheckedAnimDrawable = null;
    /**
     * Only row 0 of each table is read. It is assigned only on the themed path, so it stays null
     * when mUseSysRadio is true.
     */
    public SelectionStateTable stateProvider;
    /**
     * Both stay at their initial values while the superclass constructor runs, which setChecked
     * uses to skip animation loading at that time.
     */
    public int defStyleRes = 0;
    public Context context = null;
    public int mDefaultFrameColor;
    public int mDefaultBackColor;
    /**
     * Fixed by initFromAttributes and never reassigned. Most entry points return early when it is
     * true; resetDefaultColor and the color callbacks do not, but their redraw goes through
     * updateButtonDrawable, which does.
     */
    public boolean mUseSysRadio = false;
    public int compatType = COMPAT_UNSET;
    /**
     * Set by setVBackgroundDrawable; it keeps updateButtonDrawable from clearing a background
     * given there.
     */
    public boolean hasCustomBackground = false;
    /**
     * Set by setVButtonDrawable; when true, onVisibilityChanged does not dispatch system colors
     * again.
     */
    public boolean hasCustomButtonDrawable = false;
    /**
     * Last drawable this class installed as the button; on the system path it is null when no
     * system drawable is found.
     */
    public Drawable currentButtonDrawable = null;

    public VRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, SelectionStyles.VRadioButton_Default);
    }

    /**
     * The superclass runs with the context as given. Attributes and every later color and drawable
     * lookup through this.context use the context from UiUtils.createResMapContext instead.
     */
    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        boolean enabled = ThemeColorUtils.enabled;
        this.context = UiUtils.createResMapContext(context);
        TypedArray a = UiUtils.obtainTypedArrayWithResMap(this.context, attrs, SelectionAttrs.VRadioButton_Style, defStyleAttr, defStyleRes);
        initFromAttributes(a);
    }

    /**
     * compatType is preset from custType, and initFromAttributes replaces it only if the default
     * style itself supplies radio_compat_type, since no AttributeSet is passed.
     */
    public VRadioButton(Context context, int custType) {
        super(context, null, 0, SelectionStyles.VRadioButton_Default);
        boolean enabled = ThemeColorUtils.enabled;
        this.context = UiUtils.createResMapContext(context);
        ResMapContextWrapper resMapBridge = (ResMapContextWrapper) this.context;
        this.compatType = custType;
        TypedArray a = UiUtils.obtainTypedArrayWithResMap(resMapBridge, null, SelectionAttrs.VRadioButton_Style, 0, SelectionStyles.VRadioButton_Default);
        initFromAttributes(a);
    }

    /**
     * Decides once between system and themed drawing, and recycles the TypedArray it is given on
     * both paths. Example decisions: global theme flag set gives the system drawable;
     * COMPAT_LATEST gives themed; COMPAT_TO_ROM11 gives the system drawable when RomUtils reports
     * below 13; any other value does so when the limited ROM version is below 13.
     */
    public final void initFromAttributes(TypedArray a) {
        boolean isUnSupported;
        // Set before any drawable lookup. setChecked reads a non-zero value as a sign that
        // construction has reached this point.
        this.defStyleRes = SelectionStyles.VRadioButton_Default;
        int radio_compat_type_id = SelectionAttrs.VRadioButton_Style_radio_compat_type;
        if (a.hasValue(radio_compat_type_id)) {
            this.compatType = a.getInt(radio_compat_type_id, COMPAT_UNSET);
        }
        if (!DisplayUtils.isGlobalThemeSet(this.context)) {
            int i = this.compatType;
            if (i != COMPAT_TO_ROM11 && i != COMPAT_LATEST) {
                isUnSupported = VersionLimitUtils.getLimitedRomVersion(this.context) < 13.0f;
                if (isUnSupported) {
                    LogUtils.info(TAG, "user set torviria.version.limit");
                }
            } else if (i == COMPAT_LATEST) {
                LogUtils.info(TAG, "user set COMPAT_LATEST");
                isUnSupported = false;
            } else {
                isUnSupported = RomUtils.getRomVersion() < 13.0f;
                if (isUnSupported) {
                    LogUtils.info(TAG, "user set COMPAT_TO_ROM11");
                }
            }
        } else {
            LogUtils.info(TAG, "user has set GlobalTheme flag");
            isUnSupported = true;
        }
        this.mUseSysRadio = isUnSupported;
        if (!isUnSupported) {
            LogUtils.info(TAG, "show VRadioButton_vcheckbox_5.0.0.2");
            this.stateProvider = new RadioButtonStateTable();
            int follow_sys_id = SelectionAttrs.VRadioButton_Style_radio_follow_sys_color;
            // Read before the first dispatchSystemColor, so that call already uses the attribute's
            // value.
            if (a.hasValue(follow_sys_id)) {
                this.mIsFollowSystemColor = a.getBoolean(follow_sys_id, this.mIsFollowSystemColor);
            }
            int defaultBackColor = ResUtils.getColor(this.context, SelectionColors.torviria_selection_radio_background_color_rom13_5);
            int radio_back_id = SelectionAttrs.VRadioButton_Style_VRadioButton_Background;
            if (a.hasValue(radio_back_id)) {
                this.mDefaultBackColor = a.getColor(radio_back_id, defaultBackColor);
            }
            // A color equal to the library default is replaced by the theme color. Any other color
            // is kept, and its resource id is stored so resetDefaultColor can resolve it again.
            if (this.mDefaultBackColor == defaultBackColor) {
                this.mDefaultBackColor = ThemeColorUtils.getThemeColor(this.context);
            } else {
                this.mRadioBackId = a.getResourceId(radio_back_id, 0);
            }
            this.mCurrentBackgroundColor = this.mDefaultBackColor;
            int defaultFrameColor = ResUtils.getColor(this.context, SelectionColors.torviria_selection_radio_frame_color_rom13_5);
            int dialog_frame_id = SelectionAttrs.VRadioButton_Style_VRadioButton_Frame;
            if (a.hasValue(dialog_frame_id)) {
                this.mDefaultFrameColor = a.getColor(dialog_frame_id, defaultFrameColor);
            }
            // Unlike the background, a frame equal to the library default stays as it is; only a
            // differing color gets its resource id stored.
            if (this.mDefaultFrameColor == defaultFrameColor) {
                boolean enabled = ThemeColorUtils.enabled;
                this.mDefaultFrameColor = defaultFrameColor;
            } else {
                this.mRdioFrameId = a.getResourceId(dialog_frame_id, 0);
            }
            this.mCurrentFrameColor = this.mDefaultFrameColor;
            // Nothing below reads attributes, and the other branch recycles too, so each path
            // releases the array once.
            a.recycle();
            // Row 0 gives the checked (column 0) and unchecked (column 1) static vectors.
            int rdioButton = this.stateProvider.getDrawableIds()[0][0];
            int rdioButton2 = this.stateProvider.getDrawableIds()[0][1];
            Drawable drawable = UiUtils.getVectorDrawableWithTheme(this.context, this.defStyleRes, rdioButton);
            this.checkedDrawable = drawable;
            // dimmed copy used for the disabled states
            this.checkedTintDrawable = UiUtils.withAlpha(drawable, 77);
            Drawable drawable2 = UiUtils.getVectorDrawableWithTheme(this.context, this.defStyleRes, rdioButton2);
            this.uncheckedDrawable = drawable2;
            this.uncheckedTintDrawable = UiUtils.withAlpha(drawable2, 77);
            // The drawable is first painted with the current colors set above. dispatchSystemColor
            // then receives this view as its SystemColorListener.
            updateButtonDrawable();
            ThemeColorUtils.dispatchSystemColor(this.context, this.mIsFollowSystemColor, this, 0);
            logState("initOrFillRadioBtnDrawable");
        } else {
            LogUtils.info(TAG, "show SysRadioButton_vcheckbox_5.0.0.2");
            a.recycle();
            // The found drawable replaces the button, and tint and background are cleared; when
            // none is found, the superclass button stays.
            Drawable drawable3 = getSysRadioDrawable();
            if (drawable3 != null) {
                setButtonDrawable(drawable3);
            }
            setButtonTintList(null);
            setBackground(null);
            this.currentButtonDrawable = drawable3;
        }
        VersionTagUtils.setVersion(this, "5.0.0.2");
    }

    /**
     * Looks a drawable up by name in another package and tries a second name when the first is
     * missing. getIdentifier returns 0 for an unknown name, so the result is null when neither
     * name exists.
     */
    private Drawable getSysRadioDrawable() {
        Resources resources = this.context.getResources();
        String defType = "drawable";
        String defPackage = "vivo";
        int checkBoxId = resources.getIdentifier("vigour_btn_radio_light", defType, defPackage);
        if (checkBoxId == 0) {
            checkBoxId = this.context.getResources().getIdentifier("btn_radio", defType, defPackage);
        }
        if (checkBoxId <= 0) {
            return null;
        }
        return this.context.getDrawable(checkBoxId);
    }

    /**
     * Attaches transitions lazily and is skipped once checkedAnimDrawable is set. It also requires
     * the current button to be an AnimatedStateListDrawable, so a custom drawable of another type
     * gets none. The vectors are colored before being attached: 2 to 1 (unchecked to checked)
     * plays column 2, and 1 to 2 plays column 3, matching the ids set in
     * createAnimatedStateDrawable.
     */
    public final void loadAnimResources() {
        if (this.mUseSysRadio) {
            return;
        }
        if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
            AnimatedStateListDrawable stateListDrawable = (AnimatedStateListDrawable) getButtonDrawable();
            if (this.checkedAnimDrawable == null) {
                int rdioAnimTurnOn = this.stateProvider.getDrawableIds()[0][2];
                int radioAnimTurnOff = this.stateProvider.getDrawableIds()[0][3];
                this.checkedAnimDrawable = UiUtils.getAnimatedVectorDrawableWithTheme(this.context, this.defStyleRes, rdioAnimTurnOn);
                this.uncheckedAnimDrawable = UiUtils.getAnimatedVectorDrawableWithTheme(this.context, this.defStyleRes, radioAnimTurnOff);
                applyAnimatedStateColors(this.stateProvider.getPartialStates()[0], this.stateProvider.getDisabledStates()[0], this.stateProvider.getHoveredStates()[0], this.stateProvider.getPressedStates()[0]);
                stateListDrawable.addTransition(2, 1, (AnimatedVectorDrawable) this.checkedAnimDrawable, false);
                stateListDrawable.addTransition(1, 2, (AnimatedVectorDrawable) this.uncheckedAnimDrawable, false);
            }
        }
        if (DEBUG_ENABLED) {
            LogUtils.debug(TAG, "loadAnimRes radio end");
        }
    }

    /**
     * Changes only the default. It reaches the drawable when the dispatch ends in
     * setViewDefaultColor; setSystemColorRom13AndLess paints ThemeColorUtils.systemColor instead,
     * whatever color was passed here.
     */
    public void setRadioBackgroundColor(int color) {
        logState("setRadioBackgroundColor");
        if (this.mUseSysRadio) {
            return;
        }
        this.mDefaultBackColor = color;
        ThemeColorUtils.dispatchSystemColor(this.context, this.mIsFollowSystemColor, this, 0);
    }

    /**
     * The new frame default reaches the drawable through setViewDefaultColor and also through
     * setSystemColorRom13AndLess, which paints mDefaultFrameColor. The Rom14 callbacks use role
     * colors instead.
     */
    public void setRadioFrameColor(int color) {
        if (this.mUseSysRadio) {
            return;
        }
        this.mDefaultFrameColor = color;
        ThemeColorUtils.dispatchSystemColor(this.context, this.mIsFollowSystemColor, this, 0);
    }

    public void setFollowSystemColor(boolean newIsFollowSystemColor) {
        if (this.mUseSysRadio) {
            return;
        }
        this.mIsFollowSystemColor = newIsFollowSystemColor;
        ThemeColorUtils.dispatchSystemColor(this.context, newIsFollowSystemColor, this, 0);
    }

    /**
     * Resolves the defaults again from this.context; the context argument only feeds the debug
     * log. Background uses the stored resource id if any, else the theme color. Frame uses its
     * stored id, else the library frame color. With no mUseSysRadio check, the text color is still
     * reset on the system path, while any redraw stops in updateButtonDrawable.
     */
    public void resetDefaultColor(Context context, boolean resetBackground, boolean resetFrame, boolean resetTextColor) {
        // isNightModeActive exists only from API 30 (R), hence the version check beside the debug
        // flag.
        if (DEBUG_ENABLED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StringBuilder sb = new StringBuilder("resetDefaultColor uiMode:");
            sb.append(context.getResources().getConfiguration().uiMode).append(" night: ");
            sb.append(context.getResources().getConfiguration().isNightModeActive());
            LogUtils.debug(TAG, sb.toString());
        }
        if (resetBackground) {
            int backId = this.mRadioBackId;
            if (backId != 0) {
                this.mDefaultBackColor = ResUtils.getColor(this.context, backId);
            } else {
                this.mDefaultBackColor = ThemeColorUtils.getThemeColor(this.context);
            }
        }
        if (resetFrame) {
            int frameId = this.mRdioFrameId;
            if (frameId != 0) {
                this.mDefaultFrameColor = ResUtils.getColor(this.context, frameId);
            } else {
                int frameColor = ResUtils.getColor(this.context, SelectionColors.torviria_selection_radio_frame_color_rom13_5);
                boolean enabled = ThemeColorUtils.enabled;
                this.mDefaultFrameColor = frameColor;
            }
        }
        if (resetTextColor) {
            setTextColor(ResUtils.getColor(this.context, SelectionColors.torviria_selection_text_color_rom13_5));
        }
        ThemeColorUtils.dispatchSystemColor(this.context, this.mIsFollowSystemColor, this, 0);
    }

    /**
     * Background takes the freshly loaded ThemeColorUtils.systemColor and frame takes the default
     * frame color. The drawable is rebuilt only when either differs from what is already painted.
     */
    @Override // com.torviria.core.utils.ThemeColorUtils.SystemColorListener
    public void setSystemColorRom13AndLess(float colorVersion) {
        ThemeColorUtils.loadSystemColor();
        int sysColor_0 = ThemeColorUtils.systemColor;
        logState("setSystemColorRom13AndLess");
        if (this.mCurrentBackgroundColor != sysColor_0 || this.mCurrentFrameColor != this.mDefaultFrameColor) {
            this.mCurrentBackgroundColor = sysColor_0;
            this.mCurrentFrameColor = this.mDefaultFrameColor;
            updateButtonDrawable();
        }
    }

    /**
     * Includes the hash code to tell instances apart. It does nothing unless LogUtils.debugEnabled
     * was true when the class loaded.
     */
    public final void logState(String tag) {
        if (DEBUG_ENABLED) {
            StringBuilder sb = new StringBuilder();
            sb.append(tag).append(" mCurrentRadioBackgroundColor:");
            sb.append(this.mCurrentBackgroundColor).append(" mDefaultRadioBackgroundColor:");
            sb.append(this.mDefaultBackColor).append(" mCurrentRadioFrameColor:");
            sb.append(this.mCurrentFrameColor).append(" mDefaultRadioFrameColor:");
            sb.append(this.mDefaultFrameColor).append(" mFollowSystemColor:");
            sb.append(this.mIsFollowSystemColor).append(" text:");
            sb.append((Object) getText()).append(" hash:").append(hashCode());
            LogUtils.debug(TAG, sb.toString());
        }
    }

    /**
     * Background comes from roleColors[1] and frame from roleColors[7], so the array needs at
     * least 8 entries; it redraws only on change.
     */
    @Override // com.torviria.core.utils.ThemeColorUtils.SystemColorListener
    public void setSystemColorNightModeRom14(int[] roleColors) {
        int sysColor_0 = roleColors[1];
        int sysFrameColor_0 = roleColors[7];
        if (this.mCurrentBackgroundColor != sysColor_0 || this.mCurrentFrameColor != sysFrameColor_0) {
            this.mCurrentBackgroundColor = sysColor_0;
            this.mCurrentFrameColor = sysFrameColor_0;
            updateButtonDrawable();
        }
    }

    /**
     * Uses indices 2 and 11, so the array needs at least 12 entries.
     */
    @Override // com.torviria.core.utils.ThemeColorUtils.SystemColorListener
    public void setSystemColorByDayModeRom14(int[] roleColors) {
        int sysColor_0 = roleColors[2];
        int sysFrameColor_0 = roleColors[11];
        logState("setSystemColorByDayModeRom14");
        if (this.mCurrentBackgroundColor != sysColor_0 || this.mCurrentFrameColor != sysFrameColor_0) {
            this.mCurrentBackgroundColor = sysColor_0;
            this.mCurrentFrameColor = sysFrameColor_0;
            updateButtonDrawable();
        }
    }

    /**
     * The flag gates only onVisibilityChanged's dispatch; updateButtonDrawable does not read it.
     */
    public void setVButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        this.hasCustomButtonDrawable = drawable != null;
    }

    /**
     * Passing null clears the flag, letting updateButtonDrawable clear the background again.
     */
    public void setVBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        this.hasCustomBackground = drawable != null;
    }

    /**
     * The only callback that paints mDefaultBackColor, so colors given to setRadioBackgroundColor
     * show only through it.
     */
    @Override // com.torviria.core.utils.ThemeColorUtils.SystemColorListener
    public void setViewDefaultColor() {
        logState("setViewDefaultColor");
        if (this.mCurrentBackgroundColor != this.mDefaultBackColor || this.mCurrentFrameColor != this.mDefaultFrameColor) {
            this.mCurrentBackgroundColor = this.mDefaultBackColor;
            this.mCurrentFrameColor = this.mDefaultFrameColor;
            updateButtonDrawable();
        }
    }

    /**
     * Sets the button bounds, gives the background the same bounds, and draws the button. Without
     * CENTER gravity (17), the button hugs the start edge: 0 to drawableWidth in LTR, or width
     * minus drawableWidth to width in RTL (layout direction 1). With CENTER, button and text are
     * centered together: width 300, intrinsic width 40 and text 100 give left (300 − 40 − 100) / 2
     * = 80 and right 120.
     */
    public final void drawButtonDrawable(Canvas canvas, Drawable buttonDrawable, int drawableHeight, int drawableWidth, int top) {
        int bottom = drawableHeight + top;
        if (getGravity() != 17) {
            int layoutDirection = getLayoutDirection();
            int left = layoutDirection == 1 ? getWidth() - drawableWidth : 0;
            int left2 = layoutDirection == 1 ? getWidth() : drawableWidth;
            int right = left2;
            buttonDrawable.setBounds(left, top, right, bottom);
        } else {
            Paint mPaint = getPaint();
            String str = getText().toString();
            float f = (getWidth() - buttonDrawable.getIntrinsicWidth()) - mPaint.measureText(str);
            int intrinsicWidth = (int) f;
            int textPadding = intrinsicWidth / 2;
            int centerDrawable = buttonDrawable.getIntrinsicWidth();
            buttonDrawable.setBounds(textPadding, top, textPadding + centerDrawable, bottom);
        }
        Drawable bg = getBackground();
        if (bg != null) {
            bg.setBounds(buttonDrawable.getBounds());
        }
        buttonDrawable.draw(canvas);
    }

    /**
     * Loads transitions before the state changes, so that change can animate. The null and zero
     * checks matter because the CompoundButton constructor can call setChecked before this class's
     * fields are assigned. Disabled or unfocused views skip loading and switch images without
     * animation.
     */
    @Override // android.widget.CompoundButton, android.widget.Checkable
    public void setChecked(boolean newChecked) {
        if (this.context != null && this.defStyleRes != 0 && isEnabled() && hasWindowFocus()) {
            loadAnimResources();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("setChecked:").append(newChecked);
        LogUtils.debug(TAG, sb.toString());
        super.setChecked(newChecked);
    }

    /**
     * With no text, only the button is drawn and super.onDraw is skipped. Multi-line text with
     * center-vertical gravity draws the button at the first line and the text through
     * mBottomTextLayout. Every other case goes to the superclass.
     */
    @Override // android.widget.RadioButton, android.widget.CompoundButton, android.widget.TextView, android.view.View
    public void onDraw(Canvas canvas) {
        Drawable buttonDrawable = getButtonDrawable();
        if (buttonDrawable == null) {
            return;
        }
        // 112 masks vertical gravity, 16 is center-vertical and 80 is bottom. Example: height 100
        // and drawable 40 give top 30 when centered, 60 at the bottom, and 0 otherwise.
        int verticalGravity = getGravity() & 112;
        int drawableHeight = buttonDrawable.getIntrinsicHeight();
        int drawableWidth = buttonDrawable.getIntrinsicWidth();
        int top = 0;
        switch (verticalGravity) {
            case 16:
                top = (getHeight() - drawableHeight) / 2;
                break;
            case 80:
                top = getHeight() - drawableHeight;
                break;
            default:
                top = 0;
                break;
        }
        boolean hasText = !TextUtils.isEmpty(getText());
        if (!hasText) {
            drawButtonDrawable(canvas, buttonDrawable, drawableHeight, drawableWidth, top);
        } else if (verticalGravity == 16 && getHeight() > drawableHeight && getLineCount() > 1) {
            // multi-line text: the button is aligned with the first line and the text is laid out beside it
            TextPaint textPaint = getPaint();
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // With font top −30, ascent −25 and top padding 10, baseline is 5 and the button
            // starts at y = 15; Math.max keeps it from going above 0.
            int baseline = fontMetricsInt.ascent - fontMetricsInt.top;
            int textTop = Math.max(getPaddingTop() + baseline, 0);
            top = textTop;
            drawButtonDrawable(canvas, buttonDrawable, drawableHeight, drawableWidth, top);
            int textWidth = (getWidth() - getPaddingStart()) - getPaddingEnd();
            // Leaves room for both paddings and the button: width 300, paddings 16 each and button
            // 40 give 228.
            int innerWidth = textWidth - drawableWidth;
            if (this.mBottomTextLayout == null || !getText().equals(null)) {
                // super.onDraw is not called on this path, so the shared paint gets the current
                // text color and size before the layout is built.
                textPaint.setColor(getCurrentTextColor());
                textPaint.setTextSize(getTextSize());
                this.mBottomTextLayout = new StaticLayout(getText().toString(), textPaint, innerWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            }
            if (this.mBottomTextLayout != null) {
                // In RTL the text starts after the end padding. In LTR it starts after the start
                // padding plus the button. The layout is shifted down by the top padding, as the
                // button is.
                int textLeft = getLayoutDirection() == 1 ? getPaddingEnd() : getPaddingStart() + drawableWidth;
                canvas.save();
                canvas.translate(textLeft, getPaddingTop());
                this.mBottomTextLayout.draw(canvas);
                canvas.restore();
            }
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * A RadioButton's toggle does not uncheck a checked button. So an enabled, checked node is
     * marked neither clickable nor checkable and loses click and select; unchecked or disabled
     * buttons keep the superclass info.
     */
    @Override // android.widget.RadioButton, android.widget.CompoundButton, android.widget.TextView, android.view.View
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (info.isEnabled() && info.isChecked()) {
            info.setClickable(false);
            info.setCheckable(false);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        }
    }

    /**
     * On becoming VISIBLE (0), system colors are applied again unless following is off or a custom
     * button drawable was set. The state is logged before the system-path return.
     */
    @Override // android.view.View
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logState("onVisibilityChanged");
        if (this.mUseSysRadio) {
            return;
        }
        if (visibility == 0 && this.mIsFollowSystemColor && !this.hasCustomButtonDrawable) {
            ThemeColorUtils.dispatchSystemColor(this.context, true, this, 0);
        }
    }

    // state ids 1 (checked) and 2 (unchecked) are the endpoints of the animated transitions
    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable createAnimatedStateDrawable(ArrayList<Drawable> vectorDrawableList, ArrayList<Drawable> animVectorDrawableList) {
        // vectorDrawableList must be ordered checked, unchecked, checked-disabled,
        // unchecked-disabled, with at least four entries when it is not empty.
        // animVectorDrawableList runs checked-to-unchecked, then unchecked-to-checked. An empty
        // first list yields no states; a null or empty second list yields no transitions.
        AnimatedStateListDrawable stateListDrawable = new AnimatedStateListDrawable();
        if (!vectorDrawableList.isEmpty()) {
            int[] checkedEnabled = {android.R.attr.state_enabled, android.R.attr.state_checked};
            stateListDrawable.addState(checkedEnabled, vectorDrawableList.get(0), 1);
            int[] uncheckedEnabled = {android.R.attr.state_enabled, -android.R.attr.state_checked};
            stateListDrawable.addState(uncheckedEnabled, vectorDrawableList.get(1), 2);
            // The no-window-focus, focused and plain disabled entries all map to the same two
            // drawables, so whichever matches first, the result depends only on the checked state.
            int[] checkedDisabledNoFocus = {-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused};
            stateListDrawable.addState(checkedDisabledNoFocus, vectorDrawableList.get(2));
            int[] uncheckedDisabledNoFocus = {-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused};
            stateListDrawable.addState(uncheckedDisabledNoFocus, vectorDrawableList.get(3));
            int[] checkedDisabledFocused = {-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused};
            stateListDrawable.addState(checkedDisabledFocused, vectorDrawableList.get(2));
            int[] uncheckedDisabledFocused = {-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused};
            stateListDrawable.addState(uncheckedDisabledFocused, vectorDrawableList.get(3));
            int[] uncheckedDisabled = {-android.R.attr.state_enabled, -android.R.attr.state_checked};
            stateListDrawable.addState(uncheckedDisabled, vectorDrawableList.get(3));
            int[] checkedDisabled = {-android.R.attr.state_enabled, android.R.attr.state_checked};
            stateListDrawable.addState(checkedDisabled, vectorDrawableList.get(2));
        }
        if (animVectorDrawableList != null && !animVectorDrawableList.isEmpty()) {
            stateListDrawable.addTransition(1, 2, (AnimatedVectorDrawable) animVectorDrawableList.get(0), false);
            stateListDrawable.addTransition(2, 1, (AnimatedVectorDrawable) animVectorDrawableList.get(1), false);
        }
        return stateListDrawable;
    }

    /**
     * Writes current colors into an animated vector under RADIO_BOX_BACKGROUND (flag 0) and
     * RADIO_BOX_FRAME (flag 1). flags needs at least two entries, and with both false an empty map
     * is passed.
     */
    public final void applyColorsToDrawable(Drawable drawable, boolean[] hasColorFlags) {
        HashMap<String, Integer> valueMap = new HashMap<>();
        if (hasColorFlags[0]) {
            valueMap.put("RADIO_BOX_BACKGROUND", Integer.valueOf(this.mCurrentBackgroundColor));
        }
        if (hasColorFlags[1]) {
            valueMap.put("RADIO_BOX_FRAME", Integer.valueOf(this.mCurrentFrameColor));
        }
        UiUtils.fillAnimatedVectorColor(drawable, valueMap, 0);
        valueMap.clear();
    }

    /**
     * Same keys and flags as applyColorsToDrawable, but for static vectors through
     * fillVectorColor.
     */
    public final void applyStaticColors(Drawable drawable, boolean[] hasColorFlags) {
        HashMap<String, Integer> valueMap = new HashMap<>();
        if (hasColorFlags[0]) {
            valueMap.put("RADIO_BOX_BACKGROUND", Integer.valueOf(this.mCurrentBackgroundColor));
        }
        if (hasColorFlags[1]) {
            valueMap.put("RADIO_BOX_FRAME", Integer.valueOf(this.mCurrentFrameColor));
        }
        UiUtils.fillVectorColor(drawable, valueMap, 0);
        valueMap.clear();
    }

    /**
     * The checked animation takes the partial and disabled rows, and the unchecked animation the
     * hovered and pressed rows. A null row or an unloaded animation is skipped, so before
     * loadAnimResources this does nothing.
     */
    public final void applyAnimatedStateColors(boolean[] partialFlags, boolean[] disabledFlags, boolean[] hoveredFlags, boolean[] pressedFlags) {
        if (partialFlags != null && this.checkedAnimDrawable != null) {
            applyColorsToDrawable(this.checkedAnimDrawable, partialFlags);
        }
        if (disabledFlags != null && this.checkedAnimDrawable != null) {
            applyColorPairs(this.checkedAnimDrawable, disabledFlags);
        }
        if (hoveredFlags != null && this.uncheckedAnimDrawable != null) {
            applyColorsToDrawable(this.uncheckedAnimDrawable, hoveredFlags);
        }
        if (pressedFlags != null && this.uncheckedAnimDrawable != null) {
            applyColorPairs(this.uncheckedAnimDrawable, pressedFlags);
        }
    }

    /**
     * The background key gets the pair (background, frame) and the frame key gets (frame,
     * background), the opposite order.
     */
    public final void applyColorPairs(Drawable drawable, boolean[] hasColorFlags) {
        HashMap<String, Pair<Integer, Integer>> colorPairs = new HashMap<>();
        if (hasColorFlags[0]) {
            colorPairs.put("RADIO_BOX_BACKGROUND", new Pair<>(Integer.valueOf(this.mCurrentBackgroundColor), Integer.valueOf(this.mCurrentFrameColor)));
        }
        if (hasColorFlags[1]) {
            colorPairs.put("RADIO_BOX_FRAME", new Pair<>(Integer.valueOf(this.mCurrentFrameColor), Integer.valueOf(this.mCurrentBackgroundColor)));
        }
        UiUtils.fillAnimatorColors(drawable, colorPairs);
        colorPairs.clear();
    }

    /**
     * Builds a new drawable from current colors rather than changing the installed one. Static and
     * dimmed copies are colored from the getCheckedStates row (checked) and the getEnabledStates
     * row (unchecked), and animations from the other four rows. Without all four static drawables,
     * nothing is installed.
     */
    public final void updateButtonDrawable() {
        if (this.mUseSysRadio) {
            return;
        }
        boolean[] checkedStaticFlags = this.stateProvider.getCheckedStates()[0];
        boolean[] uncheckedStaticFlags = this.stateProvider.getEnabledStates()[0];
        Drawable buttonDrawable = null;
        if (checkedStaticFlags != null && this.checkedDrawable != null) {
            applyStaticColors(this.checkedDrawable, checkedStaticFlags);
            applyStaticColors(this.checkedTintDrawable, checkedStaticFlags);
        }
        if (uncheckedStaticFlags != null && this.uncheckedDrawable != null) {
            applyStaticColors(this.uncheckedDrawable, uncheckedStaticFlags);
            applyStaticColors(this.uncheckedTintDrawable, uncheckedStaticFlags);
        }
        boolean[] hoveredFlags = this.stateProvider.getHoveredStates()[0];
        boolean[] pressedFlags = this.stateProvider.getPressedStates()[0];
        boolean[] partialFlags = this.stateProvider.getPartialStates()[0];
        boolean[] disabledFlags = this.stateProvider.getDisabledStates()[0];
        applyAnimatedStateColors(partialFlags, disabledFlags, hoveredFlags, pressedFlags);
        ArrayList<Drawable> checkedUncheckedStates = new ArrayList<>();
        ArrayList<Drawable> animVectorDrawables = new ArrayList<>();
        // Order matters: createAnimatedStateDrawable plays index 0 for checked-to-unchecked and
        // index 1 for unchecked-to-checked.
        if (this.uncheckedAnimDrawable != null && this.checkedAnimDrawable != null) {
            animVectorDrawables.add(this.uncheckedAnimDrawable);
            animVectorDrawables.add(this.checkedAnimDrawable);
        }
        if (this.checkedDrawable != null && this.uncheckedDrawable != null && this.checkedTintDrawable != null && this.uncheckedTintDrawable != null) {
            checkedUncheckedStates.add(this.checkedDrawable);
            checkedUncheckedStates.add(this.uncheckedDrawable);
            checkedUncheckedStates.add(this.checkedTintDrawable);
            checkedUncheckedStates.add(this.uncheckedTintDrawable);
            if (animVectorDrawables.isEmpty()) {
                buttonDrawable = createAnimatedStateDrawable(checkedUncheckedStates, null);
            } else {
                buttonDrawable = createAnimatedStateDrawable(checkedUncheckedStates, animVectorDrawables);
            }
        }
        if (buttonDrawable != null) {
            setButtonDrawable(buttonDrawable);
            // Tint is cleared so it does not override the colors written into the vectors. The
            // background is cleared unless setVBackgroundDrawable supplied one.
            setButtonTintList(null);
            if (!this.hasCustomBackground) {
                setBackground(null);
            }
            this.currentButtonDrawable = buttonDrawable;
        }
        checkedUncheckedStates.clear();
        animVectorDrawables.clear();
    }
}
