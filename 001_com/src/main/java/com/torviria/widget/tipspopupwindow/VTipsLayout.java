/*
 * Lays out a single tips content child and reserves a band arrowHeight deep beside it, then draws
 * an arrow in that band on top of the children. Measuring and layout add the band on the side that
 * arrowGravity selects. dispatchDraw draws the arrow drawable at getArrowTopPoint, and
 * TipsOutlineProvider reuses that point and the arrow sizes for the shadow outline. The content's
 * background is a shared TipsBackgroundDrawable, which the color and radius setters update. Only
 * child 0 is ever measured, placed or styled.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import androidx.transition.UiUtils;
import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.VersionUtils;
import com.torviria.core.utils.ViewUtils;

public class VTipsLayout extends ViewGroup {
    // 阴影偏移量是1.3
    public static final int shadowOffset = UiUtils.dpToPx(1.3f);

    // 箭头位置
    public int arrowGravity;
    // 箭头宽度
    public int arrowWidth;
    // 箭头高度
    public int arrowHeight;
    // 箭头偏移量
    public float arrowOffset = 0f;
    // 箭头距离TipsContainer边界间距
    public int arrowInset;

    // 箭头图形
    public Drawable arrowDrawable;

    /**
     * Created once in init and reused; the setters mutate it rather than replacing it.
     */
    public TipsBackgroundDrawable backgroundDrawable = null;

    // 背景颜色
    public int backgroundColor;
    // 描边的颜色
    public int strokeColor;
    /**
     * Kept in step with backgroundDrawable.radius by setRadius.
     */
    public float radius;
    // tips内容
    public View tipsContent = null;

    /**
     * Both constructors run the same init, so defaults do not depend on which one inflation uses.
     */
    public VTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化基础属性
     */
    public final void init() {
        // At this point strokeColor has not been assigned, so the drawable's stroke paint starts
        // with color 0 until setStrokeColor is called.
        backgroundColor = getContext().getResources().getColor(TipsPopupColors.torviria_vtipspopupwindow_background_color_rom13_5);
        backgroundDrawable = new TipsBackgroundDrawable(backgroundColor, strokeColor);
        // 默认箭头位置
        this.arrowGravity = Gravity.TOP;

        // 默认箭头尺寸
        if(RomUtils.getRomVersion(getContext()) < 6.0f) { // fos1.4
            this.arrowWidth = (int) getContext().getResources().getDimension(TipsPopupDimens.torviria_vtipspopupwindow_arrow_width_fos14);
            this.arrowHeight = (int) getContext().getResources().getDimension(TipsPopupDimens.torviria_vtipspopupwindow_arrow_height_fos14);
        }else{
            this.arrowWidth = (int) getContext().getResources().getDimension(TipsPopupDimens.torviria_vtipspopupwindow_arrow_width_rom13_5);
            this.arrowHeight = (int) getContext().getResources().getDimension(TipsPopupDimens.torviria_vtipspopupwindow_arrow_height_rom13_5);
        }
        // Distance of the arrow tip from the near edge for the LEFT|TOP, RIGHT|TOP and their
        // BOTTOM variants.
        arrowInset = DisplayUtils.dp2Px(28);

        // Must match the default TOP gravity above; setArrowGravity swaps it when the gravity
        // changes.
        arrowDrawable = getResources().getDrawable(TipsPopupDrawables.torviria_vtipspopupwindow_arrow_top_rom14_0);
        VersionUtils.setViewVersion(this, "5.0.0.3");
    }

    // 取第0个child作为tips内容并更新其背景
    public void updateTipsBackground() {
        // Reassigned on every call, so a child added after construction is picked up the next time
        // a color setter runs.
        tipsContent = getChildAt(0);
        LogUtils.debug("VTipsLayout", "VTipsLayout mTipsContent: " + tipsContent);
        TipsBackgroundDrawable drawable = backgroundDrawable;
        // With no child yet, only the fields hold the new colors; they reach the drawable on a
        // later call once a child exists.
        if (tipsContent != null && drawable != null) {
            drawable.fillColor = backgroundColor;
            drawable.strokeColor = strokeColor;
            drawable.fillPaint.setColor(backgroundColor);
            drawable.strokePaint.setColor(drawable.strokeColor);
            drawable.invalidateSelf();
            ViewUtils.setViewMode(tipsContent, 0);
            tipsContent.setBackground(backgroundDrawable);
        }
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the arrow paints over the content's border where the
        // two meet.
        super.dispatchDraw(canvas);
        ViewUtils.setCanvasMode(canvas, 0);
        LogUtils.debug("VTipsLayout", "drawArrow mGravity:" + arrowGravity + " mArrowWidth: " + arrowWidth + " mArrowHeight:" + arrowHeight + " mArrowTopOffset:" + arrowOffset);
        View content =  getChildAt(0);
        // Nothing is drawn without a content child, matching the zero size onMeasure gives in that
        // case.
        if (content == null) return;

        // Each branch draws the same drawable three times, tinted with SRC_IN. First it fills with
        // the background color, then covers the fill with the stroke color. Finally it fills
        // again, shifted by shadowOffset toward the body, so the stroke color stays visible only
        // as a thin edge on the outer side of the arrow.
        PointF arrowTop = getArrowTopPoint();
        switch (arrowGravity) {
            case Gravity.TOP:
            case Gravity.LEFT|Gravity.TOP:
            case Gravity.RIGHT|Gravity.TOP: {
                // draw background color
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int) (arrowTop.x - (float) arrowWidth / 2), 0, (int) (arrowTop.x + (float) arrowWidth / 2), arrowHeight);
                arrowDrawable.draw(canvas);

                // draw border color
                arrowDrawable.setColorFilter(strokeColor,  PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int) (arrowTop.x - (float) arrowWidth / 2), 0, (int) (arrowTop.x + (float) arrowWidth / 2), arrowHeight);
                arrowDrawable.draw(canvas);

                // redraw background color with offset
                arrowDrawable.setColorFilter(backgroundColor,  PorterDuff.Mode.SRC_IN);
                // The shifted copy reaches shadowOffset below the band. With zero top padding it
                // overlaps the content's top border line, so the arrow and body read as one shape.
                arrowDrawable.setBounds((int) (arrowTop.x - (float) arrowWidth / 2), shadowOffset, (int) (arrowTop.x + (float) arrowWidth / 2), arrowHeight + shadowOffset);
                arrowDrawable.draw(canvas);
            } break;

            case Gravity.RIGHT: {
                // draw background color
                arrowDrawable.setColorFilter(backgroundColor,  PorterDuff.Mode.SRC_IN);
                // For RIGHT, the tip x is the full measured width, and the arrow occupies the
                // arrowHeight band to its left.
                arrowDrawable.setBounds((int) (arrowTop.x - arrowHeight), (int) (arrowTop.y - (float) arrowWidth / 2), (int) arrowTop.x, (int) (arrowTop.y + (float) arrowWidth / 2));
                arrowDrawable.draw(canvas);

                // draw border color
                arrowDrawable.setColorFilter(strokeColor,  PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int) (arrowTop.x - arrowHeight), (int) (arrowTop.y - (float) arrowWidth / 2), (int) arrowTop.x, (int) (arrowTop.y + (float) arrowWidth / 2));
                arrowDrawable.draw(canvas);

                // redraw background color with offset
                arrowDrawable.setColorFilter(backgroundColor,  PorterDuff.Mode.SRC_IN);
                // Shifting left moves this copy toward the content, which lies left of the arrow
                // for RIGHT gravity.
                arrowDrawable.setBounds((int) (arrowTop.x - arrowHeight - shadowOffset), (int) (arrowTop.y - (float) arrowWidth / 2), (int) (arrowTop.x - shadowOffset), (int) (arrowTop.y + (float) arrowWidth / 2));
                arrowDrawable.draw(canvas);
            } break;

            case Gravity.LEFT: {
                // draw background color
                arrowDrawable.setColorFilter(backgroundColor,  PorterDuff.Mode.SRC_IN);
                // LEFT draws from x = 0, the band onLayout leaves free by shifting the content
                // right by arrowHeight.
                arrowDrawable.setBounds(0, (int) (arrowTop.y - (float) arrowWidth / 2), arrowHeight, (int) (arrowTop.y + (float) arrowWidth / 2));
                arrowDrawable.draw(canvas);

                // draw border color
                arrowDrawable.setColorFilter(strokeColor,  PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds(0, (int) (arrowTop.y - (float) arrowWidth / 2), arrowHeight, (int) (arrowTop.y + (float) arrowWidth / 2));
                arrowDrawable.draw(canvas);

                // redraw background color with offset
                arrowDrawable.setColorFilter(backgroundColor,  PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds(shadowOffset, (int) (arrowTop.y - (float) arrowWidth / 2), arrowHeight + shadowOffset, (int) (arrowTop.y + (float) arrowWidth / 2));
                arrowDrawable.draw(canvas);
            } break;

            case Gravity.BOTTOM:
            case Gravity.LEFT | Gravity.BOTTOM:
            case Gravity.RIGHT | Gravity.BOTTOM: {
                // draw background color
                arrowDrawable.setColorFilter(backgroundColor,  PorterDuff.Mode.SRC_IN);
                // Bottom variants have their tip at the measured height, so the arrow spans
                // arrowHeight above it.
                arrowDrawable.setBounds((int) (arrowTop.x - (float) arrowWidth / 2), (int) (arrowTop.y - arrowHeight), (int) (arrowTop.x + (float) arrowWidth / 2), (int) arrowTop.y);
                arrowDrawable.draw(canvas);

                // draw border color
                arrowDrawable.setColorFilter(strokeColor,  PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int) (arrowTop.x - (float) arrowWidth / 2), (int) (arrowTop.y - arrowHeight), (int) (arrowTop.x + (float) arrowWidth / 2), (int) arrowTop.y);
                arrowDrawable.draw(canvas);

                // redraw background color with offset
                arrowDrawable.setColorFilter(backgroundColor,  PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int) (arrowTop.x - (float) arrowWidth / 2), (int) (arrowTop.y - arrowHeight - shadowOffset), (int) (arrowTop.x + (float) arrowWidth / 2), (int) (arrowTop.y - shadowOffset));
                arrowDrawable.draw(canvas);
            } break;
        }
        LogUtils.info("myDraw", "drawArrow is run! ");
    }

    /**
     * 更新Tips主题背景色
     * @param color 颜色值
     */
    @Override
    public void setBackgroundColor(int color) {
        // Pushes the color to the arrow tint and the content background; requestLayout leads to a
        // fresh measure and draw.
        this.backgroundColor = color;
        updateTipsBackground();
        requestLayout();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        updateTipsBackground();
        requestLayout();
    }

    /**
     * Changes only the body corners; the drawable redraws without a layout pass.
     * backgroundDrawable is assumed non-null, which init guarantees.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        TipsBackgroundDrawable drawable = backgroundDrawable;
        drawable.radius = radius;
        drawable.invalidateSelf();
    }

    /**
     * 更新箭头位置
     * @param gravity 箭头位置
     */
    public void setArrowGravity(int gravity) {
        // Any gravity not in the switch is still stored but keeps the previous arrow drawable.
        // Measuring and drawing then reserve no band and draw no arrow.
        this.arrowGravity = gravity;
        switch (gravity) {
            case Gravity.LEFT:
                arrowDrawable = getResources().getDrawable(TipsPopupDrawables.torviria_vtipspopupwindow_arrow_left_rom14_0);
                break;
            case Gravity.RIGHT:
                arrowDrawable = getResources().getDrawable(TipsPopupDrawables.torviria_vtipspopupwindow_arrow_right_rom14_0);
                break;
            case Gravity.TOP:
            case Gravity.LEFT | Gravity.TOP:
            case Gravity.RIGHT | Gravity.TOP:
                arrowDrawable = getResources().getDrawable(TipsPopupDrawables.torviria_vtipspopupwindow_arrow_top_rom14_0);
                break;
            case Gravity.BOTTOM:
            case Gravity.LEFT | Gravity.BOTTOM:
            case Gravity.RIGHT | Gravity.BOTTOM:
                arrowDrawable = getResources().getDrawable(TipsPopupDrawables.torviria_vtipspopupwindow_arrow_bottom_rom14_0);
                break;
        }
        // Gravity decides which side gets the extra arrowHeight in onMeasure and where onLayout
        // places the child, so a new layout pass is needed.
        requestLayout();
    }

    public int getArrowGravity() {
        return arrowGravity;
    }

    /**
     * 设置箭头偏移
     * @param offset 偏移量
     */
    public void setArrowOffset(float offset) {
        this.arrowOffset = offset;
        requestLayout();
    }

    /**
     * 设置箭头宽度
     * @param width 宽度
     */
    public void setArrowWidth(int width) {
        this.arrowWidth = width;
        requestLayout();
    }

    /**
     * 设置箭头高度
     * @param height 高度
     */
    public void setArrowHeight(int height) {
        this.arrowHeight = height;
        requestLayout();
    }


    public int getArrowHeight() {
        return arrowHeight;
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    /**
     * 获得箭头最顶点
     * @return 箭头最顶点
     */
    public PointF getArrowTopPoint() {
        // The result is a new point in this view's coordinates. Before measurement the content
        // sizes are 0, so the point collapses toward an edge.
        PointF pv = new PointF(0f, 0f);
        View contentView = getChildAt(0);
        // With no child the point stays at (0,0), but the offset below is still applied.
        if(contentView != null) {
            int contentWidth = contentView.getMeasuredWidth();
            int contentHeight = contentView.getMeasuredHeight();
            switch (arrowGravity) {
                case Gravity.LEFT:
                    // LEFT and RIGHT centre the tip on the content height. The x is 0 or the full
                    // measured width, which both sit on the outer edge of the arrow band.
                    pv.x = 0;
                    pv.y = (float) contentHeight / 2;
                    break;

                case Gravity.RIGHT:
                    pv.x = getMeasuredWidth();
                    pv.y = (float) contentHeight / 2;
                    break;

                case Gravity.TOP:
                    pv.x = (float) contentWidth / 2;
                    pv.y = 0;
                    break;

                case Gravity.LEFT | Gravity.TOP:
                    pv.x = arrowInset;
                    pv.y = 0;
                    break;

                case Gravity.RIGHT | Gravity.TOP:
                    // For example, with content width 200 and arrowInset 56, RIGHT|TOP gives x =
                    // 144 before the offset is added.
                    pv.x = contentWidth - arrowInset;
                    pv.y = 0;
                    break;

                case Gravity.BOTTOM:
                    pv.x = (float) contentWidth / 2;
                    pv.y = getMeasuredHeight();
                    break;

                case Gravity.LEFT | Gravity.BOTTOM:
                    pv.x = arrowInset;
                    pv.y = getMeasuredHeight();
                    break;

                case Gravity.RIGHT | Gravity.BOTTOM:
                    pv.x = contentWidth - arrowInset;
                    pv.y = getMeasuredHeight();
                    break;
            }
        }

        // The offset always moves the tip along the edge the arrow sits on: vertically for side
        // arrows, horizontally for top and bottom ones. A gravity not listed above gets no offset.
        switch (arrowGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                pv.y += arrowOffset;
                break;

            case Gravity.TOP:
            case Gravity.LEFT | Gravity.TOP:
            case Gravity.RIGHT | Gravity.TOP:
            case Gravity.BOTTOM:
            case Gravity.LEFT | Gravity.BOTTOM:
            case Gravity.RIGHT | Gravity.BOTTOM:
                pv.x += arrowOffset;
                break;
        }

        return pv;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no content child this view measures 0 by 0, and layout and draw return early.
        View child = getChildAt(0);
        if (child == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        // measureChild subtracts this view's padding from the parent's specs, so the child is
        // sized for the space inside the padding.
        this.measureChild(child, widthMeasureSpec, heightMeasureSpec);

        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        int childState = 0;

        childState = ViewGroup.combineMeasuredStates(childState, child.getMeasuredState());

        // The padding is added back, so for example a 200 by 80 child with no padding and
        // arrowHeight 12 under TOP gravity measures 200 by 92.
        w += getPaddingLeft() + getPaddingRight();
        h += getPaddingTop() + getPaddingBottom();

        // Top and bottom arrows take extra height; side arrows take extra width. Any other gravity
        // adds nothing.
        switch (arrowGravity) {
            case Gravity.TOP:
            case Gravity.LEFT|Gravity.TOP:
            case Gravity.RIGHT|Gravity.TOP:
            case Gravity.BOTTOM:
            case Gravity.LEFT | Gravity.BOTTOM:
            case Gravity.RIGHT | Gravity.BOTTOM:
                h += arrowHeight;
                break;
            case Gravity.LEFT:
            case Gravity.RIGHT:
                w += arrowHeight;
                break;
        }

        // Passing the child's state keeps its too-small flags, with the height flags shifted into
        // the height position as resolveSizeAndState expects.
        w = ViewGroup.resolveSizeAndState(w, widthMeasureSpec, childState);
        h = ViewGroup.resolveSizeAndState(h, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT);
        setMeasuredDimension(w, h);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View contentView = getChildAt(0);
        if (contentView == null) {
            return;
        }

        LogUtils.debug("VTipsLayout", "onLayout mGravity:" + arrowGravity);

        final int parentLeft = getPaddingLeft();
        final int parentTop = getPaddingTop();

        final int childLeft = parentLeft;
        final int childTop = parentTop;

        final int l = childLeft;
        final int t = childTop;
        final int r = childLeft + contentView.getMeasuredWidth();
        final int b = childTop + contentView.getMeasuredHeight();
        // Top variants push the content down past the arrow band, and LEFT pushes it right. For
        // RIGHT and BOTTOM the band lies after the content, so it keeps the padding origin.
        switch (arrowGravity) {
            case Gravity.TOP:
            case Gravity.LEFT|Gravity.TOP:
            case Gravity.RIGHT|Gravity.TOP:
                contentView.layout(l, t + arrowHeight, r, b + arrowHeight);
                break;
            case Gravity.LEFT:
                contentView.layout(l + arrowHeight, t, r + arrowHeight, b);
                break;
            // Also covers any unlisted gravity, matching onMeasure, which reserved no band for it.
            default:
                contentView.layout(l, t, r, b);
                break;
        }
    }

    public Size getContentSize() {
        tipsContent = getChildAt(0);
        if(tipsContent != null) {
            // The previous measured sizes are passed straight in as specs. A plain pixel count has
            // no mode bits, so it decodes as UNSPECIFIED and the child reports its unconstrained
            // size.
            tipsContent.measure(tipsContent.getMeasuredWidth(), tipsContent.getMeasuredHeight());
            return new Size(tipsContent.getMeasuredWidth(), tipsContent.getMeasuredHeight());
        }
        // Null when there is no content child; callers must check before reading the size.
        return null;
    }
}
