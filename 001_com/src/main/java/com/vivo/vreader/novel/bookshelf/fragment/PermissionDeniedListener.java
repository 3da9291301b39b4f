/*
 * Click handler for a permission-denied dialog: it finishes the host fragment's activity when one
 * is attached, then shows the grant-failure toast, reading the string through the host's activity
 * field rather than getActivity().
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.DialogInterface;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;

/**
 * 权限授予失败时的点击回调
 */
public final class PermissionDeniedListener implements DialogInterface.OnClickListener {
    public final AutoImportFragment host;

    public PermissionDeniedListener(AutoImportFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 关闭整个页面
        if (host.getActivity() != null) {
            host.getActivity().finish();
        }
        ToastUtils.showToast(host.activity.getString(R.string.novel_permission_grant_fail));
    }
}
