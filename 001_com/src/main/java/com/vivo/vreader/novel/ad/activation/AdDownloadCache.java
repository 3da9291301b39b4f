/*
 * Keeps a queue of downloaded ad apps that have not yet been launched, persisted in shared
 * preferences. Next to it is an in-memory map of ad downloads keyed by package name. A single
 * instance is created through InstanceHolder, and its constructor restores the queue from the
 * stored JSON. The install receiver appends to the queue and launch events remove from it, and
 * both paths write the queue back through NovelUtils.saveDownloadJson.
 */
package com.vivo.vreader.novel.ad.activation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.ad.adsdk.utils.NovelAdLaunchEvent;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.ad.activation.bean.AdDownloadBean;
import com.vivo.vreader.novel.ad.activation.sp.ActivationSp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class AdDownloadCache {
    public boolean exitDialogShown;
    public final LinkedList<AdDownloadBean> pendingList;
    public HashMap<String, AdDownloadBean> downloadMap = new HashMap<>();
    public AtomicInteger counter = new AtomicInteger(0);

    public AdDownloadCache() {
        this.pendingList = new LinkedList<>();
        String downloadJson = ActivationSp.spStore.getString("download_json", "");
        if (!TextUtils.isEmpty(downloadJson)) {
            try {
                List<String> cachedPkgList = new ArrayList<>();
                // The stored value is a JSON array of strings, each a serialized bean. Only valid
                // beans are kept, and for a repeated package the first one wins, so [A(x), B(x),
                // C(y)] restores as [A, C].
                JSONArray cacheAdArray = new JSONArray(downloadJson);
                for (int i = 0; i < cacheAdArray.length(); i++) {
                    String o = cacheAdArray.getString(i);
                    AdDownloadBean adDownloadBean = new Gson().fromJson(o, AdDownloadBean.class);
                    if (adDownloadBean.isValid() && !cachedPkgList.contains(adDownloadBean.pkg)) {
                        this.pendingList.addLast(adDownloadBean);
                        cachedPkgList.add(adDownloadBean.pkg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.exitDialogShown = ActivationSp.spStore.getBoolean("novel_exit_reader_dialog_show", false);
    }

    public void removeByPackage(String packageName) {
        if (this.pendingList == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            AdDownloadBean target = null;
            for (AdDownloadBean adDownloadBean1 : this.pendingList) {
                if (packageName.equals(adDownloadBean1.pkg)) {
                    target = adDownloadBean1;
                    break;
                }
            }
            if (target != null) {
                this.pendingList.remove(target);
            }
            // The list is saved even when no bean matched.
            NovelUtils.saveDownloadJson(this.pendingList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onSubscribeLaunchBus(NovelAdLaunchEvent event) {
        if (event != null && !TextUtils.isEmpty(event.appPackage)) {
            this.removeByPackage(event.appPackage);
        }
    }

    public interface InstanceHolder {
        /**
         * Created once, on first access to InstanceHolder, through class initialization.
         */
        AdDownloadCache instance = new AdDownloadCache();
    }
}
