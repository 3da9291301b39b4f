/*
 * Reserves vertical space equal to the status bar height. onMeasure forces its own height to
 * exactly that value, whatever the parent asks. It then sets the top margin of the inflated
 * pc_container_area to the same value.
 */
package com.vivo.vreader.ui.module.personalcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vivo.browser.utils.StatusBarUtils;
import com.vivo.vreader.R;

/**
 * 状态栏高度的占位view
 */
public class PersonalCenterSpaceView extends FrameLayout {

    public PersonalCenterSpaceView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public PersonalCenterSpaceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PersonalCenterSpaceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PersonalCenterSpaceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.personal_center_space,this);
    }

    /**
     *  获取状态栏高度
     */
    public int getStatusBarHeight() {
        // Queried fresh on each call. onMeasure calls it twice, once for the height and once for
        // the margin.
        return StatusBarUtils.getStatusBarHeight(getContext());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is passed through unchanged, while height is always EXACTLY the status bar height.
        // For example, a 72px bar gives a 72px view whether the layout says wrap_content or
        // match_parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getStatusBarHeight(), MeasureSpec.EXACTLY));
        // The cast requires pc_container_area to sit directly in a ConstraintLayout; otherwise it
        // throws ClassCastException.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                findViewById(R.id.pc_container_area).getLayoutParams();
        params.topMargin = getStatusBarHeight();
        // Reapplied on every measure pass, so the margin follows the current status bar height.
        findViewById(R.id.pc_container_area).setLayoutParams(params);
    }
}
