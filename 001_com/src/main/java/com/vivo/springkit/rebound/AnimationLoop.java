package com.vivo.springkit.rebound;

/**
 * 所有的Spring物理模拟是在一个SpringSystem的实例中完成的。Relies on a subclass
 * instance of this class to provide a looping mechanism that advances all Springs
 * in its system when running.
 */

public abstract class AnimationLoop {
    
    /**
     * 保存SpringSystem引用
     */
    public SpringSystem springSystem;

    /**
     * start loop advancing springs in its system
     */
    public abstract void start();

    /**
     * stop loop advancing springs in its system
     */
    public abstract void stop();
}
