package com.vivo.vreader.novel.novelcenter.view;

import android.view.View;

/**
 * Optional hooks default to a no-op and null, so implementers need only supply the title.
 */
public interface NovelCenterItem {
    /**
     * 获取该 Item 对应的标题。
     * @return 标题。
     */
    String getTitle();

    /**
     * 设置标题。
     * @param title 标题。
     */
    void setTitle(String title);

    default void onTextChanged(String title) {
    }

    /**
     * 获取该 Item 对应的 View，默认为 null。
     * @return View
     */
    default View getView() {
        return null;
    }
}
