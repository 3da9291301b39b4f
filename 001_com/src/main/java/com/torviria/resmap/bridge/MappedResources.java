/*
 * Resources subclass that answers a lookup by first translating the requested id through a ResMap
 * and then asking the wrapped base Resources for the translated id. It is built from the base
 * object's assets, metrics and configuration. It then uses reflection to point itself at the
 * base's internal implementation object, and syncResourcesImpl repeats that each time it is
 * called. Most id-based getters follow the same two steps, mapResourceId and then the base call,
 * so swapping resourceMap changes what every later lookup returns. With the default identity map,
 * every id passes through unchanged.
 */
package com.torviria.resmap.bridge;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import com.torviria.core.utils.LogUtils;
import com.torviria.resmap.map.ResMap;

import java.io.InputStream;
import java.lang.reflect.Field;

public class MappedResources extends Resources {
    /**
     * Reflective handle to the hidden framework field, looked up once and shared by all instances.
     */
    public static Field resourcesImplField;
    public final Resources baseResources;
    /**
     * Starts as the identity map, so lookups are unchanged until a map is set.
     */
    public ResMap resourceMap = ResMapContextWrapper.IdentityResourceMap.INSTANCE;

    public MappedResources(Resources other) {
        super(other.getAssets(), other.getDisplayMetrics(), other.getConfiguration());
        baseResources = other;
        // Right after construction, this instance is pointed at the base's implementation object
        // instead of the one set up by the super constructor.
        syncResourcesImpl();
    }

    // keeps this instance's implementation in sync with the wrapped resources
    public void syncResourcesImpl() {
        try {
            // The field is looked up on first use. If that lookup or any later step throws, the
            // exception is swallowed and the current implementation stays as it is.
            if (resourcesImplField == null) {
                resourcesImplField = Resources.class.getDeclaredField("mResourcesImpl");
                resourcesImplField.setAccessible(true);
            }
            Object otherImpl = resourcesImplField.get(baseResources);
            Object currentImpl = resourcesImplField.get(this);
            // The implementation is replaced only when the two references differ, so calls after
            // the first sync just compare references.
            if (otherImpl != currentImpl) {
                resourcesImplField.set(this, otherImpl);
                LogUtils.info("ResourcesBridge", "checkImpl(), impl changed");
            }
        } catch (Exception e) {
        }
    }

    public int mapResourceId(int resId) {
        int mapId = resourceMap.getMapId(baseResources, resId);
        // Both ids are resolved to names only when they differ and debug logging is on, so the
        // identity case does no name lookups.
        if (mapId != resId && LogUtils.debugEnabled) {
            LogUtils.debug("ResourcesBridge", "getMapId(), origin:" + baseResources.getResourceName(resId) + ",  dest:" + baseResources.getResourceName(mapId));
        }
        return mapId;
    }

    public boolean isRemapped(int resId) {
        // True exactly when the map returns a different id. For example, if the map sends 5 to 9,
        // isRemapped(5) is true, while isRemapped(9) depends on what 9 maps to.
        return mapResourceId(resId) != resId;
    }

    @Override
    public XmlResourceParser getAnimation(int id) throws Resources.NotFoundException {
        return baseResources.getAnimation(mapResourceId(id));
    }

    @Override
    public boolean getBoolean(int id) throws Resources.NotFoundException {
        return baseResources.getBoolean(mapResourceId(id));
    }

    @Override
    public int getColor(int id, Resources.Theme theme) throws Resources.NotFoundException {
        return baseResources.getColor(mapResourceId(id), theme);
    }

    @Override
    public ColorStateList getColorStateList(int id, Resources.Theme theme) throws Resources.NotFoundException {
        return baseResources.getColorStateList(mapResourceId(id), theme);
    }

    @Override
    public Configuration getConfiguration() {
        // Not remapped: configuration has no id and comes straight from the base object.
        return baseResources.getConfiguration();
    }

    @Override
    public float getDimension(int id) throws Resources.NotFoundException {
        return baseResources.getDimension(mapResourceId(id));
    }

    @Override
    public int getDimensionPixelOffset(int id) throws Resources.NotFoundException {
        return baseResources.getDimensionPixelOffset(mapResourceId(id));
    }

    @Override
    public int getDimensionPixelSize(int id) throws Resources.NotFoundException {
        return baseResources.getDimensionPixelSize(mapResourceId(id));
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Resources.Theme theme) {
        return baseResources.getDrawableForDensity(mapResourceId(id), density, theme);
    }

    @Override
    public float getFloat(int id) {
        // getFloat(int) exists from API 29 (Q); below that level, the call goes to super with the
        // id unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return baseResources.getFloat(mapResourceId(id));
        }
        return super.getFloat(id);
    }

    @Override
    public Typeface getFont(int id) throws Resources.NotFoundException {
        // From API 26 (O) the base object resolves the font; below that level, the mapped id goes
        // to this instance's own super implementation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return baseResources.getFont(mapResourceId(id));
        }
        return super.getFont(mapResourceId(id));
    }

    @Override
    public int[] getIntArray(int id) throws Resources.NotFoundException {
        return baseResources.getIntArray(mapResourceId(id));
    }

    @Override
    public int getInteger(int id) throws Resources.NotFoundException {
        return baseResources.getInteger(mapResourceId(id));
    }

    @Override
    public XmlResourceParser getLayout(int id) throws Resources.NotFoundException {
        return baseResources.getLayout(mapResourceId(id));
    }

    @Override
    public String getQuantityString(int id, int quantity) throws Resources.NotFoundException {
        return baseResources.getQuantityString(mapResourceId(id), quantity);
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity) throws Resources.NotFoundException {
        return baseResources.getQuantityText(mapResourceId(id), quantity);
    }

    @Override
    public String getResourceName(int resid) throws Resources.NotFoundException {
        // Returns the name of the mapped resource, so a remapped id reports its target's name
        // rather than its own.
        return baseResources.getResourceName(mapResourceId(resid));
    }

    @Override
    public String getString(int id) throws Resources.NotFoundException {
        return baseResources.getString(mapResourceId(id));
    }

    @Override
    public String[] getStringArray(int id) throws Resources.NotFoundException {
        return baseResources.getStringArray(mapResourceId(id));
    }

    @Override
    public CharSequence getText(int id) throws Resources.NotFoundException {
        return baseResources.getText(mapResourceId(id));
    }

    @Override
    public CharSequence[] getTextArray(int id) throws Resources.NotFoundException {
        return baseResources.getTextArray(mapResourceId(id));
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws Resources.NotFoundException {
        baseResources.getValue(mapResourceId(id), outValue, resolveRefs);
    }

    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) throws Resources.NotFoundException {
        baseResources.getValueForDensity(mapResourceId(id), density, outValue, resolveRefs);
    }

    @Override
    public XmlResourceParser getXml(int id) throws Resources.NotFoundException {
        return baseResources.getXml(mapResourceId(id));
    }

    @Override
    public TypedArray obtainTypedArray(int id) throws Resources.NotFoundException {
        return baseResources.obtainTypedArray(mapResourceId(id));
    }

    @Override
    public InputStream openRawResource(int id) throws Resources.NotFoundException {
        return baseResources.openRawResource(mapResourceId(id));
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id) throws Resources.NotFoundException {
        return baseResources.openRawResourceFd(mapResourceId(id));
    }

    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) throws Resources.NotFoundException {
        return baseResources.getQuantityString(mapResourceId(id), quantity, formatArgs);
    }

    @Override
    public String getString(int id, Object... formatArgs) throws Resources.NotFoundException {
        return baseResources.getString(mapResourceId(id), formatArgs);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        return baseResources.getText(mapResourceId(id), def);
    }

    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs) throws Resources.NotFoundException {
        // Lookups by name bypass the map, because the map works only on numeric ids.
        baseResources.getValue(name, outValue, resolveRefs);
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value) throws Resources.NotFoundException {
        return baseResources.openRawResource(mapResourceId(id), value);
    }
}
