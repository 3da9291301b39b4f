/*
 * Resolves Android resource ids in two ways. The static helpers read an int field of a
 * com.android.internal.R nested class by reflection. The instance methods look up a name and type
 * in the app's own package with Resources.getIdentifier. Both paths return 0 when a resource
 * cannot be found.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

public class ResourceHelper {

    public static final String TAG = "ResourceHelper";

    /**
     * These values are the resource type names passed to getIdentifier; the value, not the
     * constant's name, decides which type is searched.
     */
    private static final String RES_DIMEN_DRAWABLE = "dimen";
    private static final String RES_STRING_DRAWABLE = "string";
    private static final String RES_TYPE_DRAWABLE = "drawable";
    private static final String RES_TYPE_LAYOUT = "layout";
    private static final String RES_TYPE_ID = "id";

    /**
     * Captured once in the constructor, so every lookup uses the resources and package name of the
     * context given there.
     */
    private Resources mRes;
    private String mPackageName;

    public ResourceHelper(Context context) {
        mRes = context.getResources();
        mPackageName = context.getPackageName();
    }

    /**
     * 根据R文件内部类和内部类的属性拿到id值
     */
    public static int getField(String className, String resName) {
        // Stays 0 if anything fails, for example an unknown class or field, a failed instantiation
        // or a field that is not an int; the error is logged and 0 is returned.
        int id = 0;
        try {
            Class<?> classR = Class.forName(className);
            Object rObject = classR.newInstance();
            Field field = classR.getField(resName);
            id = field.getInt(rObject);
        } catch (Exception e) {
            VADLog.e(TAG, "getField Error : className = " + className + "; resName = " + resName + "" + e.getMessage());
        }
        return id;
    }

    public static int getInternalIdResId(String resName) {
        // The "$" form names the nested class as Class.forName expects it.
        String className = "com.android.internal.R$id";
        return getField(className, resName);
    }

    public static int getInternalIntegerResId(String resName) {
        String className = "com.android.internal.R$integer";
        return getField(className, resName);
    }

    public static int getInternalLayoutResId(String resName) {
        String className = "com.android.internal.R$layout";
        return getField(className, resName);
    }

    public static int getInternalStyleResId(String resName) {
        String className = "com.android.internal.R$style";
        return getField(className, resName);
    }

    /**
     * getIdentifier returns 0 when the package has no resource of that name and type.
     */
    public int getStringID(String resName) {
        return mRes.getIdentifier(resName, RES_STRING_DRAWABLE, mPackageName);
    }

    public int getID(String resName) {
        return mRes.getIdentifier(resName, RES_TYPE_ID, mPackageName);
    }

    public int getDimenID(String resName) {
        return mRes.getIdentifier(resName, RES_DIMEN_DRAWABLE, mPackageName);
    }

    public int getDrawableID(String resName) {
        return mRes.getIdentifier(resName, RES_TYPE_DRAWABLE, mPackageName);
    }

    public int getLayoutID(String resName) {
        return mRes.getIdentifier(resName, RES_TYPE_LAYOUT, mPackageName);
    }

}
