/*
 * Bridges a span click to the password layout's appeal action, so tapping the linked text triggers
 * onAppealClick.
 */
package com.vivo.vreader.teenager.view;

import com.vivo.vreader.novel.main.ClickableLinkSpan;

public final class PassWordLineListener implements ClickableLinkSpan.OnSpanClickListener {
    public final PassWordLineLayoutView.AppealClickListener listener;

    @Override
    public final void onLinkClick() {
        // A null listener makes the click a no-op rather than a crash.
        if (listener != null)
        {
            listener.onAppealClick();
        }
    }

    public PassWordLineListener(PassWordLineLayoutView.AppealClickListener listener) {
        this.listener = listener;
    }
}
