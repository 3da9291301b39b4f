/*
 * Adapts a plain data holder to the platform MenuItem interface for a toolbar. Each setter writes
 * a field and, when a VMenuItemView is bound, pushes the same change to that view. The getters for
 * title, enabled and visible read the bound view first and fall back to the stored field or the
 * action view, while getIcon reads only the bound view. The icon and the title exclude each other:
 * setTitle and the icon setters go through updateDisplayMode or setDisplayMode, which clear the
 * other side before the new content is applied. Menu features that are not modeled, such as
 * sub-menus, shortcuts, listeners and action providers, are stubs that store nothing.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.transition.UiUtils;

import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.toolbar.IdRes;

/**
 * VToolbar 内部所使用的 MenuItem，实现了 {@link MenuItem} 接口以兼容原始接口，
 * 其状态与绑定的 {@link VMenuItemView} 及 actionView 同步。
 */
public class ToolbarMenuItem implements MenuItem {

    /**
     * Used to load drawables and strings and to inflate action views from a layout id.
     */
    public final Context context;
    /**
     * MenuItem 绑定的控件
     */
    public View actionView;
    /**
     * MenuItem 绑定的 VMenuItemView
     */
    public VMenuItemView menuItemView;
    /**
     * Also becomes the view id of an action view that has none, but only when positive.
     */
    public int itemId;
    public int order;
    /**
     * The title is read by getTitle only while no VMenuItemView is bound, and it is nulled
     * whenever icon mode (0) is applied.
     */
    public CharSequence title;
    /**
     * 图标资源 id，-1 表示未设置
     */
    public int iconRes;
    /**
     * 设置图标时传给 VMenuItemView 的样式标志
     */
    public boolean iconFlag;

    public ColorStateList tintList = null;
    /**
     * This tint state is applied again by applyIconTint to whatever icon the bound view shows at
     * that moment.
     */
    public ColorStateList iconTintList = null;
    public Intent intent = null;
    public PorterDuff.Mode iconTintMode;
    public boolean checkable;
    public boolean checked;
    public CharSequence contentDescription;

    /**
     * ToolbarMenuItem 构造函数
     *
     * @param context 该类被实例化的 {@link Context} 上下文对象
     */
    public ToolbarMenuItem(Context context) {
        // A value of -1 means no icon resource, and both setDisplayMode with a non-zero mode and
        // setIcon(Drawable) put it back to -1.
        this.iconRes = -1;
        this.context = context;
    }

    /**
     * 初始化该 MenuItem，只在第一次调用时生效
     *
     * @param itemId     MenuItem 的自定义 ID
     * @param order      MenuItem 的排列顺序
     * @param actionView MenuItem 绑定的控件
     * @param text       MenuItem 的文本展示
     */
    public MenuItem initItem(int itemId, int order, View actionView, CharSequence text) {
        //  use first, do not cover
        if (this.actionView == null) {
            // The guard tests this field, so passing a null actionView leaves the item open, and a
            // later initItem call will overwrite its order, id and title.
            this.actionView = actionView;
            this.order = order;
            this.itemId = itemId;
            // Calling setTitle can switch the display mode. For a non-empty text while unbound,
            // curMode is -1, so mode 1 is applied and iconRes is reset to -1.
            setTitle(text);
            ViewUtils.setTagValue(actionView, IdRes.torviria_vtoolbar_vmenuItemview_itemdata_rom14_0, this);
            // An id is assigned only to an action view that has none and only for a positive
            // itemId. For example, an itemId of 0 leaves View.NO_ID in place.
            if (this.actionView != null && this.actionView.getId() == View.NO_ID && this.itemId > 0) {
                this.actionView.setId(this.itemId);
            }
        }
        return this;
    }

    /**
     * value 有效时切换到图标模式（0），否则保持当前模式；
     * 特殊处理 value 值为 Integer 或 String 时的特殊状况
     *
     * @param value 外界给予的特殊值，Drawable、String、Integer
     */
    public final void updateDisplayMode(Object value) {
        // A value of -1 stands for no bound VMenuItemView, and when passed on to setDisplayMode it
        // takes the non-icon branch.
        int curMode = this.menuItemView == null ? -1 : this.menuItemView.getCurMenuViewMode();
        // Switches to icon mode only for a non-null value, where a String must fail the UiUtils.isNullOrEmptyString
        // check and an Integer must pass ResourceUtils.isValid. Otherwise the current mode, or -1
        // when unbound, is re-applied.
        if (value != null && (!(value instanceof String) || !UiUtils.isNullOrEmptyString((String) value))
                && (!(value instanceof Integer) || ResourceUtils.isValid(UiUtils.toIntOrDefault(value, -1)))
                && curMode != 0) {
            curMode = 0;
        }
        // Example: an unbound item given a non-null Drawable goes from curMode -1 to 0, so
        // setDisplayMode(0) drops the stored title. With null or an empty String it stays at -1,
        // and setDisplayMode(-1) drops iconRes instead.
        setDisplayMode(curMode);
    }

    /**
     * set menu item icon
     *
     * @param resId       resID, the icon that needs to be set
     * @param isThinStyle Is Thin Style
     */
    public MenuItem applyIconResource(int resId, boolean isThinStyle){
        // The style flag is stored so that later setIcon(int) and setIcon(Drawable) calls reuse
        // it.
        iconFlag = isThinStyle;
        // The int is boxed to Integer, so it must pass ResourceUtils.isValid to switch to icon
        // mode. This runs before iconRes is assigned because any non-icon mode resets iconRes to
        // -1, and assigning afterwards keeps resId either way.
        updateDisplayMode(resId);
        iconRes = resId;
        if (menuItemView != null) {
            menuItemView.stopIconAnimation();
            menuItemView.applyIconBounds(ResourceUtils.getDrawableSafe(context, resId, true), isThinStyle);
        }
        return this;
    }

    /**
     * Tints the icon the bound view currently shows and hands it back to setIcon(Drawable), which
     * resets iconRes to -1. When unbound, the icon is null, so only the current display mode is
     * applied again.
     */
    public MenuItem applyIconTint(ColorStateList colorStateList, PorterDuff.Mode tintMode) {
        iconTintList = colorStateList;
        iconTintMode = tintMode;
        Drawable icon = menuItemView == null ? null : menuItemView.getIcon();
        ViewUtils.tintDrawable(icon, iconTintList, iconTintMode);
        setIcon(icon);
        return this;
    }

    /**
     * set the menu item display mode
     *
     * @param mode 0 为图标模式，其余为文本模式
     */
    public void setDisplayMode(int mode) {
        // Any non-zero mode, including -1 for an unbound item, is the text side: the icon resource
        // and compound drawables are cleared and the title is kept.
        if (mode != 0) {
            iconRes = -1;
            if (menuItemView != null) {
                // 清理 setIcon 中设置的 drawable
                menuItemView.setCompoundDrawablesRelative(null, null, null, null);
            }
        } else {
            // Icon mode drops the title, so a caller that wants a title must store it after this
            // call, as setTitle does.
            title = null;
            if (menuItemView != null) {
                // 清理 setTitle 中设置的 title
                menuItemView.setText(null);
            }
        }
        if (menuItemView != null) {
            menuItemView.setCurMenuViewUIMode(mode);
        }
    }

    /**
     * interface callback
     */
    @Override
    public View getActionView() {
        return actionView;
    }

    @Override
    public CharSequence getContentDescription() {
        return contentDescription;
    }

    @Override
    public Drawable getIcon() {
        return menuItemView == null ? null : menuItemView.getIcon();
    }

    @Override
    public ColorStateList getIconTintList() {
        return iconTintList;
    }

    @Override
    public PorterDuff.Mode getIconTintMode() {
        return iconTintMode;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public CharSequence getTitle() {
        // While the item is bound, the view's text is returned instead of the stored field, so
        // text changed on the view itself is reported here.
        return menuItemView != null ? this.menuItemView.getText() : title;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean isEnabled() {
        // Falls back to the action view when no VMenuItemView is bound, whereas setEnabled writes
        // to both views.
        return menuItemView != null ? ViewUtils.isViewEnabled(menuItemView) : ViewUtils.isViewEnabled(actionView);
    }

    @Override
    public boolean isVisible() {
        return menuItemView != null ? ViewUtils.isViewVisible(menuItemView) : ViewUtils.isViewVisible(actionView);
    }

    @Override
    public MenuItem setActionView(View view) {
        // Applies the same id rule as initItem, but there is no setTagValue call here.
        if (view != null && view.getId() == View.NO_ID && this.itemId > 0) {
            view.setId(this.itemId);
        }
        this.actionView = view;
        return this;
    }

    @Override
    public MenuItem setCheckable(boolean z) {
        this.checkable = z;
        return this;
    }

    @Override
    public MenuItem setChecked(boolean z) {
        this.checked = z;
        return this;
    }

    @Override
    public MenuItem setContentDescription(CharSequence contentDescription) {
        this.contentDescription = contentDescription;
        ViewUtils.setViewDescription(menuItemView, contentDescription);
        ViewUtils.setViewDescription(actionView, contentDescription);
        return this;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        ViewUtils.setViewEnabled(menuItemView, enabled);
        ViewUtils.setViewEnabled(actionView, enabled);
        return this;
    }

    @Override
    public MenuItem setIcon(int resId) {
        // This assignment is overwritten inside applyIconResource, and the stored iconFlag decides
        // the style.
        iconRes = resId;
        return applyIconResource(iconRes, iconFlag);
    }

    @Override
    public MenuItem setIconTintList(ColorStateList iconTintList) {
        this.iconTintList = iconTintList;
        // A null mode is replaced by SRC_IN, while a mode set earlier through setIconTintMode is
        // kept.
        if (this.iconTintMode == null) {
            this.iconTintMode = PorterDuff.Mode.SRC_IN;
        }
        return applyIconTint(iconTintList, iconTintMode);
    }

    @Override
    public MenuItem setIconTintMode(PorterDuff.Mode iconTintMode) {
        this.iconTintMode = iconTintMode;
        return applyIconTint(iconTintList, iconTintMode);
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public MenuItem setTitle(int resId) {
        return setTitle(ResourceUtils.getStringSafe(context, resId));
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        // Hidden items use GONE, so they give up their space. A new layout is then requested from
        // the VMenuItemView's parent first, or from the action view's parent otherwise.
        ViewUtils.setVisibilityValue(this.menuItemView, visible ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibilityValue(this.actionView, visible ? View.VISIBLE : View.GONE);
        if (this.menuItemView != null && this.menuItemView.getParent() != null) {
            this.menuItemView.getParent().requestLayout();
        } else if (this.actionView != null && this.actionView.getParent() != null) {
            this.actionView.getParent().requestLayout();
        }
        return this;
    }

    @Override
    public MenuItem setTitle(CharSequence text) {
        // 文本不为空且当前为图标模式或未绑定时切换到文本模式（1）
        int curMode = this.menuItemView == null ? -1 : this.menuItemView.getCurMenuViewMode();
        // Example: a bound item in icon mode (0) given the text "Save" gets target 1, which clears
        // the icon. With empty text the target stays 0.
        int targetMode = (text != null && !UiUtils.isNullOrEmptyString(String.valueOf(text)) && (curMode == -1 || curMode == 0)) ? 1 : curMode;
        setDisplayMode(targetMode);
        // The title is assigned after setDisplayMode because mode 0 would have nulled it.
        this.title = text;
        if (this.menuItemView != null) {
            this.menuItemView.setText(title);
        }
        return this;
    }

    @Override
    public MenuItem setIcon(Drawable drawable) {
        // The call to updateDisplayMode does not change iconFlag, so the style from the last
        // applyIconResource call carries over.
        boolean isThinStyle = this.iconFlag;
        updateDisplayMode(drawable);
        // A Drawable carries no resource id, so the stored id is reset even when no view is bound.
        iconRes = -1;
        if (menuItemView != null) {
            menuItemView.stopIconAnimation();
            menuItemView.applyIconBounds(drawable, isThinStyle);
        }
        return this;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public int getGroupId() {
        // Every item reports the same group id, 1.
        return 1;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    /**
     * This setter is accepted and ignored. Likewise, the listener, shortcut, condensed-title,
     * tooltip and action-provider setters below return this without storing anything.
     */
    @Override
    public void setShowAsAction(int actionEnum) {}

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) { return this; }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public MenuItem setActionView(int resId) {
        // Inflating against a throwaway LinearLayout with attachToRoot set to false gives the view
        // layout params from its XML without attaching it anywhere.
        View vw = LayoutInflater.from(context).inflate(resId, new LinearLayout(context), false);
        setActionView(vw);
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return (char) android.view.Menu.NONE;
    }

    @Override
    public char getNumericShortcut() {
        return (char) android.view.Menu.NONE;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return null;
    }

    @Override
    public CharSequence getTooltipText() {
        return null;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        return this;
    }

    @Override
    public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) { return this; }

    @Override
    public MenuItem setOnMenuItemClickListener(final MenuItem.OnMenuItemClickListener menuItemClickListener) { return this; }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        return this;
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        return this;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) { return this; }

    @Override
    public MenuItem setTooltipText(CharSequence tooltipText) { return this; }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }
}
