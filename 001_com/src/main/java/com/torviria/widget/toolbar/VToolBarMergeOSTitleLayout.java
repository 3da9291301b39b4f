/*
 * Wraps one of three title bar implementations behind one API, choosing it from the ROM version
 * read in the constructor and building it in onFinishInflate. Every setter and getter then
 * branches on osTitleType: types 4080 and 4081 drive a BbkTitleView (for 4081 the one found inside
 * a VHoldingLayout), and 4082 forwards to a VToolbar. bbkTitleView, holdingLayout and vToolbar are
 * assigned only in onFinishInflate, so the other methods depend on it having run first. Menu
 * clicks from either implementation reach the single listener stored in menuItemClickListener.
 * Button icon ids are translated between the two id schemes by mapButtonId.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.RomUtils;
import com.vivo.common.BbkTitleView;
import com.vivo.common.animation.HoldingLayout;

/**
 * 用来兼容OS标题栏VToolbar
 */
@Deprecated
public class VToolBarMergeOSTitleLayout extends LinearLayout implements VToolbarInternal.d {
    /**
     * Only set for type 4081, and null otherwise.
     */
    public VHoldingLayout holdingLayout;//osHolding
    /**
     * Only set for type 4082; the BbkTitleView branches never touch it.
     */
    public VToolbar vToolbar;//originTb
    /**
     * Set for types 4080 and 4081, created directly for 4080 and taken from the holding layout's
     * header views for 4081.
     */
    public BbkTitleView bbkTitleView;
    public Context context;
    public AttributeSet attributeSet;
    // 4080: OS13使用BbkTitleView，4081: OS11使用HoldingLayout，4082: OS14使用VToolbar
    public int osTitleType;
    /**
     * Read at click time by every click path, so replacing or clearing it changes what later
     * clicks do without re-registering.
     */
    public VToolbarInternal.d menuItemClickListener;
    public float romVersion;
    public boolean editMode = false;
    /**
     * Also used as the minimum size of the BbkTitleView left button.
     */
    public int menuItemWidth;//按钮的宽度
    public int menuItemHeight;//按钮的高度
    public int maxIconWidth;//按钮的最大宽度
    public CharSequence subtitle;

    /** BbkTitleView右侧图标的id */
    public static final int rightIconFirstId = BbkTitleView.RIGHT_ICON_FIRST;
    public static final int rightIconSecId = BbkTitleView.RIGHT_ICON_SEC;


    public VToolBarMergeOSTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attributeSet = attrs;
        // Both dimensions are read once here, so later resource or configuration changes do not
        // update them.
        menuItemWidth = ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
        menuItemHeight = ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_menu_item_height_rom13_5);
        maxIconWidth = menuItemWidth;
        romVersion = RomUtils.getRomVersion(this.context);
        // For example 14.0 gives 4082, 11.0 or 11.5 gives 4081, and 12.0 or 10.0 falls through to
        // 4080.
        if (romVersion >= 14.0f) {
            osTitleType = 4082;
        } else if (romVersion >= 11.0f && romVersion <= 11.5f) {
            osTitleType = 4081;
        } else {
            osTitleType = 4080;
        }
        // Vertical so the inserted title bar sits above any children inflated from XML.
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 根据系统版本创建标题栏
     */
    @Override
    public void onFinishInflate() {
        // Children declared in XML already exist here, which the 4081 branch relies on when it
        // moves them.
        super.onFinishInflate();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (osTitleType == 4080) {
            bbkTitleView = new BbkTitleView(context, attributeSet);
            // Index 0 places the title view before the XML children.
            addView(bbkTitleView, 0, params);
        } else if (osTitleType == 4081) {
            holdingLayout = new VHoldingLayout(context, attributeSet);
            // The holding layout fills this view because it takes over all the XML children as its
            // content.
            params.height = LayoutParams.MATCH_PARENT;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != null && child != holdingLayout) {
                    // Each child's parent is this layout; removing it shifts later children down
                    // by one, so i is decremented to avoid skipping the next one.
                    if (child.getParent() != null) {
                        ViewGroup viewGroup = (ViewGroup) child.getParent();
                        viewGroup.removeView(child);
                        i--;
                    }
                    holdingLayout.addView(child);
                }
            }
            // Added with no index, so after the loop it is this layout's only child.
            addView(holdingLayout, params);
            holdingLayout.logFinishInflate();
            // 直接从holdingLayout拿到BbkTitleView
            this.bbkTitleView = (BbkTitleView) holdingLayout.getHeaderSubViews().get("BbkTitleView");
        } else {
            vToolbar = new VToolbar(context, attributeSet);
            addView(vToolbar, 0, params);
            // Called by hand because this VToolbar is built in code and is not inflated, so it
            // would not receive the callback.
            vToolbar.onFinishInflate();
        }
    }

    /**
     * 设置标题栏标题
     *
     * @param title 要设置的标题文字
     */
    public void setTitle(CharSequence title) {
        if (osTitleType == 4080
                || osTitleType == 4081) {
            bbkTitleView.setCenterText(title);
        } else {
            vToolbar.setTitle(title);
        }
    }

    /**
     * 设置标题栏副标题
     *
     * @param subtitle 要设置的副标题文字
     */
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        if (osTitleType == 4080
                || osTitleType == 4081) {
            // An empty or null subtitle hides the sub view instead of showing blank text.
            if (TextUtils.isEmpty(subtitle)) {
                bbkTitleView.setCenterSubViewVisible(false);
            } else {
                bbkTitleView.setCenterSubViewVisible(true);
                bbkTitleView.setCenterSubText(subtitle);
            }
        } else {
            vToolbar.setSubtitle(subtitle);
        }
    }

    /**
     * 是否显示副标题
     */
    public void setSubTitleViewVisible(boolean flag) {
        if (osTitleType == 4080
                || osTitleType == 4081) {
            bbkTitleView.setCenterSubViewVisible(flag);
        } else {
            // Uses the subtitle cached by setSubtitle, so hiding clears the text and showing
            // restores it; if setSubtitle was never called, showing sets null.
            vToolbar.setSubtitle(flag ? subtitle : null);
        }
    }

    /**
     * 设置分割线是否显示
     */
    public void setTitleDividerVisibility(boolean visibility) {
        if (osTitleType == 4080
                || osTitleType == 4081) {
            bbkTitleView.showDivider(visibility);
        } else {
            vToolbar.setTitleDividerVisibility(visibility);
        }
    }


    /**
     * 设置返回按钮的图标
     *
     * @param iconResId 返回按钮图标
     */
    public void setNavigationIcon(int iconResId) {
        if (osTitleType == 4080
                || osTitleType == 4081) {
            // The button is shown first and its text is cleared, so the icon is not drawn next to
            // old text.
            bbkTitleView.showLeftButton();
            iconResId = mapButtonId(iconResId);
            bbkTitleView.setLeftButtonIcon(iconResId);
            bbkTitleView.setLeftButtonText("");

            Button navBtn = bbkTitleView.getLeftButton();
            // Only an icon-only button is resized; if it still shows text, the default layout is
            // kept.
            if (navBtn == null || !TextUtils.isEmpty(navBtn.getText())) {
                return;
            }
            if (navBtn.getMinimumWidth() != menuItemWidth) {
                navBtn.setMinimumWidth(menuItemWidth);
            }
            if (navBtn.getMinimumHeight() != menuItemHeight) {
                navBtn.setMinimumHeight(menuItemHeight);
            }
            // The drawable the button shows as its background is taken out and redrawn as a left
            // compound drawable with computed bounds.
            Drawable icon = navBtn.getBackground();
            navBtn.setBackground(null);
            int iconWidth = icon.getIntrinsicWidth();
            int iconHeight = icon.getIntrinsicHeight();
            // The icon is scaled to fit both limits while keeping its aspect ratio; with a limit
            // of 80, a 120x60 icon becomes 80x40, and a 40x100 icon becomes 32x80.
            if (iconWidth > menuItemWidth) {
                iconHeight = (int) (iconHeight * (menuItemWidth / (float) iconWidth));
                iconWidth = maxIconWidth;
            }
            if (iconHeight > maxIconWidth) {
                iconWidth = (int) (iconWidth * (maxIconWidth / (float) iconHeight));
                iconHeight = maxIconWidth;
            }
            Rect bounds = new Rect(0, 0, iconWidth, iconHeight);
            // Centres the icon horizontally inside the limit; for the 32x80 case dx is (80-32)/2 =
            // 24.
            int dx = (maxIconWidth - iconWidth) / 2;
            bounds.offset(dx, 0);
            icon.setBounds(bounds);
            navBtn.setCompoundDrawables(icon, null, null, null);
        } else {
            // The VToolbar path gets the id translated into its own scheme.
            vToolbar.setNavigationIcon(mapButtonId(iconResId));
        }
    }

    /**
     * 设置返回按钮的点击监听
     *
     * @param listener 点击监听
     */
    public void setNavigationOnClickListener(OnClickListener listener) {
        if (osTitleType == 4080
                || osTitleType == 4081) {
            bbkTitleView.showLeftButton();
            bbkTitleView.setLeftButtonClickListener(listener);
        } else {
            vToolbar.setNavigationOnClickListener(listener);
        }
    }

    /**
     * 进入、退出编辑模式
     *
     * @param editMode true，标题栏进入编辑模式。false，标题栏退出编辑模式
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (osTitleType == 4080
                || osTitleType == 4081) {
            if (editMode) {
                // Reflection is used because the method is called by name instead of through a
                // typed call; entering edit mode always passes true.
                ReflectionUtils.invokeMethod(bbkTitleView, "setMainTitleViewCenter", new Class[]{boolean.class}, new Object[]{Boolean.TRUE});
            } else {
                ReflectionUtils.invokeMethod(bbkTitleView, "setMainTitleViewCenter", new Class[]{boolean.class},
                        new Object[]{androidx.transition.UiUtils.shouldUseDarkText(romVersion, 2, false, null)});
            }
        } else {
            vToolbar.setEditMode(editMode);
        }
    }

    /**
     * 设置跟随手指拉伸形变的头部是否可以响应内容整体的滑动，仅OS11生效
     */
    public void setHoldingLayoutInterceptEnabled(boolean enabled) {
        // Only type 4081 creates a holding layout, so any other type returns before
        // getHoldingLayout() would give null.
        if (getOSTitleType() != 4081) {
            return;
        }
        getHoldingLayout().setInterceptEnabled(enabled);
    }

    /**
     * 设置标题栏左侧button文案
     *
     * @param text 左侧button文案
     */
    public void setLeftButtonText(CharSequence text) {
        if (osTitleType == 4080
                || osTitleType == 4081) {
            bbkTitleView.showLeftButton();
            // Clears any icon a prior setNavigationIcon placed as a compound drawable, so only the
            // text shows.
            bbkTitleView.getLeftButton().setCompoundDrawables(null, null, null, null);
            bbkTitleView.setLeftButtonText(text);
        } else {
            vToolbar.setLeftButtonText(text);
        }
    }

    /**
     * 设置标题栏右侧button文案
     *
     * @param text 右侧button文案
     */
    public void setRightButtonText(CharSequence text) {
        if (osTitleType == 4080
                || osTitleType == 4081) {
            bbkTitleView.showRightButton();
            // Clears compound drawables for the same reason as the left button.
            bbkTitleView.getRightButton().setCompoundDrawables(null, null, null, null);
            bbkTitleView.setRightButtonText(text);
        } else {
            vToolbar.setRightButtonText(text);
        }
    }


    /**
     * 设置标题栏文字样式
     *
     * @param title 要设置的标题文字
     */
    public void setCenterTitleText(CharSequence title) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.setCenterText(title);
        } else {
            vToolbar.setCenterTitleText(title);
        }
    }

    /**
     * 设置菜单项的点击监听
     */
    @SuppressLint("RestrictedApi")
    public void setMenuItemClickListener(VToolbarInternal.d menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
        if (osTitleType == 4080
                || osTitleType == 4081) {
            //添加默认的点击监听
            bbkTitleView.setRightButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    androidx.appcompat.widget.view.a_2 menuItem = new androidx.appcompat.widget.view.a_2(context);
                    // 65361 is the same id that getMenuIndex0View looks up on the VToolbar path,
                    // so the right button matches menu index 0.
                    menuItem.c(65361, 0, v, getViewText(VToolBarMergeOSTitleLayout.this, v));
                    if (VToolBarMergeOSTitleLayout.this.menuItemClickListener != null) {
                        VToolBarMergeOSTitleLayout.this.menuItemClickListener.onMenuItemClick(menuItem);
                    }
                }
            });
            // The two right icons use their BbkTitleView ids as item ids, matching the lookups in
            // getMenuIndex1View and getMenuPopupView.
            bbkTitleView.setIconViewOnClickListner(rightIconFirstId, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    androidx.appcompat.widget.view.a_2 menuItem = new androidx.appcompat.widget.view.a_2(context);
                    menuItem.c(rightIconFirstId, 0, v, getViewText(VToolBarMergeOSTitleLayout.this, v));
                    if (VToolBarMergeOSTitleLayout.this.menuItemClickListener != null) {
                        VToolBarMergeOSTitleLayout.this.menuItemClickListener.onMenuItemClick(menuItem);
                    }
                }
            });
            bbkTitleView.setIconViewOnClickListner(rightIconSecId, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    androidx.appcompat.widget.view.a_2 menuItem = new androidx.appcompat.widget.view.a_2(context);
                    menuItem.c(rightIconSecId, 0, v, getViewText(VToolBarMergeOSTitleLayout.this, v));
                    if (VToolBarMergeOSTitleLayout.this.menuItemClickListener != null) {
                        VToolBarMergeOSTitleLayout.this.menuItemClickListener.onMenuItemClick(menuItem);
                    }
                }
            });
        } else {
            // This layout registers itself, and onMenuItemClick forwards to the stored listener.
            vToolbar.setMenuItemClickListener(this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Reports the click as unhandled when no listener is set.
        if (menuItemClickListener == null) {
            return false;
        }
        return menuItemClickListener.onMenuItemClick(item);
    }

    /**
     * 按标题栏类型转换按钮图标的id
     *
     * @param id 在使用中的类型
     * @return 转换之后的id
     */
    public final int mapButtonId(int id) {
        // Translates in both directions: toward BbkTitleView constants for types 4080 and 4081,
        // and back to the VToolbar ids for 4082; ids with no mapping are returned unchanged.
        int tempId = id;
        if (osTitleType == 4080
                || osTitleType == 4081) {
            if (id == 3859) {
                tempId = BbkTitleView.TITLE_BTN_BACK;
            } else if (id == 3857) {
                tempId = BbkTitleView.TITLE_BTN_CREATE;
            } else if (id == 3874) {
                tempId = BbkTitleView.TITLE_BTN_NEW;
            } else if (id == 0) {
                tempId = BbkTitleView.TITLE_BTN_NORMAL;
            } else if (id != BbkTitleView.TITLE_BTN_BACK && id != BbkTitleView.TITLE_BTN_CREATE
                    && id != BbkTitleView.TITLE_BTN_NEW && id != BbkTitleView.TITLE_BTN_NORMAL) {
                tempId = androidx.transition.UiUtils.getToolbarIconRes(id, context, romVersion);
                if (!ResourceUtils.isValidResId(tempId)) {
                    tempId = id;
                }
            }
        } else {
            if (id == BbkTitleView.TITLE_BTN_BACK) {
                tempId = 3859;
            } else if (id == BbkTitleView.TITLE_BTN_CREATE) {
                tempId = 3857;
            } else if (id == BbkTitleView.TITLE_BTN_NEW) {
                tempId = 3874;
            } else if (id == BbkTitleView.TITLE_BTN_NORMAL) {
                tempId = 0;
            }
        }
        return tempId;
    }

    public final View getIconView(int rightIconFirstId) {
        // Reflection result is accepted only if it is a View; anything else, null included, yields
        // null.
        Object rightFirstIconView = ReflectionUtils.invokeMethod(bbkTitleView, "getIconViewById", new Class[]{int.class}, new Object[]{rightIconFirstId});
        if (rightFirstIconView instanceof View) {
            View iconView = (View) rightFirstIconView;
            return iconView;
        }
        return null;
    }

    @SuppressLint("RestrictedApi")
    public View getRightButton() {
        View button;
        if (osTitleType == 4080 || osTitleType == 4081) {
            button = bbkTitleView.getRightButton();
        } else {
            button = vToolbar.getRightButton();
        }
        return button;
    }

    @SuppressLint("RestrictedApi")
    public TextView getCenterTitleView() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            return bbkTitleView.getCenterView();
        } else {
            return vToolbar.getCenterTitleView();
        }
    }

    @SuppressLint("RestrictedApi")
    public View getNavigationView() {
        View button;
        if (osTitleType == 4080 || osTitleType == 4081) {
            button = bbkTitleView.getLeftButton();
        } else {
            button = vToolbar.getNavButtonView();
        }
        return button;
    }

    public BbkTitleView getBbkTitleView() {
        return bbkTitleView;
    }

    public VToolbar getVToolbar() {
        return vToolbar;
    }

    public HoldingLayout getHoldingLayout() {
        return holdingLayout;
    }

    /**
     * @return 标题栏类型，os13为BbkTitleView，os11为HoldingLayout，os14为VToolbar
     */
    public int getOSTitleType() {
        return osTitleType;
    }

    public float getRomVersion() {
        return romVersion;
    }

    @SuppressLint("RestrictedApi")
    public TextView getTitleView() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            return bbkTitleView.getCenterView();
        }
        return vToolbar.getTitleTextView();
    }

    public static String getViewText(VToolBarMergeOSTitleLayout parent, View view) {
        // Null text or a view that is not a TextView yields null, which becomes the menu item's
        // title; the parent argument is not read.
        if (view instanceof TextView && ((TextView) view).getText() != null) {
            return ((TextView) view).getText() + "";
        }
        return null;
    }

    /**
     * 获取右侧弹出菜单的控件
     */
    public View getPopupView() {
        View popupView;
        if (osTitleType == 4080 || osTitleType == 4081) {
            // Takes the last child of the title view, and if that is a container, its last child;
            // with no children getChildAt returns null.
            popupView = bbkTitleView.getChildAt(bbkTitleView.getChildCount() - 1);
            if (popupView instanceof ViewGroup) {
                ViewGroup rightViews = (ViewGroup) popupView;
                popupView = rightViews.getChildAt(rightViews.getChildCount() - 1);
            }
        } else {
            // 65521 is the VToolbar menu item id looked up for the popup control.
            popupView = vToolbar.getMenuItemView(65521);
        }
        return popupView;
    }

    public View getMenuIndex0View() {
        View view;
        if (osTitleType == 4080 || osTitleType == 4081) {
            view = bbkTitleView.getRightButton();
        } else {
            view = vToolbar.getMenuItemView(65361);
        }
        return view;
    }

    public View getMenuIndex1View() {
        View view;
        if (osTitleType == 4080 || osTitleType == 4081) {
            view = getIconView(rightIconFirstId);
        } else {
            view = vToolbar.getMenuItemView(rightIconFirstId);
        }
        return view;
    }

    public View getMenuPopupView() {
        View view;
        if (osTitleType == 4080 || osTitleType == 4081) {
            view = getIconView(rightIconSecId);
        } else {
            view = vToolbar.getMenuItemView(rightIconSecId);
        }
        return view;
    }

    @SuppressLint("RestrictedApi")
    public View getLeftButton() {
        View button;
        if (osTitleType == 4080 || osTitleType == 4081) {
            button = bbkTitleView.getLeftButton();
        } else {
            button = vToolbar.getLeftButton();
        }
        return button;
    }
}
