package com.torviria.core.utils;

/**
 * Which of the maker's OS skins the widgets run on: the "vos" skin names its resource variants
 * _vosN instead of _romNN. A plain Android system runs neither, and the rom naming is used.
 */
public class UtilsProxy {
    public static boolean isVos() {
        return false;
    }
}
