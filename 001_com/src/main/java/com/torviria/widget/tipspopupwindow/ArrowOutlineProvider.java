/*
 * Builds the clip outline for the tip bubble: a rounded rectangle, inset by the arrow height on
 * one side, joined with a triangle whose tip sits on the view edge chosen by the popup's gravity.
 * WindowAttachListener installs it on the popup root with clipping turned on. Each time getOutline
 * runs, it reads the popup's current gravity, arrowOffset, arrow size and ARROW_EDGE_MARGIN, so
 * the shape follows their latest values.
 */
package com.torviria.widget.tipspopupwindow;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.transition.UiUtils;

public class ArrowOutlineProvider extends ViewOutlineProvider {
    public final TipsPopupWindow popup;
    /**
     * Corner radius in px, used both for the rounded-corner path and for the plain
     * rounded-rectangle fallback.
     */
    public final int cornerRadius;

    public ArrowOutlineProvider(TipsPopupWindow popup, int cornerRadius) {
        this.popup = popup;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The tip starts at (0,0); if gravity matches none of the cases below, both paths stay
        // empty.
        PointF topAnchorPoint = new PointF(0f, 0f);
        int width = view.getWidth();
        int height = view.getHeight();

        // 箭头尖端位置
        switch (popup.gravity) {
            case Gravity.LEFT:
                topAnchorPoint.x = 0f;
                topAnchorPoint.y = height / 2f;
                break;
            case Gravity.RIGHT:
                topAnchorPoint.x = width;
                topAnchorPoint.y = height / 2f;
                break;
            case Gravity.TOP:
                topAnchorPoint.x = width / 2f;
                topAnchorPoint.y = 0f;
                break;
            // Corner gravities place the tip ARROW_EDGE_MARGIN in from the left or right edge
            // instead of at the centre of the edge.
            case Gravity.TOP | Gravity.LEFT:
                topAnchorPoint.x = TipsPopupWindow.ARROW_EDGE_MARGIN;
                topAnchorPoint.y = 0f;
                break;
            case Gravity.TOP | Gravity.RIGHT:
                topAnchorPoint.x = width - TipsPopupWindow.ARROW_EDGE_MARGIN;
                topAnchorPoint.y = 0f;
                break;
            case Gravity.BOTTOM:
                topAnchorPoint.x = width / 2f;
                topAnchorPoint.y = height;
                break;
            case Gravity.BOTTOM | Gravity.LEFT:
                topAnchorPoint.x = TipsPopupWindow.ARROW_EDGE_MARGIN;
                topAnchorPoint.y = height;
                break;
            case Gravity.BOTTOM | Gravity.RIGHT:
                topAnchorPoint.x = width - TipsPopupWindow.ARROW_EDGE_MARGIN;
                topAnchorPoint.y = height;
                break;
        }

        // 左右方向沿纵轴偏移，上下方向沿横轴偏移
        switch (popup.gravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                topAnchorPoint.y += (float) popup.arrowOffset;
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                // Example: gravity TOP, width 200, arrowOffset 10 moves the tip from (100,0) to
                // (110,0).
                topAnchorPoint.x += (float) popup.arrowOffset;
                break;
        }
        float deltaX = topAnchorPoint.x;
        float deltaY = topAnchorPoint.y;

        // The arrow's base is drawn 3 px past the rectangle's inset edge, so the triangle overlaps
        // the rectangle and their union forms one connected shape.
        int padding = 3;
        Path path = new Path();
        Path arrowPath = new Path();
        Path roundRectPath;

        switch (popup.gravity) {
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
                // The rectangle is inset by the arrow height on the arrow's side. If UiUtils.getG2RoundCornerPath returns
                // null, a standard rounded rectangle over the same bounds is used.
                roundRectPath = UiUtils.getG2RoundCornerPath(0f, popup.getArrowHeight(), view.getWidth(), view.getHeight(), cornerRadius);
                if (roundRectPath != null) {
                    path.set(roundRectPath);
                } else {
                    RectF contentRectF = new RectF(0, popup.getArrowHeight(), view.getWidth(), view.getHeight());
                    path.addRoundRect(contentRectF, cornerRadius, cornerRadius, Path.Direction.CW);
                }
                // Example: with the tip at (110,0), arrow width 20 and arrow height 8, the base
                // runs from (100,11) to (120,11), 3 px below the rectangle's top edge at y=8.
                arrowPath.moveTo(deltaX - (float) popup.getArrowWidth() / 2, popup.getArrowHeight() + padding);
                arrowPath.lineTo(deltaX, deltaY);
                arrowPath.lineTo(deltaX + (float) popup.getArrowWidth() / 2, popup.getArrowHeight() + padding);
                break;
            case Gravity.LEFT:
                // LEFT insets the rectangle by the arrow height from the left, and the base is
                // vertical at x = arrowHeight + 3.
                roundRectPath = UiUtils.getG2RoundCornerPath(popup.getArrowHeight(), 0f, view.getWidth(), view.getHeight(), cornerRadius);
                if (roundRectPath != null) {
                    path.set(roundRectPath);
                } else {
                    RectF contentRectF = new RectF(popup.getArrowHeight(), 0, view.getWidth(), view.getHeight());
                    path.addRoundRect(contentRectF, cornerRadius, cornerRadius, Path.Direction.CW);
                }
                arrowPath.moveTo(popup.getArrowHeight() + padding, deltaY - (float) popup.getArrowWidth() / 2);
                arrowPath.lineTo(deltaX, deltaY);
                arrowPath.lineTo(popup.getArrowHeight() + padding, deltaY + (float) popup.getArrowWidth() / 2);
                break;
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                // BOTTOM shortens the rectangle by the arrow height; with the tip at y = height,
                // the base lies at height - arrowHeight - 3, the same 3 px overlap written as a
                // literal.
                roundRectPath = UiUtils.getG2RoundCornerPath(0f, 0f, view.getWidth(), view.getHeight() - popup.getArrowHeight(), cornerRadius);
                if (roundRectPath != null) {
                    path.set(roundRectPath);
                } else {
                    RectF contentRectF = new RectF(0, 0, view.getWidth(), view.getHeight() - popup.getArrowHeight());
                    path.addRoundRect(contentRectF, cornerRadius, cornerRadius, Path.Direction.CW);
                }
                arrowPath.moveTo(deltaX - (float) popup.getArrowWidth() / 2, deltaY - popup.getArrowHeight() - 3f);
                arrowPath.lineTo(deltaX, deltaY);
                arrowPath.lineTo(deltaX + (float) popup.getArrowWidth() / 2, deltaY - popup.getArrowHeight() - 3f);
                break;
            case Gravity.RIGHT:
                // RIGHT mirrors LEFT: the rectangle is narrowed by the arrow height and the base
                // sits at width - arrowHeight - 3.
                roundRectPath = UiUtils.getG2RoundCornerPath(0f, 0f, view.getWidth() - popup.getArrowHeight(), view.getHeight(), cornerRadius);
                if (roundRectPath != null) {
                    path.set(roundRectPath);
                } else {
                    RectF contentRectF = new RectF(0, 0, view.getWidth() - popup.getArrowHeight(), view.getHeight());
                    path.addRoundRect(contentRectF, cornerRadius, cornerRadius, Path.Direction.CW);
                }
                arrowPath.moveTo(view.getWidth() - popup.getArrowHeight() - padding, deltaY - (float) popup.getArrowWidth() / 2);
                arrowPath.lineTo(deltaX, deltaY);
                arrowPath.lineTo(view.getWidth() - popup.getArrowHeight() - padding, deltaY + (float) popup.getArrowWidth() / 2);
                break;
        }

        // The union merges the triangle and the rectangle into one path; it is applied to the
        // outline only on API 30 and up, and on lower levels the outline is left as passed in.
        arrowPath.close();
        path.op(arrowPath, Path.Op.UNION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            outline.setPath(path);
        }
    }


}
