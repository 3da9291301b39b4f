package com.vivo.vreader.novel.main;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span without underline that forwards clicks to a listener.
 */
public class ClickableLinkSpan extends ClickableSpan {
	/**
	 * Used to invoke method when clicked
	 */
	public OnSpanClickListener listener;
	/**
	 * This flag defines, should we clear shadow of TextView
	 * or not
	 */
	public boolean clearShadow = false;
	
	/**
	 * This listener show how a TextView should act on click
	 */
	public interface OnSpanClickListener {
		/**
		 * Called when corresponding TextView is clicked
		 */
		public void onLinkClick();
	}
	
	/**
	 * Constructor
	 */
	public ClickableLinkSpan(String text, OnSpanClickListener listener) {
		// The text argument is not stored; only the listener is kept.
		this.listener = listener;
	}
	
	public ClickableLinkSpan(String text, OnSpanClickListener listener, boolean clearShadow) {
		this.listener = listener;
		this.clearShadow = clearShadow;
	}

	@Override
	public void onClick(View widget) {
		// The listener must be non-null, otherwise the click throws.
		listener.onLinkClick();
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		// super is not called, so the link keeps the text's own colour, set by other spans, and
		// has no underline.
		ds.setUnderlineText(false);
		if(clearShadow) {			
			ds.clearShadowLayer();
		}
	}
}
