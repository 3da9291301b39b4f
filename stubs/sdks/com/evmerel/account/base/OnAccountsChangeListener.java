package com.evmerel.account.base;

/** Account-app SDK stand-in: told of sign-in (-1) and sign-out (1) as JSON {"stat":..}. */
public interface OnAccountsChangeListener {
    void onAccountsChanged(String result);
}
