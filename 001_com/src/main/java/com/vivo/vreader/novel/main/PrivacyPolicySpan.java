package com.vivo.vreader.novel.main;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

/**
 * Clickable privacy policy link to show on clicking.
 */
public class PrivacyPolicySpan extends ClickableSpan {
	/**
	 * Host activity to work with 
	 */
	public final PrivacyGuideActivity activity;

	/**
	 * Constructor
	 * @param activity Host activity to work with
	 */
	public PrivacyPolicySpan(PrivacyGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		activity.openIndividuation();
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super is not called, so ClickableSpan's default link colour and underline are not
		// applied; only the skin blue is used.
		ds.setColor(SkinHelper.getColor(R.color.global_color_blue));
	}
}
