/*
 * Groups springs that share one timing loop and advances them together. The loop calls advance
 * with the milliseconds since its last frame. Each pass notifies listeners, steps every moving
 * spring, drops springs that have settled, and stops the loop once the system is idle. springsById
 * and activeSprings use concurrent collections, so they can be iterated while being changed.
 */
package com.vivo.springkit.rebound;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * SpringSystem 可以管理主要循环，处理所有active状态的Spring对象运算。
 * A SpringSystem is a set of Springs that all run on the same physics timing loop.
 */

@SuppressWarnings({"WeakerAccess", "unused"})
public class SpringSystem {

    //spring容器
    public final Map<String, Spring> springsById = new ConcurrentHashMap<String, Spring>();

    //处于active状态的spring集合
    public final Set<Spring> activeSprings = new CopyOnWriteArraySet<Spring>();

    //SpringSystem监听器
    public final CopyOnWriteArraySet<SpringSystemListener> listeners =
            new CopyOnWriteArraySet<SpringSystemListener>();

    //loop循环，用于持续步长推进。
    public final AnimationLoop looper;
    
    // Starts true, and advance only ever sets it to true.
    public boolean idle = true;
    
    /**
     * 创建一个SpringSystem，并绑定处理lifecycle loop。
     */
    public SpringSystem(AnimationLoop looper) {
		this.looper = looper;
		// Back-links the loop to this system; the loop checks for a non-null system before it
		// calls advance.
		looper.springSystem = this;
    }

    /**
     * 推进所有处于active状态的Spring对象的物理运算，已静止的Spring会被移除。
     * 该推进动作为同步运行，可以手动的调用该方法来处理。前后会通知所有SpringSystemListener。
     */
    public void advance(double realDeltaTime) {
        for (SpringSystemListener listener : listeners) {
            listener.onBeforeIntegrate(this);
        }

        ArrayList<Spring> toRemove = null;
        for (Spring spring : activeSprings) {
            // A spring is dropped only after it was at rest on two consecutive checks, so a spring
            // that has just settled still gets one more step.
            boolean finished = spring.isAtRest() && spring.wasAtRest;
            if (!finished) {
                // Converts milliseconds to seconds; a 16 ms frame becomes a step of 0.016.
                spring.step(realDeltaTime / 1000);
            } else {
                if (toRemove == null) {
                    toRemove = new ArrayList<Spring>();
                }
                toRemove.add(spring);
            }
        }

        if (toRemove != null) {
            for (Spring spring : toRemove) {
                activeSprings.remove(spring);
            }
        }

        // Marked idle only when no spring is moving and no listener is registered.
        if (activeSprings.isEmpty() && listeners.isEmpty()) {
            idle = true;
        }

        for (SpringSystemListener listener : listeners) {
            listener.onAfterIntegrate(this);
        }

        // Stopping the loop here means no further frames are requested until the loop is started
        // again.
        if (idle) {
            looper.stop();
        }
    }
}
