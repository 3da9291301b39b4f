/*
 * Forwards a tap on the app-name link in the dialog's description to that dialog's agree listener.
 */
package com.vivo.vreader.novel.ad.activation.view;

import com.vivo.vreader.novel.main.ClickableLinkSpan;

public final class DialogAgreeCallback implements ClickableLinkSpan.OnSpanClickListener {
    public final NovelAdActivationDialogView dialogView;

    public DialogAgreeCallback(NovelAdActivationDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public final void onLinkClick() {
        if (this.dialogView.agreeClickListener != null) {
            // Passes null as the view, so an agree listener reached this way must not depend on
            // its argument.
            this.dialogView.agreeClickListener.onClick(null);
        }

    }
}
