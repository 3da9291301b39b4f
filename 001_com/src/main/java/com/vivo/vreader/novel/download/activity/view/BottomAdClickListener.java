/*
 * Click listener that ignores the clicked view and shows the network-error ad toast; the one
 * stateless INSTANCE is shared by the bottom ad views.
 */
package com.vivo.vreader.novel.download.activity.view;

import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;

/**
 * 部分站位广告点击时弹Toast
 *
 */
public final class BottomAdClickListener implements View.OnClickListener {

    public static final BottomAdClickListener INSTANCE = new BottomAdClickListener();

    @Override
    public final void onClick(View v) {
        ToastUtils.showToastResId(R.string.novel_net_err_adview_toast);
    }
}
