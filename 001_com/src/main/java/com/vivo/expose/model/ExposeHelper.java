/*
 * A final class with no members, so it cannot be subclassed.
 */
package com.vivo.expose.model;

public final class ExposeHelper {
}
