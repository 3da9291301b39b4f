package com.vivo.expose.root;

/**
 * Empty interface; every shown getRootViewOption method returns null.
 */
public interface RootViewOption {
}
