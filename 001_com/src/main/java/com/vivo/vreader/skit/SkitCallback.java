/*
 * Empty interface that declares no methods.
 */
package com.vivo.vreader.skit;

public interface SkitCallback {
}
