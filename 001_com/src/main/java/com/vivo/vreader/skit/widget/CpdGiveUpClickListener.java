/*
 * Handles the give-up button of an ad app's usage dialog. It dismisses the dialog and adds the
 * app's id once to the shared give-up list in SkitAdUsageHelper. It then saves the list with the
 * current time as JSON in preferences, and reports the dialog click with false.
 */
package com.vivo.vreader.skit.widget;

import android.content.DialogInterface;

import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.skit.common.SkitAdUsageHelper;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class CpdGiveUpClickListener implements DialogInterface.OnClickListener {

    public final AdObject ad;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AdObject ad = this.ad;
        dialog.dismiss();
        SkitAdUsageHelper usageHelper = SkitAdUsageHelper.getInstance();
        // The app id is a long narrowed to int, and the same int is used both for the lookup and
        // for the stored list.
        int appId = (int) ad.appInfo.id;
        if (!usageHelper.isAppGiveUp(appId)) {
            // The list is created lazily, so the first give-up works even when the helper has not
            // loaded a list yet.
            if (usageHelper.giveUpAppIds == null) {
                usageHelper.giveUpAppIds = new ArrayList<>();
            }
            usageHelper.giveUpAppIds.add(appId);
            try {
                long newTime = System.currentTimeMillis();
                JSONObject json = new JSONObject();
                json.put("time", newTime);
                json.put("usage_give_up_apps", usageHelper.giveUpAppIds);
                // Each write replaces the stored value with the whole current list and a fresh
                // time, so the saved JSON tracks every id in the list.
                SkitSpHolder.sp.putString("KEY_SKIT_AD_CPD_USAGE_DONE_APPS", json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HuoshanSkitApi.reportUsageDialogClick(false);
    }

    public CpdGiveUpClickListener(AdObject ad) {
        this.ad = ad;
    }

}
