/*
 * Click listener that finishes the activity of the page it was given, closing that activity rather
 * than any single view in it.
 */
package com.vivo.vreader.novel.setting;

import android.view.View;

/**
 * 设置页面 Activity 关闭按钮点击监听器
 */
public class SettingFinishClickListener implements View.OnClickListener {
    public final AbstractSettingPage page;

    /**
     * 构造方法
     *
     * @param page 所属的设置页面
     */
    public SettingFinishClickListener(AbstractSettingPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.activity.finish();
    }
}
