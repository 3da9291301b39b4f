package com.vivo.vreader.novel.incentive;

import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Runs on the main thread once the reward of the dialog's ad is granted: the granted coins are
 * shown (the reply's "amount", or "gold" when the reply names it so; nothing is shown for 0) and
 * the dialog closes.
 */
public class RewardAmountTask implements Runnable {
    public final RewardCallback callback;
    public final JSONObject data;

    public RewardAmountTask(RewardCallback callback, JSONObject data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        int amount = JsonUtils.getIntOrZero("amount", data);
        if (amount <= 0) {
            amount = JsonUtils.getIntOrZero("gold", data);
        }
        if (amount > 0) {
            AdToast.show(SkinHelper.getQuantityString(R.plurals.watch_video_get_gold, amount, amount), 0);
        }
        callback.dialog.dismissDialog();
    }
}
