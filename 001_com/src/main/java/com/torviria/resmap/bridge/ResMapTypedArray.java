/*
 * Wraps a TypedArray so that attribute reads can be sent to substitute resources when the
 * Resources from the resolver is a MappedResources. Each redirectable getter asks
 * MappedRes.resolve about the attribute's raw reference id. If that id is reported as remapped,
 * the value is loaded through getResources() with that id; otherwise the call falls through to the
 * wrapped array mBase. Getters for strings, text, raw values, types, indexes and layout dimensions
 * always delegate unchanged. getResourceId instead returns the id after it passes through
 * mapResourceId.
 */
package com.torviria.resmap.bridge;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.TypedArrayBox;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

/**
 * Base class of {@link TypedArray} object to support resource mapping.
 */
public class ResMapTypedArray extends TypedArrayBox {
    /**
     * Resource id 0 means no resource. It is the default used when reading the raw id, so
     * attributes that hold no reference resolve to 0 before the remapping check.
     */
    public static final int DEFAULT_ID = 0;

    /**
     * Supplies the Resources used for every remapping check and every mapped lookup.
     * getResources() reads it on each call rather than caching it.
     */
    public final ResMapContextWrapper resolver;

    public ResMapTypedArray(ResMapContextWrapper resolver, TypedArray base) {
        super(base);

        this.resolver = resolver;
    }

    @Override
    public void close() {
        mBase.close();
    }

    @Override
    public boolean getBoolean(int index, boolean defValue) {
        final MappedRes mappedRes = MappedRes.resolve(this, index);
        if (mappedRes != MappedRes.NOT_MAPPED) {
            // The mapped branch ignores defValue. The value comes from Resources by reference id,
            // so a missing resource raises Resources.NotFoundException instead of returning the
            // default.
            return getResources().getBoolean(mappedRes.resId);
        } else {
            return mBase.getBoolean(index, defValue);
        }
    }

    @Override
    public int getChangingConfigurations() {
        return mBase.getChangingConfigurations();
    }

    @Override
    public int getColor(int index, int defValue) {
        final MappedRes mappedRes = MappedRes.resolve(this, index);
        if (mappedRes != MappedRes.NOT_MAPPED) {
            return getResources().getColor(mappedRes.resId);
        } else {
            return mBase.getColor(index, defValue);
        }
    }

    @Override
    public ColorStateList getColorStateList(int index) {
        final MappedRes mappedRes = MappedRes.resolve(this, index);
        if (mappedRes != MappedRes.NOT_MAPPED) {
            return getResources().getColorStateList(mappedRes.resId);
        } else {
            return mBase.getColorStateList(index);
        }
    }

    @Override
    public float getDimension(int index, float defValue) {
        final MappedRes mappedRes = MappedRes.resolve(this, index);
        if (mappedRes != MappedRes.NOT_MAPPED) {
            return getResources().getDimension(mappedRes.resId);
        } else {
            return mBase.getDimension(index, defValue);
        }
    }

    @Override
    public int getDimensionPixelOffset(int index, int defValue) {
        final MappedRes mappedRes = MappedRes.resolve(this, index);
        if (mappedRes != MappedRes.NOT_MAPPED) {
            return getResources().getDimensionPixelOffset(mappedRes.resId);
        } else {
            return mBase.getDimensionPixelOffset(index, defValue);
        }
    }

    @Override
    public int getDimensionPixelSize(int index, int defValue) {
        final MappedRes mappedRes = MappedRes.resolve(this, index);
        if (mappedRes != MappedRes.NOT_MAPPED) {
            return getResources().getDimensionPixelSize(mappedRes.resId);
        } else {
            return mBase.getDimensionPixelSize(index, defValue);
        }
    }

    @Override
    public Drawable getDrawable(int index) {
        final MappedRes mappedRes = MappedRes.resolve(this, index);
        if (mappedRes != MappedRes.NOT_MAPPED) {
            return getResources().getDrawable(mappedRes.resId);
        } else {
            return mBase.getDrawable(index);
        }
    }

    @Override
    public float getFloat(int index, float defValue) {
        final MappedRes mappedRes = MappedRes.resolve(this, index);
        // Resources.getFloat(int) exists only from API 29. On older releases a remapped float is
        // read from the wrapped array, so the mapping is ignored.
        if (mappedRes != MappedRes.NOT_MAPPED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getResources().getFloat(mappedRes.resId);
        } else {
            return mBase.getFloat(index, defValue);
        }
    }

    /**
     * Resources.getFont needs API 26, which the mapped branch relies on.
     */
    @TargetApi(26)
    @Override
    public Typeface getFont(int index) {
        final MappedRes mappedRes = MappedRes.resolve(this, index);
        if (mappedRes != MappedRes.NOT_MAPPED) {
            return getResources().getFont(mappedRes.resId);
        } else {
            return mBase.getFont(index);
        }
    }

    @Override
    public float getFraction(int index, int base, int pbase, float defValue) {
        final MappedRes mappedRes = MappedRes.resolve(this, index);
        if (mappedRes != MappedRes.NOT_MAPPED) {
            // base and pbase are passed on so the mapped fraction is scaled the same way. For
            // example, 50% with base 200 gives 100, and 50%p with pbase 400 gives 200.
            return getResources().getFraction(mappedRes.resId, base, pbase);
        } else {
            return mBase.getFraction(index, base, pbase, defValue);
        }
    }

    @Override
    public int getIndex(int at) {
        return mBase.getIndex(at);
    }

    @Override
    public int getIndexCount() {
        return mBase.getIndexCount();
    }

    @Override
    public int getInt(int index, int defValue) {
        final MappedRes mappedRes = MappedRes.resolve(this, index);
        if (mappedRes != MappedRes.NOT_MAPPED) {
            // Mapped values are read with Resources.getInteger, so the reference must point at an
            // integer resource. Enum or flag values stored directly in the attribute have no
            // reference id and take the unmapped path.
            return getResources().getInteger(mappedRes.resId);
        } else {
            return mBase.getInt(index, defValue);
        }
    }

    @Override
    public int getInteger(int index, int defValue) {
        final MappedRes mappedRes = MappedRes.resolve(this, index);
        if (mappedRes != MappedRes.NOT_MAPPED) {
            return getResources().getInteger(mappedRes.resId);
        } else {
            return mBase.getInteger(index, defValue);
        }
    }

    @Override
    public int getLayoutDimension(int index, String name) {
        return mBase.getLayoutDimension(index, name);
    }

    @Override
    public int getLayoutDimension(int index, int defValue) {
        return mBase.getLayoutDimension(index, defValue);
    }

    @Override
    public String getNonResourceString(int index) {
        return mBase.getNonResourceString(index);
    }

    @Override
    public String getPositionDescription() {
        return mBase.getPositionDescription();
    }

    @Override
    public int getResourceId(int index, int defValue) {
        // Here the id itself is mapped, not a value, so callers that inflate the reference receive
        // the substitute id. When the attribute is missing, defValue also goes through
        // mapResourceId. Without MappedResources, the raw id or defValue is returned as it is.
        final int resId = mBase.getResourceId(index, defValue);
        final Resources res = getResources();
        return (res instanceof MappedResources) ? ((MappedResources) res).mapResourceId(resId) : resId;
    }

    @Override
    public Resources getResources() {
        return resolver.getResources();
    }

    @TargetApi(29)
    @Override
    public int getSourceResourceId(int index, int defValue) {
        return mBase.getSourceResourceId(index, defValue);
    }

    /**
     * Strings and text are never redirected, even when they reference a remapped resource.
     */
    @Override
    public String getString(int index) {
        return mBase.getString(index);
    }

    @Override
    public CharSequence getText(int index) {
        return mBase.getText(index);
    }

    @Override
    public CharSequence[] getTextArray(int index) {
        final MappedRes mappedRes = MappedRes.resolve(this, index);
        if (mappedRes != MappedRes.NOT_MAPPED) {
            return getResources().getTextArray(mappedRes.resId);
        }
        return mBase.getTextArray(index);
    }

    @Override
    public int getType(int index) {
        return mBase.getType(index);
    }

    /**
     * getValue and peekValue expose the unmapped TypedValue. For a remapped entry, its resourceId
     * can therefore differ from what getResourceId returns.
     */
    @Override
    public boolean getValue(int index, TypedValue outValue) {
        return mBase.getValue(index, outValue);
    }

    @Override
    public boolean hasValue(int index) {
        return mBase.hasValue(index);
    }

    @TargetApi(22)
    @Override
    public boolean hasValueOrEmpty(int index) {
        return mBase.hasValueOrEmpty(index);
    }

    @Override
    public int length() {
        return mBase.length();
    }

    @Override
    public TypedValue peekValue(int index) {
        return mBase.peekValue(index);
    }

    @Override
    public void recycle() {
        mBase.recycle();
    }

    @Override
    public String toString() {
        return mBase.toString();
    }

    public static class MappedRes {
        public static final MappedRes NOT_MAPPED = new MappedRes(DEFAULT_ID, false);

        public final int resId;

        public MappedRes(int resId, boolean shouldMapValues) {
            this.resId = resId;
        }

        /**
         * Reads the raw reference id from mBase, which is 0 when the attribute is absent or not a
         * reference, and asks the MappedResources whether that id is remapped. The result carries
         * the original id, not a substitute, so any substitution is left to the Resources call the
         * getter makes next.
         */
        public static MappedRes resolve(ResMapTypedArray self, int index) {
            int resId = DEFAULT_ID;

            resId = self.mBase.getResourceId(index, resId);

            Resources res = self.getResources();
            if (!(res instanceof MappedResources)) {
                // do not alter anything, behave the same as plain TypedArray
                return NOT_MAPPED;
            }
            MappedResources mappedRes = (MappedResources) res;

            boolean isResIdAltered = mappedRes.isRemapped(resId);
            return isResIdAltered ? new MappedRes(resId, true) : NOT_MAPPED;
        }
    }

}
