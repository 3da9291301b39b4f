/*
 * Plain data holder for one permission entry: a title, a description and an integer type, each
 * read and written through a getter and setter. @Keep stops code shrinking from removing or
 * renaming the class, so lookups by name still find it.
 */
package com.vivo.vreader.common.ui.widget;

import androidx.annotation.Keep;

@Keep
public class ElementPermissionBean {
    private String describe;
    private int permissionType;
    private String title;

    public String getDescribe() {
        return this.describe;
    }

    public int getPermissionType() {
        return this.permissionType;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setPermissionType(int permissionType) {
        this.permissionType = permissionType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
