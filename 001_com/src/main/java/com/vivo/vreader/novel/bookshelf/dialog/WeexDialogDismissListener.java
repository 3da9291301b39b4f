/*
 * On dismiss, releases the owner's weex page and then, when a host is set, shows the skit control
 * menu again.
 */
package com.vivo.vreader.novel.bookshelf.dialog;

import android.content.DialogInterface;

import com.vivo.vreader.novel.cashtask.view.SkitBookshelfDialogCallback;
import com.vivo.vreader.skit.widget.SkitControlProvider;

public class WeexDialogDismissListener implements DialogInterface.OnDismissListener {
    public final BaseWeexDialog owner;

    public WeexDialogDismissListener(BaseWeexDialog baseWeexDialog) {
        this.owner = baseWeexDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.owner.release();
        BaseWeexDialog.WeexDialogHost weexDialogHost = this.owner.host;
        if (weexDialogHost != null) {
            // The host must be a SkitBookshelfDialogCallback; a missing skit provider is skipped.
            SkitControlProvider controlProvider = ((SkitBookshelfDialogCallback) weexDialogHost).state.skitProvider;
            if (controlProvider != null) {
                controlProvider.showMenu();
            }
        }
    }
}
