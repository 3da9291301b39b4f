/*
 * A two-option comment sort switch with bold "most popular" and "latest" labels and an indicator
 * view slid by translationX. The indicator sits at 0 when unchecked and at half the view width
 * when checked. A click is ignored while the loading callback reports loading. Otherwise it
 * animates the indicator toward the other side and attaches a SortType listener, without changing
 * checked itself. setCurrentPosition stores the state and animates to it, and
 * setCurrentPositionWhenInVisible stores it and snaps. setChecked and setCheckedAndNotify only
 * store the flag and leave the indicator where it is. Only setCheckedAndNotify calls the change
 * listener.
 */
package com.vivo.vreader.novel.reader.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.widget.checkbox.CheckableView;

public class NovelCommentSortTypeCheckbox extends FrameLayout implements View.OnClickListener,
        CheckableView {

    public boolean checked;
    public OnCheckedChangeListener checkedChangeListener;
    public View rootView;
    public View openBg;
    public View leftIcon;
    public TextView mostPopularText;
    public TextView latestText;
    public ObjectAnimator toRightAnimator;
    public ObjectAnimator toLeftAnimator;
    public LoadingCallback callback;

    public NovelCommentSortTypeCheckbox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelCommentSortTypeCheckbox(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.novel_comment_sort_type_checkbox_layout, this, true);
        openBg = rootView.findViewById(R.id.monsterui_checkbox_open_bg);
        leftIcon = rootView.findViewById(R.id.monsterui_checkbox_left_icon);

        mostPopularText = rootView.findViewById(R.id.most_popular_sort_text);
        // Both labels are set to bold here. applyTheme only changes their color.
        mostPopularText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        latestText = rootView.findViewById(R.id.latest_sort_text);
        latestText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        setOnClickListener(this);
    }

    public void setCallBack(LoadingCallback callback) {
        this.callback = callback;

    }

    @Override
    public void setChecked(boolean checked) {
        // Only stores the flag. The indicator is moved only by the click and position methods.
        this.checked = checked;
    }

    @Override
    public void setCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    public void setContentDescription(String s) {
        // do nothing
    }

    @Override
    public void applyTheme() {
        if (openBg != null) {
            openBg.setBackground(SkinHelper.getDrawable(R.drawable.book_comment_check_box_bg));
        }

        if (leftIcon != null) {
            leftIcon.setBackground(SkinHelper.getDrawable(R.drawable.book_comment_check_box_goal_bg));
        }

        // The labels are themed without null checks, so both ids must be in the layout.
        mostPopularText.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
        latestText.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
    }

    @Override
    public void onClick(View v) {
        // 如果正在加载，不让过去
        if (callback != null && callback.isLoading()) {
            return;
        }
        if (checked) {
            if (toLeftAnimator == null || !toLeftAnimator.isStarted()) {
                // The travel distance is half the measured width. For example, a 300 px switch
                // moves the indicator 150 px.
                int translateWidth = getMeasuredWidth() / 2;
                toLeftAnimator = ObjectAnimator.ofFloat(leftIcon, "translationX", translateWidth, 0);
                toLeftAnimator.setDuration(150);
                toLeftAnimator.start();
                // The listener is added after start(), so it receives only the callbacks delivered
                // after that point, such as the end.
                toLeftAnimator.addListener(new SortTypeUncheckedAnimListener(this));
            }
        } else {
            if (toRightAnimator == null || !toRightAnimator.isStarted()) {
                int translateWidth = getMeasuredWidth() / 2;
                toRightAnimator = ObjectAnimator.ofFloat(leftIcon, "translationX", 0, translateWidth);
                toRightAnimator.setDuration(150);
                toRightAnimator.start();
                toRightAnimator.addListener(new SortTypeCheckedAnimListener(this));
            }
        }
    }

    /**
     * 设置当前位置
     */
    public void setCurrentPosition(boolean isPosition) {
        checked = isPosition;
        // checked is assigned before the running check, so the flag is updated even when the
        // animation is skipped.
        if (!checked) {
            if (toLeftAnimator != null && toLeftAnimator.isStarted()) {
                return;
            }
            // Unchecked ends at translation 0.
            int translateWidth = getMeasuredWidth() / 2;
            // This animator has no listener, unlike the one started by a click.
            toLeftAnimator = ObjectAnimator.ofFloat(leftIcon, "translationX", translateWidth, 0);
            toLeftAnimator.setDuration(150);
            toLeftAnimator.start();
        } else {
            if (toRightAnimator != null && toRightAnimator.isStarted()) {
                return;
            }
            int translateWidth = getMeasuredWidth() / 2;
            toRightAnimator = ObjectAnimator.ofFloat(leftIcon, "translationX", 0, translateWidth);
            toRightAnimator.setDuration(150);
            toRightAnimator.start();
        }

    }

    public void setCurrentPositionWhenInVisible(boolean isPosition) {
        checked = isPosition;
        if (checked) {
            int translateWidth = getMeasuredWidth() / 2;
            // Uses the measured width, so before the first measure the indicator stays at 0 even
            // when checked.
            leftIcon.setTranslationX(translateWidth);
        } else {
            leftIcon.setTranslationX(0.0f);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (toRightAnimator != null) {
            toRightAnimator.cancel();
        }
        if (toLeftAnimator != null) {
            // A running animator is stopped on detach, so it does not keep driving a detached
            // view.
            toLeftAnimator.cancel();
        }
    }

    public static void setCheckedAndNotify(NovelCommentSortTypeCheckbox view, boolean checked) {
        view.checked = checked;
        // The listener is called on every call, even when the value is unchanged, and the
        // indicator is not moved.
        if (view.checkedChangeListener != null) {
            view.checkedChangeListener.onCheckedChanged(view, checked);
        }
    }

    // 判断当前是否正在加载
    public interface LoadingCallback {
        /**
         * While this returns true, taps on the switch do nothing.
         */
        boolean isLoading();
    }
}
