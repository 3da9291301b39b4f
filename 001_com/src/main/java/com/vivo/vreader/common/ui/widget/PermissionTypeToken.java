package com.vivo.vreader.common.ui.widget;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The Gson type of the permission list that the permissions request answers. */
public class PermissionTypeToken extends TypeToken<List<ElementPermissionBean>> {
    public PermissionTypeToken(Object callback) {
    }
}
