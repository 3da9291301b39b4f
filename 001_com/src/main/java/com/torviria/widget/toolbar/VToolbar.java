/*
 * Builds a title bar entirely in code. A horizontal row holding the navigation button, left text
 * button, weighted title and subtitle column, right text button and menu row sits at the bottom of
 * this FrameLayout, and the centred title, divider and highlight line are layered over it. Most
 * setters forward to one child view and show or hide it depending on whether its text or drawable
 * is empty. Menu item views are kept by the caller's item id, and each click becomes a MenuItem
 * from a lazily created Menu that is handed to menuItemClickListener. Fitting the system bar adds
 * the status bar height as top padding above the fixed-height row.
 */
package com.torviria.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.StatusBarUtils;
import com.torviria.widget.responsive.ResponsiveState;

/**
 * The widget kit's title bar: a navigation (back) button, an optional left text button, the title
 * (start-aligned) or a centred title, an optional right text button, menu items (icon or text,
 * keyed by item id), a divider line along the bottom and an optional highlight line. With
 * "fit system bar height" the bar also reserves the status bar's height above its content.
 */
public class VToolbar extends FrameLayout {

    /**
     * Height of the content row in dp, converted once in the constructor; at density 3 the row is
     * Math.round(56 * 3) = 168 px.
     */
    public static final int DEFAULT_HEIGHT_DP = 56;

    /** Whether widgets follow the system's colour palette (see SystemColorUtils). */
    public static boolean followSystemColorDefault = false;

    public final LinearLayout internalToolbar;
    public final ImageButton navButton;
    public final TextView leftButton;
    public final LinearLayout titleArea;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView centerTitleView;
    public final TextView rightButton;
    public final LinearLayout menuLayout;
    public final View divider;
    public final View highlightLine;
    /**
     * Maps the caller's item id to the view currently shown for it in menuLayout; putMenuItem
     * keeps at most one view per id, and ids never added map to null.
     */
    public final SparseArray<View> menuItemViews = new SparseArray<>();

    /**
     * Copied from the static default when the toolbar is constructed, so later changes to
     * followSystemColorDefault do not reach existing toolbars.
     */
    public boolean followSystemColor = followSystemColorDefault;
    public boolean followUiModeChange = true;
    public boolean supportsUiModeChange = true;
    public boolean customBackgroundBlur;
    public boolean viewBlurEnabled;
    public boolean vToolbarFitSystemBarHeight;
    public boolean editMode;
    public int heightType;
    /**
     * Pixel height of the content row and the centred title; it is set only in the constructor and
     * returned directly by the measure-height getters.
     */
    public int contentHeight;
    public Activity activity;
    /**
     * Read when a click happens rather than captured, so a listener set after items were added
     * still receives their clicks; while it is null, clicks are ignored.
     */
    public VToolbarInternal.OnMenuItemClickListener menuItemClickListener;

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be computed before any child is added, because the row and the centred title take
        // it as their fixed height.
        contentHeight = dp(DEFAULT_HEIGHT_DP);

        internalToolbar = new LinearLayout(context);
        internalToolbar.setOrientation(LinearLayout.HORIZONTAL);
        internalToolbar.setGravity(Gravity.CENTER_VERTICAL);
        // The row is bottom-aligned with a fixed height, so top padding added for the status bar
        // sits above it instead of squeezing it.
        addView(internalToolbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight, Gravity.BOTTOM));

        navButton = new ImageButton(context);
        navButton.setBackground(null);
        // Hidden until an icon is set; setNavigationIcon and setEditMode decide its visibility
        // from then on.
        navButton.setVisibility(GONE);
        internalToolbar.addView(navButton, new LinearLayout.LayoutParams(dp(48), dp(48)));

        leftButton = newTextButton(context);
        internalToolbar.addView(leftButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleArea = new LinearLayout(context);
        titleArea.setOrientation(LinearLayout.VERTICAL);
        titleArea.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(0xFF000000);
        titleArea.addView(titleView);
        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subtitleView.setSingleLine(true);
        subtitleView.setVisibility(GONE);
        titleArea.addView(subtitleView);
        // Width 0 with weight 1 gives the title column whatever the buttons and menu row leave, so
        // a long title is ellipsized instead of pushing the menu out of the row.
        internalToolbar.addView(titleArea, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        rightButton = newTextButton(context);
        internalToolbar.addView(rightButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Added last, so the row's order is navigation, left button, title, right button, menu.
        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        internalToolbar.addView(menuLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Added to the FrameLayout rather than the row, so it is centred on the whole bar whatever
        // sits on either side, and it can overlap the row's children.
        centerTitleView = new TextView(context);
        centerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerTitleView.setSingleLine(true);
        centerTitleView.setEllipsize(TextUtils.TruncateAt.END);
        centerTitleView.setGravity(Gravity.CENTER);
        centerTitleView.setTextColor(0xFF000000);
        centerTitleView.setVisibility(GONE);
        addView(centerTitleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, contentHeight,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        divider = new View(context);
        divider.setBackgroundColor(0x1F000000);
        divider.setVisibility(GONE);
        // Math.max keeps the hairline visible: at density 0.75, dp(0.5) is Math.round(0.375) = 0,
        // so the height becomes 1 px.
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)), Gravity.BOTTOM));

        highlightLine = new View(context);
        highlightLine.setVisibility(GONE);
        // A 24 by 3 dp line centred at the bottom by default; setHighlightColor can move it to the
        // start.
        addView(highlightLine, new LayoutParams(dp(24), dp(3), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Shared template for the left and right buttons and for text menu items. It starts hidden, so
     * a caller that wants it shown at once, as addMenuItemText does, must set VISIBLE itself.
     */
    public final TextView newTextButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding(dp(12), 0, dp(12), 0);
        button.setTextColor(0xFF456FFF);
        button.setVisibility(GONE);
        return button;
    }

    /**
     * Rounds to the nearest pixel; for example dp(48) at density 2.75 is Math.round(132.0) = 132,
     * and dp(0.5) at density 1.5 is Math.round(0.75) = 1.
     */
    public final int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    // ----- the kit's global look -----

    public static boolean isFollowSystemColor() {
        // Returns the static default, not the followSystemColor flag of any toolbar.
        return followSystemColorDefault;
    }

    public static float getRomVersion() {
        return RomUtils.getRomVersion();
    }

    public ResponsiveState getResponsiveState() {
        // Builds a new ResponsiveState from the current context on every call; nothing is cached.
        return new ResponsiveState(getContext());
    }

    /** 1 in night mode, 2 in day mode. */
    public int getMaterialUIMode() {
        return NightModeUtils.isNightMode(getContext()) ? 1 : 2;
    }

    public boolean isNightMode() {
        return NightModeUtils.isNightMode(getContext());
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFollowSystemColor(boolean follow) {
        this.followSystemColor = follow;
    }

    public void setNightModeFollowwConfigurationChange(boolean follow) {
        this.followUiModeChange = follow;
    }

    /** The background blur is drawn by the maker's system and is not available; the flags are kept. */
    public void setSuportCustomBackgroundBlur(boolean support) {
        this.customBackgroundBlur = support;
    }

    public void setViewBlurEnabled(boolean enabled) {
        this.viewBlurEnabled = enabled;
    }

    public void setCustomVToolBarBackground(Drawable background) {
        setBackground(background);
    }

    /** Alpha (0..1) of the current background drawable. */
    public void setVToolBarBackgroundAlpha(float alpha) {
        Drawable background = getBackground();
        if (background != null) {
            // mutate() gives this drawable its own state, so the alpha does not reach other
            // drawables loaded from the same resource. The value is clamped first: 0.5 gives (int)
            // 127.5 = 127, and 1.7 gives 255. With no background nothing happens, and a background
            // set later keeps its own alpha.
            background.mutate().setAlpha((int) (Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }

    // ----- height -----

    public void setVToolBarHeightType(int type) {
        this.heightType = type;
    }

    public boolean isVToolbarFitSystemBarHeight() {
        return vToolbarFitSystemBarHeight;
    }

    public void setVToolbarFitSystemBarHeight(boolean fit) {
        // Returning early when nothing changes avoids a needless layout pass.
        if (vToolbarFitSystemBarHeight == fit) {
            return;
        }
        vToolbarFitSystemBarHeight = fit;
        // The status bar height is read when fitting is turned on. Turning it off sets the top
        // padding to 0, which drops any top padding set by other code; left, right and bottom
        // padding are kept.
        setPadding(getPaddingLeft(), fit ? StatusBarUtils.getStatusBarHeight(getContext()) : 0,
                getPaddingRight(), getPaddingBottom());
        requestLayout();
    }

    /** The bar's height, with the status bar height when it fits the system bar. */
    public int getVToolbarMeasureHeight() {
        // With contentHeight 168 px and a 72 px status bar the result is 240 when fitting and 168
        // otherwise. The status bar height is read again here, not taken from the padding.
        return getVToolbarMeasureHeightNoFitSystemBarHeight()
                + (vToolbarFitSystemBarHeight ? StatusBarUtils.getStatusBarHeight(getContext()) : 0);
    }

    public int getVToolbarMeasureHeightNoFitSystemBarHeight() {
        return contentHeight;
    }

    public int getVToolbarMeasureHeightNoFitSystemBarHeightByBlur() {
        return contentHeight;
    }

    // ----- navigation -----

    public void setNavigationIcon(int resId) {
        // An id of 0 clears the icon and hides the button; any other id is loaded through the
        // context.
        setNavigationIcon(resId == 0 ? null : getContext().getDrawable(resId));
    }

    public void setNavigationIcon(Drawable icon) {
        navButton.setImageDrawable(icon);
        // A null drawable hides the button, so the left button or the title moves to the start of
        // the row.
        navButton.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setNavigationIconTint(ColorStateList tint, PorterDuff.Mode mode) {
        navButton.setImageTintList(tint);
        navButton.setImageTintMode(mode);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navButton.setOnClickListener(listener);
    }

    public void setNavigationContentDescription(CharSequence description) {
        navButton.setContentDescription(description);
    }

    public ImageButton getNavButtonView() {
        return navButton;
    }

    public void setLogo(Drawable logo) {
        // The logo and the navigation icon share one button, so each call replaces the other.
        setNavigationIcon(logo);
    }

    // ----- titles -----

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        // An empty subtitle is hidden, so the title is centred vertically on its own.
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitlePaddingStart(int padding) {
        // Only start padding changes; top, end and bottom are read back and kept. The padding is
        // relative, so start is on the right in right-to-left layouts.
        titleArea.setPaddingRelative(padding, titleArea.getPaddingTop(), titleArea.getPaddingEnd(),
                titleArea.getPaddingBottom());
    }

    public void setTitlePaddingEnd(int padding) {
        titleArea.setPaddingRelative(titleArea.getPaddingStart(), titleArea.getPaddingTop(), padding,
                titleArea.getPaddingBottom());
    }

    /** The title's start margin, in dp (callers pass plain numbers such as 54). */
    public void setTitleMarginDimen(int dimenDp) {
        // Uses the same rounding as dp(): 54 at density 3 gives 162 px, which replaces any earlier
        // start padding of the title column.
        setTitlePaddingStart(Math.round(dimenDp * getResources().getDisplayMetrics().density));
    }

    public void setCenterTitleText(CharSequence title) {
        centerTitleView.setText(title);
        // Shown only when non-empty. The start-aligned title is not hidden, so both titles can
        // show at once.
        centerTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public TextView getCenterTitleView() {
        return centerTitleView;
    }

    public void setCenterTitleTextColor(int color) {
        centerTitleView.setTextColor(color);
    }

    public void setTitleDividerVisibility(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHighlightVisibility(boolean visible) {
        highlightLine.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The highlight line's colour; headingFirst puts it under the start of the bar. */
    public void setHighlightColor(boolean headingFirst, int color) {
        highlightLine.setBackgroundColor(color);
        LayoutParams lp = (LayoutParams) highlightLine.getLayoutParams();
        // Replaces the whole horizontal gravity, so passing false restores the constructor's
        // centring; START follows the layout direction.
        lp.gravity = Gravity.BOTTOM | (headingFirst ? Gravity.START : Gravity.CENTER_HORIZONTAL);
        highlightLine.setLayoutParams(lp);
    }

    // ----- left and right text buttons, edit mode -----

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
        // Shows the button as soon as text is set, even outside edit mode; setEditMode later
        // decides visibility again from the text.
        leftButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setLeftButtonContentDescription(String description) {
        leftButton.setContentDescription(description);
    }

    public void setLeftButtonEnable(boolean enabled) {
        leftButton.setEnabled(enabled);
    }

    public void setLeftButtonTextColor(int color) {
        leftButton.setTextColor(color);
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightButtonTextColor(int color) {
        rightButton.setTextColor(color);
    }

    public void setRightButtonTextColor(ColorStateList colors) {
        // A null list is ignored and the current colours stay.
        if (colors != null) {
            rightButton.setTextColor(colors);
        }
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    /**
     * In edit mode the left and right text buttons replace navigation and menu items. animate is
     * accepted for callers that ask for a transition; the switch is immediate.
     */
    public void setEditMode(boolean edit, boolean animate) {
        editMode = edit;
        // Each view's visibility is worked out again from its content: the navigation button shows
        // only outside edit mode and with a drawable, and each text button shows only in edit mode
        // and with text. Leaving edit mode therefore hides both text buttons even when they hold
        // text, and brings the menu row back.
        navButton.setVisibility(edit || navButton.getDrawable() == null ? GONE : VISIBLE);
        menuLayout.setVisibility(edit ? GONE : VISIBLE);
        leftButton.setVisibility(edit && !TextUtils.isEmpty(leftButton.getText()) ? VISIBLE : GONE);
        rightButton.setVisibility(edit && !TextUtils.isEmpty(rightButton.getText()) ? VISIBLE : GONE);
    }

    public void setEditMode(boolean edit) {
        setEditMode(edit, false);
    }

    // ----- menu items -----

    public LinearLayout getMenuLayout() {
        return menuLayout;
    }

    public View getMenuItemView(int itemId) {
        // Returns null for an id that was never added.
        return menuItemViews.get(itemId);
    }

    public void setMenuItemClickListener(VToolbarInternal.OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /** Adds (or replaces) the menu item itemId showing the icon iconRes. */
    public View addMenuItemIcon(int iconRes, int itemId) {
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.CENTER);
        // An id of 0 leaves the image empty instead of loading a resource.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        return putMenuItem(itemId, icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
    }

    /** Adds (or replaces) the menu item itemId showing text. */
    public View addMenuItemText(String text, int itemId) {
        TextView view = newTextButton(getContext());
        view.setText(text);
        // newTextButton hides the view, so it must be shown here, after creation.
        view.setVisibility(VISIBLE);
        return putMenuItem(itemId, view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final View putMenuItem(final int itemId, View view, LinearLayout.LayoutParams params) {
        // Replacing an id removes the old view and appends the new one, so a replaced item moves
        // to the end of the row.
        View old = menuItemViews.get(itemId);
        if (old != null) {
            menuLayout.removeView(old);
        }
        // The view's own id is replaced by a generated one, so an id set by the caller is lost;
        // the listener captures itemId, so clicks still report the caller's id.
        view.setId(View.generateViewId());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuItemClickListener != null) {
                    // The MenuItem is looked up or created on each click, after the click has
                    // happened.
                    menuItemClickListener.onMenuItemClick(menuItemFor(itemId));
                }
            }
        });
        menuItemViews.put(itemId, view);
        menuLayout.addView(view, params);
        return view;
    }

    public void setMenuItemTitle(int itemId, String title) {
        View view = menuItemViews.get(itemId);
        if (view != null) {
            // The title is stored as the content description, and menuItemFor reads it back as the
            // MenuItem title.
            view.setContentDescription(title);
        }
    }

    public void setMenuItemTint(int itemId, ColorStateList tint, PorterDuff.Mode mode) {
        View view = menuItemViews.get(itemId);
        // Icon views take the tint and mode, and a null tint clears the image tint. Text views
        // take only a non-null tint, as their text colour, and ignore the mode. Unknown ids do
        // nothing.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageTintList(tint);
            ((ImageView) view).setImageTintMode(mode);
        } else if (view instanceof TextView && tint != null) {
            ((TextView) view).setTextColor(tint);
        }
    }

    public void setMenuItemEnabled(int itemId, boolean enabled) {
        View view = menuItemViews.get(itemId);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /** The MenuItem a menu click reports, with the item's id and title. */
    public final MenuItem menuItemFor(int itemId) {
        if (menu == null) {
            // A PopupMenu that is never shown is created only for its Menu, which can create
            // MenuItem instances; it is built once and reused.
            menu = new PopupMenu(getContext(), this).getMenu();
        }
        // The item for an id is added once and returned again on later clicks, with its title
        // refreshed each time from the view's content description, or empty when there is none;
        // two clicks on id 7 return the same MenuItem.
        MenuItem item = menu.findItem(itemId);
        View view = menuItemViews.get(itemId);
        CharSequence title = view != null ? view.getContentDescription() : null;
        if (item == null) {
            item = menu.add(0, itemId, 0, title == null ? "" : title);
        } else {
            item.setTitle(title == null ? "" : title);
        }
        return item;
    }

    /**
     * Null until the first menu click, when menuItemFor creates it.
     */
    public Menu menu;
}
