/*
 * Inflates a page layout into a container and gives subclasses typed view lookup over it.
 */
package com.vivo.vreader.novel.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面实体类
 */
public abstract class BasePage {
    public Context context;

    public abstract int getLayoutId();
    public abstract void bindData();
    public abstract void initViews();

    public View rootView = null;

    /**
     * Runs getLayoutId, initViews, then bindData before any subclass constructor body, so subclass
     * fields are still unset then; rootView is the container, since inflate with attach returns
     * the root.
     */
    public BasePage(Context context, ViewGroup container) {
        this.context = context;
        //绑定生成根布局
        this.rootView = LayoutInflater.from(context).inflate(getLayoutId(), container, true);
        //初始化view
        initViews();
        //绑定数据
        bindData();
    }

    @SuppressWarnings("unchecked")
    public final <K extends View> K findView(int id) {
        return (K) rootView.findViewById(id);
    }
}
