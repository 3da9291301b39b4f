/*
 * A frame layout that hosts a single TabStackView and acts as its callback target. setTabStack
 * creates the stack view and adds it as a child on first use. On later calls it resets the view,
 * gives it the new stack and re-attaches it here. During measure, the whole available area goes to
 * a TabStackInsetCalculator, and the resulting inset is set on the stack view before it is
 * measured with the same specs. Layout then places the stack view at the origin, and configuration
 * changes are forwarded to it.
 */
package com.vivo.vreader.ui.module.multitabs.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.ui.module.multitabs.model.TabStack;
import com.vivo.vreader.ui.module.multitabs.model.TabViewItem;

/**
 * 多窗口展示View
 */
public class MultiTabsView extends FrameLayout implements TabStackView.Callbacks {

    public MultiTabsView(Context context) {
        super(context);
        // Both constructor chains create the calculator, so callbacks is set once construction
        // finishes.
        callbacks = new TabStackInsetCalculator();
    }

    @Override
    public void onTabBindFailed(TabStackView tabStackView, TabView tabView, TabStack tabStack, TabViewItem tabViewItem) {
        // Only logs whether the item was null; no recovery is attempted.
        LogUtils.warn("MultiTabsView", "One of item is null, tabViewItem is null = " + (tabViewItem == null));
    }

    @Override
    public void onStackVisibilityChanged(boolean stackVisible) {}

    public TabStackView tabStackView;
    /**
     * Turns the available bounds into the stack view's inset rectangle during onMeasure.
     */
    public TabStackInsetCalculator callbacks;

    public interface MultiTabsCallbacks {
    }

    public TabStackView getTabStackView() {
        return tabStackView;
    }

    public MultiTabsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTabsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context);
        callbacks = new TabStackInsetCalculator();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (tabStackView != null) {
            tabStackView.handleConfigurationChanged();
        }
    }

    /**
     * Once the stack view exists, only it is positioned, at this view's origin with its measured size;
     * other children are not laid out.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        TabStackView stackView = getTabStackView();

        // Before setTabStack has run there is no stack view, so normal FrameLayout layout is used.
        if (stackView == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        if (stackView.getVisibility() != GONE) {
            stackView.layout(0, 0, stackView.getMeasuredWidth(),
                    stackView.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The spec sizes become the bounds given to the inset calculator; for example, a 1080x2000
        // spec yields Rect(0, 0, 1080, 2000).
        Rect searchBarSpaceBounds = new Rect(0, 0, widthSize, heightSize);
        TabStackView stackView = getTabStackView();
        if (stackView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // 计算设置多任务布局大小
        Rect stackInsetRect = callbacks.computeStackInset(stackView, searchBarSpaceBounds);

        // The inset has to be set before measure so the stack view measures against it. A GONE
        // stack view is skipped, but this view still takes the full spec size.
        if (stackView.getVisibility() != GONE) {
            stackView.setStackInsetRect(stackInsetRect);
            stackView.measure(widthMeasureSpec, heightMeasureSpec);
        }

        // Reports the raw spec sizes whatever the spec mode, so under AT_MOST or UNSPECIFIED this
        // view still takes the size value carried in the spec.
        setMeasuredDimension(widthSize, heightSize);
    }

    public void setCallbacks(MultiTabsCallbacks callbacks) {
    }

    public void setTabStack(TabStack stack) {
        if (tabStackView == null) {
            tabStackView = new TabStackView(getContext());
            tabStackView.setCallbacks(this);
            addView(tabStackView);
        } else {
            tabStackView.reset();
            tabStackView.setStack(stack);
            tabStackView.setCallbacks(this);

            // The stack view is detached from any parent, which may be this view, before being
            // added, because addView throws for a child that already has a parent.
            ViewGroup parent = (ViewGroup) tabStackView.getParent();
            if (parent != null) {
                parent.removeView(tabStackView);
            }
            addView(tabStackView);
        }
        // Triggers a new measure pass so the new or reset stack view gets a fresh inset.
        requestLayout();
    }
}
