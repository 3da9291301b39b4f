/*
 * Declares a class whose only member is a public constructor taking one string.
 */
package com.vivo.vreader.common.weex.event;

public class WeexEventPayload {
    public WeexEventPayload(String data) {
    }
}
