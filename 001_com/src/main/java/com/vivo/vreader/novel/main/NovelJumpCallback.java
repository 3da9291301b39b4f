/*
 * Reacts to the splash ad outcome for the jump activity: onCallback and onError store the state on
 * the activity and finish it, and setAdOvertime schedules a timeout task on the main handler that
 * can finish it too. A pending start action, when set, runs once before the activity finishes on
 * callback.
 */
package com.vivo.vreader.novel.main;

import android.os.Message;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.splashad.SplashAdListener;
import com.vivo.vreader.novel.splashad.SplashAdManager;

/**
 * Splash ad callback that records the launch state and closes
 * {@link NovelJumpActivity}.
 */
public class NovelJumpCallback implements SplashAdListener {
	/**
	 * Host activity to work with 
	 */
	public final NovelJumpActivity activity;
	
	/**
	 * Constructor
	 * @param activity Host activity to work with
	 */
	public NovelJumpCallback(NovelJumpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallback(int state) {
		activity.launchState = state;
		if(activity.pendingStartAction != null) {
			activity.pendingStartAction.run();
			// Clearing the field after running it keeps a later callback from running the same
			// action again.
			activity.pendingStartAction = null;
		}
		activity.finish();
	}

	@Override
	public void setAdOvertime(long timeout) {
		ThreadManager threadManager = ThreadManager.getInstance();
		NovelJumpTimeoutTask task = new NovelJumpTimeoutTask(this);
		// The delayed message carries this callback's hash code as its obj, so it can be matched
		// on the main handler by that token.
		Integer token = hashCode();
		Message message = Message.obtain(threadManager.mainHandler, task);
		message.obj = token;
		threadManager.mainHandler.sendMessageDelayed(message, timeout);
	}

	@Override
	public void onError(int state) {
		// While the preview is showing, an error is ignored and the activity stays open.
		if(!SplashAdManager.isPreviewShowing) {
			VivoLog.debug("NOVEL_NovelJumpActivity", "enter_checkAndFinishActivity");
			activity.launchState = state;
			activity.finish();
		}
	}

	@Override
	public boolean isAdReady() {
		return true;
	}
}
