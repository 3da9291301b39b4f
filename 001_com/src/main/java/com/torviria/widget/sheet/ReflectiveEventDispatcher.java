/*
 * Forwards hover and touch events, plus pointer resets and target-position updates, to the object
 * stored in target. It does this by calling that object's methods of the same name reflectively
 * through ReflectionUtils. Callers must set the public target field first, because every method
 * does nothing while it is null. Only the two event forwarders also require ReflectionPolicy to
 * allow reflection.
 */
package com.torviria.widget.sheet;

import android.view.MotionEvent;
import android.view.View;

import com.torviria.core.utils.ReflectionPolicy;
import com.torviria.core.utils.ReflectionUtils;

/** 事件转发 */
public class ReflectiveEventDispatcher {
    /**
     * Receiver of every reflective call; while null, each forwarding method returns without doing
     * anything.
     */
    public Object target;

    public ReflectiveEventDispatcher() {

    }

    public final boolean isReflectionSupported() {
        return ReflectionPolicy.isReflectionAllowed();
    }

    public void forwardHoverEvent(MotionEvent ev) {
        if (target != null && isReflectionSupported()) {
            ReflectionUtils.invokeMethod(target, "dispatchHoverEvent", new Class[]{MotionEvent.class}, new Object[]{ev});
        }
    }

    public void forwardTouchEvent(MotionEvent ev) {
        if (target != null && isReflectionSupported()) {
            ReflectionUtils.invokeMethod(target, "dispatchTouchEvent", new Class[]{MotionEvent.class}, new Object[]{ev});
        }
    }

    /**
     * Returns null when Class.forName throws an Exception, such as for an unknown class name;
     * Errors are not caught.
     */
    public final Class<?> loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
        }
        return null;
    }

    public void resetPointer(boolean enable) {
        if (target == null) {
            return;
        }
        ReflectionUtils.invokeMethod(target, "resetPointer", new Class[]{boolean.class}, new Object[]{enable});
    }

    public void updateAllTargetsPosition() {
        if (target == null) {
            return;
        }
        ReflectionUtils.invokeMethod(target, "updateAllTargetsPosition", new Class[]{}, new Object[]{});
    }

    public void updateTargetsPosition(View view) {
        if (target == null) {
            return;
        }
        ReflectionUtils.invokeMethod(target, "updateTargetsPosition", new Class[]{View.class}, new Object[]{view});
    }
}
