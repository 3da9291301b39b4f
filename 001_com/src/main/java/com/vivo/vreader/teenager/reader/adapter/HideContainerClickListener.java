/*
 * Hides the directory container when it is tapped; does nothing if the container field is null.
 */
package com.vivo.vreader.teenager.reader.adapter;

import android.view.View;

public final class HideContainerClickListener implements View.OnClickListener {
    public final DirectoryView owner;
    // 构造函数注入目录视图实例
    public HideContainerClickListener(DirectoryView view) { this.owner = view; }
    @Override
    public final void onClick(View v) {
        // 检查目录容器是否非空
        if (owner.directoryContainer != null) {
            // 隐藏目录容器，实现“点击关闭”的功能
            owner.directoryContainer.setVisibility(View.GONE);
        }
    }
}
