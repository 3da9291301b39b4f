/*
 * A config holder with two int limits, both of which stay 0 until they are mapped.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

@Keep
public class SkitRelatedBookConfig {
    public int impressionLimit;
    public int totalTimesLimit;
}
