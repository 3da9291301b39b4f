/*
 * Uses reflection on the hidden WindowManagerGlobal class to get the window manager service and
 * ask whether the vendor split-hover mode is active. A lazily created singleton gives access to
 * the check.
 */
package com.quadedor.vv.baselibrary.manager;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.Method;

public class SplitHoverHelper {

    public static SplitHoverHelper instance;

    /**
     * Creates the instance on the first call and takes the class lock only while the field is
     * still null.
     */
    public static SplitHoverHelper getInstance() {
        if (instance == null) {
            synchronized (SplitHoverHelper.class) {
                if (instance == null) {
                    instance = new SplitHoverHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the reflected call yields Boolean true. Any exception, such as a
     * missing class or method, an access error, a null service reaching getClass, or a non-Boolean
     * result, is logged through VideoLog.logThrowable and gives false.
     */
    public boolean isInSplitHoverMode() {
        boolean isInSplitHoverMode = false;
        try {
            Class<?> paramClass = Class.forName("android.view.WindowManagerGlobal");
            Method method = paramClass.getDeclaredMethod("getWindowManagerService");
            method.setAccessible(true);
            // getWindowManagerService is invoked as a static method, so the Class object passed as
            // the receiver is ignored by Method.invoke.
            Object obj1 = method.invoke(paramClass);
            method = obj1.getClass().getDeclaredMethod("isInVivoSplitHoverMode");
            method.setAccessible(true);
            obj1 = method.invoke(obj1);
            if (obj1 != null && ((Boolean) obj1).booleanValue()) {
                isInSplitHoverMode = true;
            }
            return isInSplitHoverMode;
        } catch (Exception paramClassNotFoundException) {
            VideoLog.logThrowable(paramClassNotFoundException);
            return false;
        }
    }

}
