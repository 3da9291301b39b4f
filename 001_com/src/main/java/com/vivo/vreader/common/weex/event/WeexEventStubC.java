/*
 * Declares an empty public class in the Weex event package, with no members.
 */
package com.vivo.vreader.common.weex.event;

public class WeexEventStubC {
}
