/*
 * Options built from Resources; the constructor stores nothing and the class has no members.
 */
package com.vivo.content.resources;

import android.content.res.Resources;

public class ResourceOptions {
    public ResourceOptions(Resources resources) {
    }
}
