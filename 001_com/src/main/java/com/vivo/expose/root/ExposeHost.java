/*
 * An interface with no methods; an ExposeHelper takes one as its host.
 */
package com.vivo.expose.root;

public interface ExposeHost {
}
