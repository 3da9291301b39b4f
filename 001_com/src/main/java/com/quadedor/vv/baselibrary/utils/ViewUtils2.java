package com.quadedor.vv.baselibrary.utils;

/** The view helpers' shared instance; UgcRefreshLayout checks it is there while a drag moves. */
public final class ViewUtils2 {
    public static final ViewUtils2 INSTANCE = new ViewUtils2();

    public static ViewUtils2 getInstance() {
        return INSTANCE;
    }
}
