package com.vivo.springkit.nestedScroll.nestedrefresh;

/**
 *
 * 刷新状态监听
 */
public interface RefreshStateListener {
    /**
     * 抬手状态
     */
    void onRelease();

    /**
     * 拖动状态
     */
    void onDrag();

    /**
     * 重置状态
     */
    void onReset();

    /**
     * 完成刷新或加载状态
     */
    void onFinish();

    /**
     * 状态改变的回调方法。
     * Callback method triggered when refresh status is changed.
     *
     * @param newState            当前状态。Current refresh status.
     * @param resetAnimationRatio 当到达某个重置动画执行比时为true。True container reached a ratio of reset animation.
     * @param cancel              当处于重置动画状态时，取消标志。Cancel flag when reset animation is running.
     * @param reachLimitDistance  Headerview是否完全展开。Has the NestedScrollStatusView expanded completely.
     */
    void onStateChanged(int newState, boolean resetAnimationRatio, boolean cancel, boolean reachLimitDistance);
}
