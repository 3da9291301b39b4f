/*
 * Callback handed to the weex presenter that keeps a reference back to the dialog that owns it.
 */
package com.vivo.vreader.novel.bookshelf.dialog;

public class WeexDialogDelegate implements BaseWeexDialog.WeexDialogCallback {
    public final BaseWeexDialog owner;

    public WeexDialogDelegate(BaseWeexDialog baseWeexDialog) {
        this.owner = baseWeexDialog;
    }
}
