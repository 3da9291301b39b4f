/*
 * Contract for directory presenters: bind a reader model, release resources on destroy, and a
 * nested listener told when the directory panel is shown or hidden.
 */
package com.vivo.vreader.novel.directory.mvp.presenter;

import com.vivo.vreader.novel.reader.model.ReaderBookItem;

public interface DirectoryPresenter {

    /**
     * 展现阅读界面隐藏、显示的切换
     */
    interface ReaderStateListener {
        // 控制阅读界面隐藏、显示的切换，配合NavigationBar的显示和隐藏
        default void onDirectoryVisible(boolean isVisible) {}
    }

    /**
     * 绑定数据
     */
    void bindReaderModel(ReaderBookItem novelModel);

    /**
     * 页面销毁后，要做释放
     */
    void onDestroy();
}
