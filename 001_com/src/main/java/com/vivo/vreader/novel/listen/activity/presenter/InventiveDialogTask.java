/*
 * Runnable that opens the presenter's time-over dialog, calling showInventiveDialog with timeOver
 * set to true.
 */
package com.vivo.vreader.novel.listen.activity.presenter;

/**
 * 显示听书时长耗尽弹窗
 */
public class InventiveDialogTask implements Runnable {

	public final ListenInventivePresenter presenter;

	public InventiveDialogTask(ListenInventivePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.showInventiveDialog(true);
	}
}
