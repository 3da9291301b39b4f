/*
 * A tab card in the multi-window stack that tracks a progress value, whether it is in the stack,
 * and a bottom clip. Animators drive it through two listeners: one passes animated values to the
 * progress setter, and the other turns a 0–100 value into a bottom clip scaled by clipMaxHeight.
 * setClipBottom narrows the view's clip bounds from the bottom. It also copies the amount, capped
 * at clipMaxHeight, into the rounded screenshot view's bottom inset so its corners follow the cut
 * edge. Clicks, when enabled, and in-stack changes are reported through TabViewCallbacks, and
 * reset and recycle return the card to a neutral state for reuse.
 */
package com.vivo.vreader.ui.module.multitabs.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.vivo.android.base.log.LogUtils;
import com.vivo.content.base.utils.DeviceInfo;
import com.vivo.vreader.R;
import com.vivo.vreader.ui.module.multitabs.model.TabViewItem;

/**
 * 多窗口卡片
 */
public class TabView extends FrameLayout implements View.OnClickListener {

    public interface TabViewCallbacks {

        /**
         * 卡片入栈状态变化
         * @param tabView
         */
        void onTabStateChanged(TabView tabView);

        /**
         * 卡片点击
         * @param tabView
         */
        void onTabClick(TabView tabView, TabViewItem item);
    }

    /**
     * Written by setTabProgress, including from the progress animator, and read back through
     * getTabProgress.
     */
    public float tabProgress;

    public float titleDim = 1f;

    // View bounds的偏移量
    public Rect clipRect;
    /**
     * Reused rectangle handed to setClipBounds: the view's size shrunk by the offsets held in
     * clipRect.
     */
    public Rect clipBounds;

    public Rect tabViewRect;

    // 进度边界值
    public float minProgress;
    public float maxProgress;

    /**
     * 多窗口卡片item
     */
    public TabViewItem tabViewItem;

    /**
     * 多窗口卡片Callback
     */
    public TabViewCallbacks callbacks;

    /**
     * 卡片是否在多窗口内部
     */
    public boolean inStack;

    /**
     * 卡片截图部分布局
     */
    public ClipRoundCornerImageView roundCornerImage;

    /**
     * 卡片title部分布局
     */
    public View titleView;

    /**
     * 裁剪最大高度
     */
    public int clipMaxHeight;

    public ValueAnimator.AnimatorUpdateListener progressUpdateListener;
    public ValueAnimator.AnimatorUpdateListener clipUpdateListener;

   public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        new AccelerateInterpolator(1);
        clipRect = new Rect();
        clipBounds = new Rect();
        tabViewRect = new Rect();
        minProgress = 0.01f;
        maxProgress = 0.98f;

        progressUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animator must produce Float values, or this cast fails.
                float progress = (float) valueAnimator.getAnimatedValue();
                applyTabProgress(TabView.this, progress);
            }
        };

        clipUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animator runs on a 0 to 100 scale. For example, a value of 50 with
                // clipMaxHeight 200 gives bottomCrop 100; with 24 px of bottom padding the clip
                // bottom becomes 124, so the padding stays hidden as the crop grows.
                float progress = (float) valueAnimator.getAnimatedValue() / 100;
                LogUtils.debug("TabView", "Clip progress = " + progress);
                int bottomCrop = (int) (progress * clipMaxHeight);
                int bottom = bottomCrop + getPaddingBottom();
                setClipBottom(bottom);
            }
        };

        inStack = true;
        setTabProgress(getTabProgress());
        setBounds();
    }

    public void setTouchEnabled(boolean enabled) {
        // Enabling makes this view its own click listener; passing null on disable also stops
        // clicks from reaching the callbacks.
        setOnClickListener(enabled ? this : null);
    }

    public void setCallbacks(TabViewCallbacks cb) {
        callbacks = cb;
    }

    public TabViewItem getTabViewItem() {
        return tabViewItem;
    }

    /**
     * 设置卡片区域并更新bounds
     */
    public void setTabViewRect(Rect rect) {
        tabViewRect = rect;
        setBounds();
    }

    private void setBounds() {
        tabViewRect.width();
        int screenWidth = DeviceInfo.INSTANCE.screenWidth;
        throw null;
    }

    public float getTitleDim() {
        return titleDim;
    }

    public void setTitleDim(float dim) {
        titleDim = dim;
        if (titleView != null) {
            titleView.setAlpha(dim);
        }
    }

    public int getClipBottom() {
        return clipRect.bottom;
    }

    public void setClipBottom(int clipBottom) {
        // Work is done only when the bottom offset changes or the stored bounds no longer match
        // the current size. The check works because width() + right + left equals getWidth() for
        // the size at the last update, so a resize forces a refresh.
        if (clipBottom != clipRect.bottom
                || clipBounds.width() + clipRect.right + clipRect.left != getWidth()
                || clipBounds.height() + clipRect.top + clipRect.bottom != getHeight()) {
            clipRect.bottom = clipBottom;
            LogUtils.debug("TabView", "Clip bottom = " + clipBottom);
            // 更新view的裁剪边界
            clipBounds.set(clipRect.left, clipRect.top,
                    getWidth() - clipRect.right, getHeight() - clipRect.bottom);
            setClipBounds(clipBounds);

            // The image inset leaves out the bottom padding and is clamped to the range 0 to
            // clipMaxHeight; for example, padding 24 and clipBottom 10 give -14, which is clamped
            // to 0.
            int imgInset = clipBottom - getPaddingBottom();
            if (imgInset > clipMaxHeight) {
                setImageBottomInset(clipMaxHeight);
            } else {
                setImageBottomInset(imgInset > 0 ? imgInset : 0);
            }
        }
    }

    public final void setImageBottomInset(int value) {
        // Does nothing until onFinishInflate has found the image view.
        if (roundCornerImage != null) {
            roundCornerImage.setBottomInset(value);
        }
    }

    public void resetClipBottom() {
        setClipBottom(0);
    }

    /**
     * 重置多窗口卡片状态
     */
    public void reset() {
        // Restores alpha, transforms and clip, cancels running view animations and drops any
        // hardware layer. clearBottomInset runs whether or not setClipBottom(0) changed anything.
        setTitleDim(1f);
        setLayerType(LAYER_TYPE_NONE, null);
        animate().cancel();
        setTranslationX(0);
        setTranslationY(0);
        setScaleX(1);
        setScaleY(1);
        setAlpha(1f);
        resetClipBottom();
        if (roundCornerImage != null) {
            roundCornerImage.clearBottomInset();
        }
    }

    /**
     * 设置卡片是否在栈中
     */
    public void setClipViewInStack(boolean inStack) {
        setInStack(inStack, true);
    }


    /**
     * 设置多窗口布局是否入栈
     * @param inStack 是否在栈中
     * @param notifyStateChanged 出栈时是否同步更新bounds
     */
    public void setInStack(boolean inStack, boolean notifyStateChanged) {
        // Nothing happens when the state is unchanged, so callbacks fire only on real transitions.
        // Bounds are recomputed only when leaving the stack with notifyStateChanged set.
        if (inStack != this.inStack) {
            this.inStack = inStack;
            if (!this.inStack && notifyStateChanged) {
                setBounds();
            }
            if (callbacks != null) {
                callbacks.onTabStateChanged(this);
            }
        }
    }

    /**
     * 判断view是否可见并且活动
     */
    public boolean isActiveInStack() {
        return (inStack && getVisibility() == View.VISIBLE);
    }

    @Keep
    private void setTabProgress(float progress) {
        this.tabProgress = progress;
    }

    public float getTabProgress() {
        return tabProgress;
    }

    /**
     * 设置tab progress值
     */
    public static void applyTabProgress(TabView tabView, float progress) {
        // Static entry point that lets progressUpdateListener reach the private setter.
        tabView.setTabProgress(progress);
    }

    /**
     * 回收重置view状态
     */
    public void recycle() {
        // Order matters: reset clears the visuals first, then leaving the stack notifies the
        // current callbacks before they are cleared, and only then is the rect replaced with an
        // empty one.
        reset();
        // Task view从栈中移除
        setClipViewInStack(false);
        // 移除callback
        setCallbacks(null);
        // 重置task view rect
        setTabViewRect(new Rect());
    }

    public void updateViewProperties(boolean animate, boolean notify, int duration, TabViewTransform transform) {
        throw null;
    }

    /**
     * TabView Click listener.
     */
    @Override
    public void onClick(View v) {
        if (null != callbacks) {
            // Passes the bound item, which is null if none has been set.
            callbacks.onTabClick(this, getTabViewItem());
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.tab_web_title);
        // The cast expects the view with this id in the inflated layout to be a
        // ClipRoundCornerImageView.
        roundCornerImage = (ClipRoundCornerImageView) findViewById(R.id.ivAppWeb);
        throw null;
    }
}
