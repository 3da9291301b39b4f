/*
 * Builds the edit-mode bar of a VToolbar: a centered title TextView between a left and a right
 * VEditLayoutButton, all created in the constructor and positioned by hand in onLayout. onLayout
 * first measures both buttons within half of the width left after the title's minimum width. It
 * then places them at the padded edges, swapped in right-to-left layouts, and measures and centers
 * the title in the width left between the wider button and its mirror. The title color is a
 * resource id filled by applyStyleAttributes and reapplied by the system color listener callbacks
 * when the toolbar's p0 flag is set. Most public setters forward to one of the three children, and
 * updateAccessibility lets this layout speak for the title.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.appcompat.widget.p0;
import androidx.transition.UiUtils;

import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.ViewUtils;

public class VEditLayout extends ViewGroup implements SystemColorUtils.SystemColorListener {

    public final Context context;

    public TextView centerTitle;
    public VEditLayoutButton leftButton;
    public VEditLayoutButton rightButton;

    /**
     * Color resource id, not a color value; it is resolved in applyStyleAttributes and passed to
     * ResourceUtils.getColor wherever the title color is applied, and stays 0 until then.
     */
    public int centerTitleColor = 0;

    public final VToolbar toolbar;
    /**
     * Read from the toolbar in the constructor and passed to DisplayUtils when the title color id
     * is resolved.
     */
    public boolean nightMode = false;


    /**
     * The setters near the end of the class change these line fields and invalidate only when a
     * value really changes; horLineVisible starts from a boolean resource read in the constructor.
     */
    public boolean horLineVisible;
    public int horLineMaxAlpha;
    public int horLineAlpha;
    public int horLineColor;
    public Paint linePaint;
    /**
     * Only the night bits of the configuration, kept so onConfigurationChanged can tell a real
     * day/night switch from other changes.
     */
    public int uiMode;

    /**
     * May be null; when set it is notified through b(), e() and c() after the title's color, text
     * or alpha changes.
     */
    public p0 titleCallBack;
    /**
     * Added to both buttons' top and bottom in layoutViewLeft and layoutViewRight.
     */
    public int buttonVerOffset;

    public VEditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar vToolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        // Must be set before applyStyleAttributes runs below, because the color resolution there
        // reads nightMode.
        nightMode = vToolbar.k();
        toolbar = vToolbar;
        // Masking keeps only the night bits, so a change of any other uiMode bit never counts as a
        // new mode.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edittitle_delta_veroffset_rom13_5);
        buttonVerOffset = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_editbtn_delta_veroffset_rom13_5);

        // The layout starts hidden and takes the whole parent area.
        setVisibility(View.GONE);
        final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        setFocusable(true);
        // A ViewGroup skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        setId(View.NO_ID);
        setBackground(null);
        int style = CompatStyleConfig.torviria_vtoolbar_drawInEdit_rom13_5;
        boolean isShowSecondTitleHorLineOpen_rom13_5 = false;
        // Any exception while reading the resource leaves the value false, so the line starts
        // hidden.
        try {
            isShowSecondTitleHorLineOpen_rom13_5 = ResourceUtils.isValidResId(style) && context.getResources().getBoolean(style);
        } catch (Exception e) {

        }
        horLineVisible = isShowSecondTitleHorLineOpen_rom13_5;
        ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_horizontal_line_height_rom13_5);
        linePaint = new Paint();
        linePaint.setDither(true);
        linePaint.setAntiAlias(true);
        int[] styleableRes = styleable.VToolbarTitleView;
        int defStyleAttr2 = AttrRes.vToolBarEditCenterTitleStyle;
        int defStyleRes2 = 0;
        TypedArray centerTitleTyped = this.context.obtainStyledAttributes(attrs, styleableRes, defStyleAttr2, defStyleRes2);

        // Runs before centerTitle exists because it only fills centerTitleColor; false skips the
        // Material UI update, and the array is recycled right after since this constructor
        // obtained it.
        applyStyleAttributes(centerTitleTyped, false);
        centerTitleTyped.recycle();

        final int centerTextViewPadding = ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_edit_center_margin_topbottom_rom13_5);

        // Uses the same style attribute as the TypedArray above, so the title's text style and its
        // color lookup come from one style.
        centerTitle = new TextView(this.context, null, defStyleAttr2);
        centerTitle.setId(R.id.torviria_vtoolbar_edit_center_title_rom14_0);
        centerTitle.setGravity(Gravity.CENTER);
        centerTitle.setTextColor(ResourceUtils.getColor(this.context, centerTitleColor));
        // Keeps the style's horizontal padding and replaces only top and bottom padding.
        centerTitle.setPadding(centerTitle.getPaddingLeft(), centerTextViewPadding, centerTitle.getPaddingRight(), centerTextViewPadding);
        final int defaultMaxLine = ResourceUtils.getInteger(this.context, StyleResIds.torviria_vtoolbar_title_maxlines_rom13_5);
        centerTitle.setMaxLines(defaultMaxLine);
        ellipsizeTitle(centerTitle);
        final LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(centerTitle, lp2);

        // Both buttons share one style and the toolbar; only their ids, scale types and, for the
        // right one, drawable size differ.
        leftButton = new VEditLayoutButton(this.context, null, AttrRes.vToolBarEditButtonStyle, 0, this.toolbar);
        leftButton.setId(R.id.torviria_vtoolbar_edit_left_button_rom14_0);
        leftButton.setScaleType(VEditLayoutButton.ScaleType.FIT_START_CENTER_NOSCALE);
        final LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(leftButton, lp3);
        rightButton = new VEditLayoutButton(this.context, null, AttrRes.vToolBarEditButtonStyle, 0, this.toolbar);
        rightButton.setId(R.id.torviria_vtoolbar_edit_right_button_rom14_0);
        // One dimension is used for both width and height, so the right button's loading drawable
        // box is square.
        rightButton.setImageDrawableWidth(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_editmode_rightbutton_loadingdrawable_widthheight_rom14_0));
        rightButton.setImageDrawableHeight(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_editmode_rightbutton_loadingdrawable_widthheight_rom14_0));
        rightButton.setScaleType(VEditLayoutButton.ScaleType.FIT_END_CENTER_NOSCALE);
        final LayoutParams lp4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(rightButton, lp4);
    }

    public final void drawExtras() {

    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // Also called when an ancestor's visibility changes, so showing the bar again reapplies
        // the Material UI mode.
        super.onVisibilityChanged(changedView, visibility);
        if (toolbar != null) {
            UiUtils.applyMaterialUiMode(context, toolbar, this);
        }
    }

    /**
     * Picks END or MIDDLE truncation from ResourceUtils.prefersEndEllipsize; a null view is
     * ignored.
     */
    public static void ellipsizeTitle(TextView title) {
        if (title == null) {
            return;
        }

        title.setEllipsize(ResourceUtils.prefersEndEllipsize(title.getContext()) ? TextUtils.TruncateAt.END : TextUtils.TruncateAt.MIDDLE);
    }

    /**
     * Fills centerTitleColor from the title style's textColor, falling back to the default title
     * color resource. A null array means this method obtains and recycles its own; an array passed
     * in stays owned by the caller and is not recycled. fromMaterialUi true also reapplies the
     * Material UI mode.
     */
    public void applyStyleAttributes(TypedArray a, boolean fromMaterialUi) {

        TypedArray centerTitleTyped = null;
        boolean applyClearTyped_centerTitleTyped = a == null;
        if (a == null) {
            centerTitleTyped = context.obtainStyledAttributes(null, styleable.VToolbarTitleView,
                    AttrRes.vToolBarEditCenterTitleStyle, 0);
        } else {
            centerTitleTyped = a;
        }
        int centerTitleColorId = centerTitleTyped.getResourceId(styleable.VToolbarTitleView_android_textColor,
                ColorRes.torviria_vtoolbar_title_text_color_rom13_5);
        // The color id is resolved against nightMode, so it must be set before this call.
        centerTitleColor = DisplayUtils.resolveSystemColorId(context, centerTitleColorId,
                nightMode, "window_Title_Color_light", "color", "vivo");
        if (applyClearTyped_centerTitleTyped) {
            centerTitleTyped.recycle();
        }
        if (fromMaterialUi) {
            UiUtils.applyMaterialUiMode(context, toolbar, this);
        }
    }

    /**
     * Visibility is decided from String.valueOf(text) before the text is set; view must not be
     * null, since setText is called on it directly.
     */
    public static void setTextOrHide(TextView view, CharSequence text) {
        int visibility = UiUtils.isNullOrEmptyString(String.valueOf(text)) ? GONE : VISIBLE;
        ViewUtils.setViewVisibility(view, visibility);
        view.setText(text);

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getWidth();
        final int height = getHeight();

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        // Height available to children inside top and bottom padding, used for all measure specs
        // below.
        final int alignmentHeight = height - getPaddingTop() - getPaddingBottom();

        // 显示文案时保证 center title 不被左右两个按钮压缩，按钮根据剩余空间调整大小
        int maxEach = (width - paddingLeft - paddingRight - centerTitle.getMinWidth()) / 2;

        // 先测量左右两边图标和左右两边文案，并获取文案空间
        {
            // Revalidate the two buttons because their widths depend on the center title's size.

            // measure left button.
            final LayoutParams lpViewLeft = leftButton.getLayoutParams();
            // Both buttons use this exact height spec, which their own height params then narrow.
            final int childViewHeightMeasureSpec = getChildMeasureSpec(
                    MeasureSpec.makeMeasureSpec(
                            alignmentHeight,
                            MeasureSpec.EXACTLY
                    ),
                    0,
                    lpViewLeft.height
            );
            int padding = leftButton.getViewPaddingLeftRight();
            // maxEach splits what the title's minimum width leaves: width 1080, no padding and
            // minimum width 200 give 440 each. For a WRAP_CONTENT button, getChildMeasureSpec
            // turns the exact 440 into at most 440 minus the button's horizontal padding, so a
            // button may be narrower but never wider.
            final int childViewWidthMeasureSpecLeft = getChildMeasureSpec(
                    MeasureSpec.makeMeasureSpec(
                            maxEach,
                            MeasureSpec.EXACTLY
                    ),
                    padding,
                    lpViewLeft.width
            );
            // Buttons are measured here in onLayout, so their sizes always follow the title's
            // current minimum width.
            leftButton.measure(childViewWidthMeasureSpecLeft, childViewHeightMeasureSpec);

            // measure right button.
            padding = rightButton.getViewPaddingLeftRight();
            final int childViewWidthMeasureSpecRight = getChildMeasureSpec(
                    MeasureSpec.makeMeasureSpec(
                            maxEach,
                            MeasureSpec.EXACTLY
                    ),
                    padding,
                    lpViewLeft.width
            );
            rightButton.measure(childViewWidthMeasureSpecRight, childViewHeightMeasureSpec);
        }

        // layout left & right buttons
        final boolean isRtl = UiUtils.isRtl(context);
        // In right-to-left layouts the views swap sides: the right button sits at the left edge
        // and the left button at the right edge.
        final int leftWidth = layoutViewLeft(isRtl ? rightButton : leftButton, paddingLeft, height);
        final int rightWidth = layoutViewRight(isRtl ? leftButton : rightButton, width - paddingRight, height);

        // Twice the wider button is subtracted so the title area stays symmetric: buttons of 150
        // and 250 in 1080 leave 580.
        measureCenterTitle(
                width - 2 * Math.max(leftWidth, rightWidth),
                alignmentHeight
        );
        // compute the center title's location
        final int centerWidth = centerTitle.getMeasuredWidth();

        // Centers on the full width using the measured width: a 300-wide title in 1080 starts at
        // 390.
        final int centerLeftRange = (width - centerWidth) / 2;

        final int centerRightRange = (width + centerWidth) / 2;

        // The same symmetric width is passed again as the upper bound for the laid-out width.
        layoutCenterTitle(
                centerTitle,
                width - 2 * Math.max(leftWidth, rightWidth),
                centerLeftRange,
                height
        );
    }

    // 返回实际占用的空间
    public final int layoutViewLeft(final TextView view, int left, int alignmentHeight) {
        // Centers the view in the given height and then shifts it by buttonVerOffset: height 120,
        // view 60 and offset 4 give top 34 and bottom 94. onLayout passes the full height here, so
        // top and bottom padding are not part of this centering.
        final int itemHeight = view.getMeasuredHeight();
        final int itemWidth = view.getMeasuredWidth();
        final int top = (alignmentHeight - itemHeight) / 2;
        view.layout(left, top + buttonVerOffset, left + itemWidth, top + itemHeight + buttonVerOffset);
        return itemWidth;
    }

    // 返回实际占用的空间
    public final int layoutViewRight(final TextView view, int right, int alignmentHeight) {
        // Mirror of layoutViewLeft: the view's right edge sits at the given x and its measured
        // width is returned.
        final int itemHeight = view.getMeasuredHeight();
        final int itemWidth = view.getMeasuredWidth();
        final int top = (alignmentHeight - itemHeight) / 2;
        view.layout(right - itemWidth, top + buttonVerOffset, right, top + itemHeight + buttonVerOffset);
        return itemWidth;
    }

    public final void measureCenterTitle(final int width, final int alignmentHeight) {
        // The exact width becomes an upper bound for a WRAP_CONTENT title, so its measured width
        // never exceeds the symmetric width.
        LayoutParams params = centerTitle.getLayoutParams();
        int childViewWidthMeasureSpec = getChildMeasureSpec(
                MeasureSpec.makeMeasureSpec(
                        width,
                        MeasureSpec.EXACTLY
                ),
                0,
                params.width
        );
        int childViewHeightMeasureSpec = getChildMeasureSpec(
                MeasureSpec.makeMeasureSpec(
                        alignmentHeight,
                        MeasureSpec.EXACTLY
                ),
                0,
                params.height
        );
        centerTitle.measure(childViewWidthMeasureSpec, childViewHeightMeasureSpec);
    }

    public final void layoutCenterTitle(final TextView view, final int outerSpaceAvailable, final int left, int alignmentHeight) {
        final int itemWidth = view.getMeasuredWidth();
        final int itemHeight = view.getMeasuredHeight();
        // Vertical centering uses the full height passed by onLayout, like the buttons.
        int top = (alignmentHeight - itemHeight) / 2;

        final int minWidth = view.getMinWidth();
        final int width;
        // A title wider than the available space takes the available space; otherwise at least its min width
        if (itemWidth > outerSpaceAvailable) {
            // Measured 700 in an area of 580 is cut to 580.
            width = outerSpaceAvailable;
        } else {
            if (itemWidth < minWidth) {
                // Measured 120 with minimum width 200 is widened to 200, keeping the left edge
                // computed by the caller.
                width = minWidth;
            } else {
                width = itemWidth;
            }
        }
        int computeHeight = itemHeight;
        // The title's own vertical offset is read from resources on every layout pass.
        int verHeightOffset = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edittitle_delta_veroffset_rom13_5);
        top += verHeightOffset;
        centerTitle.layout(left, top, left + width, top + computeHeight);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplied so a configuration change re-evaluates the END or MIDDLE truncation choice.
        ellipsizeTitle(centerTitle);

        final int newUIMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The toolbar update only runs when the toolbar flag is set and the night bits differ from
        // the last stored ones.
        if (toolbar.Q && uiMode != newUIMode) {
            // Runs only when the toolbar's Q flag is set and the night bits differ from the last
            // stored ones.
            UiUtils.applyMaterialUiMode(context, toolbar, this);
        }
        // Stored even when no update ran, so the next change is compared with the latest mode.
        uiMode = newUIMode;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setFontScaleLevel_CenterButton(FontScaleUtils.isAtLeastFontLevel(context, 6) ? 5 : 6);
        // Lets children, including buttons moved by buttonVerOffset, draw past their own bounds.
        setClipChildren(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawExtras();
    }

    /**
     * 设置 Title 可以显示的最大行数
     */
    public void setMaxLines(int maxLines) {
        // Zero or negative counts are ignored, keeping the current limit.
        if (maxLines > 0) {
            centerTitle.setMaxLines(maxLines);
        }
    }

    public void setMaxEms(int maxEms) {
        centerTitle.setMaxEms(maxEms);
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getCenterTitle() {
        return centerTitle;
    }

    public TextView getRightButton() {
        return rightButton;
    }
    public void setTitleCallBack(p0 titleCallBack) {
        this.titleCallBack = titleCallBack;
    }

    public void setLeftButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public CharSequence getCenterTitleViewText() {
        return centerTitle.getText();
    }

    public void setFontScaleLevel_CenterButton(int level) {
        FontScaleUtils.setFontScaleLevel(context, centerTitle, level);
    }

    public void setCenterTitleTextAppearance(int resId) {
        centerTitle.setTextAppearance(context, resId);
    }

    public void setCenterTitleTextColor(int color) {

        // A single-state list, so the title shows this color in every state.
        setCenterTitleTextColorFinal(ColorStateList.valueOf(color));
    }

    private void setCenterTitleTextColorFinal(ColorStateList color) {
        // Every title color change goes through here, so the callback's b() runs after each one.
        centerTitle.setTextColor(color);
        if (titleCallBack != null) {
            centerTitle.getTextColors();
            titleCallBack.b();
        }
    }

    public void setCenterTitleContentDescription(String desc) {
        centerTitle.setContentDescription(desc);
        // Copies the new description onto this layout, which is the node accessibility services
        // read.
        updateAccessibility();

    }

    public void setCenterTitleText(CharSequence text) {
        // Visibility follows the text before the text itself is set.
        ViewUtils.setViewVisibility(centerTitle, UiUtils.isNullOrEmptyString(String.valueOf(text)) ? GONE : VISIBLE);
        // The first time the visible title gets text, mark it and apply its text style once
        if (ViewUtils.isVisible(centerTitle)) {
            int isInitTagId = R.id.torviria_vtoolbar_optimize_viewcomsume_isinit_rom14_0;
            // The flag is a tag on the title view itself, so text style 75 is applied once per
            // view, on the first visible text.
            if (!UiUtils.toBooleanOrDefault(ViewUtils.getViewTag(centerTitle, isInitTagId), false)) {
                ViewUtils.setViewTag(centerTitle, isInitTagId, Boolean.TRUE);
                TextViewUtils.applyTextStyle(centerTitle, 75);
            }
        }
        centerTitle.setText(text);
        // Refreshes this layout's description from the title after each text change.
        updateAccessibility();
        if (titleCallBack != null) {
            titleCallBack.e();
        }
    }

    public void setCenterTitleViewAplha(float alpha) {
        // Notifies the callback's c() after the alpha is set.
        ViewUtils.setViewAlpha(centerTitle, alpha);
        if (titleCallBack != null) {
            titleCallBack.c();
        }
    }

    public void setLeftButtonAlpha(float alpha) {
        leftButton.setAlpha(alpha);
    }

    public void setLeftButtonBackground(int background) {
        leftButton.setButtonBackground(background);
    }

    public void setLeftButtonClickListener(View.OnClickListener l) {
        leftButton.setOnClickListener(l);
    }

    public void setLeftButtonContentDescription(String desc) {
        leftButton.setContentDescription(desc);
    }

    public void setLeftButtonEnable(boolean enable) {
        leftButton.setEnabled(enable);
    }

    public void setLeftButtonText(CharSequence text) {
        setTextOrHide(leftButton, text);
    }

    public CharSequence getLeftButtonText() {
        return leftButton.getText();
    }

    public int getLeftButtonViewUIMode() {
        return leftButton.getCurEditButtonViewMode();
    }

    public void setLeftButtonTextAppearance(int resId) {
        leftButton.setButtonAppearance(resId);
    }

    public void setLeftButtonTextColor(int color) {
        leftButton.setTextColor(ViewUtils.toColorStateList(color));
        // Clears the button's useDefaultTextColor flag after setting the explicit color.
        leftButton.useDefaultTextColor = false;
        leftButton.textColorList = leftButton.textColorList;
    }

    public void setLeftButtonViewUIMode(int mode) {
        leftButton.setButtonViewUIMode(mode);
    }

    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setFontScaleLevel_LeftButton(int level) {
        FontScaleUtils.setFontScaleLevel(context, leftButton, level);
    }

    public void setFontScaleLevel_RightButton(int level) {
        FontScaleUtils.setFontScaleLevel(context, rightButton, level);
    }

    public void setRightButtonAlpha(float alpha) {
        rightButton.setAlpha(alpha);
    }

    public void setRightButtonClickListener(View.OnClickListener l) {
        rightButton.setOnClickListener(l);
    }

    public void setRightButtonContentDescription(String desc) {
        rightButton.setContentDescription(desc);
    }

    public void setRightButtonEnable(boolean enable) {
        rightButton.setEnabled(enable);
    }

    public void setRightButtonLoadingDrawableHeight(int drawableHeight) {
        rightButton.setImageDrawableHeight(drawableHeight);
    }

    public void setRightButtonLoadingDrawableWidth(int drawableWidth) {
        rightButton.setImageDrawableWidth(drawableWidth);
    }

    public void setRightButtonLoadingScaleType(VEditLayoutButton.ScaleType scaleType) {
        rightButton.setScaleType(scaleType);
    }

    public void setRightButtonText(CharSequence text) {
        setTextOrHide(rightButton, text);
    }

    public CharSequence getRightButtonText() {
        return rightButton.getText();
    }

    public int getRightButtonViewUIMode() {
        return rightButton.getCurEditButtonViewMode();
    }

    public void setRightButtonTextAppearance(int resId) {
        rightButton.setButtonAppearance(resId);
    }

    public void setRightButtonTextColor(int color) {
        rightButton.setTextColor(ViewUtils.toColorStateList(color));
        // Same as the left button: the explicit color is set and useDefaultTextColor is cleared.
        rightButton.useDefaultTextColor = false;
        rightButton.textColorList = rightButton.textColorList;
    }

    public void setRightButtonViewUIMode(int mode) {
        rightButton.setButtonViewUIMode(mode);
    }

    public void setSecondTitleHorLineAlpha(float alpha) {
        // Values outside 0 to 1 are ignored. In range the alpha is scaled to horLineMaxAlpha and
        // rounded: with a maximum of 200, 0.5 stores 100. An unchanged result returns before
        // invalidate.
        if (!(alpha < 0.0F) && !(alpha > 1.0F)) {
            int round = Math.round(alpha * horLineMaxAlpha);
            if (horLineAlpha == round) {
                return;
            }
            horLineAlpha = round;
            invalidate();
        }
    }

    public void setSecondTitleHorLineColor(int color) {
        // Invalidates only on an actual color change.
        if (horLineColor == color) {
            return;
        }
        horLineColor = color;
        invalidate();
    }

    public void setSecondTitleHorLineVisibility(boolean visible) {
        // Invalidates only on an actual visibility change.
        if (horLineVisible == visible) {
            return;
        }
        horLineVisible = visible;
        invalidate();
    }

    @Override
    public void setSystemColorRom13AndLess(float savedSystemColor) {
        // All four listener callbacks do the same: when the toolbar's p0 flag is set they ignore
        // their argument and reapply the title color resolved in applyStyleAttributes.
        if (toolbar.p0) {

            setCenterTitleTextColorFinal(ColorStateList.valueOf(ResourceUtils.getColor(context, centerTitleColor)));
        }

    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColor) {
        if (toolbar.p0) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ResourceUtils.getColor(context, centerTitleColor)));
        }
    }

    @Override
    public void setViewDefaultColor() {
        if (toolbar.p0) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ResourceUtils.getColor(context, centerTitleColor)));
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
        if (toolbar.p0) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ResourceUtils.getColor(context, centerTitleColor)));
        }
    }

    /**
     * Makes this layout the accessibility-focusable node and hides the title from accessibility,
     * so the title is read through this layout's copied description.
     */
    public final void updateAccessibility() {
        ViewUtils.setAccessibilityFocusable(this, true);
        ViewUtils.setAccessibilityFocusable(centerTitle, false);
        ViewUtils.setAccessibilityFocusable(centerTitle, false);
        ViewUtils.setImportantForAccessibility(centerTitle,
                View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Copies whatever ViewUtils.getViewDescription reports for the title onto this layout.
        ViewUtils.setViewDescription(this, ViewUtils.getViewDescription(centerTitle));
    }

    public void setTalkbackAutoFoucusTitleView(boolean autoViewType) {
        // Runs after 100 ms, then picks the first visible candidate that has text or a
        // description.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View view;
                // true tries title, left button, right button; false tries left button first, then
                // title, then right. A chosen title is announced through this layout, since the
                // title itself is hidden from accessibility.
                if (autoViewType) {
                    if (ViewUtils.isVisible(centerTitle) && !UiUtils.isNullOrEmptyString(centerTitle.getText() + "")) {
                        view = VEditLayout.this;
                    } else if (ViewUtils.isVisible(leftButton) && !UiUtils.isNullOrEmptyString(ViewUtils.getViewDescription(leftButton) + "")) {
                        view = leftButton;
                    } else if (ViewUtils.isVisible(rightButton) && !UiUtils.isNullOrEmptyString(ViewUtils.getViewDescription(rightButton) + "")) {
                        view = rightButton;
                    } else {
                        view = null;
                    }
                } else {
                    if (ViewUtils.isVisible(leftButton) && !UiUtils.isNullOrEmptyString(ViewUtils.getViewDescription(leftButton) + "")) {
                        view = leftButton;
                    } else if (ViewUtils.isVisible(centerTitle) && !UiUtils.isNullOrEmptyString(centerTitle.getText() + "")) {
                        view = VEditLayout.this;
                    } else if (ViewUtils.isVisible(rightButton) && !UiUtils.isNullOrEmptyString(ViewUtils.getViewDescription(rightButton) + "")) {
                        view = rightButton;
                    } else {
                        view = null;
                    }
                }
                // Nothing is sent when no candidate qualifies.
                if (view == null) {
                    return;
                }
                // The hover-enter event is what moves accessibility focus to the chosen view.
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, 100);
    }


}
