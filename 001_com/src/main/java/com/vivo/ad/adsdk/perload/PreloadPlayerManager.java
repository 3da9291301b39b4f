/*
 * Keeps an ordered list of preloaded video players and releases them, either on request or when a
 * network change leaves the device without Wi-Fi. Every removal goes through removeItem, which
 * releases the player before dropping the entry, so nothing leaves the list with its player still
 * open.
 */
package com.vivo.ad.adsdk.perload;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.utils.NetworkMonitor;
import com.vivo.vreader.common.utils.NetworkUtilities;

import java.util.LinkedList;

public class PreloadPlayerManager implements NetworkMonitor.NetworkChangeListener {

    public LinkedList<PreloadPlayerItem> preloadItems = new LinkedList<>();

    public static volatile PreloadPlayerManager instance;

    public boolean isWifiConnected() {
        boolean isWifiConnect = NetworkUtilities.isWifiConnected(AdSdkUtils.getCoreContext());
        AdLog.info("PreloadPlayerManager", "isWifiConnect:" + isWifiConnect);
        return isWifiConnect;
    }

    /**
     * The index must lie within the list, because LinkedList.get throws for anything outside it;
     * the null check only guards against null entries stored in the list.
     */
    public void removeItem(int index) {
        PreloadPlayerItem item = preloadItems.get(index);
        if (item != null) {
            AdLog.d("PreloadPlayerManager", "remove index:" + index);
            item.browserPlayer.releasePlayer();
            preloadItems.remove(index);
        }
    }

    /** Releases every preloaded player (the video page is gone). */
    public void release() {
        // Walks from the last index down so that removing an entry never shifts an index that is
        // still to be visited.
        for (int i = preloadItems.size() - 1; i >= 0; i--) {
            removeItem(i);
        }
    }

    @Override
    public void onNetworkChanged() {
        // Losing Wi-Fi drops every preloaded player; gaining Wi-Fi or any other change leaves the
        // list as it is.
        if (!isWifiConnected()) {
            AdLog.info("PreloadPlayerManager", "onCardStateChanged not isVCardAllFree");
            if (preloadItems.size() != 0) {
                int end = preloadItems.size();
                for (int i = end - 1; i >= 0; i--) {
                    removeItem(i);
                }
            }
        }
    }
}
