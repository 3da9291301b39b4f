/*
 * Checked exception carrying an error code, a message and an optional data string; every
 * constructor funnels into the three-argument one, and setData is the only way to change a field
 * afterwards.
 */
package com.quadedor.vv.netlibrary;

/**
 * 请求出错类
 */
public class NetException extends Exception {
    /**
     * 错误码
     */
    private int mErrorCode;

    /**
     * 错误信息描述
     */
    private String mErrorMsg;

    /**
     * 错误数据描述
     */
    private String mData;

    public NetException(int errorCode) {
        // The message defaults to an empty string and the data to null.
        this(errorCode, "");
    }

    public NetException(int errorCode, String errorMsg) {
        this(errorCode, errorMsg, null);
    }

    public NetException(int errorCode, String errorMsg, String data) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
        mData = data;
    }

    public String getData() {
        return mData;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setData(String mData) {
        this.mData = mData;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, e.g. NetException{errorCode=5, errorMsg='',
        // data='null'}.
        final StringBuilder sb = new StringBuilder("NetException{");
        sb.append("errorCode=").append(mErrorCode);
        sb.append(", errorMsg='").append(mErrorMsg).append('\'');
        sb.append(", data='").append(mData).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
