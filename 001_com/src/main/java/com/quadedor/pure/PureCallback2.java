package com.quadedor.pure;

/**
 * Declares no methods; implementing it only marks the type.
 */
public interface PureCallback2 {

}
