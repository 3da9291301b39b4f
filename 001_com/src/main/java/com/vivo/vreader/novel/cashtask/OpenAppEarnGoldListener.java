/*
 * Holds a BookStoreFragmentMarker owner as a NovelOpenAppEarnGoldView.Callback2; it declares no
 * methods of its own.
 */
package com.vivo.vreader.novel.cashtask;

import com.vivo.vreader.novel.cashtask.view.NovelOpenAppEarnGoldView;

public final class OpenAppEarnGoldListener implements NovelOpenAppEarnGoldView.Callback2 {
    public final BookStoreFragmentMarker owner;

    public OpenAppEarnGoldListener(BookStoreFragmentMarker owner) {
        this.owner = owner;
    }
}
