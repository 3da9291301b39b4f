/*
 * Closeable type for opened data sources; it adds no methods of its own.
 */
package com.vivo.popcorn.io;

import java.io.Closeable;

public interface DataSource2 extends Closeable {
}
