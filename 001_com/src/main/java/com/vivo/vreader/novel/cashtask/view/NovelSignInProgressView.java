/*
 * Draws a rectangular sign-in track whose top, right and bottom bars are painted in progressColor;
 * the left side is never drawn. signedInDays is then overlaid in currentProgressColor. Below 7
 * days it fills part of the top bar. From 7 days on it fills the top and right bars and a growing
 * part of the bottom bar, which extends leftward from the right edge at 7, 14, 21 and 30 days.
 * onMeasure stores the size that onDraw uses, and setSignedInDays triggers a redraw.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.Styleables;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

public class NovelSignInProgressView extends View {

    /**
     * 进度条粗细(dp)
     */
    public int segmentSize = 8;

    /**
     * 视图宽度
     */
    public int viewWidth;

    /**
     * Set together with viewWidth in onMeasure; onDraw treats both as pixel bounds of the track.
     */
    public int viewHeight;

    /**
     * 画笔
     */
    public Paint paint;

    /**
     * 进度条颜色
     */
    public int progressColor = SkinHelper.getColor(R.color.old_user_sign_in_progress);

    /**
     * 当前签到位置颜色
     */
    public int currentProgressColor = SkinHelper.getColor(R.color.old_user_sign_in_current_progress);

    /**
     * 签到进度
     */
    public int signedInDays;

    /**
     * Already in pixels, unlike segmentSize, which stays in dp and is converted on every draw.
     */
    public int cornerRadius = NovelReaderUtils.dpToPx(8);

    /**
     * Kept so initAttributes can read the styled attributes after the super constructor returns.
     */
    private AttributeSet mAttrs;

    public NovelSignInProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttrs = attrs;
        initAttributes(context);
    }

    public NovelSignInProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAttrs = attrs;
        initAttributes(context);
    }

    /**
     * Color attributes are read at indexes 2 and 0 and thickness at index 1. Thickness comes back
     * in pixels and is divided by density back to dp: 24 px at density 3 gives 8. With no
     * attribute, the 8 dp default is converted to pixels and back, giving about 8 again.
     */
    public final void initAttributes(Context ctx) {
        TypedArray a = ctx.obtainStyledAttributes(mAttrs, Styleables.NovelSignInProgressView);
        progressColor = a.getColor(2, progressColor);
        currentProgressColor = a.getColor(0, currentProgressColor);
        segmentSize = Math.round(a.getDimension(1, NovelReaderUtils.dpToPx(segmentSize))
                / ctx.getResources().getDisplayMetrics().density);
        a.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This local copy is the thickness in pixels; the field keeps the dp value.
        int segmentSize = NovelReaderUtils.dpToPx(this.segmentSize);
        paint.setColor(progressColor);
        RectF top = new RectF(0, 0, viewWidth, segmentSize);
        canvas.drawRoundRect(top, cornerRadius, cornerRadius, paint);
        RectF right = new RectF(viewWidth - segmentSize, 0, viewWidth, viewHeight);
        canvas.drawRoundRect(right, cornerRadius, cornerRadius, paint);
        RectF bottom = new RectF(0, viewHeight - segmentSize, viewWidth, viewHeight);
        canvas.drawRoundRect(bottom, cornerRadius, cornerRadius, paint);

        paint.setColor(currentProgressColor);
        // Below 7 days only the top bar shows progress, in sixths of its width.
        if (signedInDays < 7) {
            // 未完成一圈
            if (signedInDays == 6) {
                // Day 6 uses the width minus one bar thickness, so the fill stops at the right
                // bar. With width 600 and thickness 24, 576 / 6 * 6 = 576. The integer division
                // happens before the multiply.
                RectF lastDay = new RectF(0, 0, (viewWidth - segmentSize) / 6 * signedInDays, segmentSize);
                canvas.drawRoundRect(lastDay, cornerRadius, cornerRadius, paint);
                return;
            } else {
                // With width 600, 3 days gives 600 / 6 * 3 = 300, and 0 days gives a zero-width
                // rectangle.
                RectF currentProgress = new RectF(0, 0, viewWidth / 6 * signedInDays, segmentSize);
                canvas.drawRoundRect(currentProgress, cornerRadius, cornerRadius, paint);
            }
        } else {
            // 完成一圈
            RectF top2 = new RectF(0, 0, viewWidth, segmentSize);
            canvas.drawRoundRect(top2, cornerRadius, cornerRadius, paint);
            RectF right2 = new RectF(viewWidth - segmentSize, 0, viewWidth, viewHeight);
            canvas.drawRoundRect(right2, cornerRadius, cornerRadius, paint);
            if (signedInDays < 14) {
                // 7-13天
                RectF left2 = new RectF(viewWidth / 7 * 6, viewHeight - segmentSize, viewWidth, viewHeight);
                canvas.drawRoundRect(left2, cornerRadius, cornerRadius, paint);
            } else if (signedInDays < 21) {
                // 14-20天
                RectF left3 = new RectF(viewWidth / 7 * 4, viewHeight - segmentSize, viewWidth, viewHeight);
                canvas.drawRoundRect(left3, cornerRadius, cornerRadius, paint);
            } else if (signedInDays < 30) {
                // 21-29天
                RectF left3 = new RectF(viewWidth / 7 * 2, viewHeight - segmentSize, viewWidth, viewHeight);
                canvas.drawRoundRect(left3, cornerRadius, cornerRadius, paint);
            } else {
                // 30 days or more fills the whole bottom bar.
                RectF left3 = new RectF(0, viewHeight - segmentSize, viewWidth, viewHeight);
                canvas.drawRoundRect(left3, cornerRadius, cornerRadius, paint);
            }
        }
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取宽的尺寸
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // The spec size is taken as is in EXACTLY and AT_MOST modes.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        //获取高的尺寸
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        //在UNSPECIFIED的模式下，按dp换算为像素
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // In UNSPECIFIED mode the spec size is treated as dp and scaled; 100 at density 2
            // becomes 200 px.
            viewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, viewWidth, getResources().getDisplayMetrics());
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            viewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, viewHeight, getResources().getDisplayMetrics());
        }

        //保存测量宽度和测量高度
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Invalidates so the next onDraw picks up the new day count.
     */
    public void setSignedInDays(int signedInDays) {
        this.signedInDays = signedInDays;
        invalidate();
    }

}
