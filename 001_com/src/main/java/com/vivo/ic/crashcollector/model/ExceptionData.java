/*
 * Records where a Throwable was thrown as a serializable value: the exception type, the top stack
 * frame (class, method and line), a timestamp, a count, a per-day value and the printed stack
 * trace. Instances come only from fromThrowable, which walks the cause chain to choose the
 * throwable to describe. Equality and hash code use only class name, method name and line number,
 * so crashes at the same frame compare equal whatever their type or message. The count and
 * day-limit fields can be changed afterwards through their setters.
 */
package com.vivo.ic.crashcollector.model;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

public class ExceptionData implements Serializable {
    private String mClassName;
    private String mType;
    private String mMethodName;
    private int mLineNumber;
    private int mCrashumber;
    private long mCrashTime;
    private int mDayLimit;
    private String errorLog;

    /**
     * The throwable must be non-null, since getCause is called on it first. Example: A caused by B
     * caused by C, where B has frames and C has none; type and frame then come from B. If no cause
     * has frames, the outermost throwable is described.
     */
    private ExceptionData(Throwable throwable) {
        // Take the deepest cause that still carries a stack trace; throwable ends at the last cause
        Throwable originalThrowable = throwable;
        while (throwable.getCause() != null) {
            throwable = throwable.getCause();
            if (throwable.getStackTrace() != null && throwable.getStackTrace().length > 0) {
                originalThrowable = throwable;
            }
        }
        mType = originalThrowable.getClass().getName();
        // Frame 0 is the innermost call, where the exception was raised. With no frames,
        // placeholders fill the key fields so equals and hashCode never meet null; errorLog stays
        // null and the count starts at 0 instead of 1.
        if (originalThrowable.getStackTrace().length > 0) {
            StackTraceElement element = originalThrowable.getStackTrace()[0];
            mClassName = element.getClassName();
            mMethodName = element.getMethodName();
            mLineNumber = element.getLineNumber();
            mCrashumber = 1;
            mCrashTime = System.currentTimeMillis();
            mDayLimit = 0;
            errorLog = ExceptionData.stackTraceToString(throwable);
        } else {
            mClassName = "unknown";
            mMethodName = "unknown";
            mLineNumber = 0;
            mCrashumber = 0;
            mCrashTime = System.currentTimeMillis();
            mDayLimit = 0;
        }
    }

    public String getClassName() {
        return mClassName;
    }

    public long getCrashTime() {
        return mCrashTime;
    }

    public int getCrashumber() {
        return mCrashumber;
    }

    public int getDayLimit() {
        return mDayLimit;
    }

    public String getErrorLog() {
        return errorLog;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ExceptionData)) {
            return false;
        }

        // mType, time, count and day limit play no part, so two different exception types thrown
        // from the same class, method and line are equal.
        return mClassName.equals(((ExceptionData) o).mClassName)
                && mLineNumber == ((ExceptionData) o).mLineNumber
                && mMethodName.equals(((ExceptionData) o).mMethodName);
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields as equals with the usual factor of 31, so equal objects
        // always get equal hashes.
        int result = mClassName.hashCode();
        result = 31 * result + mLineNumber;
        result = 31 * result + mMethodName.hashCode();
        return result;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        return "ExceptionData{" +
                "mClassName='" + mClassName + '\'' +
                ", mType='" + mType + '\'' +
                ", mMethodName='" + mMethodName + '\'' +
                ", mLineNumber=" + mLineNumber +
                ", mCrashumber=" + mCrashumber +
                ", mDayLimit=" + mDayLimit + '}';
    }

    public void setCrashumber(int crashumber) {
        this.mCrashumber = crashumber;
    }

    public void setDayLimit(int dayLimit) {
        this.mDayLimit = dayLimit;
    }

    /**
     * Renders the full printStackTrace output, including any Caused by sections, into one string.
     * The finally block closes the writer even when printing throws.
     */
    private static String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        try {
            throwable.printStackTrace(printWriter);
            return stringWriter.toString();
        } finally {
            printWriter.close();
        }
    }

    public static ExceptionData fromThrowable(Throwable throwable) {
        return new ExceptionData(throwable);
    }

}
