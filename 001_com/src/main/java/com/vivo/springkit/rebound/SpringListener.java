/*
 * Callbacks a spring fires as it updates, starts moving, comes to rest, or changes its end state.
 */
package com.vivo.springkit.rebound;

/**
 * SpringListener作为接口类，管理Spring生命周期的变化。
 * 为了简化SpringListener接口的用法，实现时可以继承SpringListenerAdapter。
 */
public interface SpringListener {

    //更新状态，该方法会在物理引擎推进过程中被调用。
    void onSpringUpdate(Spring spring);

    //激活状态，当Spring开始运动时会触发该回调。
    void onSpringActivate(Spring spring);

    //重置状态，当Spring处于静止状态时会触发该回调方法。
    void onSpringAtRest(Spring spring);
    
    /**
     * Default no-op, so implementers need not override it.
     */
    default void onSpringEndStateChange(Spring spring) {
    }

}
