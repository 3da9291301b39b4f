/*
 * Implements IPushActionListener with an empty onStateChanged handler.
 */
package com.vivo.vreader.novel.push;

import com.vivo.push.IPushActionListener;

public class PushStatusListener implements IPushActionListener {

    @Override
    public void onStateChanged(int s) {
    }
}
