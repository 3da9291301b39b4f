/*
 * Forwards a tap on the protocol link of the basic-mode guide dialog to the dialog's listener,
 * passing the key "protocol" and two string resource ids. With no listener, the tap is ignored.
 */
package com.vivo.vreader.dialog;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.main.ClickableLinkSpan;

public final class ProtocolClickListener implements ClickableLinkSpan.OnSpanClickListener {

    public final BasicModeGuideDialog dialog;

    @Override
    public final void onLinkClick() {
        if (dialog.listener != null) {
            dialog.listener.onLinkClick("protocol", R.string.server_info_improve_experience, R.string.user_protocol);
        }
    }

    /** dialog作为外部类的唯一成员变量 */
    public ProtocolClickListener(BasicModeGuideDialog dialog) {
        this.dialog = dialog;
    }

}
