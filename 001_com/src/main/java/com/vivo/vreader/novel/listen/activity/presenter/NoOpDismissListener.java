/*
 * Stateless dismiss listener that does nothing; showInventiveDialog installs the shared instance
 * before each show.
 */
package com.vivo.vreader.novel.listen.activity.presenter;

import android.content.DialogInterface;

/**
 * 空实现的弹窗关闭监听器
 */
public final class NoOpDismissListener implements DialogInterface.OnDismissListener {

	public static final NoOpDismissListener INSTANCE = new NoOpDismissListener();

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}
}
