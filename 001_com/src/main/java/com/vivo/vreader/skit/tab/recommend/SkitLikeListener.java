/*
 * Interface with no methods; implementers take on no required callbacks.
 */
package com.vivo.vreader.skit.tab.recommend;

public interface SkitLikeListener {
}
