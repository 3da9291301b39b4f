package com.vivo.vreader.novel.ui.widget;

/**
 * 组件接口，此接口无作用，仅作为一个唯一标示
 */
public interface WidgetMarker {
}
