/*
 * Provides a TextSwitcher for changing search words that slides each new text up into place while
 * fading it in. It slides the old text up and out while fading it out. setAnimTime builds both
 * animation sets; the switcher uses them when its text changes. The color, size and width setters
 * apply to every TextView in textViews. An optional listener is told whenever the view becomes
 * visible and shown.
 */
package com.vivo.vreader.novel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.vivo.vreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 ：竖向一次滚动一个字的textSwitcher,用于搜索词变化。
 */
public class VerticalScrollTextViewOnceOneWord extends TextSwitcher {
    /**
     * The styling setters loop over this list, so with an empty list they change nothing.
     */
    public List<TextView> textViews = new ArrayList<>();

    public Context context;

    public VerticalScrollTextViewOnceOneWord(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also requires every ancestor to be visible, so a visible change on this view
        // alone does not fire while a parent is hidden. Each qualifying change fires again, not
        // just the first.
        boolean isVisible = visibility == VISIBLE && isShown();
        if (isVisible) {
            if(exposureListener != null){
                exposureListener.onExpose();
            }
        }
    }

    public void setExposureListener(ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    public ExposureListener exposureListener;

    public interface ExposureListener{
        void onExpose();
    }

    /**
     * 设置字体颜色
     */
    public void setTextColor(int color) {
        for (TextView textView : textViews) {
            textView.setTextColor(color);
        }
    }

    public void setTextSize(float integer) {
        for (TextView textView : textViews) {
            // Sizes are taken as raw pixels, not sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, integer);
        }
    }

    public void setTextViewWidth(int width) {
        com.android.tools.r8.a_2.N0("set text view width : ", width, "VerticalScrollTextViewO");
        for (TextView textView : textViews) {
            textView.setWidth(width);
        }
    }

    /**
     * 动画时间
     */
    public void setAnimTime(long animTime) {
        //入场动画
        AnimationSet inAnimationSet = new AnimationSet(true);
        // Enters from half the padding41 offset below, moving to 0. The integer halving floors odd
        // values, for example 41 becomes 20.
        TranslateAnimation inAnimTs1 = new TranslateAnimation(0.0F, 0.0F,
                context.getResources().getDimensionPixelOffset(R.dimen.padding41) / 2, 0.0F);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // The duration and interpolator set on the AnimationSet apply to its child animations, so
        // both the fade and the slide share animTime and deceleration.
        inAnimationSet.setDuration(animTime);
        inAnimationSet.setInterpolator(new DecelerateInterpolator());
        inAnimationSet.addAnimation(alphaAnimation);
        inAnimationSet.addAnimation(inAnimTs1);

        //出场动画
        AnimationSet outAnimationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1,0);
        outAnimationSet.addAnimation(alphaAnimation2);
        //位移动画
        TranslateAnimation outAnimTs = new TranslateAnimation(0.0F, 0.0F, 0.0F,
                -context.getResources().getDimensionPixelOffset(R.dimen.padding41) / 2);
        outAnimationSet.setDuration(animTime);
        outAnimationSet.setInterpolator(new DecelerateInterpolator());
        outAnimationSet.addAnimation(outAnimTs);

        setInAnimation(inAnimationSet);
        setOutAnimation(outAnimationSet);
    }
}
