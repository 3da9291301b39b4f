package com.vivo.vreader.common.ui.widget;

import android.content.Context;

import java.util.List;

/** Posted when an app's permission list has arrived (null when its answer could not be read). */
public class PermissionListEvent {
    public final Context context;
    public final List<ElementPermissionBean> permissions;

    public PermissionListEvent(Context context, List<ElementPermissionBean> permissions) {
        this.context = context;
        this.permissions = permissions;
    }
}
