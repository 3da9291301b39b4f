/*
 * Shows a bubble beside an anchor view that scales and fades in, stays for a while, then scales
 * and fades out and dismisses itself. show() places the popup and starts a 300 ms enter animation
 * guarded by BubbleCancelListener. It also posts a delayed exit animation whose
 * BubbleDismissListener closes the popup when it finishes.
 */
package com.vivo.vreader.skit.common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.CubicBezierInterpolator;

public class SkitFavorBubblePopup extends PopupWindow {

    public View contentView;
    public int lastX;
    public int lastY;
    public final CubicBezierInterpolator enterInterpolator = new CubicBezierInterpolator(0.28f, 0.85f, 0.3f, 1f);
    public final CubicBezierInterpolator exitInterpolator = new CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1f);

    public SkitFavorBubblePopup(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_skit_auto_favor_bubble, null);
        setBackgroundDrawable(SkinHelper.getDrawable(R.color.transparent));
        setContentView(contentView);
        // With touchable off, the bubble does not take touches while it shows.
        setFocusable(true);
        setTouchable(false);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void show(View anchorView) {
        if (anchorView == null) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Example: an anchor at screen (1000, 200) puts the popup's top-left at (610, 230); lastX
        // and lastY keep these values.
        int xOffset = location[0] - 390;
        int yOffset = location[1] + 30;
        showAtLocation(anchorView, Gravity.TOP | Gravity.START, xOffset, yOffset);
        lastX = xOffset;
        lastY = yOffset;

        // 入场动画
        if (contentView != null) {
            // Alpha is zeroed before the animator starts so the bubble is not drawn fully opaque
            // for a frame first.
            contentView.setAlpha(0f);
        }
        if (contentView != null) {
            ObjectAnimator enterScaleY = ObjectAnimator.ofFloat(contentView, "scaleY", 0.8f, 1f);
            ObjectAnimator enterScaleX = ObjectAnimator.ofFloat(contentView, "scaleX", 0.8f, 1f);
            ObjectAnimator enterAlpha = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
            AnimatorSet enterAnimatorSet = new AnimatorSet();
            enterAnimatorSet.playTogether(enterScaleY, enterScaleX, enterAlpha);
            // 入场
            enterAnimatorSet.setInterpolator(enterInterpolator);
            long enterAnimationDuration = 300;
            enterAnimatorSet.setDuration(enterAnimationDuration);
            // Cancelling the enter animation dismisses the popup; its normal end keeps it showing
            // for the exit step.
            enterAnimatorSet.addListener(new BubbleCancelListener(this));
            enterAnimatorSet.start();
        }

        // 延迟动画
        if (contentView != null) {
            // 使用 postDelayed 延迟启动动画
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 1800 ms after show(), about 1500 ms after the enter animation ends; the
                    // isShowing check skips the exit if the popup was already dismissed, e.g. by a
                    // cancelled enter animation.
                    if (contentView != null && SkitFavorBubblePopup.this.isShowing()) {
                        ObjectAnimator exitScaleY = ObjectAnimator.ofFloat(contentView, "scaleY", 1f, 0.8f);
                        ObjectAnimator exitScaleX = ObjectAnimator.ofFloat(contentView, "scaleX", 1f, 0.8f);
                        ObjectAnimator exitAlpha = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
                        AnimatorSet exitAnimatorSet = new AnimatorSet();
                        exitAnimatorSet.playTogether(exitScaleY, exitScaleX, exitAlpha);
                        exitAnimatorSet.setInterpolator(exitInterpolator);
                        // 出场
                        long exitAnimationDuration = 300;
                        exitAnimatorSet.setDuration(exitAnimationDuration);
                        // Dismisses the popup when this exit ends or is cancelled, roughly 2100 ms
                        // after show().
                        exitAnimatorSet.addListener(new BubbleDismissListener(SkitFavorBubblePopup.this));
                        exitAnimatorSet.start();
                    }
                }
            }, 1800); // 设置延迟时间
        }
    }
}
