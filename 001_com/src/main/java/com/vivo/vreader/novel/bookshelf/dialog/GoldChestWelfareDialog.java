/*
 * Offers a gold-coin reward for watching a video ad, built on CashTaskDialog with type 4.
 * initViews() builds the dialog once, binds the close icon and the watch-video button, fills the
 * texts, shows the dialog and reports an exposure. Tapping the button reports the login state and
 * requests an ad for adId. A ready ad that has a video URL, while the context is still alive, is
 * handed to AdClickHandler and the dialog is dismissed. A failed request or an empty URL shows an
 * error toast instead.
 */
package com.vivo.vreader.novel.bookshelf.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.view.CashTaskDialog;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.model.AdCallbacks;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.HashMap;

public class GoldChestWelfareDialog extends CashTaskDialog implements View.OnClickListener {
    public String adId;
    public ImageView closeIcon;
    public TextView goldCountText;
    /**
     * goldCount is shown as plain digits, while rewardCount chooses the plural form of the action
     * text and fills it in.
     */
    public int goldCount;
    public int rewardCount;

    public GoldChestWelfareDialog(Context context) {
        super(context, 4);
    }

    @Override
    public void onSkinChanged() {
        // The views exist only after initViews has built the dialog.
        if (this.dialog == null) {
            return;
        }
        this.actionIcon.setVisibility(View.VISIBLE);
        TextView textView = this.actionText;
        int i = this.rewardCount;
        // Example: a rewardCount of 50 selects the plural form for 50 and puts 50 into the text.
        textView.setText(SkinHelper.getQuantityString(R.plurals.task_watch_video_get_up_gold_coins, i, Integer.valueOf(i)));
        this.goldCountText.setText(String.valueOf(this.goldCount));
    }

    @Override
    public void initViews() {
        // With a dead context everything is skipped, including the show and the report.
        if (!GeneralUtils.isContextAlive(this.context)) {
            return;
        }
        if (this.dialog == null) {
            this.dialog = createDialog();
            this.closeIcon = (ImageView) this.dialogView.findViewById(R.id.dialog_close);
            this.goldCountText = (TextView) this.dialogView.findViewById(R.id.gold_counts);
            this.contentView = this.dialogView.findViewById(R.id.sign_in_video_button);
            this.actionIcon = (ImageView) this.dialogView.findViewById(R.id.watch_video_text_img);
            this.actionText = (TextView) this.dialogView.findViewById(R.id.watch_video_text);
            this.closeIcon.setOnClickListener(this);
            this.contentView.setOnClickListener(this);
            onSkinChanged();
        }
        // Runs on every call, so the texts match the current counts and skin each time the dialog
        // is shown again.
        onSkinChanged();
        show();
        NovelReaderUtils.reportEvent("537|001|02|216", null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_close) {
            dismissDialog();
        } else if (id == R.id.sign_in_video_button) {
            HashMap<String, String> map = new HashMap<>();
            // Login state is reported as "1" or "0".
            map.put("loginstatus", AccountManager.getInstance().isLogin() ? "1" : "0");
            NovelReaderUtils.reportEvent("537|002|01|216", map);
            // The request uses whatever adId holds at the time of the tap.
            NovelReaderUtils.requestNovelAd(this.adId, null, new AdCallbacks() {
                @Override
                public void onFailed() {
                    ToastUtils.showToastResId(R.string.task_request_ad_error);
                }

                @Override
                public void onAdReady(AdObject adObject) {
                    VivoLog.info("NOVEL_DailySignInDialog", "requestVideoAd onAdLoaded");
                    if (TextUtils.isEmpty(adObject.adVideo.videoUrl)) {
                        ToastUtils.showToastResId(R.string.task_request_ad_error);
                        return;
                    } else if (!AdSdkUtils.isContextAlive(GoldChestWelfareDialog.this.context)) {
                        return;
                    } else {
                        // Hands the ad on with CashTaskManager's stimulateVideoTime and type 15,
                        // then closes this dialog.
                        AdClickHandler.reportAdEvent(GoldChestWelfareDialog.this.context, adObject, CashTaskManager.getInstance().stimulateVideoTime, null, 15, "");
                        GoldChestWelfareDialog.this.dismissDialog();
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gold_chest_welfare;
    }
}
