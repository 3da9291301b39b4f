/*
 * Implements WeexDialogHost for a SkitCashFloatWidget; it only stores the widget and declares no
 * methods of its own.
 */
package com.vivo.vreader.novel.cashtask.view;

import com.vivo.vreader.novel.bookshelf.dialog.BaseWeexDialog;

public final class SkitBookshelfDialogCallback implements BaseWeexDialog.WeexDialogHost {
    // 持有SkitCashFloatWidget的引用
    public final SkitCashFloatWidget state;

    // 构造方法
    public SkitBookshelfDialogCallback(SkitCashFloatWidget state) {
        this.state = state;
    }
}
