/*
 * Receives a parsed ad list with its group number, or an error.
 */
package com.vivo.vreader.novel.reader.ad.model;

import com.vivo.vreader.novel.ad.AdItem;

import java.util.List;

public interface AdListener {

    void onError();

    void onAdsLoaded(List<AdItem> list, int mGroup);
}
