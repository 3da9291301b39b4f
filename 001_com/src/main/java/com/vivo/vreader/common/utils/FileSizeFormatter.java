/*
 * Turns a byte count into a localized short string made of a number and a unit, and resolves the
 * unit string resource IDs that this needs. formatFileSize runs initFormatDecimal once, on first
 * use, and that call fixes the step between units at 1024 or 1000 for the whole process. It then
 * divides down through up to five units and fills the size template resource with the number and
 * the unit. getUnitResId looks each unit up first in one of two caches, then by reflection in the
 * framework's string resources, then in the app's own StringRes, and caches whatever it finds. All
 * of this state is static and shared by every caller.
 */
package com.vivo.vreader.common.utils;

import android.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.text.BidiFormatter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.StringRes;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A utility class for formatting a byte value into a short human readable representation
 * of its value.
 */
public final class FileSizeFormatter {

    /**
     * Divisor for each unit step. It is 1024 until initFormatDecimal finds the settings activity,
     * which switches it to 1000 for every later call.
     */
    public static long kiloSize = 1024;
    /**
     * Resolved resource IDs keyed by Unit constant, with one cache for the short form and one for
     * the full form. A stored -1 also caches a failed lookup.
     */
    public static final SparseIntArray shortUnitCache = new SparseIntArray();
    public static final SparseIntArray fullUnitCache = new SparseIntArray();
    /**
     * Set after the first probe whatever its outcome, so later calls skip the package query.
     */
    public static boolean initialized = false;

    /**
     * Formats the given file size and returns the resulting string.
     *
     * @param context context
     * @param size the size in bytes to format
     * @return A string with the byte size and the appropriate postfix
     */
    public static String formatFileSize(Context context, long size) {
        // A null context gives an empty string and does not trigger the probe.
        if (context == null) {
            return "";
        }

        if (!initialized) {
            initFormatDecimal(context);
        }

        Resources res = context.getResources();
        long kiloByte = kiloSize;
        long thisKiloByte = 1;

        boolean neg = size < 0;
        // Works on the magnitude as a float; the sign is put back only when the number is
        // formatted.
        float result = neg ? -size : size;
        int sizeUnit = FileSizeFormatter.getUnitResId(FileSizeFormatter.Unit.BYTE, false);
        String roundFormat;

        // Each step moves to the next unit once the value exceeds 900, not the base. So 950 bytes
        // with a base of 1024 becomes 0.93 in kilobyte units rather than 950 bytes. Values past
        // the PETA step stay in PETA.
        if (result > 900) {
            sizeUnit = FileSizeFormatter.getUnitResId(FileSizeFormatter.Unit.KILO, false);
            thisKiloByte = thisKiloByte * kiloByte;
            result = result / kiloByte;
        }
        if (result > 900) {
            sizeUnit = FileSizeFormatter.getUnitResId(FileSizeFormatter.Unit.MEGA, false);
            thisKiloByte = thisKiloByte * kiloByte;
            result = result / kiloByte;
        }
        if (result > 900) {
            sizeUnit = FileSizeFormatter.getUnitResId(FileSizeFormatter.Unit.GIGA, false);
            thisKiloByte = thisKiloByte * kiloByte;
            result = result / kiloByte;
        }
        if (result > 900) {
            sizeUnit = FileSizeFormatter.getUnitResId(FileSizeFormatter.Unit.TERA, false);
            thisKiloByte = thisKiloByte * kiloByte;
            result = result / kiloByte;
        }
        if (result > 900) {
            sizeUnit = FileSizeFormatter.getUnitResId(FileSizeFormatter.Unit.PETA, false);
            thisKiloByte = thisKiloByte * kiloByte;
            result = result / kiloByte;
        }

        // A promoted unit leaves thisKiloByte above 1, and the three tests reduce to result below
        // 100. So scaled values under 100 get two decimals and the rest get none. For example,
        // 5,000,000 bytes with base 1024 gives 4882.8, then 4.77 in megabytes. Plain byte counts
        // always print as integers.
        if (thisKiloByte != 1 && (result < 1 || result < 10 || result < 100)) {
            roundFormat = "%.2f";
        } else {
            roundFormat = "%.0f";
        }

        // String.format uses the default locale, so the decimal separator follows it.
        String sizeNum = String.format(roundFormat, neg ? -result : result);
        // A non-positive ID means no unit resource was found, and the unit part is left empty.
        String sizeUnitStr = sizeUnit > 0 ? res.getString(sizeUnit) : "";
        // The FILE_SIZE resource is a template that receives the number and then the unit text.
        String output = context.getString(FileSizeFormatter
                .getUnitResId(FileSizeFormatter.Unit.FILE_SIZE, false), sizeNum, sizeUnitStr);

        // wrap the output when the system locale is an RTL language.
        final boolean isRtl = TextUtils.getLayoutDirectionFromLocale(context.getResources()
                .getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL;
        return isRtl ? BidiFormatter.getInstance(true).unicodeWrap(output) : output;
    }

    /**
     * Probes once for an activity that handles a specific settings intent action inside the system
     * settings package, and any match switches the base to 1000. A null package manager or a
     * failing query leaves the base at 1024, and initialized is set in every case.
     */
    private static void initFormatDecimal(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            Intent intent = new Intent("com.vivo.settings.INTERNAL_STORAGE_SETTINGS_THOUSAND");
            intent.setPackage("com.android.settings");
            try {
                List<ResolveInfo> info = pm.queryIntentActivities(intent, 0);
                if (info != null) {
                    if (!info.isEmpty()) {
                        kiloSize = 1000;
                    }
                }
            } catch (Exception e) {
                VivoLog.debug("VivoFormatter", "initFormatDecimal: " + e.getMessage());
            }
        }
        initialized = true;
    }

    /**
     * 格式化存储容量展示格式
     *
     * @param unit FileSizeFormatter.Unit
     * @param full ture 全量显示
     *             false 简化版显示
     * @return 返回国际化的字符串资源 id
     */
    public static int getUnitResId(int unit, boolean full) {
        // indexOfKey tells a missing key apart from a stored value, so cached -1 results are also
        // returned without repeating reflection.
        if (full) {
            int index = fullUnitCache.indexOfKey(unit);
            if (index >= 0) {
                return fullUnitCache.get(unit);
            }
        } else {
            int index = shortUnitCache.indexOfKey(unit);
            if (index >= 0) {
                return shortUnitCache.get(unit);
            }
        }

        // Framework field names. The full form drops the byte part, for example kiloShort versus
        // kilobyteShort, while BYTE and FILE_SIZE use one name for both forms.
        String unitName = null;
        switch (unit) {
            case FileSizeFormatter.Unit.BYTE:
                unitName = "byteShort";
                break;
            case FileSizeFormatter.Unit.KILO:
                unitName = full ? "kiloShort" : "kilobyteShort";
                break;
            case FileSizeFormatter.Unit.MEGA:
                unitName = full ? "megaShort" : "megabyteShort";
                break;
            case FileSizeFormatter.Unit.GIGA:
                unitName = full ? "gigaShort" : "gigabyteShort";
                break;
            case FileSizeFormatter.Unit.TERA:
                unitName = full ? "teraShort" : "terabyteShort";
                break;
            case FileSizeFormatter.Unit.PETA:
                unitName = full ? "petaShort" : "petabyteShort";
                break;
            case FileSizeFormatter.Unit.FILE_SIZE:
                unitName = "fileSizeSuffix";
                break;
        }

        String tag = ClassTag.TAG;
        int resId = 0;
        if (!TextUtils.isEmpty(unitName)) {
            try {
                // Reads the static int field of that name from the framework's R.string. The
                // object passed to getInt is ignored for a static field, and a missing field
                // leaves resId at 0.
                Field field = R.string.class.getField(unitName);
                resId = field.getInt(unitName);
            } catch (Exception e) {
            }
        }

        if (resId > 0) {
            if (full) {
                fullUnitCache.put(unit, resId);
            } else {
                shortUnitCache.put(unit, resId);
            }
            return resId;
        }

        // Falls back to the app's own resources with matching names. An unknown unit gets -1,
        // which is cached like any other result.
        switch (unit) {
            case FileSizeFormatter.Unit.BYTE:
                resId = StringRes.byteShort;
                break;
            case FileSizeFormatter.Unit.KILO:
                resId = full ? StringRes.kiloShort : StringRes.kilobyteShort;
                break;
            case FileSizeFormatter.Unit.MEGA:
                resId = full ? StringRes.megaShort : StringRes.megabyteShort;
                break;
            case FileSizeFormatter.Unit.GIGA:
                resId = full ? StringRes.gigaShort : StringRes.gigabyteShort;
                break;
            case FileSizeFormatter.Unit.TERA:
                resId = full ? StringRes.teraShort : StringRes.terabyteShort;
                break;
            case FileSizeFormatter.Unit.PETA:
                resId = full ? StringRes.petaShort : StringRes.petabyteShort;
                break;
            case FileSizeFormatter.Unit.FILE_SIZE:
                resId = StringRes.fileSizeSuffix;
                break;
            default:
                resId = -1;
                break;
        }

        if (full) {
            fullUnitCache.put(unit, resId);
        } else {
            shortUnitCache.put(unit, resId);
        }
        return resId;
    }

    /**
     * Integer keys shared by both caches and both switches; FILE_SIZE selects the template string,
     * not a magnitude.
     */
    private interface Unit {
        public static final int BYTE = 0;
        public static final int KILO = 1;
        public static final int MEGA = 2;
        public static final int GIGA = 3;
        public static final int TERA = 4;
        public static final int PETA = 5;
        public static final int FILE_SIZE = 6;
    }
}
