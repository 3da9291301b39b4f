package com.vivo.content.base.utils;

/** Collection helpers (isEmpty: null or no element). */
public class CollectionUtils extends com.vivo.vreader.common.utils.CollectionUtils {
}
