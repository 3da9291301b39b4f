/*
 * Base for the comment bottom sheets: builds a BottomSheetDialog in the app's bottom dialog style,
 * makes the sheet as tall as the app screen minus heightOffset, and keeps it expanded.
 * updateSheetHeight finds the material design_bottom_sheet container, sets its height and caches
 * its BottomSheetBehavior in sheetBehavior. onStart resizes on first start and re-expands on later
 * ones, then turns on skip-collapsed. onDismiss drops the cached behavior, so the next start looks
 * the container up again. Subclasses close the sheet by setting that behavior to the hidden state.
 */
package com.vivo.vreader.novel.comment.view.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.ScreenConfigManager;

public class BaseBottomSheetFragment extends BottomSheetDialogFragment {

    public BottomSheetBehavior<FrameLayout> sheetBehavior;
    /**
     * Pixels taken off the app screen height. With a 2400 px screen and an offset of 200, the
     * sheet is 2200 px tall.
     */
    public int heightOffset = 0;

    public void updateSheetHeight() {
        FrameLayout frameLayout = (FrameLayout) ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if (frameLayout != null) {
            ((CoordinatorLayout.LayoutParams) frameLayout.getLayoutParams()).height = ScreenConfigManager.INSTANCE.appScreenHeight - this.heightOffset;
            this.sheetBehavior = BottomSheetBehavior.from(frameLayout);
            // State 3 is BottomSheetBehavior.STATE_EXPANDED.
            this.sheetBehavior.setState(3);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        return new BottomSheetDialog(getContext(), R.style.BottomDialogStyle);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        this.sheetBehavior = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed when the sheet appears.
            window.setSoftInputMode(2);
        }
        BottomSheetBehavior<FrameLayout> bottomSheetBehavior = this.sheetBehavior;
        // With no cached behavior, or one already expanded, the height is recomputed; otherwise
        // the sheet is only expanded again.
        if (bottomSheetBehavior == null || bottomSheetBehavior.getState() == 3) {
            updateSheetHeight();
        } else {
            this.sheetBehavior.setState(3);
        }
        // Once skip-collapsed is set, a drag down or a hide goes straight from expanded to hidden.
        if (this.sheetBehavior.getSkipCollapsed()) {
            return;
        }
        this.sheetBehavior.setSkipCollapsed(true);
    }
}
