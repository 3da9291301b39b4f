/*
 * On a safe click, dismisses the popup first and then calls W0 with the novel id, a button name of
 * "1" and a fixed string. The popup therefore closes even if that call throws.
 */
package com.vivo.vreader.novel.vote;

import android.view.View;
import android.widget.PopupWindow;

import com.vivo.vreader.novel.utils.SafeClickListener;

public class DismissPopupClickListener extends SafeClickListener {
    public final PopupWindow popupWindow;
    public final String novelId;

    public DismissPopupClickListener(PopupWindow popupWindow, String novelId) {
        this.popupWindow = popupWindow;
        this.novelId = novelId;
    }

    @Override
    public void onSafeClick(View v) {
        popupWindow.dismiss();
        com.android.tools.r8.a_2.W0("novel_id", novelId, "button_name", "1", "546|002|01|216");
    }
}
