package com.torviria.widget.sheet;

import android.view.View;

/** A click listener that cancels the sheet dialog while it is showing. */
public class CancelOnClickListener implements View.OnClickListener {

  public final VSheetDialog bottomSheet;

  public CancelOnClickListener(VSheetDialog bottomSheet) {
    this.bottomSheet = bottomSheet;
  }

  @Override
  public void onClick(View view) {
    // The showing check keeps a click after dismissal from cancelling a dialog that is no longer
    // shown.
    if (bottomSheet.isShowing()) {
      bottomSheet.cancel();
    }
  }
}
