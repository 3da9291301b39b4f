/*
 * Draws a horizontal font-size slider. It has a label at each end, a bar with rounded ends, evenly
 * spaced dots, a gradient thumb with a smaller circle on top, and a tip label under the thumb. The
 * constructor reads styled attributes and builds the paints, and onSizeChanged turns the view size
 * into every coordinate that onDraw uses, so drawing relies on a size pass having run first.
 * onTouchEvent moves the shared thumbX between the first and last dot, snaps it to a dot on
 * release and reports the chosen index through the listener. The released flag and tipTextX carry
 * state from touch handling into onDraw.
 */
package com.vivo.browser.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.browser.common.support.R;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.vreader.ui.module.setting.presenter.FontSizeSettingPresenter;

import java.util.ArrayList;
import java.util.List;

public class FontSizeView extends View {
    /**
     * Replaced in the constructor by a string array resource; onDraw indexes it by dot index, so
     * it needs at least pointCount + 1 entries.
     */
    public String[] tipTexts = {"超小", "小", "中(默认)", "大"};

    public int defaultTextColor = Color.rgb(33, 33, 33);

    public int defaultRectColor = Color.rgb(33, 33, 33);

    public int defaultCircleColor = Color.WHITE;

    public int defaultCircleSubColor = Color.WHITE;

    public int circleRadius;

    public int circleSubRadius;

    public Paint circlePaint;

    public Paint circleSubPaint;

    public Paint arcPaint;

    public Paint rectPaint;

    public Paint pointPaint;

    public Paint leftTextPaint;

    public Paint rightTextPaint;

    public int viewHeight;

    public int viewWidth;

    // 分段数，点的个数为分段数加一
    public int pointCount = 3;

    // 点的半径
    public int pointRadius;

    // 点的颜色
    public int pointColor = Color.BLACK;

    // 两个Arc的半径
    public int arcRadius;

    // 两个Arc的颜色
    public int arcColor = Color.BLACK;

    public int rectLeft;

    public int rectTop;

    public int rectRight;

    public int rectBottom;

    // 两个Arc和直线的颜色
    public int rectColor = Color.BLACK;

    // 两侧文字的颜色
    public int textColor = Color.BLACK;

    // 按钮提示的字体颜色，和文字一个颜色
    public int tipTextColor = Color.BLACK;

    // 提示文字相对控件中线的下移距离
    public int tipMarginTop;

    public String tipText;

    public float tipTextX;

    // 提示文字的字号
    public int tipTextSize;

    public int defaultCircleRadius;

    public int defaultCircleSubRadius;

    // 大圆颜色
    public int circleColor = Color.WHITE;

    // 小圆颜色
    public int circleSubColor = Color.WHITE;

    // 渐变色-起始颜色
    public int startColor = Color.parseColor("#5fd9ff");

    // 渐变色-末尾颜色
    public int endColor = Color.parseColor("#579cf8");

    public String leftText = "A";

    public String rightText = "A";

    public int leftTextSize;

    public int leftTextMargin;

    public int rightTextSize;

    public int rightTextMargin;

    public Paint.FontMetrics leftFontMetrics;

    public Paint.FontMetrics rightFontMetrics;

    // 字体基线距离文字中心偏移距离
    public float leftTextOffset;

    // 字体基线距离文字中心偏移距离
    public float rightTextOffset;

    // A 的 y
    public float leftTextY;

    // A 的 y
    public float rightTextY;

    public RectF leftTextRect;

    public RectF rightTextRect;

    // 所有点的坐标
    public List<Point> points = new ArrayList<>();

    // 点之间的间距
    public int pointSpacing;

    // 点旁边 A 的 margin
    public int pointMargin;

    public float circleCenterY;

    public ValueChangeListener changeListener;

    /**
     * Set true only on ACTION_UP and reset at the start of every touch event; onDraw uses it to
     * recompute the tip label for the settled thumb.
     */
    public boolean released = false;

    /**
     * Horizontal centre of the thumb in pixels, written by touch handling, by onSizeChanged and by
     * the clamps in onDraw.
     */
    public float thumbX = 0;

    /**
     * Written as a side effect of findPointNear, and left unchanged when no dot is close enough.
     */
    public int selectedIndex;

    /**
     * Starts at -1 so the first move always differs from it and triggers a callback.
     */
    public int lastSelectedIndex = -1;

    /**
     * Index into points for the initial thumb position; it must lie in 0..pointCount or
     * onSizeChanged throws on points.get.
     */
    public int defaultPosition = 2;

    public int leftBarLeft;

    public int leftArcRight;

    public int barTop;

    public RectF leftArcRect;

    public int leftArcBottom;

    public int rightBarLeft;

    public RectF rightArcRect;

    public int rightBarTop;

    public int rightArcRight;

    public int rightArcBottom;

    public FontSizeView(Context context) {
        this(context, null);
    }

    public FontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixel radii are computed first so they can serve as fallbacks when the attributes are
        // absent.
        defaultCircleRadius = AppContextProxy.dp2px(context, 35f);
        defaultCircleSubRadius = AppContextProxy.dp2px(context, 20f);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.FontSizeView);

        // Always taken from resources, whatever the XML attributes say.
        tipTexts = com.vivo.content.base.skinresource.common.skin.SkinResourceUtils.resources.getStringArray(R.array.font_text_size_choices);
        leftText = arr.hasValue(R.styleable.FontSizeView_left_text) ? arr.getString(R.styleable.FontSizeView_left_text) : leftText;
        rightText = arr.hasValue(R.styleable.FontSizeView_right_text) ? arr.getString(R.styleable.FontSizeView_right_text) : rightText;
        // Text sizes are read as plain integers and converted later: sp2px for the paints and
        // dp2px where the layout estimates label widths.
        tipTextSize = arr.getInteger(R.styleable.FontSizeView_tip_text_size, 10);
        leftTextSize = arr.getInteger(R.styleable.FontSizeView_left_text_size, 8);
        leftTextMargin = arr.getDimensionPixelSize(R.styleable.FontSizeView_left_text_margin, DensityUtils.dp2px(getContext(), 11f));
        tipMarginTop = arr.getDimensionPixelSize(R.styleable.FontSizeView_tip_margin_top, AppContextProxy.dp2px(getContext(), 10f));
        rightTextSize = arr.getInteger(R.styleable.FontSizeView_right_text_size, 16);
        rightTextMargin = arr.getDimensionPixelSize(R.styleable.FontSizeView_right_text_margin, AppContextProxy.dp2px(getContext(), 8f));
        pointMargin = arr.getDimensionPixelSize(R.styleable.FontSizeView_point_margin, AppContextProxy.dp2px(getContext(), 12f));
        pointColor = arr.getColor(R.styleable.FontSizeView_pointColor, defaultTextColor);
        rectColor = arr.getColor(R.styleable.FontSizeView_rectColor, defaultRectColor);
        arcColor = arr.getColor(R.styleable.FontSizeView_arcColor, defaultRectColor);
        // These fallbacks are raw pixel counts, not dp.
        arcRadius = arr.getDimensionPixelSize(R.styleable.FontSizeView_arcRadius, 4);
        pointRadius = arr.getDimensionPixelSize(R.styleable.FontSizeView_pointRadius, 2);
        circleColor = arr.getColor(R.styleable.FontSizeView_circleColor, defaultCircleColor);
        circleSubColor = arr.getColor(R.styleable.FontSizeView_circleSubColor, defaultCircleSubColor);
        circleRadius = arr.getDimensionPixelSize(R.styleable.FontSizeView_circleRadius, defaultCircleRadius);
        circleSubRadius = arr.getDimensionPixelSize(R.styleable.FontSizeView_circleSubRadius, defaultCircleSubRadius);
        startColor = arr.getColor(R.styleable.FontSizeView_startColor, startColor);
        endColor = arr.getColor(R.styleable.FontSizeView_endColor, endColor);
        pointCount = arr.getInteger(R.styleable.FontSizeView_count, 3);

        textColor = arr.getColor(R.styleable.FontSizeView_textFontColor, textColor);
        // Falls back to the text colour resolved on the line above, so that line must run first.
        tipTextColor = arr.getColor(R.styleable.FontSizeView_tipTextFontColor, textColor);
        defaultPosition = arr.getInteger(R.styleable.FontSizeView_defaultPosition, defaultPosition);
        arr.recycle();

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.FILL);

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(rectColor);
        rectPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);
        // The gradient runs diagonally from (2r, 0) to (0, 2r) in canvas coordinates, not relative
        // to the thumb, and MIRROR reflects it beyond that span. Because a shader is set, it
        // supplies the fill and circleColor contributes only alpha.
        LinearGradient mShader = new LinearGradient(circleRadius * 2, 0, 0, circleRadius * 2, startColor, endColor, Shader.TileMode.MIRROR);
        circlePaint.setShader(mShader);

        circleSubPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleSubPaint.setColor(circleSubColor);
        circleSubPaint.setStyle(Paint.Style.FILL);

        leftTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftTextPaint.setColor(textColor);
        leftTextPaint.setStyle(Paint.Style.FILL);
        leftTextPaint.setTextSize(DensityUtils.sp2px(context, leftTextSize));
        // Centre alignment lets onDraw pass the label rect's centerX as the x coordinate.
        leftTextPaint.setTextAlign(Paint.Align.CENTER);

        rightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightTextPaint.setColor(textColor);
        rightTextPaint.setStyle(Paint.Style.FILL);
        rightTextPaint.setTextSize(DensityUtils.sp2px(context, rightTextSize));
        rightTextPaint.setTextAlign(Paint.Align.CENTER);

        tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tipPaint.setColor(tipTextColor);
        tipPaint.setStyle(Paint.Style.FILL);
        tipPaint.setTextSize(DensityUtils.sp2px(context, tipTextSize));
    }

    public Paint tipPaint;   // 提示文字的画笔

    /**
     * Matches only when thumbX equals a dot's integer x exactly. That holds after onSizeChanged,
     * after snapping on ACTION_UP, or when touch clamping pins the thumb to the first or last dot;
     * otherwise it returns 0.
     */
    private int getCurrentIndex(){
        for(int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if(p.x == thumbX) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the first dot within half a spacing (integer division) and records its index. With
     * spacing 100 and dots at 150 and 250, x = 200 gives |150 - 200| = 50 ≤ 50, so index 0 wins
     * the tie. It returns null and leaves selectedIndex untouched when nothing matches.
     */
    public final Point findPointNear(float x) {
        for(int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if(Math.abs(p.x - x) <= pointSpacing / 2) {
                selectedIndex = i;
                return p;
            }
        }
        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Painting order sets the stacking: labels, bar ends, bar body, dots, large thumb, small
        // circle, and finally the tip text on top.
        canvas.drawText(leftText, leftTextRect.centerX(), leftTextY, leftTextPaint);
        canvas.drawText(rightText, rightTextRect.centerX(), rightTextY, rightTextPaint);
        // The left arc sweeps 90 to 270 degrees (its left half) and the right arc sweeps -90 to 90
        // degrees (its right half), so together they round off the rectangle's ends.
        canvas.drawArc(leftArcRect, 90, 180, true, arcPaint);
        canvas.drawArc(rightArcRect, -90, 180, true, arcPaint);
        canvas.drawRect(rectLeft,rectTop,rectRight,rectBottom,rectPaint);
        for (Point point: points) {
            canvas.drawCircle(point.x, point.y, pointRadius, pointPaint);
        }
        // These clamps write back into thumbX, so the tip position below and later touch handling
        // see the clamped value.
        if (thumbX < circleRadius) {
            thumbX = circleRadius;
        }
        if(thumbX > (viewWidth-circleRadius)) {
            thumbX = viewWidth-circleRadius;
        }
        // Both circles are drawn one pixel right of thumbX.
        float a = 1;
        canvas.drawCircle(thumbX + a, circleCenterY, circleRadius, circlePaint);
        // A second clamp using the smaller radius; once the first clamp has run it changes nothing
        // unless circleSubRadius is larger than circleRadius.
        if (thumbX < circleSubRadius) {
            thumbX = circleSubRadius;
        }
        if(thumbX > (viewWidth-circleSubRadius)) {
            thumbX = viewWidth-circleSubRadius;
        }
        canvas.drawCircle(thumbX + a, circleCenterY, circleSubRadius, circleSubPaint);
        //若取消点击，则在结束点绘制
        if(released){
            // The tip width is estimated as at most 3 characters, each dp2px(tipTextSize) wide,
            // and half of it is subtracted to centre the text. For example, with size 10 at
            // density 3 and text "中(默认)" (5 chars), count = 3, width = 90 and tipTextX = thumbX -
            // 45.
            tipText = tipTexts[getCurrentIndex()];
            int count = tipTexts[getCurrentIndex()].length() > 3 ? 3 : tipTexts[getCurrentIndex()].length();
            tipTextX = thumbX - (count * DensityUtils.dp2px(getContext(), tipTextSize)) / 2;
        }
        // Covers the first draw, before any release, while tipTextX is still 0. During a drag
        // released is false, so the tip keeps its previous text and position.
        if(tipTextX==0){
            tipText = tipTexts[getCurrentIndex()];
            int count = tipTexts[getCurrentIndex()].length() <= 3 ? tipTexts[getCurrentIndex()].length() : 3;
            tipTextX = thumbX - (count * DensityUtils.dp2px(getContext(), tipTextSize)) / 2;

        }
        // Baseline sits at the vertical centre plus tipMarginTop plus half the text size in
        // pixels.
        canvas.drawText(tipText, tipTextX, viewHeight/2 + tipMarginTop + (DensityUtils.sp2px(getContext(), tipTextSize)/2), tipPaint);
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //赋值控件宽高
        viewHeight = h;
        viewWidth = w;
        //点间距 横向计算
        circleCenterY = viewHeight/2;
        // Spacing is the width left after both margins, the thumb diameter, both text margins and
        // both labels (each label estimated as dp2px of its text size), divided into pointCount
        // parts. For example, at density 3 with w = 1080: 1080 - 72 - 210 - 33 - 24 - 24 - 48 =
        // 669, and 669 / 3 = 223.
        pointSpacing = (w - pointMargin * 2) - (circleRadius * 2) - leftTextMargin - rightTextMargin - DensityUtils.dp2px(getContext(), leftTextSize) - AppContextProxy.dp2px(getContext(), rightTextSize);
        pointSpacing /= pointCount;
        //点分布 横向居中
        points.clear();
        for(int i = 0; i <= pointCount; i++) {
            // Dot i sits at a fixed left offset plus i spacings. With the numbers above, 105 + 24
            // + 33 + 36 = 198, giving dots at 198, 421, 644 and 867, all on the vertical centre
            // line.
            points.add(new Point(circleRadius + AppContextProxy.dp2px(getContext(), leftTextSize) + leftTextMargin + pointMargin +  pointSpacing * i, viewHeight/2));
        }
        // Every size change puts the thumb back on defaultPosition, discarding any dragged
        // position.
        thumbX = points.get(defaultPosition).x;

        leftFontMetrics = leftTextPaint.getFontMetrics();
        // Half the font height minus its bottom is the distance from the text's visual centre to
        // its baseline; adding it to the rect's centre centres the glyphs vertically.
        leftTextOffset = (leftFontMetrics.bottom - leftFontMetrics.top) / 2 - leftFontMetrics.bottom;
        leftTextRect = new RectF(0, viewHeight/2 - DensityUtils.dp2px(getContext(), leftTextSize)/2, AppContextProxy.dp2px(getContext(), leftTextSize), viewHeight/2 + AppContextProxy.dp2px(getContext(), leftTextSize)/2);
        leftTextY = leftTextRect.centerY() + leftTextOffset;

        rightFontMetrics = rightTextPaint.getFontMetrics();
        rightTextOffset = (rightFontMetrics.bottom - rightFontMetrics.top) / 2 - rightFontMetrics.bottom;
        // The right label box is the rightmost dp2px(rightTextSize) pixels, vertically centred.
        rightTextRect = new RectF(viewWidth - DensityUtils.dp2px(getContext(), rightTextSize), viewHeight/2 - AppContextProxy.dp2px(getContext(), rightTextSize)/2, viewWidth, viewHeight/2 + AppContextProxy.dp2px(getContext(), rightTextSize/2));
        rightTextY = rightTextRect.centerY() + rightTextOffset;

        // The bar starts right after the left label width and its margin.
        leftBarLeft = DensityUtils.dp2px(getContext(), leftTextSize) +leftTextMargin;
        barTop = viewHeight/2 - arcRadius;

        leftArcRight = leftBarLeft + arcRadius*2;
        leftArcBottom = barTop + arcRadius*2;
        leftArcRect = new RectF(leftBarLeft,barTop,leftArcRight,leftArcBottom);

        // Places the right arc's box so its right edge ends rightTextMargin before the right label
        // box.
        rightBarLeft = viewWidth - (arcRadius*2) - DensityUtils.dp2px(getContext(), rightTextSize) - rightTextMargin;
        rightBarTop = barTop;

        rightArcRight = rightBarLeft + arcRadius*2;
        rightArcBottom = rightBarTop + arcRadius*2;
        rightArcRect = new RectF(rightBarLeft,rightBarTop,rightArcRight,rightArcBottom);

        // The rectangle spans from the left arc's centre to the right arc's centre, with height
        // equal to the arc diameter, so the half-circles cap it exactly.
        rectLeft = leftBarLeft + arcRadius;
        rectTop = barTop;
        rectRight = rightBarLeft + arcRadius;
        rectBottom = viewHeight/2 + arcRadius;


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event, including DOWN, moves the thumb to the touch x, clamped between the first
        // and last dot.
        thumbX = event.getX();
        if(thumbX >= points.get(points.size()-1).x) {
            thumbX = points.get(points.size()-1).x;
        }
        if(thumbX <= points.get(0).x) {
            thumbX = points.get(0).x;
        }
        // Cleared on every event so onDraw only recomputes the tip after an UP.
        released = false;
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // During a drag the listener hears only index changes, not every move.
                findPointNear(thumbX);
                if(selectedIndex != lastSelectedIndex) {
                    if(changeListener != null) {
                        ((FontSizeSettingPresenter) changeListener).onFontSizeIndexChanged(selectedIndex);
                    }
                    lastSelectedIndex = selectedIndex;
                }
                invalidate();
                break;
            // Snaps the thumb to the selected dot and always reports the index, even when it did
            // not change. If findPointNear found nothing, the previous selectedIndex is used.
            case MotionEvent.ACTION_UP:
                released = true;
                findPointNear(thumbX);
                thumbX = points.get(selectedIndex).x;
                invalidate();
                if(changeListener != null) {
                    ((FontSizeSettingPresenter) changeListener).onFontSizeIndexChanged(selectedIndex);
                }
                break;
        }

        // Consuming every event keeps the MOVE and UP events coming to this view.
        return true;
    }

    /**
     * 字号滑动参数回调接口
     */
    public interface ValueChangeListener {
    }

    /**
     * The array is indexed by dot, so it should hold at least pointCount + 1 entries.
     */
    public void setTipArr(String[] arr) {
        tipTexts = arr;
    }

    public void setTipTextColor(int tipTextColor) {
        this.tipTextColor = tipTextColor;
        tipPaint.setColor(this.tipTextColor);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        leftTextPaint.setColor(this.textColor);
        rightTextPaint.setColor(this.textColor);
        invalidate();
    }

    /**
     * Sets the arc paint as well, so this colour replaces the arcColor read in the constructor.
     */
    public void setRectColor(int color) {
        rectColor = color;
        rectPaint.setColor(this.rectColor);
        arcPaint.setColor(this.rectColor);
        invalidate();
    }

    /**
     * Any listener passed here must be a FontSizeSettingPresenter, because every call site casts
     * it to that type before invoking it.
     */
    public void setChangeCallbackListener(ValueChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Notifies the listener at once. The redraw alone does not move the thumb, because thumbX is
     * set from defaultPosition only in onSizeChanged.
     */
    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
        if (changeListener != null) {
            ((FontSizeSettingPresenter) changeListener).onFontSizeIndexChanged(FontSizeView.this.defaultPosition);
        }
        invalidate();
    }
}
