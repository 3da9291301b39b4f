/*
 * Callback taking no arguments and returning nothing, run by calling invoke.
 */
package com.vivo.vreader.common;

public interface Action {

    void invoke();
}
