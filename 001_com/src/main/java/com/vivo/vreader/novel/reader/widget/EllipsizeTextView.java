/*
 * Expands a text view by animating its layout height from a fixed collapsed height of 132 dp to
 * the height the full text needs. setExpandText measures the text with a StaticLayout that matches
 * this view's paint, content width, font padding and line spacing. It adds the view padding,
 * builds a HeightAnimation once with an EllipsizeAnimationListener that is given the text, and
 * starts the animation unless the animating flag is already set. Nothing in this class resets the
 * flag to false.
 */
package com.vivo.vreader.novel.reader.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.NovelUtils;

import java.lang.reflect.Method;

public class EllipsizeTextView extends AppCompatTextView {

    private static final String TAG = "EllipsizeTextView";

    public int expandedHeight;

    public Animation expandAnimation;

    public int maxLines = 6;
    public SpannableString expandedText = null;
    public SpannableString collapsedText = null;
    public String expandLabel = "展开";
    public String moreLabel = "更多";
    public String collapseLabel = "收起";
    public int expandColor = R.color.comment_outside_all_comment_text_color;

    /**
     * Computed at construction from the view's context; it is the starting height of the
     * expansion.
     */
    public int collapsedHeightPx = NovelUtils.dpToPx(getContext(), 132.0F);

    /**
     * Blocks a second start while set. It is volatile, so a write from another thread is seen
     * here.
     */
    public volatile boolean animating = false;

    public boolean needExpand = true;

    public ClickFoldCallback foldCallback;

    /**
     * Writes an interpolated height into the target's layout params on each frame. Example with
     * start 396 and end 900 at time 0.5: expanding gives 396 + 252 = 648. When not expanding, it
     * runs from end at time 0 down to start at time 1.
     */
    public class HeightAnimation extends Animation {

        public final int startHeight;
        public final int endHeight;

        public final View target;
        public final boolean expanding;

        public HeightAnimation(View target, int start, int end, boolean expanding) {
            this.target = target;
            this.startHeight = start;
            this.endHeight = end;
            this.expanding = expanding;
            setDuration(300);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Keeps the text scrolled to its top while the height changes.
            target.setScrollY(0);
            if (expanding) {
                target.getLayoutParams().height = startHeight + (int) ((endHeight - startHeight) * interpolatedTime);
            } else {
                target.getLayoutParams().height = endHeight - (int) ((endHeight - startHeight) * interpolatedTime);
            }
            // Changing the params field alone does not re-measure, so a layout pass is requested
            // on each frame.
            target.requestLayout();
        }
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The width is clamped at 0 so that an unlaid-out view, or padding wider than the view, never
     * passes a negative width to the builder.
     */
    public final Layout buildLayout(String source) {
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(
                source,
                0,
                source.length(),
                getPaint(),
                Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight())
        );
        builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        builder.setIncludePad(getIncludeFontPadding());
        builder.setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier());
        return builder.build();
    }

    public void cancelPerformClick(View view) {
        try {
            // Uses reflection to call a View method that is not part of the public API. Any
            // failure is only printed, and the pending click then still runs.
            Method method = View.class.getDeclaredMethod("removePerformClickCallback");
            method.setAccessible(true);
            method.invoke(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClickFoldCallBack(ClickFoldCallback mClickFoldCallback) {
        foldCallback = mClickFoldCallback;
    }

    public void setExpandText(String textStr) {
        Layout textViewLayout = buildLayout(textStr);
        int height = textViewLayout.getHeight();
        // The StaticLayout height excludes padding, so it is added here. For example, 800 + 12 +
        // 12 = 824.
        expandedHeight = height + getPaddingTop() + getPaddingBottom();
        // The animation is built only on the first call, with that call's heights and text. Later
        // calls update expandedHeight but reuse this animation and its listener unchanged.
        if (expandAnimation == null) {
            expandAnimation = new HeightAnimation(this, collapsedHeightPx, expandedHeight, true);
            // Keeps the final height applied after the animation ends, instead of reverting to the
            // pre-animation state.
            expandAnimation.setFillAfter(true);
            expandAnimation.setAnimationListener(new EllipsizeAnimationListener(this, textStr));
        }
        if (!animating) {
            animating = true;
            VivoLog.d(TAG, "animating = " + animating);
            clearAnimation();
            startAnimation(expandAnimation);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    public void setNeedExpand(boolean needExpand) {
        this.needExpand = needExpand;
    }

    public void setReply(boolean isReply) {
    }

    public void setTextExpandColor(int colorId) {
        this.expandColor = colorId;
    }

    public interface ClickFoldCallback {

    }
}
