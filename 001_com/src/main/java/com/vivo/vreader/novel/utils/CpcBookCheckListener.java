package com.vivo.vreader.novel.utils;

/**
 * Told once the CPC book request has finished (or was not needed).
 */
public interface CpcBookCheckListener {
    void openReaderOrNotify();
}
