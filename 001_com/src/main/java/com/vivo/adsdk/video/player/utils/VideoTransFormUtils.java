/*
 * Animates a video card between two aspect ratios: 968:350, the pulled-up height, and 968:734, the
 * dropped-down height. Each change resizes both the cover image and the video container's layout
 * height. tryToTransForm is the entry point. Given the current stay time, it starts tryToDropDown
 * near DROP_DOWN_START_TIME when the status is 0, and tryToPullUp near PULL_UP_START_TIME when the
 * status is 2. Progress is kept in the shared VideoTransformInfo status: 1 and 2 while and after
 * dropping down, 3 and 4 while and after pulling up. The listeners never overwrite status 5. Every
 * frame, checkIsReused compares the cover's tag with the info's number and cancels the animation
 * once the view has been rebound. adjustByTransformStatus re-applies the correct ratio when a view
 * is rebound.
 */
package com.vivo.adsdk.video.player.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.vivo.adsdk.video.player.model.VideoData;
import com.vivo.adsdk.video.player.model.VideoTransformInfo;
import com.vivo.adsdk.view.AspectRatioImageView;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.sdk.ad.R;

/**
 * 视频页滚动探开动画帮助类
 */
public class VideoTransFormUtils {

    public static final String TAG = "VideoTransFormUtils";

    /**
     * 下拉探开初始时间
     */
    public static final long DROP_DOWN_START_TIME = 2000l;
    /**
     * 标准宽高比中的宽度
     */
    public static final int RATIO_WIDTH = 968;
    /**
     * 标准宽高比中探开时的高度
     */
    public static final int RATIO_HEIGHT_PULLED_UP = 350;
    /**
     * 标准宽高比中下拉探开时的高度
     */
    public static final int RATIO_HEIGHT_DROPPED_DOWN = 734;

    /**
     * 上提动画开始时间
     */
    public static final long PULL_UP_START_TIME = 7500l;

    /**
     * 动画执行时长
     */
    public static final long ANIMATION_DURATION = 500l;

    /**
     * 间隔时长
     */
    public static final long GAP_TIME = 100l;

    /**
     * 检查TransformInfo的编号与封面图上的标记是否一致
     * 不一致说明该View已被复用
     * @see #tryToDropDown(ViewGroup, VideoTransformInfo, AspectRatioImageView)
     * @see #tryToPullUp(ViewGroup, VideoTransformInfo, AspectRatioImageView)
     * @param transformInfo
     * @param imageView
     * @return
     */
    public static boolean checkIsReused(VideoTransformInfo transformInfo, final AspectRatioImageView imageView) {
        // A missing or non-Integer tag becomes -1. A transform number of 5 with tag 5 is not
        // reused; with tag 7 or no tag it counts as reused.
        Object object = imageView.getTag(R.id.view_tag_key_cover_img);
        int tag = -1;
        if (object instanceof Integer) {
            tag = ((Integer) object).intValue();
        }
        if(transformInfo.getNumber() != tag){
            return true;
        }
        return false;
    }

    /**
     * 尝试进行下拉探开动画
     * @param videoViewContainer
     */
    public static void tryToDropDown(ViewGroup videoViewContainer,
                                     final VideoTransformInfo transformInfo,
                                     final AspectRatioImageView videoCoverImg) {

        // Interpolates the height term of the ratio from 350 up to 734 over ANIMATION_DURATION
        // milliseconds.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(RATIO_HEIGHT_PULLED_UP, RATIO_HEIGHT_DROPPED_DOWN);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override

            public void onAnimationUpdate(ValueAnimator animation) {
                //检查是否绑定的View变了，
                if(checkIsReused(transformInfo, videoCoverImg)){
                    // Cancelling a ValueAnimator also delivers onAnimationEnd, which applies the
                    // same status rule. The status is set to the drop-down end value 2 unless it
                    // is already 5.
                    valueAnimator.cancel();
                    if (transformInfo.getStatus() == 5) {
                        return;
                    }
                    //重置状态
                    transformInfo.setStatus(2);
                    return;
                }
                //获取当前值
                int currentValue = (Integer) animation.getAnimatedValue();
                //设置视频容器和封面图的宽高比（随着动画，两者的宽高比从上面的默认比例转变到最大宽高比）
                videoCoverImg.setAspectRatio(RATIO_WIDTH, currentValue);
                ViewGroup.LayoutParams layoutParam = videoViewContainer.getLayoutParams();
                if (layoutParam != null) {
                    // Height is the cover's measured width scaled by currentValue/968. A width of
                    // 1080 gives 390 at 350 and 818 at 734. Before the cover is measured its width
                    // is 0, so the container height becomes 0.
                    layoutParam.height = (int) ((videoCoverImg.getMeasuredWidth() / ((float) RATIO_WIDTH)) * ((float) currentValue));
                    videoViewContainer.requestLayout();
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.d(TAG, "start dropping down...");
                // Status 1 marks a drop-down in progress, so tryToTransForm's status-0 check will
                // not start it again.
                transformInfo.setStatus(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.d(TAG, "dropped down.");
                if (transformInfo.getStatus() == 5) {
                    return;
                }
                // Status 2 makes the card eligible for the pull-up stage in tryToTransForm.
                transformInfo.setStatus(2);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }

    /**
     * 尝试进行上提动画
     */
    public static void tryToPullUp(final ViewGroup videoViewContainer,
                                   final VideoTransformInfo transformInfo,
                                   final AspectRatioImageView videoCoverImg) {

        // Runs the reverse range, from 734 down to 350, with the same per-frame reuse check and
        // resize.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(RATIO_HEIGHT_DROPPED_DOWN, RATIO_HEIGHT_PULLED_UP);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //检查是否绑定的View变了，
                if(checkIsReused(transformInfo,videoCoverImg)){
                    valueAnimator.cancel();
                    if (transformInfo.getStatus() == 5) {
                        return;
                    }
                    //重置状态
                    transformInfo.setStatus(4);
                    return;
                }
                //获取当前值
                int currentValue = (Integer) animation.getAnimatedValue();
                //设置视频容器和封面图的宽高比（随着动画，两者的宽高比从最大宽高比转变到默认比例）
                videoCoverImg.setAspectRatio(RATIO_WIDTH, currentValue);
                ViewGroup.LayoutParams layoutParam = videoViewContainer.getLayoutParams();
                if (layoutParam != null) {
                    layoutParam.height = (int) ((videoCoverImg.getMeasuredWidth() / ((float) RATIO_WIDTH)) * ((float) currentValue));
                    videoViewContainer.requestLayout();
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.d(TAG, "start pulling up...");
                // Status 3 marks a pull-up in progress; 4 on end marks both stages done.
                transformInfo.setStatus(3);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.d(TAG, "animation finished.");
                if (transformInfo.getStatus() == 5) {
                    return;
                }
                transformInfo.setStatus(4);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }

    /**
     * 根据动画状态修正封面图的宽高比
     */
    public static void adjustByTransformStatus(AspectRatioImageView imageView, VideoTransformInfo transformInfo) {
        if (imageView == null) {
            return;
        }
        if (transformInfo == null) {
            return;
        }
        // 如果是下拉探开，该变量为false
        if (transformInfo.isGetAtNetworkFree()) {
            switch (transformInfo.getStatus()) {
                case 0:
                    imageView.setAspectRatio(RATIO_WIDTH, RATIO_HEIGHT_PULLED_UP);
                    break;
                // A mid-animation status (1 or 3) is snapped to its finished value (2 or 4), and
                // the matching end ratio is shown at once. A rebound view therefore jumps to the
                // end of the interrupted animation, and tryToTransForm can continue from that
                // state.
                case 1:
                case 2:
                    transformInfo.setStatus(2);
                    imageView.setAspectRatio(RATIO_WIDTH, RATIO_HEIGHT_DROPPED_DOWN);
                    break;
                case 3:
                case 4:
                    transformInfo.setStatus(4);
                    imageView.setAspectRatio(RATIO_WIDTH, RATIO_HEIGHT_PULLED_UP);
                    break;
                // Status 5, 0 and any unrecognised value all show the pulled-up ratio.
                case 5:
                    imageView.setAspectRatio(RATIO_WIDTH, RATIO_HEIGHT_PULLED_UP);
                    break;
                default:
                    imageView.setAspectRatio(RATIO_WIDTH, RATIO_HEIGHT_PULLED_UP);
                    break;
            }
        } else {
            imageView.setAspectRatio(RATIO_WIDTH, RATIO_HEIGHT_DROPPED_DOWN);
        }
    }

    /**
     * 尝试动画视图转变
     * @param videoItemData
     * @param videoViewContainer
     * @param stayTime
     */
    public static void tryToTransForm(VideoData videoItemData, ViewGroup videoViewContainer, long stayTime) {
        if (videoItemData == null) {
            return;
        }
        VideoTransformInfo transformInfo = videoItemData.getTransFormInfo();
        if (transformInfo == null) {
            return;
        }
        View videoCoverView = transformInfo.getVideoCover();
        View videoContainerView = transformInfo.getVideoContainer();
        if (!(videoCoverView instanceof AspectRatioImageView)) {
            return;
        }
        final AspectRatioImageView videoCoverImg = (AspectRatioImageView) videoCoverView;
        // 只处理当前绑定的视频容器
        if (videoContainerView != videoViewContainer) {
            return;
        }
        if (videoViewContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        // Animation runs only while the item's play state equals 3.
        if (videoItemData.getVideoPlayState() != 3) {
            return;
        }
        // For example, status 0 with stayTime 2050 gives |2050 - 2000| = 50 <= 100, so the
        // drop-down starts. A stayTime of 2150 is outside the window and does nothing.
        if (transformInfo.getStatus() == 0
                && Math.abs(stayTime - DROP_DOWN_START_TIME) <= GAP_TIME) {
            // 尝试下拉动画
            LogUtils.d(TAG, "start to drop down...");
            tryToDropDown(videoViewContainer,transformInfo,videoCoverImg);
        }
        // Requires status 2, which is set only when a drop-down ends, so the pull-up never starts
        // before the drop-down has finished.
        if (transformInfo.getStatus() == 2
                && Math.abs(stayTime - PULL_UP_START_TIME) <= GAP_TIME) {
            LogUtils.d(TAG, "start to pull up...");
            tryToPullUp(videoViewContainer,transformInfo,videoCoverImg);
        }
    }



}
