package com.torviria.core.utils;

/**
 * Whether the widgets may call optional system and vendor classes by reflection (e.g. the hover
 * effect library). An app may switch it off; then the reflective helpers do nothing.
 */
public class ReflectionPolicy {

    public static boolean reflectionAllowed = true;

    public static boolean isReflectionAllowed() {
        return reflectionAllowed;
    }
}
