/*
 * Flips an Activity between translucent and opaque by calling its hidden framework methods through
 * reflection, and provides two small context helpers. Each reflective call is wrapped in a
 * catch-all, so a missing method or access failure is silently ignored and the caller cannot tell
 * whether the window changed. When converting to translucent with a listener, a dynamic proxy
 * stands in for the Activity's nested TranslucentConversionListener interface. That proxy forwards
 * the completion callback to a PageTranslucentListener held weakly by MyInvocationHandler.
 */
package com.vivo.adsdk.view.swipeback.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.ContextWrapper;

import com.vivo.adsdk.utils.LogUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Utils {

    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            // Reflection is needed because convertFromTranslucent is not public API; setAccessible
            // must come before invoke or the call is refused.
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable t) {
        }
    }

    public static void convertActivityToTranslucent(Activity activity, PageTranslucentListener listener) {
        // Always takes the AfterL path; convertActivityToTranslucentBeforeL is not reached from
        // here.
        convertActivityToTranslucentAfterL(activity, listener);
    }

    public static void convertActivityToTranslucentAfterL(Activity activity, PageTranslucentListener listener) {
        try {
            // The Activity's current options are read through a hidden getter and passed back into
            // convertToTranslucent below.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // There is no break, so if several nested classes match, the last one in the array is
            // used.
            for (Class clazz : classes) {
                if(clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            Object invocationHandler = null;
            // With a null listener, null is passed as the conversion listener and no callback is
            // delivered.
            if (listener != null) {
                // The proxy implements the framework's nested listener type, so the framework can
                // call it; every method call on it lands in MyInvocationHandler.invoke.
                invocationHandler = Proxy.newProxyInstance(Activity.class.getClassLoader(),
                        new Class[]{translucentConversionListenerClazz}, new MyInvocationHandler(new WeakReference<PageTranslucentListener>(listener)));
            }

            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz,
                    ActivityOptions.class);
            method.setAccessible(true);
            // This start-time log pairs with the end-time log in MyInvocationHandler to measure
            // how long the conversion took.
            LogUtils.d(MyInvocationHandler.TAG, "start time: " + System.currentTimeMillis());
            // Any failure here, including a missing listener class or method, is swallowed by the
            // catch below.
            method.invoke(activity, invocationHandler, options);
        } catch (Throwable t) {
        }
    }

    public static void convertActivityToTranslucentBeforeL(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if(clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            method.setAccessible(true);
            // The cast to Object makes null a single argument value rather than a null varargs
            // array.
            method.invoke(activity, (Object) null);
        } catch (Throwable t) {
        }
    }

    public static class MyInvocationHandler implements InvocationHandler {

        public static final String TAG = "MyInvocationHandler";
        /**
         * Held weakly so that the framework-owned proxy does not keep the listener, and whatever
         * it references, alive after the page is gone.
         */
        public WeakReference<PageTranslucentListener> listener;

        public MyInvocationHandler(WeakReference<PageTranslucentListener> listener) {
            this.listener = listener;
        }

        @Override
        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
            // Runs for any method invoked on the proxy, whatever its name, because the method
            // argument is never checked.
            LogUtils.d(TAG, "invoke: end time: " + System.currentTimeMillis());
            // The first argument is treated as the success flag; a cast failure, null arguments or
            // a cleared reference are caught and only print a stack trace.
            try {
                // 第一个参数代表页面是否成功的变成了透明
                if ((Boolean) objects[0] && listener.get() != null) {
                    listener.get().onPageTranslucent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null is returned for every call, which suits a callback with no return value.
            return null;
        }
    }

    /**
     * 页面变为半透明时的回调
     */
    public interface PageTranslucentListener{
        void onPageTranslucent();
    }

    /**
     * Dip2px.
     *
     * @param context  context
     * @param dipValue float
     * @return int
     */
    public static int dip2px(Context context, float dipValue) {
        // Delegates entirely to AppContextProxy; no conversion is done here.
        return AppContextProxy.dip2px(context, dipValue);
    }

    /**
     * Walks the ContextWrapper chain until an Activity is found, or returns null when the chain
     * ends.
     */
    public static Activity getActivityFromContext(Context context) {
        if (context == null) return null;

        if (context instanceof Activity) {
            return ((Activity) context);
        } else if (context instanceof ContextWrapper) {
            // For example, a ContextThemeWrapper whose base is an Activity resolves to that
            // Activity after one recursive step.
            return getActivityFromContext(((ContextWrapper) context).getBaseContext());
        }

        // Reached for contexts that are neither an Activity nor a wrapper, such as the innermost
        // context of an application.
        return null;
    }
}
