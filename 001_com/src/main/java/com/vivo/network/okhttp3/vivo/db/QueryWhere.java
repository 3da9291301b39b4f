/*
 * Describes one condition of a WHERE clause: a column, a comparison symbol ending in a "?"
 * placeholder, the value to bind for it, and optional prefix and suffix text. The static factories
 * fill in column, value and symbol for six comparisons, and sp() returns an empty instance for the
 * setters to fill. QueryUpdate reads toString() for the SQL text and getValue() with
 * getValueType() for the bound argument, one per condition.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

public class QueryWhere {
    private static final String TAG = "QueryWhere";
    public String mColumn;
    public Object mValue;
    public String mPrefix;
    public String mSymbol;
    public String mSuffix;

    /**
     * Returns an instance with every field null, for callers to fill through the setters.
     */
    public static QueryWhere sp() {
        return new QueryWhere();
    }

    /**
     * The factories differ only in the symbol they set: "=?", "!=?", ">?", ">=?", "<?" or "<=?".
     * The "?" is the one placeholder the value binds to.
     */
    public static QueryWhere eq(String column, Object value) {
        return new QueryWhere()
                .column(column)
                .value(value)
                .symbol("=?");
    }

    public static QueryWhere no_eq(String column, Object value) {
        return new QueryWhere()
                .column(column)
                .value(value)
                .symbol("!=?");
    }

    public static QueryWhere mo(String column, Object value) {
        return new QueryWhere()
                .column(column)
                .value(value)
                .symbol(">?");
    }

    public static QueryWhere mo_eq(String column, Object value) {
        return new QueryWhere()
                .column(column)
                .value(value)
                .symbol(">=?");
    }

    public static QueryWhere le(String column, Object value) {
        return new QueryWhere()
                .column(column)
                .value(value)
                .symbol("<?");
    }

    public static QueryWhere le_eq(String column, Object value) {
        return new QueryWhere()
                .column(column)
                .value(value)
                .symbol("<=?");
    }

    public QueryWhere column(String column) {
        mColumn = column;
        return this;
    }

    public QueryWhere value(Object value) {
        mValue = value;
        return this;
    }

    /**
     * Text placed before the column, with a space ahead of it, e.g. "(" to open a group or a
     * connector for QueryUpdate.complex().
     */
    public QueryWhere prefix(String prefix) {
        mPrefix = prefix;
        return this;
    }

    public QueryWhere symbol(String symbol) {
        mSymbol = symbol;
        return this;
    }

    /**
     * Text placed right after the symbol, e.g. ")" to close a group.
     */
    public QueryWhere suffix(String suffix) {
        mSuffix = suffix;
        return this;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public String getColumn() {
        return mColumn;
    }

    public Object getValue() {
        return mValue;
    }

    public String getSymbol() {
        return mSymbol;
    }

    public String getSuffix() {
        return mSuffix;
    }

    /**
     * Maps the value to the bind type used by the statement wrapper. null counts as a String, and
     * types other than String, Integer, Float, Double, Long and Boolean throw.
     */
    public Class getValueType() throws Exception {
        if (mValue == null ||
                String.class.isInstance(mValue)) {
            return String.class;
        }
        if (Integer.class.isInstance(mValue) ||
                int.class.isInstance(mValue)) {
            return Integer.class;
        }
        if (Float.class.isInstance(mValue) ||
                float.class.isInstance(mValue)) {
            return Float.class;
        }
        if (Double.class.isInstance(mValue) ||
                double.class.isInstance(mValue)) {
            return Double.class;
        }
        if (Long.class.isInstance(mValue) ||
                long.class.isInstance(mValue)) {
            return Long.class;
        }
        if (Boolean.class.isInstance(mValue) ||
                boolean.class.isInstance(mValue)) {
            return Boolean.class;
        }

        String errMsgDetail = "unknown type obj " + mValue;
        LogUtils.e(TAG, errMsgDetail);
        throw new Exception(errMsgDetail);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(mPrefix)) {
            builder.append(" ");
            builder.append(mPrefix);
        }
        // Example: eq("id", 5) gives "id=? ", and adding prefix "(" and suffix ")" gives " (id=?)
        // ". The trailing space keeps text appended after it separate.
        builder.append(mColumn);
        builder.append(mSymbol);
        if (!TextUtils.isEmpty(mSuffix)) {
            builder.append(mSuffix);
        }
        builder.append(" ");
        return builder.toString();
    }
}
