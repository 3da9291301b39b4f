package com.vivo.vreader.novel.main;

import com.vivo.vreader.dialog.ConfirmDialog;

/**
 * Confirmation dialog listener for {@link IndividuationActivity}
 */
public class IndividuationDialogListener implements ConfirmDialog.ConfirmListener {
	/**
	 * Host activity
	 */
	public final IndividuationActivity activity;

	/**
	 * Constructor
	 * @param activity Host activity
	 */
	public IndividuationDialogListener(IndividuationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() { }
	
	@Override
	public void onConfirm() {
		// Set before saving, so saveIndividuationState already sees the hint suppressed.
		activity.suppressSwitchHint = true;
		activity.saveIndividuationState(false);
	}
}
