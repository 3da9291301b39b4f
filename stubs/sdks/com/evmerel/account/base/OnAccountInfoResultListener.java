package com.evmerel.account.base;

/** Account-app SDK stand-in: receives account info as JSON ("stat" -1 = signed in). */
public interface OnAccountInfoResultListener {
    void onAccountInfoResult(String result);
}
