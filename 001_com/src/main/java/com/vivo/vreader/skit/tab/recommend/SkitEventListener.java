/*
 * Declares no methods, so implementing it adds no behaviour to a class.
 */
package com.vivo.vreader.skit.tab.recommend;

public interface SkitEventListener {
}
