/*
 * Wraps Java reflection around hidden Android platform APIs: system properties, binder service
 * lookup, the current user id, policy window creation, display ids, device feature fields and
 * SurfaceControl screenshots. Most helpers catch their own exceptions, log them, and return a
 * fallback such as null, 0, -1, false or the caller's default. getObjectMethod and
 * getStaticProperty instead throw to the caller. The static initializer resolves
 * SystemProperties.get once, and getSystemProperties depends on that result. The screenshot path
 * caches its resolved methods in static fields and runs under the class lock.
 */
package com.vivo.adsdk.utils;

import android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {

    public static final String TAG = "ReflectionUtils";
    public static boolean mBooleanValue;
    public static String mStringValue;
    public static Method mSystemPropertiesGetMethod;
    public static Window mWindowValue;
    public static Method sGetBuiltInDisplayMethod;
    public static Method sScreenShotMethod;
    public static Class<?> sSystemPropertiesHelperClass;
    public static Method sMethodGetDef;

    static {
        // Runs once at class load. Any failure leaves both fields null, and getSystemProperties
        // then answers with the caller's default.
        try {
            sSystemPropertiesHelperClass = Class.forName("android.os.SystemProperties");
            sMethodGetDef = sSystemPropertiesHelperClass.getMethod("get", new Class[]{String.class, String.class});
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Invokes getPhysicalId, declared on the named platform display class, against the default
     * display. Any failure, including an absent class, yields 0, which screenshot then passes on
     * as the display id.
     */
    public static int getCurrentDisplayId(Context context) {
        try {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Class<?> c = Class.forName("android.view.VivoBaseDisplay");
            Method method = getObjectMethod(c, "getPhysicalId");
            return (Integer) method.invoke(display);
        } catch (Exception e) {
            LogUtils.e(TAG, "getCurrentDisplayId, e is " + e);
            return 0;
        }
    }

    /**
     * Finds only fields declared on exactly c, not inherited ones, and forces access. object may
     * be null for static fields. Any failure returns null, and the unchecked cast means a wrong T
     * surfaces as a ClassCastException at the caller.
     */
    public static <T> T getField(Class c, Object object, String fieldName) {
        Field field;
        Object obj;
        try {
            field = c.getDeclaredField(fieldName);
            field.setAccessible(true);
            obj = field.get(object);
        } catch (Exception e) {
            LogUtils.w(TAG, e.getMessage());
            obj = null;
        }
        return (T) obj;
    }

    /**
     * Looks up a framework R.string constant by name. The field is static, so the argument to
     * getInt is ignored. An empty or unknown name gives 0.
     */
    public static int getInternalStringResId(String name) {
        int i;
        if (TextUtils.isEmpty(name)) {
            i = 0;
        } else {
            try {
                return R.string.class.getField(name).getInt(name);
            } catch (Exception e) {
                i = 0;
            }
        }
        return i;
    }

    /**
     * getDeclaredMethod sees methods of any visibility declared on this class only, not inherited
     * ones. A missing method throws NoSuchMethodException to the caller.
     */
    public static Method getObjectMethod(Class<?> classLoader, String method, Class<?>... parameterTypes) throws Exception {
        Method declaredMethod = classLoader.getDeclaredMethod(method, parameterTypes);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    public static Object getObjectProperty(String classLoader, String str) throws Exception {
        return null;
    }

    /**
     * Stores the resolved method and the new window in the shared static fields
     * mSystemPropertiesGetMethod and mWindowValue, overwriting them on every call. Returns null on
     * failure.
     */
    public static Window getPolicyManagerMakeNewWindow(Context context) {
        Window object;
        try {
            mSystemPropertiesGetMethod = getObjectMethod(Class.forName("com.android.internal.policy.PolicyManager"), "makeNewWindow", Context.class);
            mWindowValue = (Window) mSystemPropertiesGetMethod.invoke(null, context);
            object = mWindowValue;
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception:", e);
            object = null;
        }
        return object;
    }

    /**
     * str is the service name; classLoader is the fully qualified class whose static
     * asInterface(IBinder) turns the raw binder into an interface object. Any failure returns
     * null.
     */
    public static Object getService(String str, String classLoader) {
        try {
            IBinder binder = (IBinder) Class.forName("android.os.ServiceManager").getMethod("getService", new Class[]{String.class}).invoke(null, new Object[]{str});
            return Class.forName(classLoader).getMethod("asInterface", new Class[]{IBinder.class}).invoke(null, new Object[]{binder});
        } catch (Exception e) {
            LogUtils.d(TAG, "getService exception--", e);
            return null;
        }
    }

    /**
     * getField finds public fields, inherited ones included. For a static field the receiver
     * passed to get is ignored.
     */
    public static Object getStaticProperty(String str, String str2) throws Exception {
        Class cls = Class.forName(str);
        return cls.getField(str2).get(cls);
    }

    /**
     * Returns vault when the static setup failed or the call throws. Otherwise returns whatever
     * SystemProperties.get gives for key, with vault as its default.
     */
    public static String getSystemProperties(String key, String vault) {
        String result = null;
        if ((sSystemPropertiesHelperClass == null) || (sMethodGetDef == null)) {
            result = vault;
            return result;
        }

        try {
            result = (String)sMethodGetDef.invoke(null, new Object[]{key, vault});
        } catch (Throwable t) {
            t.printStackTrace();
            result = vault;
        }

        return result;
    }

    /**
     * Returns the calling process's user id, or -1 when the reflective call fails.
     */
    public static int getUserIdForMultiUser() {
        int i = -1;
        try {
            return (Integer) getObjectMethod(Class.forName("android.os.UserHandle"), "myUserId").invoke(null, new Object[0]);
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception:", e);
            return i;
        }
    }

    /**
     * object is either a class name, which targets a static method with a null receiver, or an
     * instance whose runtime class must itself declare the method. A String instance is always
     * treated as a class name. A null object or method name, a void method, or any exception all
     * yield null.
     */
    public static Object invokeMethod(Object object, String str, Class[] clsArr, Object[] objArr) {
        Object obj = null;
        if (object != null) {
            if (str == null) {
                return obj;
            }
            Method declaredMethod = null;
            Object obj2 = null;
            try {
                if (object instanceof String) {
                    declaredMethod = Class.forName((String) object).getDeclaredMethod(str, clsArr);
                } else {
                    obj2 = object;
                    declaredMethod = object.getClass().getDeclaredMethod(str, clsArr);
                }
                if (declaredMethod != null) {
                    boolean isAccessible = declaredMethod.isAccessible();
                    boolean changedAccess = false;
                    if (!isAccessible) {
                        declaredMethod.setAccessible(true);
                        changedAccess = true;
                    }
                    obj = declaredMethod.invoke(obj2, objArr);
                    // Resets accessibility only when this call was the one that changed it.
                    if (changedAccess) {
                        declaredMethod.setAccessible(false);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "An exception occured : " + e.getMessage());
            }
        }
        return obj;
    }

    /**
     * Reports only whether the feature class declares a field with this name; the field's value is
     * never read.
     */
    public static boolean isFtFeatureSupport(String feature) {
        Field filed = null;
        try {
            filed = Class.forName("android.util.FtFeature").getDeclaredField(feature);
            LogUtils.i(TAG, "filed: " + (filed != null ? filed.getName() : "null"));
        } catch (Exception e) {
            LogUtils.d(TAG, "isFeatureSupport filed not found!");
        }
        return filed != null;
    }

    public static Bitmap screenshot(Context context, int width, int height, int minLayer, int maxLayer) {
        // The class lock guards lazy setup of the two cached Method fields and serializes
        // captures.
        synchronized (ReflectionUtils.class) {
            try {
                // Resolve the SurfaceControl screenshot method matching the platform version once
                if (sScreenShotMethod == null) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                        sScreenShotMethod = getObjectMethod(Class.forName("android.view.SurfaceControl"),
                                "screenshot", Rect.class, int.class, int.class, int.class, int.class,
                                boolean.class, int.class);
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        sScreenShotMethod = getObjectMethod(Class.forName("android.view.SurfaceControl"),
                                "nativeScreenshot", IBinder.class, Rect.class, int.class, int.class, int.class,
                                int.class, boolean.class, boolean.class, int.class);
                        if (sGetBuiltInDisplayMethod == null) {
                            sGetBuiltInDisplayMethod = getObjectMethod(Class.forName("android.view.SurfaceControl"),
                                    "getBuiltInDisplay", int.class);
                            sGetBuiltInDisplayMethod.setAccessible(true);
                        }
                    } else {
                        sScreenShotMethod = getObjectMethod(Class.forName("android.view.SurfaceControl"),
                                "screenshot", Rect.class, int.class, int.class, int.class);
                    }
                    sScreenShotMethod.setAccessible(true);
                }
                // The branch here must match the one used during resolution. SDK_INT never changes
                // at runtime, so the cached method always fits these arguments.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        // The built-in display token is looked up from getCurrentDisplayId, which
                        // may fall back to 0.
                        IBinder displayToken = (IBinder) sGetBuiltInDisplayMethod.invoke(null, getCurrentDisplayId(context));
                        return (Bitmap) sScreenShotMethod.invoke(null, displayToken, new Rect(), width, height, 0, 0, true, false, 0);
                    }
                    return (Bitmap) sScreenShotMethod.invoke(null, new Rect(), width, height, 0);
                }
                // Only this pre-P path uses minLayer and maxLayer; the newer paths pass 0 or omit
                // them.
                return (Bitmap) sScreenShotMethod.invoke(null, new Rect(), width, height, minLayer, maxLayer, false, 0);
            } catch (Exception e) {
                LogUtils.d(TAG, "screenshot exception--", e);
                return null;
            }
        }
    }

}
