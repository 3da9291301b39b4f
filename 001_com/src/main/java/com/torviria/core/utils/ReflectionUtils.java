package com.torviria.core.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers that never throw: a missing class, member or a failing call gives null.
 */
public class ReflectionUtils {

    /** The value of the named field, searched from the object's class up through its superclasses. */
    public static Object getFieldValue(Object obj, String fieldName) {
        if (obj == null) {
            return null;
        }
        for (Class<?> cls = obj.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /** The named method, public or declared, searched up through the superclasses. */
    public static Method getMethod(Class<?> cls, String name, Class<?>[] parameterTypes) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        try {
            return cls.getMethod(name, parameterTypes);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object invokeMethod(Object obj, String name, Class<?>[] parameterTypes, Object[] args) {
        if (obj == null) {
            return null;
        }
        Method method = getMethod(obj.getClass(), name, parameterTypes);
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(obj, args);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object newInstance(String className, Class<?>[] parameterTypes, Object[] args) {
        try {
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The system's night-mode treatment of a view (where the system has one); 0 keeps it out. */
    public static void setNightMode(Object view, int mode) {
        invokeMethod(view, "setNightMode", new Class[]{int.class}, new Object[]{mode});
    }
}
