package com.vivo.adsdk.ads;

public class AdError {
    // error code
    private int mErrorCode;

    // error message
    private String mErrorMsg = "";

    public AdError(int errCode) {
        this.mErrorCode = errCode;
    }

    public AdError(int errCode, String errMsg) {
        this.mErrorCode = errCode;
        this.mErrorMsg = errMsg;
    }

    /** get error code
     * @return error code
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /** get message of error
     * @return error message
     */
    public String getErrorMsg() {
        return mErrorMsg;
    }

    /** set error code
     * @param errCode error code
     */
    public void setErrorCode(int errCode) {
        this.mErrorCode = errCode;
    }

    /** set error message
     * @param msg error message
     */
    public void setErrorMsg(String msg) {
        this.mErrorMsg = msg;
    }

    @Override
    public String toString() {
        return "errorCode:" + mErrorCode + ", errorMsg:" + mErrorMsg;
    }
}
