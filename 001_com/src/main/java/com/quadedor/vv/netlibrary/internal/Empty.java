package com.quadedor.vv.netlibrary.internal;

/**
 * Declares no fields or methods of its own.
 */
public class Empty {
}
