/*
 * A frame layout for the second-floor screen. It starts shifted up by topOffset, clips its drawing
 * to clipHeight from the top, and, when FloorModeManager reports mode 1 or 2, draws itself and its
 * children through a zero-saturation filter so they show in grayscale. Each constructor sets up
 * the gray paint first and then the offset. overScrollThreshold is the pull distance that
 * MainPageScrollLayout compares a released drag against to decide whether to open.
 */
package com.vivo.vreader.ui.module.frontpage.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.browser.ui.FloorModeManager;
import com.vivo.browser.ui.widget.GrayFrameLayout;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.vreader.BrowserApp;
import com.vivo.vreader.R;

/**
 * 二楼根View
 */
public class SecondFloorView extends GrayFrameLayout {

    /**
     * 二楼View初始向上偏移的高度（427dp的一半）
     */
    public static final int topOffset = DensityUtils.dpToPx(BrowserApp.appContext, 427) / 2;

    /**
     * 约束效果的最大高度 value = topOffset;
     */
    public float clipHeight = topOffset;

    /**
     * 二楼View的灰度paint
     */
    public Paint grayPaint2;

    /**
     * Set once in the static block below to 180 dp in pixels, about 540 px at density 3.
     */
    public static final int overScrollThreshold;

    static {
        AppContextProxy.dpToPx(BrowserApp.appContext, 148.0F);
        overScrollThreshold = AppContextProxy.dpToPx(BrowserApp.appContext, 180.0F); // 180dp
    }

    public SecondFloorView(Context context) {
        super(context);
        updateGrayFilter();
        applyOffset();
    }

    public SecondFloorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        updateGrayFilter();
        applyOffset();
    }

    public SecondFloorView(Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateGrayFilter();
        applyOffset();
    }

    public final void applyOffset() {
        // The view starts above its layout position by topOffset; at density 3 that is roughly
        // 1281 / 2 = 640 px.
        setTranslationY(-topOffset);
    }

    public final void updateGrayFilter() {
        // The mode is read only at construction. In any other mode grayPaint2 stays null and both
        // draw methods take the plain path.
        if (FloorModeManager.getInstance().mode == 2
                || FloorModeManager.getInstance().mode == 1) {
            grayPaint2 = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            grayPaint2.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (grayPaint2 != null) {
            // The children are drawn into an offscreen layer, and restore then composites that
            // layer through grayPaint2's color filter.
            canvas.saveLayer(null, grayPaint2, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // 约束绘制区域的最大高度, clipRect会影响draw和dispatchDraw
        canvas.clipRect(0, 0, canvas.getWidth(), clipHeight);

        // clipHeight starts equal to topOffset, so at first only the top topOffset pixels show.
        // super.draw calls dispatchDraw, so children pass through this layer and the one in
        // dispatchDraw; zero saturation applied twice still gives gray.
        if (grayPaint2 != null) {
            canvas.saveLayer(null, grayPaint2, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        TextView tipsView = findViewById(R.id.second_floor_tips_exit);
        TextView zhushouTV = findViewById(R.id.second_floor_zhushou);
    }

}
