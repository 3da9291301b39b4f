/*
 * Pages a pendant entry can open, each with a fixed int code.
 */
package com.vivo.browser;

public enum  PendantEnterPage {
    MAIN(0),
    SEARCH(1),
    TAB_WEB(2),
    HOT_LIST(3);

    public final int mValue;

    PendantEnterPage(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
