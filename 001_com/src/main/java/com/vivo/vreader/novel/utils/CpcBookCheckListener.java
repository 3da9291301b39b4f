package com.vivo.vreader.novel.utils;

/**
 * Has no methods. Callers cast a registered instance to CpcBookCheckHandler.
 */
public interface CpcBookCheckListener {
}
