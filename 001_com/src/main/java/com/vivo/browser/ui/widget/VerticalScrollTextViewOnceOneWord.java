/*
 * Shows one line of hint text in a TextSwitcher, where new text slides up into place while the old
 * text slides up and out. showText clears the old children and installs a factory that builds
 * styled single-line TextViews and records each one in textViews. ViewSwitcher's setFactory calls
 * that factory twice at once, so the list then holds the switcher's two children. showText then
 * sets the text and installs 200 ms animations through setAnimTime. The colour, size and width
 * setters only reach views already in that list, so they do nothing before showText has run.
 */
package com.vivo.browser.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.browser.common.support.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滚动的TextView
 */
public class VerticalScrollTextViewOnceOneWord extends TextSwitcher {
    /**
     * Kept from the constructor so the factory and setAnimTime can build views and read resources.
     */
    public Context context;
    /**
     * The TextViews made by the current factory. showText clears this list together with the child
     * views, so it never points at views that were removed.
     */
    public List<TextView> textViews = new ArrayList<>();

    public VerticalScrollTextViewOnceOneWord(Context context) {
        super(context);
        this.context = context;
    }

    public VerticalScrollTextViewOnceOneWord(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void showText(CharSequence content) {
        // Clearing the old children first is required because a ViewSwitcher accepts at most two
        // children, and setFactory adds two new ones.
        removeAllViews();
        textViews.clear();
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                // Each call builds one child with its hint style from skin resources. Changes made
                // earlier through the setters below are not carried over to these new views.
                TextView textView = new TextView(context);
                //下面的设置根据需求自己设置
                textView.setGravity(Gravity.LEFT);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setPadding(0,0,0,0);
                textView.setTextColor(SkinResourceUtils.getColor(R.color.search_text_hint_color));
                // The skin dimension is already in pixels, so the size is given as COMPLEX_UNIT_PX
                // rather than the sp default.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinResourceUtils.getDimension(R.dimen.global_font_size_56));
                textView.setLineSpacing(context.getResources().getDimension(R.dimen.banner_header_textview_line_spacing), 1);
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(layoutParams);
                // Recorded so setTextColor, setTextSize and setTextViewWidth can restyle both
                // children later.
                textViews.add(textView);
                return textView;
            }
        });
        // Null or empty content skips setText, so both fresh children stay blank.
        if(!TextUtils.isEmpty(content)) {
            setText(content);
        }
        // The animations are rebuilt on every showText call, 200 ms in each direction.
        setAnimTime(200);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE && this.isShown()) {
        }
    }

    public interface ExposureListener{
    }

    public void setExposureListener(ExposureListener mExposureListener){
    }

    /**设置动画时间
     * @param during  动画时间
     */
    public void setAnimTime(long during) {
        //向上滚入
        AnimationSet animationSetIn = new AnimationSet(true);
        // Incoming text starts half of padding41 below its place and rises to 0 while fading in.
        // For example, a 41 px offset gives a 20 px start by integer division.
        TranslateAnimation translateAnimationInX = new TranslateAnimation(0f, 0f,
                context.getResources().getDimensionPixelOffset(R.dimen.padding41) / 2, 0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        // The set is built with shareInterpolator true, so this duration and the decelerate curve
        // apply to both the fade and the slide.
        animationSetIn.setDuration(during);
        animationSetIn.setInterpolator(new DecelerateInterpolator());
        animationSetIn.addAnimation(alphaAnimation);
        animationSetIn.addAnimation(translateAnimationInX);
        //向上滚动
        AnimationSet animationSetOut = new AnimationSet(true);
        AlphaAnimation alphaAnimationout = new AlphaAnimation(1f, 0f);
        animationSetOut.addAnimation(alphaAnimationout);
        // Outgoing text rises by the same half offset while fading out, so the old and new lines
        // move in the same direction.
        TranslateAnimation translateAnimationOutX = new TranslateAnimation(0f, 0f,
                0f, -context.getResources().getDimensionPixelOffset(R.dimen.padding41) / 2);
        animationSetOut.setDuration(during);
        animationSetOut.setInterpolator(new DecelerateInterpolator());
        animationSetOut.addAnimation(translateAnimationOutX);
        //设置进入和退出动画
        setInAnimation(animationSetIn);
        setOutAnimation(animationSetOut);
    }

    /**
     * Reaches only the views already made. A later showText makes new views that return to the
     * skin colour.
     */
    public void setTextColor(int color) {
        for (TextView textView : textViews) {
            textView.setTextColor(color);
        }
    }

    /**
     * The size is in pixels, matching the factory's unit.
     */
    public void setTextSize(float size) {
        for (TextView textView : textViews) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Sets a fixed width on each existing child and logs the value.
     */
    public void setTextViewWidth(int width) {
        Log.v("VerticalScrollTextViewO", "set text view width : " + width);
        for (TextView textView : textViews) {
            textView.setWidth(width);
        }
    }
}
