/*
 * Defines an empty type that holds no data and has no behaviour.
 */
package com.vivo.vreader.novel.bean;

public class PlaceholderBean {
}
