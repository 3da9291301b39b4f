/*
 * Declares no methods, so implementing it adds no behavior.
 */
package com.quadedor.pure;

public interface PureCallback {
}
