package com.vivo.vreader.novel.ad;

import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;

/**
 * The reader's ads as a page outside the reader starts them: init asks for the reader's ad
 * config (AdConfigModel), as the reader does.
 */
public class AdManager {
    public static volatile AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        AdConfigModel.getInstance(1).requestAdConfig(false, false, null);
    }
}
