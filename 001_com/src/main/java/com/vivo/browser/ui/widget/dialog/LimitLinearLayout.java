/*
 * A LinearLayout whose measured width and height are capped at two thirds of the screen's longer
 * side. Each constructor calls initMaxHeight, which computes the cap once into the static
 * maxHeight. It uses either the real display metrics or the size already stored in
 * ActivityStateChecker.maxScreenSize. onMeasure then narrows any larger width or height spec to
 * that cap.
 */
package com.vivo.browser.ui.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.android.base.log.LogUtils;

public class LimitLinearLayout extends LinearLayout {

    public LimitLinearLayout(Context context) {
        super(context);
        initMaxHeight(context);
    }

    public LimitLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMaxHeight(context);
    }

    public LimitLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMaxHeight(context);
    }

    /**
     * Runs only while maxHeight is null. For example, a 1080x2400 display gives length 2400 and a
     * cap of 1600px. With a null context or no WindowManager, length stays 0 and the cap is stored
     * as 0.
     */
    public final void initMaxHeight(Context context) {
        if(maxHeight == null){
            int length = 0;
            if(context != null){
                if(ActivityStateChecker.maxScreenSize == null){
                    WindowManager windowManager = (WindowManager)
                            context.getSystemService(Context.WINDOW_SERVICE);
                    if(windowManager != null){
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        // getRealMetrics covers the full display, including system bars. Taking
                        // the larger side keeps the cap the same in portrait and landscape.
                        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
                        int heightPixels = outMetrics.heightPixels;
                        int widthPixels = outMetrics.widthPixels;
                        length = heightPixels > widthPixels ? heightPixels: widthPixels;
                        ActivityStateChecker.maxScreenSize = Integer.valueOf(length);
                    }
                } else {
                    length = ActivityStateChecker.maxScreenSize;
                }
            }
            maxHeight = length * 2/3;
            LogUtils.log("LimitHeightLinearLayout","max height:"+maxHeight);
        }
    }

    /**
     * Only specs larger than the cap are replaced, using AT_MOST so content can still be smaller.
     * Width is checked against the same maxHeight value as height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int modifyHeightMeasureSpec = heightMeasureSpec;
        int modifyWidthMeasureSpec = widthMeasureSpec;
        if (height > maxHeight) {
            modifyHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        if (width > maxHeight) {
            modifyWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(modifyWidthMeasureSpec,modifyHeightMeasureSpec);
    }

    /**
     * Shared by all instances and set once by initMaxHeight. onMeasure unboxes it, so it must be
     * set before the first measure.
     */
    public static Integer maxHeight ;
}
