/*
 * Empty class with no fields or methods, carrying no behavior.
 */
package com.quadedor.pure;

public class PureMarker {
}
