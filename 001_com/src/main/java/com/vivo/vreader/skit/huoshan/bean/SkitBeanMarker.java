/*
 * An empty class that has no fields or methods and holds no state.
 */
package com.vivo.vreader.skit.huoshan.bean;

public class SkitBeanMarker {
}
