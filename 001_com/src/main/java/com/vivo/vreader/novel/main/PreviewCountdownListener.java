package com.vivo.vreader.novel.main;

import com.vivo.vreader.R;
import com.vivo.vreader.SingleClassKt;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.utils.AdPreviewHelper;

/**
 * Countdown listener to update count display. Each Tick and also Finish.
 */
public class PreviewCountdownListener implements AdPreviewHelper.CountdownListener {
	/**
	 * Preview whose skip button shows the countdown
	 */
	public final LaunchPreview preview;

	/**
	 * Constructor to attach this listener to
	 * @param launchPreview preview class
	 */
	public PreviewCountdownListener(LaunchPreview launchPreview) {
		this.preview = launchPreview;
	}
	
	@Override
	public void onFinish() {
		if (!SingleClassKt.getVreaderLifeCycleManager().inForeground) {
			// If the app is in background when the countdown finishes
			// only set the flag
			preview.isVideoStarted = true;
		} else {
			// otherwise close the preview
			preview.dismiss();
		}
	}

	@Override
	public void onStart() { }
	
	@Override
	public void onTick(long millisUntilFinished) {
		// Rounds up to whole seconds and caps at the configured time. For example, 4200 ms left
		// shows 5, but with a 3 second config it shows 3.
		int remainingTime = Math.min(
			(int) Math.ceil(millisUntilFinished / 1000.0f),
			preview.splashConfig.getSkipBtnDisplayTime());

		preview.skipButton.setText(SkinHelper.getFormattedString(R.string.novel_preview_skip, remainingTime));
	}
}
