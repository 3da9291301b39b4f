/*
 * Extends a module tab layout that reads skinning flags, sets the brand color and the unselected
 * tab colors from the skin resources, and registers itself with SkinManager while attached to a
 * window. Registration happens in onAttachedToWindow only when autoChangeSkin is true. It is
 * undone in onDetachedFromWindow, guarded by skinRegistered. Colors are applied once, from the
 * constructor, and the two flag setters only store values without reapplying anything.
 */
package com.vivo.content.widgets.ext.vmoduletablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.vivo.common.ui.R;
import com.vivo.content.VivoContent;
import com.vivo.content.ui.skin.SkinManager;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class VModuleTabLayout extends com.torviria.widget.moduletab.VModuleTabLayout {

    public boolean autoChangeSkin = false;
    public boolean supportTheme = false;
    /**
     * Set the first time the view joins SkinManager's list and never cleared, so every later
     * detach removes the view.
     */
    public boolean skinRegistered = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(autoChangeSkin){
            SkinManager skinManager = SkinManager.instance;
            // The contains check keeps the view from being listed twice when it is attached again.
            if (!skinManager.skinViews.contains(this)) {
                ((List) skinManager.skinViews).add(this);
            }
            skinRegistered = true;
        }

        // The text size lookup runs on every attach, whether skinning is on or not. A resource id
        // of 0 skips the rest.
        if (VivoContent.resources != null) {
            int textSizeId = VivoContent.resources.resourceLoader.getResourceId(getContext(), R.dimen.vui_vmoduletablayout_text_size, "dimen");
            if (textSizeId != 0) {
                VivoContent.resources.resourceLoader.loadDimension(textSizeId);
                // 存在tab时总会抛出异常
                Iterator<com.torviria.widget.moduletab.VModuleTabLayout.d> iterator = z.iterator();
                if (iterator.hasNext()) {
                    Objects.requireNonNull(iterator.next());
                    throw null;
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 注销皮肤监听
        if(skinRegistered) SkinManager.instance.skinViews.remove(this);
    }

    public VModuleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 加载属性
        loadAttributes(context, attrs);
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VivoView);
        autoChangeSkin = a.getBoolean(R.styleable.VivoView_autoChangeSkin, false);
        supportTheme = a.getBoolean(R.styleable.VivoView_isSupportTheme, true);
        a.recycle();

        D = false;
        E = true;

        b();

        // 应用皮肤
        if(autoChangeSkin && VivoContent.resources != null){
            setMainThemeColor(VivoContent.resources.getColor(
                    R.color.vui_color_brand,supportTheme));
            int unselectedBgColor = VivoContent.resources.getColor(R.color.vui_color_card_gray,supportTheme);
            int unselectedTextColor = VivoContent.resources.getColor(R.color.vui_color_txt_ic_1,supportTheme);
            // 未选中的背景色和文字颜色
            w = unselectedBgColor;
            u = unselectedTextColor;
            c(true, false);
        }
    }

    /**
     * Only stores the flag. The next attach uses it to decide registration, but colors already set
     * in the constructor are not redone.
     */
    public void setAutoChangeSkin(boolean autoChangeSkin) {
        this.autoChangeSkin = autoChangeSkin;
    }

    public void setSupportTheme(boolean supportTheme) {
        this.supportTheme = supportTheme;
    }

    /**
     * 设置tab显示状态
     */
    public void setTabStatus(boolean isShowTab) {
        // The count is read once, and each index is checked again against the current count before
        // the list lookup.
        int count = getTabCount();
        for (int i = 0; i < count; i++) {
            com.torviria.widget.moduletab.VModuleTabLayout.d tab = i >= 0 && i < getTabCount()
                    ? (com.torviria.widget.moduletab.VModuleTabLayout.d) this.z.get(i) : null;
            if (tab == null)  continue;
            // 存在tab时两个分支都会抛出异常
            if (isShowTab) {
                throw null;
            }
            throw null;
        }
    }

    public VModuleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 加载属性
        loadAttributes(context, attrs);
    }
}
