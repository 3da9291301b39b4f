/*
 * Builds the view outline as one path: a rounded body joined to a triangular arrow. The arrow
 * gravity, arrow size and tip point are read from the container's vTips, so the outline follows
 * the geometry that VTipsLayout measures and draws. The body is the view rectangle minus a band
 * arrowHeight deep on the arrow side. The triangle's base lies on the inner edge of that band and
 * its apex is at the tip point. The path is applied only on API 30 and later.
 */
package com.torviria.widget.tipspopupwindow;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import androidx.transition.UiUtils;

public class TipsOutlineProvider extends ViewOutlineProvider {

    /**
     * Read again on every outline query, so changes to the arrow show up the next time the outline
     * is rebuilt.
     */
    public final VTipsContainer container;
    public final int cornerRadius;

    public TipsOutlineProvider(VTipsContainer container, int cornerRadius) {
        super();

        this.container = container;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Tip position in view coordinates, already shifted by the arrow offset.
        PointF arrowTop = container.vTips.getArrowTopPoint();

        // 阴影覆盖区域
        Path outPath = new Path();
        // 箭头阴影覆盖区域
        Path arrowPath = new Path();

        switch (container.vTips.getArrowGravity()) {

            // For example, with arrowHeight 10, arrowWidth 20 and tip (0, 50), the triangle is
            // (10,40)-(0,50)-(10,60) and the body starts at x = 10.
            case Gravity.LEFT:
                outPath.set(UiUtils.getG2RoundCornerPath(container.vTips.getArrowHeight(), 0, view.getWidth(), view.getHeight(), cornerRadius));

                arrowPath.moveTo(container.vTips.getArrowHeight(), arrowTop.y - (float) container.vTips.getArrowWidth() / 2);
                arrowPath.lineTo(arrowTop.x, arrowTop.y);
                arrowPath.lineTo(container.vTips.getArrowHeight(), arrowTop.y + (float) container.vTips.getArrowWidth() / 2);
                break;

            case Gravity.RIGHT:
                outPath.set(UiUtils.getG2RoundCornerPath(0, 0, view.getWidth() - container.vTips.getArrowHeight(), view.getHeight(), cornerRadius));

                arrowPath.moveTo(view.getWidth() - container.vTips.getArrowHeight(), arrowTop.y - (float) container.vTips.getArrowWidth() / 2);
                arrowPath.lineTo(arrowTop.x, arrowTop.y);
                arrowPath.lineTo(view.getWidth() - container.vTips.getArrowHeight(), arrowTop.y + (float) container.vTips.getArrowWidth() / 2);
                break;

            case Gravity.TOP:
            case Gravity.LEFT | Gravity.TOP:
            case Gravity.RIGHT | Gravity.TOP:
                outPath.set(UiUtils.getG2RoundCornerPath(0, container.vTips.getArrowHeight(), view.getWidth(), view.getHeight(), cornerRadius));

                arrowPath.moveTo(arrowTop.x - (float) container.vTips.getArrowWidth() / 2, container.vTips.getArrowHeight());
                arrowPath.lineTo(arrowTop.x, arrowTop.y);
                arrowPath.lineTo(arrowTop.x + (float) container.vTips.getArrowWidth() / 2, container.vTips.getArrowHeight());
                break;

            // The tip sits on the bottom edge, so the base is arrowHeight above it, along the
            // body's bottom.
            case Gravity.BOTTOM:
            case Gravity.LEFT | Gravity.BOTTOM:
            case Gravity.RIGHT | Gravity.BOTTOM:
                outPath.set(UiUtils.getG2RoundCornerPath(0, 0, view.getWidth(), view.getHeight() - container.vTips.getArrowHeight(), cornerRadius));

                arrowPath.moveTo(arrowTop.x - (float) container.vTips.getArrowWidth() / 2, arrowTop.y - container.vTips.getArrowHeight());
                arrowPath.lineTo(arrowTop.x, arrowTop.y);
                arrowPath.lineTo(arrowTop.x + (float) container.vTips.getArrowWidth() / 2, arrowTop.y - container.vTips.getArrowHeight());
                break;
        }
        // Any gravity not listed above leaves both paths empty, so the resulting outline is empty
        // too.
        arrowPath.close();

        // Union merges the triangle into the body so a single outline covers both.
        outPath.op(arrowPath, Path.Op.UNION);

        // Outline.setPath exists only from API 30; on older versions the outline is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            outline.setPath(outPath);
        }
    }
}
