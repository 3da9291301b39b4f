/*
 * Wraps a VTabLayout in a RelativeLayout and places up to two optional icons at its end, with a
 * gradient mask beside them that blends from the icon background color to transparent. All child
 * views are built in the constructor, and only when attrs is non-null; the icon setters and
 * updateTabLayoutPaddingEnd dereference those views and so require it. Visibility changes go
 * through setFirstIconVisible or setSecondIconVisible, which re-anchor the mask, recompute the tab
 * end padding and refresh hover targets. The orientation is kept in a field, so
 * onConfigurationChanged switches icon heights and paddings between portrait and landscape values
 * only on a real change.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.ResUtils;
import com.torviria.core.utils.SystemUtils;
import com.torviria.core.utils.ViewUtils;
import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.scene.SingleScene;

public class VTabLayoutWithIcon extends RelativeLayout {

    /**
     * Read once in the constructor to pick the icon background color.
     */
    public boolean nightMode = false;
    public long lastUpdateTime = 0L;
    /**
     * Last seen Configuration orientation. onConfigurationChanged compares against it, so heights
     * and paddings are redone only when it actually changes.
     */
    public int orientation;
    public ImageView secondIconView;
    public View maskView;
    /**
     * Portrait icon paddings in pixels. Start and end are equal because both are loaded from the
     * same dimension.
     */
    public int iconPaddingStart;
    public int iconPaddingEnd;
    /**
     * Context returned by UiUtils.createResMapContext. Every resource lookup and every child view
     * here uses it instead of the constructor argument.
     */
    public Context context;
    public int landscapeIconPaddingStart;
    public int landscapeIconPaddingEnd;
    public int firstIconPaddingEnd;
    public int firstIconPaddingEndLandscape;
    public ImageView firstIconView;
    public VTabLayout tabLayout;
    /**
     * Null until setHoverEffect is called. While it is null, updateHoverTarget does nothing and
     * the mask width is left out of the tab end padding.
     */
    public HoverEffect hoverEffect;

    public VTabLayoutWithIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayoutWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = androidx.transition.UiUtils.createResMapContext(context);
        nightMode = DisplayUtils.isNightMode(this.context);
        // Default style, replaced by the un-namespaced style attribute of the XML tag when one is
        // present.
        int style = VTabLayoutStyles.Vigour_Widget_VTabLayout_Title;
        if (attrs != null) {
            style = attrs.getAttributeResourceValue(null, "style", style);
            orientation = this.context.getResources().getConfiguration().orientation;

            tabLayout = new VTabLayout(this.context, null, 0, style);
            tabLayout.setId(VTabLayoutIds.vigour_tabLayout);
            LayoutParams lps = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lps.addRule(RelativeLayout.ALIGN_PARENT_START);
            addView(tabLayout, lps);

            // Picks the tab layout's landscape or portrait height in dp and converts it to pixels.
            // The same pixel height goes to both icons and the mask, so they match the tab row.
            int layoutHeight = orientation == Configuration.ORIENTATION_LANDSCAPE ? tabLayout.layoutHeightLandscape : tabLayout.layoutHeight;
            int tempLayoutHeight = ResUtils.dp2Px(layoutHeight);
            // One dimension fills both the start and end fields, and the same holds for the
            // landscape pair on the next line.
            iconPaddingStart = iconPaddingEnd = ResUtils.getDimensionPixelSize(this.context, VTabLayoutDimens.torviria_vtablayout_icon_padding);
            landscapeIconPaddingStart = landscapeIconPaddingEnd = ResUtils.getDimensionPixelSize(this.context, VTabLayoutDimens.torviria_vtablayout_icon_padding_start_end_landscape);
            firstIconPaddingEnd = ResUtils.getDimensionPixelSize(this.context, VTabLayoutDimens.torviria_vtablayout_first_icon_padding_end);
            firstIconPaddingEndLandscape = ResUtils.getDimensionPixelSize(this.context, VTabLayoutDimens.torviria_vtablayout_first_icon_padding_end_landscape);

            // The first icon's start padding is the icon padding and its end padding is the
            // separate first-icon value, each chosen by orientation.
            int firstIconStart = orientation == Configuration.ORIENTATION_LANDSCAPE ? landscapeIconPaddingStart : iconPaddingStart;
            int firstIconEnd = orientation == Configuration.ORIENTATION_LANDSCAPE ? firstIconPaddingEndLandscape : firstIconPaddingEnd;
            firstIconView = new ImageView(this.context);
            ViewUtils.initView(firstIconView);
            firstIconView.setScaleType(ImageView.ScaleType.CENTER);
            firstIconView.setId(VTabLayoutIds.vigour_first_icon);
            // The color id is resolved with the night-mode flag, and the resulting value colors
            // both icons and the mask gradient.
            int torviria_vtablayout_icon_bg_color = DisplayUtils.resolveColorRes(this.context, VTabLayoutColors.torviria_vtablayout_icon_bg_color_rom13_0, nightMode, "vivo_window_statusbar_bg_color");
            int torviria_vtablayout_icon_bg_color_value = ResUtils.getColor(this.context, torviria_vtablayout_icon_bg_color);
            firstIconView.setBackgroundColor(torviria_vtablayout_icon_bg_color_value);
            firstIconView.setPaddingRelative(firstIconStart, 0, firstIconEnd, 0);
            // Icons start hidden; the visibility setters reveal them and trigger the padding and
            // hover updates.
            firstIconView.setVisibility(GONE);
            LayoutParams lps2 = new LayoutParams(ResUtils.getDimensionPixelSize(this.context, VTabLayoutDimens.torviria_vtablayout_first_icon_width), tempLayoutHeight);
            // The first icon sits at the parent's end and serves as the anchor for the second icon
            // and, by default, for the mask.
            lps2.addRule(RelativeLayout.ALIGN_PARENT_END);
            lps2.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(firstIconView, lps2);

            secondIconView = new ImageView(this.context);
            ViewUtils.initView(secondIconView);
            secondIconView.setId(VTabLayoutIds.vigour_second_icon);
            secondIconView.setScaleType(ImageView.ScaleType.CENTER);
            secondIconView.setBackgroundColor(torviria_vtablayout_icon_bg_color_value);
            // Only the end padding follows the orientation here. The start padding is the portrait
            // iconPaddingStart in both orientations, as in onConfigurationChanged.
            int secondIconStart = this.orientation == Configuration.ORIENTATION_LANDSCAPE ? landscapeIconPaddingEnd : iconPaddingEnd;
            secondIconView.setPaddingRelative(iconPaddingStart, 0, secondIconStart, 0);
            secondIconView.setVisibility(GONE);
            LayoutParams lps3 = new LayoutParams(ResUtils.getDimensionPixelSize(this.context, VTabLayoutDimens.torviria_vtablayout_second_icon_width), tempLayoutHeight);
            // Places the second icon directly to the start of the first one.
            lps3.addRule(RelativeLayout.START_OF, VTabLayoutIds.vigour_first_icon);
            lps3.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(secondIconView, lps3);
            // Both icons and the tab layout get accessibility delegates that keep a reference back
            // to this view.
            firstIconView.setAccessibilityDelegate(new AccessibilityTimeDelegate(this));
            secondIconView.setAccessibilityDelegate(new AccessibilityTimeDelegate(this));
            tabLayout.setAccessibilityDelegate(new TabFocusAccessibilityDelegate(this, tabLayout));

            maskView = new View(this.context);
            maskView.setId(VTabLayoutIds.vigour_icon_mask);
            // The cast requires the resource to inflate as a GradientDrawable. mutate gives this
            // view its own drawable state, so setColors does not recolor other users of the same
            // drawable.
            GradientDrawable dmWrapper = (GradientDrawable) ResUtils.getDrawable(this.context, VTabLayoutDrawables.torviria_vtablayout_icon_mask_bg_rom13_0).mutate();
            // Two-stop gradient from the opaque icon background color to the same color with alpha
            // 0.
            dmWrapper.setColors(new int[]{torviria_vtablayout_icon_bg_color_value, ResUtils.getColorWithAlpha(torviria_vtablayout_icon_bg_color_value, 0)});
            maskView.setBackground(dmWrapper);
            int maskViewWidth = ResUtils.getDimensionPixelSize(this.context, VTabLayoutDimens.torviria_vtablayout_mask_view_width);
            // The mask gets no horizontal rule here; updateTabLayoutPaddingEnd adds its START_OF
            // anchor once an icon's visibility changes.
            LayoutParams lps1 = new LayoutParams(maskViewWidth, tempLayoutHeight);
            maskView.setVisibility(GONE);
            addView(maskView, lps1);

            // The heights set above are applied again only when the tab layout type is 10.
            updateIconHeight();
            // hoverEffect is still null at this point, so this passes null; setHoverEffect
            // supplies the real effect later.
            tabLayout.setHoverEffect(hoverEffect);
        }
    }

    /**
     * Acts only when getTabLayoutType returns 10. It needs each view's layout params, which exist
     * once the constructor has added the views.
     */
    public final void updateIconHeight() {
        if (tabLayout != null && tabLayout.getTabLayoutType() == 10) {
            int layoutHeight = orientation == Configuration.ORIENTATION_LANDSCAPE ? tabLayout.layoutHeightLandscape : tabLayout.layoutHeight;
            // The height is recomputed from the current orientation field, so callers must update
            // orientation before calling this.
            int tempLayoutHeight = androidx.transition.UiUtils.dpToPx(layoutHeight);
            if (firstIconView != null) {
                ViewGroup.LayoutParams lps2 = firstIconView.getLayoutParams();
                lps2.height = tempLayoutHeight;
                firstIconView.setLayoutParams(lps2);
            }
            if (secondIconView != null) {
                ViewGroup.LayoutParams lps3 = secondIconView.getLayoutParams();
                lps3.height = tempLayoutHeight;
                secondIconView.setLayoutParams(lps3);
            }
            if (maskView != null) {
                ViewGroup.LayoutParams lps1 = maskView.getLayoutParams();
                lps1.height = tempLayoutHeight;
                maskView.setLayoutParams(lps1);
            }
        }
    }

    /**
     * 获取第一个图标view
     *
     * @return
     */
    public ImageView getFirstIconView() {
        return firstIconView;
    }

    /**
     * 获取遮罩view
     *
     * @return
     */
    public View getMaskView() {
        return maskView;
    }

    /**
     * 获取第二个图标view
     *
     * @return
     */
    public ImageView getSecondIconView() {
        return secondIconView;
    }

    /**
     * 获取VTabLayout对象
     *
     * @return
     */
    public VTabLayout getVTabLayout() {
        return tabLayout;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            // 仅当方向变化时才更新图标高度
            updateIconHeight();
            // Applies the same orientation-dependent paddings as the constructor; both icons must
            // exist.
            if (firstIconView != null && secondIconView != null) {
                boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
                firstIconView.setPaddingRelative(landscape ? landscapeIconPaddingStart : iconPaddingStart, 0, landscape ? firstIconPaddingEndLandscape : firstIconPaddingEnd, 0);
                secondIconView.setPaddingRelative(iconPaddingStart, 0, landscape ? landscapeIconPaddingEnd : iconPaddingEnd, 0);
            }
        }
    }

    /**
     * 设置第一个图标的点击事件
     *
     * @param l
     */
    public void setFirstIconListener(OnClickListener l) {
        firstIconView.setOnClickListener(l);
    }

    /**
     * 设置第一个图标的可见性
     *
     * @param visible
     */
    public void setFirstIconVisible(int visible) {
        // Does nothing when the visibility is unchanged, so repeated calls neither re-anchor the
        // mask nor register hover targets again.
        if (firstIconView.getVisibility() != visible) {
            firstIconView.setVisibility(visible);
            updateTabLayoutPaddingEnd();
            // Runs after the visibility change: a visible icon is added as a hover target, a
            // hidden one has its targets cleared.
            updateHoverTarget(firstIconView);
        }
    }

    /**
     * 设置悬浮效果
     *
     * @param effect
     */
    public void setHoverEffect(HoverEffect effect) {
        // Stored first, so updateHoverTarget and later padding calculations see the new effect.
        // The tab end padding is not recomputed here; the mask width joins it on the next icon
        // visibility change.
        hoverEffect = effect;
        //设置tab的悬浮效果
        if (tabLayout != null) {
            tabLayout.setHoverEffect(hoverEffect);
        }
        //设置图标的悬浮效果
        updateHoverTarget(firstIconView);
        updateHoverTarget(secondIconView);
    }

    /**
     * 设置第二个图标的点击事件
     *
     * @param l
     */
    public void setSecondIconListener(OnClickListener l) {
        secondIconView.setOnClickListener(l);
    }

    /**
     * 设置第二个图标的可见性
     *
     * @param visible
     */
    public void setSecondIconVisible(int visible) {
        if (secondIconView.getVisibility() != visible) {
            secondIconView.setVisibility(visible);
            updateTabLayoutPaddingEnd();
            updateHoverTarget(secondIconView);
        }
    }

    /**
     * 更新tab的末尾padding（需要在图标可见性状态变化后执行）
     */
    public final void updateTabLayoutPaddingEnd() {
        boolean firstIconVisible = firstIconView.getVisibility() == VISIBLE;
        boolean secondIconVisible = secondIconView.getVisibility() == VISIBLE;
        //更新mask在锚点view的前面
        LayoutParams lpsMask = (LayoutParams) maskView.getLayoutParams();
        // addRule replaces any earlier START_OF value, so the mask moves to the second icon while
        // it is visible and otherwise falls back to the first icon.
        lpsMask.addRule(RelativeLayout.START_OF, secondIconVisible ? VTabLayoutIds.vigour_second_icon : VTabLayoutIds.vigour_first_icon);
        maskView.setLayoutParams(lpsMask);
        // Shown on every call, then hidden again below when neither icon is visible.
        maskView.setVisibility(VISIBLE);

        int paddingRes;
        // Example: first icon visible and second gone gives padding_one_icon with the mask before
        // the first icon; both gone gives padding_no_icon with the mask hidden.
        if (firstIconVisible && secondIconVisible) {
            paddingRes = VTabLayoutDimens.torviria_vtablayout_padding_end_two_icon;
        } else if (firstIconVisible || secondIconVisible) {
            paddingRes = VTabLayoutDimens.torviria_vtablayout_padding_one_icon;
        } else {
            paddingRes = VTabLayoutDimens.torviria_vtablayout_padding_no_icon;
            maskView.setVisibility(GONE);
        }
        int viewWidth = 0;
        // With a hover effect the mask width is added, so one visible icon yields mask width plus
        // padding_one_icon pixels; without one only the dimension is used.
        if (hoverEffect != null) {
            viewWidth = lpsMask.width;
        }
        tabLayout.setTabLayoutPaddingEnd(viewWidth + ResUtils.getDimensionPixelSize(context, paddingRes));
    }

    /**
     * 可见时注册为悬浮目标，不可见时清除其悬浮目标
     *
     * @param targetView
     */
    public final void updateHoverTarget(View targetView) {
        // Does nothing unless the system reports hover support and an effect has been set.
        if (SystemUtils.isHoverSupported() && hoverEffect != null) {
            if (targetView != null) {
                if (targetView.getVisibility() == VISIBLE) {
                    ViewGroup.LayoutParams lps = targetView.getLayoutParams();
                    // Before layout, getWidth and getHeight return 0, so positive fixed sizes from
                    // the layout params are used instead; MATCH_PARENT and WRAP_CONTENT are
                    // negative and are skipped.
                    int curWidth = targetView.getWidth();
                    if (curWidth < 1 && lps.width > 0) {
                        curWidth = lps.width;
                    }
                    int curHeight = targetView.getHeight();
                    if (curHeight < 1 && lps.height > 0) {
                        curHeight = lps.height;
                    }
                    // Converts the pixel sizes to dp with the system density. For example, 144 by
                    // 168 pixels at density 3 gives 48 by 56 dp.
                    int curvedRadius = Math.round((curWidth) / Resources.getSystem().getDisplayMetrics().density);
                    int curvedHeight = Math.round((curHeight) / Resources.getSystem().getDisplayMetrics().density);
                    // If either size is still unknown, it returns before registering or updating
                    // anything.
                    if (curvedRadius < 1 || curvedHeight < 1) {
                        return;
                    }
                    // The smaller dp value, 48 in the example above, is passed twice to
                    // addHoverTarget together with 8.
                    int curTempCurvedHeight = Math.min(curvedRadius, curvedHeight);
                    hoverEffect.addHoverTarget(targetView, new SingleScene(), curTempCurvedHeight, curTempCurvedHeight, 8);
                } else {
                    // Hidden views have their hover targets cleared instead of registered.
                    hoverEffect.clearTargetsByParent(targetView);
                }
                // Runs after either branch, so the effect's stored positions for this view are
                // refreshed.
                hoverEffect.updateTargetsPosition(targetView);
            }
        }
    }
}
