package com.evmerel.account.base;

/** Account-app SDK stand-in: told the result of a password check as JSON {"stat":..}. */
public interface OnPasswordInfoVerifyListener {
    void onPasswordInfoVerifyResult(String result);
}
