package com.vivo.vreader.novel.main;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vivo.vreader.common.utils.ThreadManager;

/**
 * Glide target that shows the loaded launch preview image.
 */
public class PreviewImageTarget extends SimpleTarget {
	/**
	 * Preview that this target is attached to
	 */
	public final LaunchPreview preview;

	/**
	 * Creates a new instance of {@link PreviewImageTarget}
	 */
	public PreviewImageTarget(LaunchPreview preview) {
		super();
		this.preview = preview;
	}

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
		// Just show something
		preview.setVisibility(View.VISIBLE);
		// Visibility is set before delegating, so the preview still appears when no image could be
		// loaded.
		super.onLoadFailed(e, errorDrawable);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onResourceReady(Object resourceObject, GlideAnimation animation) {
		// The target is raw, so the resource arrives as Object; the cast assumes this request
		// loads a GlideDrawable.
		GlideDrawable resource = (GlideDrawable) resourceObject;
		preview.coverImage.setImageDrawable(resource);
		preview.startVideoPlay();
		// Showing is posted to the main thread after the image is set and the video is started.
		ThreadManager.getInstance().postToMainThread(new ShowViewRunnable(this));
	}
}
