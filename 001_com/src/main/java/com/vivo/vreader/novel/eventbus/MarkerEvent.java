/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.vivo.vreader.novel.eventbus;

public class MarkerEvent {
}
