/*
 * Brackets the exit fade. While it runs, animatingDismiss keeps the dialog's cancel() from
 * finishing once the sheet has reached state 5. When the fade ends, cancel() is called again if
 * the dialog still shows, and that call completes the real cancel.
 */
package com.torviria.widget.sheet;

import android.animation.Animator;

/**
 * 监听退出动画，动画期间标记 animatingDismiss，结束后若仍在显示则 cancel。
 */
public class SheetAnimatorListener implements Animator.AnimatorListener {

    public final VSheetDialog dialog;

    public SheetAnimatorListener(VSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // 设置动画进行中标志位
        dialog.animatingDismiss = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 复位标志位
        dialog.animatingDismiss = false;
        if (dialog.isShowing()) {
            // 动画结束且 dialog 仍在显示时，真正把它 cancel 掉
            dialog.cancel();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
