/*
 * Text tab that can draw an extra icon over the top end of its text. onDraw first draws the text,
 * then, if showIcon is set, places the icon relative to the measured text width and the centered
 * line height. setDrawable and setShowIcon supply these inputs. A color string is stored
 * separately and returned by getTextColor.
 */
package com.vivo.vreader.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.vreader.common.DimenResources;

/**
 * 文本tab，封装了是否显示标识
 *      onDraw中根据showIcon渲染
 */
public class ImageTextView extends TextView {

    public String textColor = null;

    public Drawable icon;

    public boolean showIcon = false;//在onDraw重绘的时候用到


    /**
     * Fallback icon size taken from one dimension resource, used when the drawable reports no
     * intrinsic size.
     */
    public int defaultWidth, defaultHeight;

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultWidth = defaultHeight = context.getResources().getDimensionPixelOffset(DimenResources.tab_bar_red_point_tips_size);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultWidth = defaultHeight = context.getResources().getDimensionPixelOffset(DimenResources.tab_bar_red_point_tips_size);
    }

    public String getTextColor(){
        return textColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showIcon){
            canvas.save();
            // A drawable without an intrinsic size reports -1, so it falls back to the default
            // size.
            int w = icon.getIntrinsicWidth();
            w = w > 0 ? w : defaultWidth;
            int h = icon.getIntrinsicHeight();
            h = h > 0 ? h : defaultHeight;
            int heightView = getHeight();
            int heightText = (int) (getPaint().descent() - getPaint().ascent());
            int widthView = getWidth();
            int widthText = (int) getPaint().measureText(getText().toString());
            // Assumes the text is centered. Example: a view 200 wide with text 80 wide and a 12px
            // icon gives left 60 and x = 60 + 80 − 8 = 132 plus scrollX, so two thirds of the icon
            // overlaps the text's end. A view 40 high with text 20 high gives top 10 and y = 10 −
            // 4 = 6.
            int left = (widthView - widthText)/2 ;
            int top = (heightView - heightText)/2;
            //调整水平位置
            int x = getScrollX() + left + widthText - w * 2 / 3;//left
            //调整垂直位置
            int y = top - h/3;//top

            // Bounds start at the origin; the translate moves the icon into place, and save and
            // restore undo the translate afterwards.
            icon.setBounds(0, 0, w, h);
            canvas.translate(x, y);
            icon.draw(canvas);
            canvas.restore();
        }
    }

    public void setDrawable(Drawable d){
        this.icon = d;
    }

    public void setShowIcon(boolean show){
        this.showIcon = show;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
