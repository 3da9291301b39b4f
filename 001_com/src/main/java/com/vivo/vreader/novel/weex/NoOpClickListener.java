/*
 * The listener is stateless, so its single EMPTY instance can be shared by any number of views.
 */
package com.vivo.vreader.novel.weex;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener EMPTY = new NoOpClickListener();

    // 点击不做任何处理
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
