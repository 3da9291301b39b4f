package com.vivo.vreader;

import com.vivo.vreader.novel.utils.CpcBookCheckListener;

/**
 * A registered CPC book check callback: told once the CPC book request has finished (or was not
 * needed), it opens the reader on the pending book or goes on with the normal start.
 */
public interface CpcBookCheckHandler extends CpcBookCheckListener {
    void openReaderOrNotify();
}
