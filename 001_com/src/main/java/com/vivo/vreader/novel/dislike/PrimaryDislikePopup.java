/*
 * Builds, places and shows a dialog beside an ad view, offering four options: reasons for seeing
 * the ad, watching an incentive video, closing the current ad, and giving feedback on the ad. The
 * constructor inflates and styles the layout, wires the clicks and registers for skin changes.
 * show() measures the popup, decides whether it opens below or above the anchor, matches the host
 * window flags and sets the window offset. onClick runs the chosen action, reports it and
 * dismisses the dialog. onDismiss then clears the anchor's showing tag and unregisters the skin
 * listener, so every shown popup must end in a dismiss.
 */
package com.vivo.vreader.novel.dislike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.dislike.DislikeListener;
import com.vivo.ad.adsdk.view.dislike.DislikeUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ScreenConfigManager;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.AdVideoConfig;
import com.vivo.vreader.novel.reader.event.AdPoseEvent;
import com.vivo.vreader.novel.reader.presenter.ad.DislikeFeedbackClickListener;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own dismiss, click and skin-change listener, so the dialog, the four option rows and
 * SkinManager all call back into this one object.
 */
public class PrimaryDislikePopup implements DialogInterface.OnDismissListener, View.OnClickListener, DislikeListener, SkinManager.SkinChangedListener {
    public final Context context;
    /**
     * 广告控件，用于定位弹窗位置
     */
    public final View anchorView;
    /**
     * Root of the inflated layout; it becomes the dialog content and is also handed to the
     * feedback listener through an anchor tag.
     */
    public final ViewGroup popupView;
    public final AdItem adModel;
    /**
     * 是否是激励广告
     */
    public final boolean hasIncentiveVideo;
    public final ViewGroup panel;
    /**
     * After show() exactly one knob is visible: the top knob when the popup opens below the
     * anchor, the bottom knob when it opens above.
     */
    public final ImageView knobTop;
    public final ImageView knobBottom;
    public final TextView reasonsForSeeAdText;
    public final TextView incentiveVideoText;
    public final TextView closeCurrentAdText;
    public final LinearLayout incentiveVideoLayout;
    /**
     * Selects the AdConfigModel instance that supplies the reward time, and is sent with every
     * report call.
     */
    public final int adType;
    public final String adPositionId;

    /**
     * Read from the anchor's position tag at construction (0 by default) and written back to the
     * same tag before the feedback listener runs.
     */
    public int adPosition;
    public final Dialog dialog;
    /**
     * Only read in the constructor; values other than 1 and 2 keep the knob margins from the
     * layout.
     */
    public int popupStyle;
    public final DislikeFeedbackClickListener adClickListener;

    /**
     * 可免广告总时长
     */
    public int rewardAdCount;

    /**
     * Taken from the anchor's measured height at construction, so the anchor should already be
     * measured; an unmeasured anchor gives 0 and shifts the upward placement.
     */
    public int anchorHeight;
    /**
     * Captured once at construction and used as the lower limit when measuring the space below the
     * anchor.
     */
    public int screenHeight;
    public final TextView feedbackAdContentText;
    public final RelativeLayout feedbackAdContentLayout;

    /**
     * @param hasReasonsForSeeAd 是否展示“查看广告原因”按钮
     * @param popupStyle 弹窗样式类型，1/2 时调整旋钮的右边距
     */
    public PrimaryDislikePopup(View anchorView,
                               AdItem adItem,
                               int adType,
                               String adPositionId,
                               DislikeFeedbackClickListener adClickListener,
                               boolean hasReasonsForSeeAd,
                               int popupStyle) {
        // Registered here and removed only in onDismiss, so the popup stays registered until its
        // dialog is dismissed.
        SkinManager.instance.addChangeListener(this);

        screenHeight = ScreenConfigManager.INSTANCE.appScreenHeight;
        this.anchorView = anchorView;
        this.adType = adType;
        this.adPositionId = adPositionId;
        this.adModel = adItem;
        this.anchorHeight = anchorView.getMeasuredHeight();
        this.adPosition = NovelUtils.toIntOrDefault(anchorView.getTag(R.id.tag_reader_ad_position), 0);
        this.adClickListener = adClickListener;
        this.context = anchorView.getContext();

        // Must be set before onSkinChanged() below and before show(), since both branch on it.
        this.hasIncentiveVideo = adItem.incentiveAdObject != null;
        this.popupStyle = popupStyle;

        // Inflated with no parent; the dialog's setContentView below supplies the layout params.
        this.popupView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.novel_dislike_primary_popup, null);
        this.knobTop = popupView.findViewById(R.id.knob_top);
        this.knobBottom = popupView.findViewById(R.id.knob_bottom);
        this.panel = popupView.findViewById(R.id.panel);
        this.reasonsForSeeAdText = popupView.findViewById(R.id.reasons_for_see_ad);
        this.incentiveVideoText = popupView.findViewById(R.id.see_incentive_video);
        this.closeCurrentAdText = popupView.findViewById(R.id.close_current_ad);
        this.feedbackAdContentText = popupView.findViewById(R.id.feedback_ad_content);
        this.incentiveVideoLayout = popupView.findViewById(R.id.see_incentive_video_layout);
        this.feedbackAdContentLayout = popupView.findViewById(R.id.feedback_ad_content_layout);

        // Both knobs get the same right margin, so whichever one show() makes visible sits at the
        // same horizontal spot.
        if (popupStyle == 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) knobTop.getLayoutParams();
            layoutParams.rightMargin = SkinHelper.getDimensionPixelSize(R.dimen.margin52);
            knobTop.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) knobBottom.getLayoutParams();
            layoutParams1.rightMargin = SkinHelper.getDimensionPixelSize(R.dimen.margin52);
            knobBottom.setLayoutParams(layoutParams1);
        } else if (popupStyle == 2) {
            // Worked values: a screen height of 1920 or less gives a gap of 65, so a 73dp margin;
            // a height such as 2400 gives 16, so 24dp.
            int gap = NetworkUtilities.getScreenHeight(AdSdkUtils.getCoreContext()) <= 1920 ? 65 : 16;
            float rightMarginDp = gap + 8;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) knobTop.getLayoutParams();
            layoutParams.rightMargin = GeneralUtils.dpToPx(context, rightMarginDp);
            knobTop.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) knobBottom.getLayoutParams();
            layoutParams1.rightMargin = GeneralUtils.dpToPx(context, rightMarginDp);
            knobBottom.setLayoutParams(layoutParams1);
        }

        // The underline span covers the whole string, from 0 to its length.
        if (hasReasonsForSeeAd) {
            reasonsForSeeAdText.setVisibility(View.VISIBLE);
            String reasonsForSeeAdStr = SkinHelper.getString(R.string.ad_dislike_reason_see_linkUrl);
            SpannableString mSpannableString = new SpannableString(reasonsForSeeAdStr);
            mSpannableString.setSpan(new UnderlineSpan(), 0, reasonsForSeeAdStr.length(), 0);
            reasonsForSeeAdText.setText(mSpannableString);
        } else {
            reasonsForSeeAdText.setVisibility(View.GONE);
        }

        // Applies the current skin once before the dialog exists, so the first show already has
        // matching colours and drawables.
        onSkinChanged();

        dialog = new Dialog(anchorView.getContext(), R.style.Theme_Dialog);
        dialog.setContentView(popupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Touching outside cancels the dialog, and a cancel also dismisses it, so onDismiss runs
        // on that path too.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);

        // All four option rows are routed to onClick, which tells them apart by view id.
        reasonsForSeeAdText.setOnClickListener(this);
        closeCurrentAdText.setOnClickListener(this);
        incentiveVideoLayout.setOnClickListener(this);
        feedbackAdContentLayout.setOnClickListener(this);
    }

    /**
     * Makes one flag bit of the target match the source and leaves every other bit alone. For
     * example, if the source has FLAG_FULLSCREEN set the target gains it, and if the source lacks
     * it the target loses it even if it was set before.
     */
    public static void copyWindowFlag(WindowManager.LayoutParams srcAttrs, WindowManager.LayoutParams targetAttrs, int flagBit) {
        if ((srcAttrs.flags & flagBit) != 0) {
            targetAttrs.flags |= flagBit;
        } else {
            targetAttrs.flags &= ~flagBit;
        }
    }

    @Override
    public void onSkinChanged() {
        // Fetches every drawable and colour again from SkinHelper, so it can be run both at
        // construction and on each skin change.
        knobTop.setImageDrawable(SkinHelper.getDrawable(R.drawable.news_dislike_knob_top));
        knobBottom.setImageDrawable(SkinHelper.getDrawable(R.drawable.news_dislike_knob_bottom_new));
        panel.setBackground(SkinHelper.getDrawable(R.drawable.novel_os2_layout_background_style));

        // With an incentive video, the incentive row takes the button background and the close row
        // becomes plain text; without one, the close row takes the button look.
        if (hasIncentiveVideo) {
            closeCurrentAdText.setTextColor(SkinHelper.getColor(R.color.dislike_primary_popup_middle_text));
            closeCurrentAdText.setBackground(null);

            incentiveVideoText.setTextColor(SkinHelper.getColor(R.color.dislike_primary_popup_middle_button_text));
            incentiveVideoLayout.setBackground(SkinHelper.getDrawable(R.drawable.reader_dislike_popup_button_bg));
        } else {
            closeCurrentAdText.setTextColor(SkinHelper.getColor(R.color.dislike_primary_popup_middle_button_text));
            closeCurrentAdText.setBackground(SkinHelper.getDrawable(R.drawable.reader_dislike_popup_button_bg));
        }
        feedbackAdContentText.setTextColor(SkinHelper.getColor(R.color.dislike_primary_popup_both_sides_text));
        feedbackAdContentText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                SkinHelper.getDrawable(R.drawable.page_chapter_more), null);
        if (reasonsForSeeAdText != null) {
            reasonsForSeeAdText.setTextColor(SkinHelper.getColor(R.color.dislike_primary_popup_both_sides_text));
        }
    }

    /**
     * Works out the placement afresh on each call from the anchor's current window position.
     */
    public void show() {
        if (anchorView != null) {
            if (AdSdkUtils.isContextAlive(context) && ((Activity) context).isFinishing()) {
                return;
            }
        }

        // 计算广告位在窗口的位置
        int[] location = new int[2];
        if (anchorView != null) {
            // location[1] is the anchor's top edge in window coordinates; both the space
            // calculation and the y offset below use it.
            anchorView.getLocationInWindow(location);
        }

        // 查看激励视频布局
        incentiveVideoLayout.setVisibility(hasIncentiveVideo ? View.VISIBLE : View.GONE);

        // Measuring with UNSPECIFIED gives the popup's natural height before the dialog is shown,
        // which the placement needs.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = popupView.getMeasuredHeight();

        // Example: screen 2400, anchor top 1800, anchor height 300, popup 500 gives topSpace 1800
        // and bottomSpace 300, so the popup opens upward.
        int topSpace = location[1];
        int bottomSpace = screenHeight - location[1] - anchorHeight;

        boolean popupDown;

        // 下方空间足够，或下方空间大于上方空间时，向下弹出
        if (bottomSpace >= popupHeight || bottomSpace > topSpace) {
            popupDown = true;
        } else {
            popupDown = false;
        }

        knobTop.setVisibility(popupDown ? View.VISIBLE : View.GONE);
        knobBottom.setVisibility(popupDown ? View.GONE : View.VISIBLE);

        // The reward time is read at show time, so the text reflects the config loaded by then.
        AdVideoConfig videoConfig = AdConfigModel.getInstance(adType).videoConfig;
        if (videoConfig != null) {
            rewardAdCount = videoConfig.freeAdvertisementTime;
        }
        incentiveVideoText.setText(SkinHelper.getFormattedString(R.string.incentive_video_advertising_free, rewardAdCount));

        final Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null && anchorView != null) {
            WindowManager.LayoutParams dialogWindowAttrs = dialogWindow.getAttributes();
            // The dialog window follows the host activity window's fullscreen and
            // system-bar-background flags.
            WindowManager.LayoutParams windowAttrs = GeneralUtils.getActivity(context).getWindow().getAttributes();
            copyWindowFlag(windowAttrs, dialogWindowAttrs, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            copyWindowFlag(windowAttrs, dialogWindowAttrs, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // With TOP gravity, y is an offset from the top of the screen and width fills it.
            dialogWindowAttrs.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            dialogWindowAttrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindowAttrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (popupDown) {
                // Downward: the popup's top, where the top knob sits, is aligned with the anchor's
                // top, less the status bar height.
                dialogWindowAttrs.y = location[1] - StatusBarHelper.getStatusBarHeight(context);
            } else {
                // Upward, with the example above and an 80 status bar: 1800 - 80 - 500 - 150 =
                // 1070, so the popup ends half an anchor height above the anchor's top.
                dialogWindowAttrs.y = location[1] - StatusBarHelper.getStatusBarHeight(context) - popupHeight - anchorHeight / 2;
            }

            dialogWindow.setAttributes(dialogWindowAttrs);
        }

        dialog.show();

        // Reported on every show that gets past the early return, whether or not an incentive
        // video is offered.
        AdSdkUtils.reportIncentiveVideo(hasIncentiveVideo, adType, "1");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reasons_for_see_ad) {
            Activity activity = (Activity) context;
            String url;
            // A CPC ad uses its own declare URL and UUID; any other ad type uses a fixed page and
            // an empty UUID.
            if (TextUtils.equals(adModel.adType, "ad_type_cpc")) {
                url = adModel.adObject.adDeclareUrl;
            } else {
                url = "https://static.example/ssp/adinfo.html";
            }
            DislikeUtils.jumpToReasonPage(activity, url, TextUtils.equals(adModel.adType, "ad_type_cpc") ? adModel.adObject.adUuid : "");

            AdSdkUtils.reportNovelClick("1", "1", adType);

        } else if (id == R.id.see_incentive_video_layout) {
            adClickListener.reportAdClick(adPositionId, adModel.incentiveAdObject, 2);

            AdSdkUtils.reportNovelClick("2", "1", adType);

        } else if (id == R.id.close_current_ad) {
            // Posts an AdPoseEvent carrying the ad and 0 on the default EventBus; the close itself
            // is left to subscribers.
            EventBus.getDefault().post(new AdPoseEvent(adModel, 0));

            AdSdkUtils.reportNovelClick("3", "1", adType);

        } else if (id == R.id.feedback_ad_content_layout) {
            // The listener's onClick receives only the anchor, so the position, popup view and ad
            // are passed through the anchor's tags and must be set first.
            anchorView.setTag(R.id.tag_reader_ad_position, adPosition);
            anchorView.setTag(R.id.tag_reader_ad_parent_view, popupView);
            anchorView.setTag(R.id.tag_reader_ad_item, adModel);
            adClickListener.adPositionId = "1";
            if (adClickListener != null) {
                adClickListener.onClick(anchorView);
            }

            AdSdkUtils.reportNovelClick("4", "1", adType);
        }
        // Dismissing triggers onDismiss, which clears the showing tag and unregisters from
        // SkinManager.
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, from an option click or an outside-touch cancel.
        anchorView.setTag(R.id.tag_dislike_popup_showing, null);
        SkinManager.instance.removeChangeListener(this);
    }
}
