/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.torviria.widget.tabs;

public interface TabStateListener {
}
