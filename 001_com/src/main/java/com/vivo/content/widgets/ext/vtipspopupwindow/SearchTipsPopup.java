/*
 * A tips popup that opens with its animation turned off and whose container does not follow the
 * system color.
 */
package com.vivo.content.widgets.ext.vtipspopupwindow;

import android.content.Context;

import com.torviria.widget.tipspopupwindow.TipsPopupWindow;

public class SearchTipsPopup extends TipsPopupWindow {
    public SearchTipsPopup(Context context) {
        super(context);
        animationEnabled = false;
        container.setFollowSystemColor(false);
    }

}
