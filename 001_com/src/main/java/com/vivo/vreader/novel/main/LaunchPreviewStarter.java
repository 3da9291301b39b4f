package com.vivo.vreader.novel.main;

import android.view.View;

import com.vivo.vreader.novel.utils.AdPreviewHelper;

/**
 * Task to show the "skip" button, start its countdown and handle clicks on it
 */
public final class LaunchPreviewStarter implements Runnable {
	/**
	 * Preview to perform countdown for
	 */
	public final LaunchPreview preview;

	/**
	 * Creates a new instance of {@link LaunchPreviewStarter}
	 */
	public LaunchPreviewStarter(LaunchPreview launchPreview) {
		this.preview = launchPreview;
	}

	@Override
	public final void run() {
		preview.skipButton.setVisibility(View.VISIBLE);
		// The configured skip time is in seconds and is converted to milliseconds; for example, 5
		// becomes 5000.
		preview.previewHelper = new AdPreviewHelper(
			preview.splashConfig.getSkipBtnDisplayTime() * 1000L,
			200L);
		// The listener is set before start() so the countdown has somewhere to send its updates.
		preview.previewHelper.countdownListener = new PreviewCountdownListener(preview);
		preview.previewHelper.start();
		preview.skipButton.setOnClickListener(new PreviewSkipClickListener(preview));
	}
}
