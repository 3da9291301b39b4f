/*
 * Settings whose defaults are threshold 50 and enabled false.
 */
package com.vivo.expose.model;

public class DefaultExposeSettings implements ExposeSettings {
    public int threshold = 50;
    public boolean enabled = false;
}
