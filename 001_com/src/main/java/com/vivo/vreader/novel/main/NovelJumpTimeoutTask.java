package com.vivo.vreader.novel.main;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.splashad.SplashAdManager;

/**
 * Finishes the jump activity when the splash ad wait times out and no preview is showing
 */
public final class NovelJumpTimeoutTask implements Runnable {
	/**
	 * Callback to act based on preview states
	 */
	public final NovelJumpCallback jumpCallback;

	/**
	 * Constructor
	 */
	public NovelJumpTimeoutTask(NovelJumpCallback callback) {
		this.jumpCallback = callback;
	}

	@Override
	public final void run() {
		NovelJumpCallback callback = this.jumpCallback;
		// Does nothing while a preview is showing, so the timeout cannot close the activity under
		// a visible preview.
		if(!SplashAdManager.isPreviewShowing) {
			VivoLog.debug("NOVEL_NovelJumpActivity", "enter_onOverTime");
			NovelJumpActivity activity = callback.activity;
			// The timeout path records state 3 before finishing.
			activity.launchState = 3;
			activity.finish();
		}
	}
}
