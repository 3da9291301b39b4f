/*
 * Declares an empty class with no fields or methods.
 */
package com.vivo.vreader.skit.common;

public class SkitReservedA {

}
