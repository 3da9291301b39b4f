package com.vivo.vreader.novel.main.scenes;

import android.view.ViewTreeObserver;

/**
 * Layout listener of {@link LogoScene1} that removes itself
 * after the first global layout pass.
 */
public class LogoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Scene whose layout is observed
	 */
	public final LogoScene1 scene;

	/**
	 * Constructor
	 * @param scene Scene whose layout is observed
	 */
	public LogoLayoutListener(LogoScene1 scene) {
		this.scene = scene;
	}

	@Override
	public void onGlobalLayout() {
		// Removes itself on the first call, so it acts on a single layout pass only.
		scene.containerOne.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
