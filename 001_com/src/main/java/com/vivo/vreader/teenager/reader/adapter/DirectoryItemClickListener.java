/*
 * Handles a tap on a directory row. It converts the list position to a chapter index, hides the
 * directory container and opens that chapter through the presenter. It then sets the menu's
 * current chapter. Any exception on the way is printed and the tap is dropped, including a failed
 * cast of the callback.
 */
package com.vivo.vreader.teenager.reader.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.vivo.vreader.teenager.reader.reader.TeenagerReaderPresenter;
import com.vivo.vreader.teenager.reader.reader.page.menu.TeenagerReaderMenuView;

public final class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
    public final DirectoryView owner;
    // 构造函数注入目录视图实例，便于访问其内部组件
    public DirectoryItemClickListener(DirectoryView view) { this.owner = view; }

    @Override
    public final void onItemClick(AdapterView p1, View v, int pos, long id) {
        // 将列表位置换算为章节下标，倒序时从列表末尾计算
        int chapterIndex = pos - 1;
        try {
            DirectoryAdapter adapter = owner.adapter;
            if (!adapter.sortAscending) {
                chapterIndex = adapter.items.size() - pos;
            }
            TeenagerReaderPresenter presenter =
                    ((TeenagerReaderPresenter.DirectoryCallbackImpl) owner.callback).getPresenter();
            // 隐藏目录容器
            ViewGroup container = presenter.headerAdapter.directoryContainer;
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            // 跳转到所选章节，并同步菜单中的当前章节
            presenter.openChapter(chapterIndex);
            TeenagerReaderMenuView menuView = presenter.menuView;
            if (menuView != null) {
                // presenter.chapterIndex is read after openChapter, so the menu receives the index
                // the presenter holds once the chapter is opened.
                menuView.setInitialChapter(presenter.chapterIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
