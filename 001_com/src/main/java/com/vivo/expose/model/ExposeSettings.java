/*
 * An interface with no methods, implemented by DefaultExposeSettings.
 */
package com.vivo.expose.model;

public interface ExposeSettings {
}
