/*
 * When the individuation confirm dialog closes, whichever button closed it, this re-reads the
 * stored individuation flag (default true) into the switch item and asks the page to redraw that
 * row, so the switch always matches the saved value.
 */
package com.vivo.vreader.novel.setting;

import android.content.DialogInterface;

import com.vivo.vreader.novel.setting.item.SwitchItem;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

public final class IndividuationDismissListener implements DialogInterface.OnDismissListener {

    public final AbstractSettingPage presenter;

    public final SwitchItem item;

    public IndividuationDismissListener(AbstractSettingPage presenter, SwitchItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AbstractSettingPage presenter = this.presenter;
        SwitchItem item = this.item;
        item.checked = PrivacyPolicyPrefs.getFlag("com.vivo.browser.open_individuation", true);
        presenter.refreshItemState(item);
    }
}
