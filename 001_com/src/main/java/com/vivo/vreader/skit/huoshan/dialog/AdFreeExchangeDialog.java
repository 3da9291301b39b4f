/*
 * Holds the state of the ad-free exchange dialog. From the exchange config and an optional ad
 * object, the constructor picks an exchangeMode, and hasAdExchange and hasGoldExchange read that
 * mode. The dialog, adapter and views sit in public fields that this class never assigns, so
 * onSkinChanged null-checks each one before use. The class listens for skin changes and re-applies
 * the skinned drawables. It also listens for cash-task events: it re-reads the gold total from the
 * HuoshanCashTaskManager singleton and re-derives the exchange button text from the adapter's
 * selected item.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.skit.huoshan.bean.GoldExcAdvConfig;
import com.vivo.vreader.skit.huoshan.bean.SkitAdConfigResp;
import com.vivo.vreader.skit.huoshan.common.HuoshanCashTaskManager;
import com.vivo.vreader.skit.huoshan.dialog.adapter.AdFreeExchangeAdapter;

/**
 * 广告限免兑换弹窗
 */
public class AdFreeExchangeDialog implements SkinManager.SkinChangedListener,
        HuoshanCashTaskManager.CashTaskListener {
    public final Context context;
    public final String sourceId;
    public final String sceneId;
    public final SkitAdConfigResp excConfig;
    public final AdObject adObject;
    public final DialogInterface.OnDismissListener dismissListener;

    // 兑换模式：0-都没有；1-有广告兑换和金币兑换；2-有广告兑换没有金币兑换；3-没有广告兑换有金币兑换；4-有广告兑换配置但没有广告对象
    public int exchangeMode = 0;

    /**
     * Null until a dialog is built; dismiss and isDialogShowing both accept null.
     */
    public AlertDialog dialog;

    /**
     * Its selectedPosition picks the GoldExcAdvConfig that updateExchangeButton compares against
     * the gold total.
     */
    public AdFreeExchangeAdapter exchangeAdapter;

    // 金币数
    public TextView goldCountText;
    public TextView exchangeButton;
    public View dialogRootView;
    public ImageView arrowView;

    /**
     * Refreshed on a skin change only when it has been set.
     */
    public CpdDownloadDialog filterDialog;

    /**
     * excConfig must be non-null, since excAdvVO is read from it. A null excAdvVO returns early
     * and leaves exchangeMode at 0.
     */
    public AdFreeExchangeDialog(Context context, String sourceId, String sceneId,
            SkitAdConfigResp excConfig, AdObject adObject,
            DialogInterface.OnDismissListener dismissListener) {
        this.context = context;
        this.sourceId = sourceId;
        this.sceneId = sceneId;
        this.excConfig = excConfig;
        this.dismissListener = dismissListener;
        this.adObject = adObject;
        if (excConfig.excAdvVO == null) {
            return;
        }
        // Ad configs without gold configs give mode 2 when an ad object was passed, else mode 4.
        // Neither hasAdExchange nor hasGoldExchange accepts mode 4.
        if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(excConfig.excAdvVO.appExcAdvConfigs)
                && com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(excConfig.excAdvVO.goldExcAdvConfigs)) {
            exchangeMode = adObject != null ? 2 : 4;
        } else if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(excConfig.excAdvVO.goldExcAdvConfigs)
                && com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(excConfig.excAdvVO.appExcAdvConfigs)) {
            // Gold configs without ad configs give mode 3, whatever adObject is.
            exchangeMode = 3;
        } else if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(excConfig.excAdvVO.appExcAdvConfigs)
                && !com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(excConfig.excAdvVO.goldExcAdvConfigs)) {
            // Both kinds are configured. Without an ad object it falls back to gold only: two app
            // configs, one gold config and a null adObject give 3.
            exchangeMode = adObject != null ? 1 : 3;
        } else {
            // Reached when neither list has entries.
            exchangeMode = 0;
        }
    }

    @Override
    public void onSkinChanged() {
        // Each skinned drawable is fetched again from SkinHelper so it matches the new skin; views
        // not yet created are skipped.
        if (dialogRootView != null) {
            dialogRootView.setBackground(SkinHelper.getDrawable(R.drawable.skit_filter_dialog_bg));
        }
        if (exchangeAdapter != null) {
            // Rebinding makes the adapter fetch its skinned colours and drawables again.
            exchangeAdapter.notifyDataSetChanged();
        }
        if (exchangeButton != null) {
            exchangeButton.setBackground(SkinHelper.getDrawable(R.drawable.skit_ad_free_exchange_button_bg));
        }
        if (arrowView != null) {
            arrowView.setImageDrawable(SkinHelper.getDrawable(R.drawable.skit_arrow_right));
        }
        if (filterDialog != null) {
            filterDialog.adInfoLayout.refresh();
        }
    }

    @Override
    public void onAdFreeEntered(long endTimestamp) {
        // Gold widgets are only touched in modes 1 and 3, and goldCountText and exchangeButton
        // must already be set by then.
        if (hasGoldExchange()) {
            goldCountText.setText(String.valueOf(HuoshanCashTaskManager.getInstance().totalGold));
            updateExchangeButton();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Mode 4 is excluded because it has ad configs but no ad object.
     */
    public final boolean hasAdExchange() {
        return exchangeMode == 1 || exchangeMode == 2;
    }

    public final boolean hasGoldExchange() {
        return exchangeMode == 1 || exchangeMode == 3;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 根据选中的兑换方式更新按钮状态
     */
    public final void updateExchangeButton() {
        // Reads the adapter's selected item; a null item counts as costing 0 gold.
        GoldExcAdvConfig config =
                (GoldExcAdvConfig) exchangeAdapter.getItem(exchangeAdapter.selectedPosition);
        int goldNum = config == null ? 0 : config.goldNum;
        // With totalGold 80 and goldNum 100, the button gets the earn-gold text and tag 1. With
        // totalGold 100 it gets the exchange text and tag 0, so an equal total is enough.
        if (HuoshanCashTaskManager.getInstance().totalGold < goldNum) {
            exchangeButton.setText(R.string.skit_ad_free_cash_go_earn_gold);
            // The tag records which of the two texts is showing.
            exchangeButton.setTag(1);
        } else {
            exchangeButton.setText(R.string.skit_ad_free_gold_exchange);
            exchangeButton.setTag(0);
        }
    }
}
