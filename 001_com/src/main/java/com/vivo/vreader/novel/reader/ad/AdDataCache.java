/*
 * Holds a process-wide, lazily created cache of recently seen ads, keeping plain ads and CPD ads
 * in two separate copy-on-write lists, each capped near 50 entries.
 */
package com.vivo.vreader.novel.reader.ad;

import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.CpdAdObject;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 缓存广告数据
 */
public class AdDataCache {


    public static AdDataCache instance = null;

    public final CopyOnWriteArrayList<AdObject> adObjects = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<CpdAdObject> cpdAdObjects = new CopyOnWriteArrayList<>();

    public static AdDataCache getInstance() {
        if (instance == null) {
            synchronized (AdDataCache.class) {
                if (instance == null) {
                    instance = new AdDataCache();
                }
            }
        }
        return instance;
    }

    /**
     * The object is routed by its runtime type, and any other type is ignored. After the add,
     * every list that has reached 50 drops its oldest entry. Both lists are checked on each call,
     * so each holds at most 49 items when this returns.
     */
    public void addItem(Object obj) {
        if (obj instanceof AdObject) {
            adObjects.add((AdObject) obj);
        } else if (obj instanceof CpdAdObject) {
            cpdAdObjects.add((CpdAdObject) obj);
        }
        if (adObjects.size() >= 50) {
            adObjects.remove(0);
        }
        if (cpdAdObjects.size() >= 50) {
            cpdAdObjects.remove(0);
        }
    }

}
