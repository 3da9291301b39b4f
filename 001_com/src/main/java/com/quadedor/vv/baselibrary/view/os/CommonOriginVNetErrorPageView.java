/*
 * Net error page variant whose setActivity and setIcon overrides do nothing, so calls through them
 * are dropped; construction and page setup all come from CommonVNetErrorPageView.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

public class CommonOriginVNetErrorPageView extends CommonVNetErrorPageView {

    public CommonOriginVNetErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonOriginVNetErrorPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setActivity(Activity activity) {
    }

    @Override
    public void setIcon(int iconId) {
    }
}
