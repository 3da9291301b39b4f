package com.vivo.ic.crashcollector.extractor;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers of the crash record: the day key of a time and typed field setters from JSON values. */
public final class ExtractorHelper {
    private ExtractorHelper() {
    }

    /** The local calendar day of a time in millis, as yyyyMMdd. */
    public static long getTimeKey(long timeMillis) {
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(timeMillis)));
    }

    public static void setIntField(Object target, Field field, Object value) {
        try {
            field.setAccessible(true);
            if (value instanceof Number) {
                field.setInt(target, ((Number) value).intValue());
            } else if (value != null) {
                field.setInt(target, Integer.parseInt(value.toString().trim()));
            }
        } catch (Exception ignored) {
            // a value that is no number leaves the field as it is
        }
    }

    public static void setLongField(Object target, Field field, Object value) {
        try {
            field.setAccessible(true);
            if (value instanceof Number) {
                field.setLong(target, ((Number) value).longValue());
            } else if (value != null) {
                field.setLong(target, Long.parseLong(value.toString().trim()));
            }
        } catch (Exception ignored) {
            // a value that is no number leaves the field as it is
        }
    }
}
