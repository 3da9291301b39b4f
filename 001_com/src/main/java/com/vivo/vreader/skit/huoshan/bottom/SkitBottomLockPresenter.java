/*
 * Runs the lock strip under an ad item. bindData shows the strip only for a SkitData of view type
 * 1. Its title is a plain skip hint, or a countdown hint built from the configured lock times and
 * episodes. initViews finds the title and dislike views, sets the dislike label and click action,
 * and sends clicks on the whole strip to SkitBottomClickListener.
 * SkitBottomPresenter.updateSkipCountdown later rewrites titleView and isCountingDown directly, so
 * initViews must run before bindData or that update.
 */
package com.vivo.vreader.skit.huoshan.bottom;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.SkitAdapter.SkitAdapterListener;
import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.huoshan.common.HuoshanAdManager;
import com.vivo.vreader.skit.huoshan.common.HuoshanCashTaskManager;

public class SkitBottomLockPresenter extends PrimaryPresenter {
    /**
     * True while the title shows a countdown; bindData and SkitBottomPresenter.updateSkipCountdown
     * both set it.
     */
    public boolean isCountingDown;
    public TextView titleView;
    public TextView dislikeView;

    public final int skitType;
    /**
     * The dislike click casts this to SkitActivity.AdapterCallback, so other listener types throw
     * on click.
     */
    public final SkitAdapterListener skitCallback;

    public SkitBottomLockPresenter(View view, SkitAdapterListener skitCallback,
                                   int skitType) {
        super(view);
        this.skitCallback = skitCallback;
        this.skitType = skitType;
    }

    @Override
    public void bindData(Object o) {
        VivoLog.debug("SKIT_SkitBottomLockPresenter", "onBind:" + o);
        // only view type 1 (the lock item) shows this layout
        if (o instanceof SkitData && ((SkitData) o).viewType == 1) {
            view.setVisibility(View.VISIBLE);
            // The dislike button is hidden on every bind, even though initViews gives it a label
            // and a click action.
            dislikeView.setVisibility(View.GONE);

            SkitData skitData = (SkitData) o;
            HuoshanAdManager huoshanAdManager = HuoshanAdManager.getInstance();
            // The countdown is skipped if the item has already been exposed or lockTimes is zero
            // or less. Example: lockTimes 5 on an unexposed item gives the countdown hint with 5
            // and the configured episodes.
            if (skitData.hasExposed || huoshanAdManager.getConfig().skitConfigVO.lockTimes <= 0) {
                isCountingDown = false;
                titleView.setText(R.string.skit_ad_skip_hint);
                titleView.setTextColor(SkinHelper.getColor(R.color.vui_color_dark_txt_ic_1));
            } else {
                isCountingDown = true;
                titleView.setText(SkinHelper.getFormattedString(
                        R.string.skit_ad_skip_countdown_hint,
                        HuoshanAdManager.getInstance().getConfig().skitConfigVO.lockTimes,
                        HuoshanAdManager.getInstance().getConfig().skitConfigVO.episodes));
                titleView.setTextColor(SkinHelper.getColor(R.color.vui_color_dark_txt_ic_2));
            }
        } else {
            // Null, non-SkitData objects and any other view type hide the whole strip.
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews(View view) {
        titleView = view.findViewById(R.id.skit_ad_bottom_title);
        dislikeView = view.findViewById(R.id.skit_ad_bottom_dislike);
        HuoshanCashTaskManager taskManager = HuoshanCashTaskManager.getInstance();
        // Uses the ad-config title only when the response, its excAdvVO and a non-empty title all
        // exist; otherwise it uses the default entrance string.
        String dislikeText = taskManager.adConfigResp != null
                && taskManager.adConfigResp.excAdvVO != null
                && !TextUtils.isEmpty(taskManager.adConfigResp.excAdvVO.title)
                ? HuoshanCashTaskManager.getInstance().adConfigResp.excAdvVO.title
                : SkinHelper.getString(R.string.skit_ad_entrance_title);
        dislikeView.setText(dislikeText);
        dislikeView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                NovelReaderUtils.reportEvent("630|001|01|216",
                        null);
                ((SkitActivity.AdapterCallback) skitCallback).activity
                        .showAdFreeDialog(true);
            }
        });
        // A tap anywhere on the strip goes to SkitBottomClickListener, which is given this
        // presenter.
        this.view.setOnClickListener(new SkitBottomClickListener(this));
    }
}
