package com.vivo.vreader.novel.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener for Logo fade out animation. Finishes the launch
 * once the animation has ended.
 */
public class LogoFadeOutListener extends AnimatorListenerAdapter {
	/**
	 * Host activity
	 */
	public final LogoActivity activity;
	/**
	 * Flag passed on to {@link LogoActivity#finishLaunch}
	 */
	public final boolean launchMain;
	
	/**
	 * Constructor
	 * @param activity Host activity
	 * @param launchMain Flag passed on to {@link LogoActivity#finishLaunch}
	 */
	public LogoFadeOutListener(LogoActivity activity, boolean launchMain) {
		this.activity = activity;
		this.launchMain = launchMain;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		// Animator also calls onAnimationEnd after a cancel, so the launch finishes either way.
		activity.finishLaunch(launchMain);
	}
}
