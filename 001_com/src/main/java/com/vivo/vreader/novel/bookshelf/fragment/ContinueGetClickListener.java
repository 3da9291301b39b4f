/*
 * Handles the continue button of the coin hint dialog built by CoinHintRunnable. It clears the
 * owner's dismissBack flag and reports an event with type "1" to the cash task reporting.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.DialogInterface;

import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public final class ContinueGetClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.dismissBack = false;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        NovelReaderUtils.reportToCashTask("025|017|01|216", map);
    }

    public final NovelCommonFragment owner;
    public ContinueGetClickListener(NovelCommonFragment refreshListener) {
        this.owner = refreshListener;
    }
}
