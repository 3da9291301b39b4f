/*
 * Base holding the page, view and index shared by page events; the subclasses only forward their
 * constructor arguments here.
 */
package com.vivo.vreader.novel.reader.event;

import android.view.View;

import com.vivo.vreader.novel.reader.page.TextPage;

/**
 * 和当前页内容有关的Reader事件
 * 作为不同页面事件的公共父类
 *
 */

public abstract class PageViewEvent {

    /**
     * 事件对应的页面
     */
    public TextPage page;

    /**
     * 事件对应的页面视图
     */
    public View view;

    /**
     * 事件对应的位置索引
     */
    public int index;
    /**
     * The constructor does not set offsets, so it stays null until a caller assigns it.
     */
    public int[] offsets;

    public PageViewEvent(TextPage textPage, View view, int index) {
        page = textPage;
        this.view = view;
        this.index = index;
    }
}
