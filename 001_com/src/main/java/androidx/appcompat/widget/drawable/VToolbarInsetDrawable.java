/*
 * Wraps a toolbar background shape and sizes it to the content of the view that hosts it, not to
 * the bounds it is handed. updateBounds measures the host view, or for a TextView its widest line
 * and summed line heights, shifts that by insetPadding, places the result in the view by gravity
 * and the locale's layout direction, and clips it to the view. It runs from onBoundsChange and
 * setViewGroupPadding, while getPadding reports viewGroupPadding adjusted by the horizontal
 * insets. applyTint recolours the inner GradientDrawable according to shapeType.
 */
package androidx.appcompat.widget.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.LogUtils;

import java.util.Locale;

// 形状内部填充的drawable： setViewGroupPading 由父layout决定, insetPading 由形状决定
public class VToolbarInsetDrawable extends InsetDrawable {
    private final String TAG = "VToolbarInsetDrwable";
    /**
     * Added edge by edge to the content rectangle, so width ends as content width minus left plus
     * right. Example: content 100 wide with left 8 and right 8 stays 100 wide, only moved 8 to the
     * right.
     */
    public final Rect insetPadding = new Rect();

    /**
     * Used by Gravity.apply in updateBounds to place the content rectangle inside the view.
     */
    public int gravity = Gravity.CENTER;

    /**
     * Stored by setViewGroupPadding and read back by getPadding.
     */
    public final Rect viewGroupPadding = new Rect();

    public final int shapeType;//0：nothing; 1:fill+stroke; 2:fill; 3:stroke

    /**
     * Direction comes from the default locale rather than the host view; it feeds the
     * Gravity.apply call in updateBounds.
     */
    @Override
    public int getLayoutDirection(){
        Locale locale = Locale.getDefault();
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }

    public VToolbarInsetDrawable(Drawable drawable, Rect customInsetPadding, int shapeType) {
        // The inset passed to the superclass is zero because the insets are applied by
        // updateBounds instead.
        super(drawable,0);
        this.insetPadding.set(customInsetPadding);
        this.shapeType = shapeType;
    }
    /**
     * Does nothing unless the drawable is non-null and wraps a GradientDrawable; mutate runs first
     * so the tint and colour changes do not reach other drawables sharing the same state.
     */
    public static void applyTint(VToolbarInsetDrawable drawable, ColorStateList colorStateList){
        if(drawable == null) return;
        Drawable innerDrawable = drawable.getDrawable();
        if(!(innerDrawable instanceof GradientDrawable)) return;
        GradientDrawable selfGradientDrawable = ((GradientDrawable)innerDrawable);
        selfGradientDrawable.mutate();
        selfGradientDrawable.setTintList(colorStateList);
        selfGradientDrawable.setTintMode(PorterDuff.Mode.SRC_IN);
        // shapeType 3 removes the stroke by giving it width 0, 2 makes the fill transparent, and 1
        // or any other value keeps both and gets only the tint.
        if(drawable.shapeType == 3){
            selfGradientDrawable.setStroke(0, 0);
        }else if(drawable.shapeType == 2){
            //仅设置fill颜色,stroke恢复xml中的定义
            selfGradientDrawable.setColor(Color.TRANSPARENT);
        }
    }

    /**
     * The view's size in its own coordinates with the origin at 0,0, or null when there is no
     * view.
     */
    private Rect getViewBounds(View view){
        if(view == null) return null;
        return new Rect(0, 0, view.getRight() - view.getLeft(), view.getBottom() - view.getTop());
    }
    public final void updateBounds(){
        final Drawable.Callback callback = this.getCallback();
        final Rect parentBounds = getViewBounds(callback instanceof View? (View)callback :null);

        Rect contentBounds = null;
        Drawable.Callback childCallback = this.getCallback();
        if(childCallback instanceof View) {
            View child = (View)childCallback;
            int mWidth = child.getRight() - child.getLeft();
            int mHeight = child.getBottom() - child.getTop();
            // Views that are not text views use their whole size as the content.
            if(!(child instanceof TextView)){
                contentBounds = new Rect(0, 0, mWidth, mHeight);
            }else{
                TextView textView = (TextView) child;
                Rect rect = new Rect();
                int mLineCount = textView.getLineCount();
                int mLineHeight = textView.getLineHeight();
                int mTextWidth = 0;
                int mTextHeight = 0;
                for(int j =0;j< mLineCount;j++){
                    textView.getLineBounds(j, rect);
                    mTextWidth = Math.max(rect.width(), mTextWidth);
                    mTextHeight+= mLineHeight;
                }
                mWidth = Math.min(mTextWidth, mWidth);
                mHeight = Math.min(mTextHeight, mHeight);
                contentBounds = new Rect(0, 0, mWidth, mHeight);
            }
        }
        Rect oldBounds = getBounds();
        // With no View callback both rectangles are null and the bounds stay unchanged.
        if(parentBounds !=null && contentBounds != null) {
            contentBounds.left += this.insetPadding.left;
            contentBounds.top += this.insetPadding.top;
            contentBounds.right += this.insetPadding.right;
            contentBounds.bottom += this.insetPadding.bottom;
            Rect outRect = new Rect();
            Gravity.apply(gravity, contentBounds.width(), contentBounds.height(), parentBounds, outRect, getLayoutDirection());
            outRect.offset(0,0);
            Rect intersetRect = new Rect();
            Rect newBounds;
            // Clips the placed rectangle to the view; when the two do not overlap, the unclipped
            // placement is kept.
            if(intersetRect.setIntersect(parentBounds, outRect)) {
                newBounds = new Rect(intersetRect);
            }else{
                newBounds = new Rect(outRect);
            }
            // setBounds is called only on a real change, so the onBoundsChange call it triggers
            // does not loop with identical bounds.
            if ((oldBounds.left != newBounds.left) || (oldBounds.top != newBounds.top)
                || (oldBounds.right != newBounds.right) || (oldBounds.bottom != newBounds.bottom)) {
                    setBounds(newBounds);
                    // Invalidate our old position
                if (!oldBounds.isEmpty()) {
                    invalidateSelf();
                }
            }

        }
    }


    // 文字noesl时， 父layout需要提供getPaddding知道实际需要填充的iconbox， 即icon+text 整体padding
    public void setViewGroupPadding(Rect padding){
        // A null value is treated as zero padding on every side.
        if(padding == null ){
            padding = new Rect();
        }
        this.viewGroupPadding.set(padding);
        this.updateBounds();
    }

    @Override
    public void draw(@NonNull Canvas canvas){
        if(getDrawable()== null) return;
        // Save and restore undo any canvas changes the inner drawable leaves behind.
        int saveCount = canvas.save();
        try {
            getDrawable().draw(canvas);
        }finally {
            canvas.restoreToCount(saveCount);
        }
    }

    @NonNull
    @Override
    public ConstantState getConstantState(){
        return super.getConstantState();
    }

    @Override
    public int getIntrinsicHeight() {
        // Intrinsic sizes come straight from the inner drawable and do not include insetPadding.
        return getDrawable().getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        // Example: viewGroupPadding of 16 left and 16 right with insets of 4 left and 6 right
        // gives 12 left and 22 right, while top and bottom are always 0.
        padding.left = viewGroupPadding.left - insetPadding.left;
        padding.right = viewGroupPadding.right + insetPadding.right;
        padding.top = 0;
        padding.bottom = 0;

        LogUtils.debug(TAG, "getPadding: viewGropOriginPadding = "+viewGroupPadding+";insetPadding = "+insetPadding+";padding = "+padding);
        // Reports true when any inset is non-zero, even though the vertical padding written above
        // is 0.
        return (this.insetPadding.left | this.insetPadding.right | this.insetPadding.top | this.insetPadding.bottom) != 0;
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        // Recomputes the content bounds first, then passes the bounds received here to the inner
        // drawable.
        LogUtils.info(TAG, "onBoundsChange: rect0 = "+bounds+";rect1 = "+getBounds());
        this.updateBounds();
        if(getDrawable()!=null)
            getDrawable().setBounds(bounds);
    }

}
