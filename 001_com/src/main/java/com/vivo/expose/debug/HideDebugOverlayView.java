/*
 * Draws a debug overlay: red boxes for scroll container bounds, blue boxes with clipped
 * description text for exposing elements, and a red count summary near the top. Outside code fills
 * the two public maps and then calls invalidate. Invalidate also controls self-removal: once both
 * maps are empty, a delayed task removes the overlay window after five seconds, and a later
 * invalidate with content cancels that task. Removal goes through the listener, which must be an
 * OverlayRemoveCallback pointing at the OverlayWindow that holds the view and its WindowManager.
 */
package com.vivo.expose.debug;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.vivo.expose.model.ExposeAppData;
import com.vivo.expose.root.ExposeHost;
import com.vivo.expose.utils.MainHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 调试浮层：红框标出可见的滚动容器，蓝框标出正在曝光的元素
 */
public class HideDebugOverlayView extends View {
    /**
     * Invalidate schedules removal only when this map and exposingElements are both empty.
     */
    public HashMap<ExposeHost, Rect> scrollContainerBounds = new HashMap<>();
    public HashMap<ExposeAppData, ElementBounds> exposingElements = new HashMap<>();

    public Paint redStrokePaint;
    public Paint blueStrokePaint;
    public TextPaint redTextPaint;
    public TextPaint blueTextPaint;
    public String hintExtra;
    /**
     * Measured text heights in pixels, used as line steps when placing baselines.
     */
    public int redTextHeight;
    public int blueTextHeight;
    public OverlayRemoveListener onRemoveSelfListener;

    /**
     * Declares no methods; removeSelfRunnable casts the listener to OverlayRemoveCallback to reach
     * the window.
     */
    public interface OverlayRemoveListener {
    }

    public HideDebugOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public HideDebugOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Text sizes are scaled sp values rounded to the nearest pixel; for example, scaledDensity
     * 2.75 gives 14*2.75+0.5 = 39.0, so the size is 39 px.
     */
    public final void initPaints() {
        redStrokePaint = new Paint();
        redStrokePaint.setStyle(Paint.Style.STROKE);
        redStrokePaint.setColor(Color.RED);
        redStrokePaint.setStrokeWidth(6);

        blueStrokePaint = new Paint();
        blueStrokePaint.setStyle(Paint.Style.STROKE);
        blueStrokePaint.setStrokeWidth(3);
        blueStrokePaint.setColor(Color.BLUE);

        redTextPaint = new TextPaint();
        redTextPaint.setColor(Color.RED);
        final DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        final int redTextSize = (int) (dm.scaledDensity * 14 + 0.5f);
        redTextPaint.setTextSize(redTextSize);

        blueTextPaint = new TextPaint();
        blueTextPaint.setColor(Color.BLUE);
        final int blueTextSize = (int) (dm.scaledDensity * 10 + 0.5f);
        blueTextPaint.setTextSize(blueTextSize);

        Rect rectForText = new Rect();
        // The sample mixes Latin and CJK glyphs so the height covers both, and the same Rect is
        // reused for the red measurement.
        blueTextPaint.getTextBounds("test测试", 0, 6, rectForText);
        blueTextHeight = rectForText.bottom - rectForText.top;
        redTextPaint.getTextBounds("test测试", 0, 6, rectForText);
        redTextHeight = rectForText.bottom - rectForText.top;

    }

    public Runnable removeSelfRunnable = new Runnable() {
        @Override
        public void run() {
            if(onRemoveSelfListener!=null){
                OverlayRemoveCallback callback = (OverlayRemoveCallback) onRemoveSelfListener;
                // Without a WindowManager nothing is removed and attached stays unchanged.
                if (callback.overlay.windowManager!=null) {
                    callback.overlay.windowManager.removeView(callback.overlay.overlayView);
                    callback.overlay.attached = false;
                }
            }
        }
    };

    @Override
    public void invalidate() {
        super.invalidate();
        if (scrollContainerBounds.isEmpty() && exposingElements.isEmpty()) {
            // Removing first restarts the five-second countdown on every call instead of queueing
            // several removals.
            MainHandler.mainHandler.removeCallbacks(removeSelfRunnable);
            MainHandler.mainHandler.postDelayed(removeSelfRunnable, 5000);
        } else {
            // Content is showing again, so any pending removal is cancelled.
            MainHandler.mainHandler.removeCallbacks(removeSelfRunnable);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Map.Entry<ExposeHost, Rect> entry : scrollContainerBounds.entrySet()) {
            ExposeHost root = entry.getKey();
            Rect rect = entry.getValue();
            if (root != null && rect != null) {
                // The box is inset by 3, half the 6 px stroke, so the centered stroke stays inside
                // the container's rect.
                canvas.drawRect(rect.left + 3, rect.top + 3, rect.right - 3, rect.bottom - 3, redStrokePaint);
            }
        }

        for (Map.Entry<ExposeAppData, ElementBounds> entry : exposingElements.entrySet()) {
            ExposeAppData card = entry.getKey();
            ElementBounds rect = entry.getValue();

            if (card != null && rect != null) {
                // The inset is 2 plus padding; for example, padding 4 and left 100 put the box
                // edge at 106.
                int offset = 2 + rect.padding;
                canvas.drawRect(rect.left + offset, rect.top + offset, rect.right - offset, rect.bottom - offset, blueStrokePaint);

                canvas.save();
                // The clip keeps the description text from spilling outside the element's box.
                canvas.clipRect(rect.left + offset, rect.top + offset, rect.right - offset, rect.bottom - offset);
                String debug = card.getDebugDescribe();

                // The baseline steps down by lineCount text heights: top 200, offset 6, height 20
                // and lineCount 1 give 226.
                canvas.drawText(debug, rect.left + offset, rect.top + offset + blueTextHeight * rect.lineCount, blueTextPaint);
                canvas.restore();
            }
        }

        // The summary is built only from non-empty maps, and an empty result skips drawing.
        String hint = "";
        if (scrollContainerBounds.size() != 0) {
            hint = new StringBuilder().append(hint).append("滚动容器可见:").append(scrollContainerBounds.size()).append("个  ").toString();
        }

        if (exposingElements.size() != 0) {
            hint = new StringBuilder().append(hint).append("正在曝光的元素:").append(exposingElements.size()).append("个").toString();
        }


        if (!TextUtils.isEmpty(hint)) {
            // The summary sits on the third text line at x 20, and hintExtra sits on the fourth.
            canvas.drawText(hint, 20, redTextHeight * 3, redTextPaint);
        }
        if (!TextUtils.isEmpty(hintExtra)) {
            canvas.drawText(hintExtra, 20, redTextHeight * 4, redTextPaint);
        }

    }

    public void setHintExtra(String hintExtra) {
        this.hintExtra = hintExtra;
    }

    public void setOnRemoveSelfListener(OverlayRemoveListener onRemoveSelfListener) {
        this.onRemoveSelfListener = onRemoveSelfListener;
    }
}
