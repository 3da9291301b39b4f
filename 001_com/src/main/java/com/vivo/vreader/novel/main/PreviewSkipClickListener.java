package com.vivo.vreader.novel.main;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;

/**
 * Skip click callback, handle skip button click
 */
public class PreviewSkipClickListener extends SafeClickListener {
	/**
	 * Preview to dismiss on skip
	 */
	public final LaunchPreview preview;

	/**
	 * Creates a new instance of {@link PreviewSkipClickListener} 
	 * @param launchPreview preview class
	 */
	public PreviewSkipClickListener(LaunchPreview launchPreview) {
		this.preview = launchPreview;
	}

	@Override
	public void onSafeClick(View v) {
		// Also stops the running countdown, so ticks and onFinish no longer act after the skip.
		preview.dismiss();
		preview.previewHelper.stop();
	}
}
