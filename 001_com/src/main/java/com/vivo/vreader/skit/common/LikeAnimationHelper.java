/*
 * Plays a double-tap like effect. A Lottie view is built from one of three randomly chosen asset
 * files, sized and centred near the touch point, and added to the activity's content view. It
 * removes itself when the animation ends. The method returns the playing view, or null when the
 * activity is not alive or the view cannot be built.
 */
package com.vivo.vreader.skit.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

import java.util.Random;

/**
 * 短剧(视频)界面双击点赞动画工具类
 */
public class LikeAnimationHelper {
    /**
     * One entry is picked uniformly on each tap, so adding a file name widens the choice without
     * other changes.
     */
    public static final String[] LIKE_ANIMATION_FILES = new String[] {
            "skit_double_click_like_left.json",
            "skit_double_click_like_right.json",
            "skit_double_click_like_up.json"
    };

    /**
     * 双击屏幕点赞功能
     *
     * @param x        触摸点 x 坐标
     * @param y        触摸点 y 坐标
     * @param activity 当前界面
     */
    public static LottieAnimationView createLikeAnimation(int x, int y, Activity activity) {
        if (!AdSdkUtils.isActivityAlive(activity)) {
            VivoLog.info("LikeAnimHelper", "Activity is no active.");
            return null;
        }

        int fileCount = LikeAnimationHelper.LIKE_ANIMATION_FILES.length;
        String name = LikeAnimationHelper.LIKE_ANIMATION_FILES[new Random().nextInt(fileCount)];

        LottieAnimationView view = null;
        // Construction or asset loading can throw; the error is logged and the method returns null
        // instead of adding a half-built view.
        try {
            view = new LottieAnimationView(activity);
            view.setImageAssetsFolder("images");
            view.setAnimation(name);
        } catch (Exception e) {
            VivoLog.error("LikeAnimHelper", "create animation view error", e);
        }
        if (view == null) {
            return null;
        }

        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);

        // 设置动画显示的起始位置和大小
        int w = SkinHelper.getDimensionPixelOffset(R.dimen.skit_like_animate_width) * 3;
        int h = SkinHelper.getDimensionPixelOffset(R.dimen.skit_like_animate_height) * 3;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        // Centres the view horizontally on x and places its centre 100 px above y; e.g. w = h =
        // 300 and a tap at (500, 800) give left 350 and top 550.
        layoutParams.setMargins(x - w / 2, y - h / 2 - 100, 0, 0);
        rootView.addView(view, layoutParams);
        view.setRenderMode(RenderMode.HARDWARE);
        view.enableMergePathsForKitKatAndAbove(true);

        LottieAnimationView finalView = view;
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the view and its listeners on end keeps repeated taps from piling
                // finished views up in the content layout.
                rootView.removeView(finalView);
                finalView.removeAllAnimatorListeners();
            }
        };
        view.addAnimatorListener(listener);
        view.playAnimation();

        return view;
    }
}
