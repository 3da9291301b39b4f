/*
 * Collapses the given floating widget's description layout by calling shrinkDescLayout when run.
 */
package com.vivo.vreader.novel.cashtask.view;

/**
 * 收起组件描述布局
 */
public final class WidgetHideRunnable implements Runnable {
    public final SkitCashFloatWidget widget;

    public WidgetHideRunnable(SkitCashFloatWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        widget.shrinkDescLayout();
    }
}
