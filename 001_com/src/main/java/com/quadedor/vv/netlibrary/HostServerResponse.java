/*
 * Response envelope read from server JSON: the field-name getters tell a parser which keys hold
 * the code, fallback code, message, data and trace ids, and isSuccess judges the parsed values.
 * Both codes start at -1, so a response carrying neither key is not a success.
 */
package com.quadedor.vv.netlibrary;

import androidx.annotation.Keep;

@Keep
public class HostServerResponse implements ResponseSchema {

    public int code = -1;

    @Deprecated
    public int retcode = -1;

    public String msg;

    public String serverTraceId;

    public Object data;

    public String realReqId;

    public String globalUid;

    @Override
    public boolean isSuccess() {
        // Either code counts, so {"retcode":0} with no code key succeeds.
        return code == 0 || retcode == 0;
    }

    @Override
    public String getDataFieldName() {
        return "data";
    }

    @Override
    public String getMessageFieldName() {
        return "msg";
    }

    @Override
    public String getCodeFieldName() {
        return "code";
    }

    @Override
    public String getFallbackCodeFieldName() {
        return "retcode";
    }

    @Override
    public String getServerTraceIdFieldName() {
        return "serverTraceId";
    }

    @Override
    public boolean isDataUnchanged() {
        return false;
    }

    @Override
    public String getRealReqIdFieldName() {
        return "realReqId";
    }

    @Override
    public String getGlobalUidFieldName() {
        return "globalUid";
    }
}
