/*
 * Shows a coin reward dialog that may carry an ad, and tracks how long the user spends in that ad
 * before the reward is requested. show builds the views once, picks the vertical or horizontal ad
 * layout from the ad object, loads images through Glide and reports exposure. Clicking the ad area
 * or video button opens the ad and stamps adClickTime, or openAppTime when the advertised app is
 * already installed. When the page returns, checkReward subtracts the time away from remainingTime
 * and starts RewardRequestAction, or hands an installed download ad to InstallCheckTask in the
 * background. Close and give-up both end in closeConsumer.
 */
package com.vivo.vreader.novel.incentive;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;

import com.bumptech.glide.Glide;
import com.torviria.core.utils.ViewUtils;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.RoundCornerFrameLayout;
import com.vivo.vreader.R;
import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.cashtask.utils.DialogCallbackAdapter;
import com.vivo.vreader.novel.cashtask.view.CashTaskDialog;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.AppUsageHelper;
import com.vivo.vreader.novel.utils.GeneralUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class IncentiveAdDialog extends CashTaskDialog implements View.OnClickListener {
    /**
     * Millisecond timestamp of the last ad click outside an installed download app. Zero means no
     * pending click, and checkReward resets it to zero after counting.
     */
    public long adClickTime;
    public ConstraintLayout dialogLayout;
    public TextView tipView;
    public View coinBg;
    public ImageView closeView;
    public TextView coinView;
    public ImageView horizontalImage;
    public ImageView horizontalIcon;
    public TextView horizontalDesc;
    public TextView verticalTitle;
    public TextView verticalDesc;
    public ImageView verticalIcon;
    public ImageView verticalLeftImage;
    public ImageView verticalRightImage;
    public View verticalRightBlur;
    public RoundCornerFrameLayout adArea;
    public View verticalArea;
    public View horizontalArea;
    public TextView giveUpButton;
    /**
     * checkReward does nothing while this is true.
     */
    public boolean adFinished;
    public View contentView;
    /**
     * Set to the click moment the first time the ad is clicked while its download app is
     * installed. Later clicks keep the earlier value.
     */
    public long openAppTime;
    public long stayTime;
    /**
     * Both arrays are passed to reportViewClick together with the clicked view.
     */
    public final int[] touchDownPoint = new int[2];
    public final int[] touchUpPoint = new int[2];
    /**
     * Null when the constructor got no ad JSON. The dialog then shows only the give-up button, and
     * a video button click runs clickAction and stops.
     */
    public final AdObject adObject;
    public String title;
    public int coin;
    public final String buttonText;
    public final Consumer<IncentiveAdDialog> closeConsumer;
    public final Action clickAction;
    public final Action dismissAction;
    /**
     * Milliseconds left before the reward. Each return from the ad reduces it by the time spent
     * away, and once it is zero or below, clicks no longer open the ad.
     */
    public long remainingTime;
    /**
     * A value of -1 switches off the show event and the close click event. The ad click event is
     * sent regardless.
     */
    public int coinSource;
    /** The sign-in view the dialog was opened from (set by DailyDialogManager), or null. */
    public View signInView;
    public View videoButton;
    public ImageView videoArrow;
    public TextView videoButtonText;

    public IncentiveAdDialog(Context context, String title, int coin, String buttonText, Consumer<IncentiveAdDialog> closeConsumer, Action clickAction, Action dismissAction, String adJson, int remainingTime, int coinSource) {
        super(context, 0);
        this.adObject = adJson == null ? null : AdObject.fromJson(adJson);
        this.title = title;
        this.coin = coin;
        this.buttonText = buttonText;
        this.closeConsumer = closeConsumer;
        this.clickAction = clickAction;
        this.dismissAction = dismissAction;
        this.remainingTime = remainingTime;
        this.coinSource = coinSource;
    }

    @Override
    public void onSkinChanged() {
        // The views exist only after show has built the dialog, so a skin change before that has
        // nothing to recolor.
        if (this.dialog == null) {
            return;
        }
        this.tipView.setTextColor(SkinHelper.getColor(R.color.novel_incentive_dialog_title_color));
        this.giveUpButton.setTextColor(SkinHelper.getColor(R.color.novel_incentive_dialog_give_up_color));
        this.coinView.setTextColor(SkinHelper.getColor(R.color.chapter_end_gold_incentive_text_color));
        this.coinBg.setBackground(SkinHelper.getDrawable(R.drawable.novel_dialog_welfare_coin_bg));
        this.dialogLayout.setBackground(SkinHelper.getDrawable(R.drawable.ic_novel_dialog_welfare_bg));
    }

    @Override
    public void show() {
        if (!AdSdkUtils.isContextAlive(this.context)) {
            return;
        }
        // The view tree is built only on the first show. Later calls just reapply the skin and
        // show the existing dialog.
        if (this.dialog == null) {
            (this.dialog = createDialog()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this);
                    }
                    // Assumes any callback set on the dialog is a DialogCallbackAdapter. Its
                    // onComplete runs before dismissAction.
                    CashTaskDialog.Callback2 callback = IncentiveAdDialog.this.callback;
                    if (callback != null) {
                        ((DialogCallbackAdapter) callback).onComplete.invoke();
                    }
                    Action action = IncentiveAdDialog.this.dismissAction;
                    if (action != null) {
                        action.invoke();
                    }
                }
            });
            (this.adArea = (RoundCornerFrameLayout) this.dialogView.findViewById(R.id.fl_novel_incentive_dialog_ad_area)).setOnClickListener(this);
            // One touch listener serves both the ad area and the video button.
            AdTouchListener touchListener = new AdTouchListener(this);
            this.adArea.setOnTouchListener(touchListener);
            this.adArea.radii = new float[]{48.0F, 48.0F, 48.0F, 48.0F, 60.0F, 60.0F, 60.0F, 60.0F};
            this.verticalArea = this.dialogView.findViewById(R.id.ll_novel_incentive_dialog_ad_area_vertical);
            this.horizontalArea = this.dialogView.findViewById(R.id.rl_novel_incentive_dialog_ad_area_horizontal);
            this.horizontalImage = (ImageView) this.dialogView.findViewById(R.id.iv_novel_incentive_dialog_ad_area_horizontal);
            this.horizontalIcon = (ImageView) this.dialogView.findViewById(R.id.iv_novel_incentive_dialog_ad_area_horizontal_icon);
            this.horizontalDesc = (TextView) this.dialogView.findViewById(R.id.tv_novel_incentive_dialog_ad_area_horizontal_desc);
            this.verticalTitle = (TextView) this.dialogView.findViewById(R.id.tv_novel_incentive_dialog_ad_area_vertical_title);
            this.verticalDesc = (TextView) this.dialogView.findViewById(R.id.tv_novel_incentive_dialog_ad_area_vertical_desc);
            this.verticalIcon = (ImageView) this.dialogView.findViewById(R.id.iv_novel_incentive_dialog_ad_area_vertical_icon);
            this.verticalLeftImage = (ImageView) this.dialogView.findViewById(R.id.iv_novel_incentive_dialog_ad_area_vertical_left);
            this.verticalRightImage = (ImageView) this.dialogView.findViewById(R.id.iv_novel_incentive_dialog_ad_area_vertical_right);
            this.verticalRightBlur = this.dialogView.findViewById(R.id.vw_novel_incentive_dialog_ad_area_vertical_right_blur);
            this.dialogLayout = (ConstraintLayout) this.dialogView.findViewById(R.id.dialog_layout);
            this.tipView = (TextView) this.dialogView.findViewById(R.id.novel_incentive_ad_tip);
            Typeface typeface = Typeface.createFromAsset(AdSdkUtils.getAppContext().getAssets(), "FZ-PCL-Font-Bold.TTF");
            this.tipView.setTypeface(typeface);
            this.coinBg = this.dialogView.findViewById(R.id.coin_bg);
            this.closeView = (ImageView) this.dialogView.findViewById(R.id.dialog_close);
            this.coinView = (TextView) this.dialogView.findViewById(R.id.tv_coin);
            (this.videoButton = this.dialogView.findViewById(R.id.cl_sign_in_video)).setOnTouchListener(touchListener);
            this.videoButton.setOnClickListener(this);
            (this.videoArrow = (ImageView) this.dialogView.findViewById(R.id.iv_sign_in_video_arrow)).setVisibility(View.GONE);
            this.videoButtonText = (TextView) this.dialogView.findViewById(R.id.tv_sign_in_video);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the button text is 16dp.
            this.videoButtonText.setTextSize(1, 16.0F);
            (this.giveUpButton = (TextView) this.dialogView.findViewById(R.id.novel_ad_second_btn)).setOnClickListener(this);
            ViewUtils.setViewStyle(this.closeView, 2, false);
            ViewUtils.setViewStyle(this.videoButton, 2, false);
            ConcurrentHashMap<String, Typeface> typefaceCache = VivoFontHelper.typefaceCache;
            VivoFontHelper.applyFont(this.videoButtonText, 80, Typeface.DEFAULT);
            VivoFontHelper.applyFont(this.coinView, 65, Typeface.DEFAULT);
            this.closeView.setOnClickListener(this);
            updateCoin();
            // Without an ad, the give-up button takes the place of the ad area.
            if (this.adObject == null) {
                this.giveUpButton.setVisibility(View.VISIBLE);
                this.adArea.setVisibility(View.GONE);
            } else {
                this.giveUpButton.setVisibility(View.GONE);
                // Only the unused layout is hidden, as INVISIBLE. The lines below test
                // verticalArea's visibility to pick their target views, so they rely on
                // verticalArea being visible unless hidden here.
                if (this.adObject.isVertical()) {
                    this.horizontalArea.setVisibility(View.INVISIBLE);
                } else {
                    this.verticalArea.setVisibility(View.INVISIBLE);
                }
                Glide.with(AdSdkUtils.getAppContext()).load(this.adObject.getVideoPreviewUrl()).centerCrop()
                        .into(this.verticalArea.getVisibility() == View.VISIBLE ? this.verticalLeftImage : this.horizontalImage);
                String adTitle = this.adObject.getAdTitle();
                if (this.verticalArea.getVisibility() == View.VISIBLE) {
                    // In the vertical layout the same preview is loaded again as a bitmap into
                    // BlurBackgroundTarget, which blurs it behind the right image.
                    Glide.with(this.context).load(this.adObject.getVideoPreviewUrl()).asBitmap()
                            .placeholder(R.drawable.ic_bookshelf_cover_default).into(new BlurBackgroundTarget(this));
                    this.verticalTitle.setText(this.adObject.getAdTitle());
                    this.verticalDesc.setText(adTitle);
                } else {
                    this.horizontalDesc.setText(adTitle);
                }
                Glide.with(AdSdkUtils.getAppContext()).load(this.adObject.getAdIcon())
                        .into(this.verticalArea.getVisibility() == View.VISIBLE ? this.verticalIcon : this.horizontalIcon);
                // Exposure is reported once per built dialog, because this block runs only on the
                // first show.
                AdReportWorker.getInstance().reportExposure(this.adObject, String.valueOf(5), new HashMap<>());
            }
            String tip = this.title;
            TextView tipTextView = this.tipView;
            if (tipTextView != null) {
                tipTextView.setText(tip);
            }
            updateCoin();
            this.videoButtonText.setText(this.buttonText);
            int coinSource = this.coinSource;
            // Show event; pop_hive_ad is 1 when the dialog carries an ad.
            if (coinSource != -1) {
                HashMap<String, String> params = new HashMap<>();
                params.put("coin_source", String.valueOf(coinSource));
                params.put("pop_hive_ad", this.adObject != null ? "1" : "0");
                NovelReaderUtils.reportEvent("673|001|02|216", params);
            }
        }
        // Reapplied on every show, so a skin change made while the dialog was hidden is picked up.
        onSkinChanged();
        super.show();
    }

    public void checkReward() {
        // Rewards only a built ad dialog that is still showing and not finished.
        if (this.adObject != null && isDialogShowing() && !this.adFinished && this.videoButtonText != null) {
            RewardRequestAction rewardAction = new RewardRequestAction(this);
            AdObject adObject = this.adObject;
            if (adObject == null) {
                rewardAction.invoke();
            } else {
                // For an installed download ad, InstallCheckTask decides in the background. No
                // time is subtracted here, and adClickTime stays as it is.
                if (adObject.isTypeOfDownloadAd()) {
                    AdObject.AppInfo2 appInfo = this.adObject.appInfo;
                    if (appInfo != null && AppStatusManager.INSTANCE.isInstalled(appInfo.appPackage)) {
                        ThreadManager.getInstance().runOnBackground(new InstallCheckTask(this, rewardAction));
                        return;
                    }
                }
                // subtract the time spent away since the ad was opened
                if (this.adClickTime > 0L) {
                    // Example: with 15000 remaining, a click at t and a return at t + 6000 leave
                    // 9000. Zeroing adClickTime stops a second return from counting the same
                    // absence again.
                    this.remainingTime -= System.currentTimeMillis() - this.adClickTime;
                    this.adClickTime = 0L;
                }
                rewardAction.invoke();
            }
        }
    }

    public void checkAppUsage() {
        // Queries usage time asynchronously for a showing download ad with app info. The result
        // goes to AppUsageCallback.
        if (this.adObject != null && isDialogShowing()) {
            AdObject adObject = this.adObject;
            if (adObject.appInfo != null && adObject.isTypeOfDownloadAd()) {
                AppUsageHelper.InstanceHolder.INSTANCE.getAppUseTimeAsync(this.context, this.adObject.appInfo.appPackage, new AppUsageCallback(this));
            }
        }
    }

    public final void updateCoin() {
        // coinView is null until show has built the views.
        if (this.coinView != null) {
            this.coinView.setText(SkinHelper.getFormattedString(R.string.reader_gold_coin, Integer.valueOf(this.coin)));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Close sends coin_pop_click 2 when coinSource is not -1, then calls closeConsumer. The
        // give-up button calls closeConsumer with no report.
        if (id != R.id.dialog_close) {
            if (id != R.id.novel_ad_second_btn) {
                if (id == R.id.cl_sign_in_video || id == R.id.fl_novel_incentive_dialog_ad_area) {
                    // clickAction runs on every such click, even without an ad or once
                    // remainingTime is used up.
                    Action action = this.clickAction;
                    if (action != null) {
                        action.invoke();
                    }
                    if (this.adObject == null || this.remainingTime <= 0) {
                        return;
                    }
                    AdReportWorker.getInstance().reportViewClick(this.adObject, this.touchDownPoint, this.touchUpPoint, id == R.id.cl_sign_in_video ? this.videoButton : this.adArea, 5);
                    // coin_pop_click is 1 for the video button and 3 for the ad area.
                    String valueOf = R.id.cl_sign_in_video == id ? String.valueOf(1) : String.valueOf(3);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("coin_pop_click", valueOf);
                    params.put("coin_source", String.valueOf(this.coinSource));
                    NovelReaderUtils.reportEvent("673|001|01|216", params);
                    AdClickHandler.handleAdClick((Activity) this.context, this.adObject, "BOOKSTORE_READER", 22, 3005);
                    // For an installed download app only openAppTime is recorded. adClickTime is
                    // left alone, so checkReward skips its subtraction.
                    if (this.adObject.appInfo != null && this.adObject.isTypeOfDownloadAd() && AppStatusManager.INSTANCE.isInstalled(this.adObject.appInfo.appPackage)) {
                        if (this.openAppTime == 0) {
                            this.openAppTime = System.currentTimeMillis();
                        }
                        return;
                    }
                    // Each later click overwrites the stamp, so only the time since the last click
                    // is subtracted.
                    this.adClickTime = System.currentTimeMillis();
                    return;
                }
                return;
            }
            Consumer<IncentiveAdDialog> consumer = this.closeConsumer;
            if (consumer != null) {
                consumer.accept(this);
                return;
            }
            return;
        }
        int i = this.coinSource;
        if (i != -1) {
            HashMap<String, String> params = new HashMap<>();
            params.put("coin_pop_click", "2");
            params.put("coin_source", String.valueOf(i));
            NovelReaderUtils.reportEvent("673|001|01|216", params);
        }
        Consumer<IncentiveAdDialog> consumer2 = this.closeConsumer;
        if (consumer2 != null) {
            consumer2.accept(this);
        }
    }

    /** The views are looked up when show() first builds the dialog. */
    @Override
    public void initViews() {
    }

    /**
     * The page the dialog sits on came back: the time spent away in the ad is counted and the
     * reward settled (see checkReward).
     */
    public void settleCountdown() {
        checkReward();
    }

    /**
     * The page is left, possibly into the ad app: when the advertised app is installed and the ad
     * was clicked, that moment counts as the app being opened from the dialog.
     */
    public void refreshDownloadState() {
        if (this.adObject != null && this.adObject.appInfo != null && this.adObject.isTypeOfDownloadAd()
                && this.adClickTime > 0 && this.openAppTime == 0
                && AppStatusManager.INSTANCE.isInstalled(this.adObject.appInfo.appPackage)) {
            // Copies the click moment rather than the current time. An openAppTime already set is
            // kept.
            this.openAppTime = this.adClickTime;
        }
    }

    @Override
    public int getLayoutId() {
        // show looks up its views in this layout on its first call.
        return R.layout.novel_incentive_ad_dialog;
    }
}
