/*
 * Holds no state; HttpRange's constructor accepts one and ignores it.
 */
package com.vivo.popcorn.io.http;

public class RangeToken {
}
