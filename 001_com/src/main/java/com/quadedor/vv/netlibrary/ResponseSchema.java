/*
 * Tells a response parser which JSON keys hold the code, fallback code, data and message, and
 * whether a response succeeded; the three trace-id key getters default to null.
 */
package com.quadedor.vv.netlibrary;

public interface ResponseSchema {
    String getCodeFieldName();

    @Deprecated
    String getFallbackCodeFieldName();

    String getDataFieldName();

    default String getGlobalUidFieldName() {
        return null;
    }

    String getMessageFieldName();

    default String getRealReqIdFieldName() {
        return null;
    }

    default String getServerTraceIdFieldName() {
        return null;
    }

    boolean isDataUnchanged();

    boolean isSuccess();
}
