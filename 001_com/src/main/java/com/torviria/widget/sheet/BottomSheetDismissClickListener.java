package com.torviria.widget.sheet;

import android.view.View;

/** An OnClickListener that holds the given sheet dialog; clicks have no effect. */
public class BottomSheetDismissClickListener implements View.OnClickListener {

  /**
   * Holds the dialog given at construction; it is never reassigned.
   */
  public final VSheetDialog bottomSheet;

  public BottomSheetDismissClickListener(VSheetDialog bottomSheet) {
    this.bottomSheet = bottomSheet;
  }

  @Override
  public void onClick(View view) {
  }
}
