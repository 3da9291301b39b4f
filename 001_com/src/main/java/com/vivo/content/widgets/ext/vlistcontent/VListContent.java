/*
 * Extends a list item content view so that, when the layout turns on automatic skinning and skin
 * resources are loaded, its press selector and its title, subtitle and summary text take skin
 * colors. Both constructors read the attributes, switch off system color following and then apply
 * the colors once. Nothing reapplies them later in the shown code.
 */
package com.vivo.content.widgets.ext.vlistcontent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.vivo.common.ui.R;
import com.vivo.content.VivoContent;

public class VListContent extends com.torviria.widget.listitem.VListContent {

    public boolean autoChangeSkin = false;
    public boolean supportTheme = false;
    /**
     * Defaults to true in loadAttributes, so the press selector is shown unless the layout turns
     * it off.
     */
    public boolean needListSelector = false;

    public VListContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 加载属性
        loadAttributes(context, attrs);
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VivoView);
        autoChangeSkin = a.getBoolean(R.styleable.VivoView_autoChangeSkin, false);
        supportTheme = a.getBoolean(R.styleable.VivoView_isSupportTheme, true);
        needListSelector = a.getBoolean(R.styleable.VivoView_isNeedListSelector, true);
        a.recycle();

        // System color following is turned off in both constructors, whether skinning is enabled
        // or not.
        setFollowSystemColor(false);
        // 应用皮肤
        applySkinColors();
    }

    public final void applySkinColors() {
        if (autoChangeSkin && VivoContent.resources != null) {
            //  rowview支持点击效果
            if (needListSelector) {
                // The selector color is read only when needListSelector is set; otherwise the item
                // keeps its own press look.
                int listSelector = VivoContent.resources.getColor(
                        R.color.vui_color_pre, supportTheme);
                showListItemSelector(listSelector);
            }
            // 设置title文字颜色
            if(mTitleView != null){
                mTitleView.setTextColor(VivoContent.resources.getColor(
                        R.color.vui_color_txt_ic_1, supportTheme));
            }
            // 设置Sub文字颜色
            if(mSubtitleView != null){
                mSubtitleView.setTextColor(VivoContent.resources.getColor(
                        R.color.vui_color_txt_ic_3,supportTheme));
            }
            // 设置summary文字颜色
            if(mSummaryView != null){
                mSummaryView.setTextColor(VivoContent.resources.getColor(
                        R.color.vui_color_txt_ic_3,supportTheme));
            }
        }
    }

    public VListContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 加载属性
        loadAttributes(context, attrs);
    }
}
