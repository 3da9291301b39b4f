package com.evmerel.account.base;

import android.accounts.Account;

/** Account-app SDK stand-in: told the accounts of the device after each change. */
public interface OnBBKAccountsUpdateListener {
    void onAccountsUpdated(Account[] accounts);
}
