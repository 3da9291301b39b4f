/*
 * Builds a dialog that lets the user pick reasons for disliking an item, places it against an
 * anchor view, and reports the choice to an INewsDislikePopupListener. The constructor inflates
 * the layout, fills up to six toggles from the reason list, themes every view for day or night
 * mode, and subscribes to EventBus. show() then measures the content, picks a side of the anchor
 * and positions the dialog window. onCheckedChanged keeps the submit text and hint in step with
 * the selection, and onClick closes the dialog before calling the listener. Several bus events and
 * a posted runnable also close it, and onDismiss clears the anchor tag and the subscription.
 */
package com.vivo.adsdk.view.dislike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.vivo.adsdk.utils.StatusBarUtils;
import com.vivo.adsdk.utils.ThemeSelectorUtils;
import com.vivo.adsdk.view.dislike.events.ImmersiveVideoAutoScrollEvent;
import com.vivo.adsdk.view.dislike.events.NewsFragmentPauseEvent;
import com.vivo.adsdk.view.dislike.events.NewsFragmentResumeEvent;
import com.vivo.adsdk.view.dislike.events.NewsScreenSizeChangedEvent;
import com.vivo.adsdk.view.dislike.events.TabChangedEvent;
import com.vivo.adsdk.view.swipeback.activity.Utils;
import com.vivo.browser.sdk.ad.R;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dislike popup with up to six reason toggles in three rows of two, shown in a Dialog above or
 * below an anchor view. It registers on the default EventBus when built and unregisters in
 * onDismiss, or in show() when the anchor's Activity is finishing.
 */
public class NewsDislikePopupWithReasons implements DialogInterface.OnDismissListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public final View mAnchor;
    /**
     * Window coordinates set by setAnchorLocation; when null, show() reads the anchor's own
     * position in its window instead.
     */
    public int[] mAnchorLocation;
    /**
     * Starts as the anchor's height at construction, which is 0 if the anchor has not been laid
     * out yet; setAnchorHeight can replace it before show().
     */
    public int mAnchorHeight;
    public final boolean mNeedNightMode;
    /**
     * Screen size captured once at construction; show() places the popup against these values, and
     * the size-change handler compares the current size with them.
     */
    public int mAppScreenWith;
    public int mAppScreenHeight;
    /**
     * When true, show() hides the knob on whichever side it picks and remeasures without it.
     */
    public boolean mHideKnob;
    public final ImageView mKnobTop;
    public final ImageView mKnobBottom;
    public final ViewGroup mRootView;
    public final ViewGroup mPanel;
    /**
     * Six toggles in layout order; index i pairs with mReasons.get(i) when onClick collects the
     * selection.
     */
    public final ToggleButton[] mItems;
    public final TextView mSubmit;
    public final TextView mHint;
    public final LinearLayout mAccuseBtn;
    public final ImageView mAccuseIcon;
    public final TextView mAccuseText;
    public TextView mFeedReason;
    public final Dialog mDialog;
    public final INewsDislikePopupListener mListener;
    /**
     * May be null; then every toggle is hidden and submitting closes the dialog without reaching
     * the listener.
     */
    public final List<NewsDislikeReason> mReasons;
    /**
     * When true, checking one toggle unchecks the others and the hint never shows a count.
     */
    public boolean mIsSingleSelected = true;

    public NewsDislikePopupWithReasons(View anchor, boolean needNightMode,
                                       INewsDislikePopupListener listener, List<NewsDislikeReason> reasons,
                                       boolean isSingleSelected, boolean accuseEnable, boolean reasonEnable,
                                       boolean hideKnob, boolean isBrowserDialog) {
        mIsSingleSelected = isSingleSelected;
        mAppScreenWith  =  DeviceInfo.instance.screenWidth;
        mAppScreenHeight  =  DeviceInfo.instance.screenHeight;
        mAnchor = anchor;
        mAnchorHeight = mAnchor.getHeight();
        mNeedNightMode = needNightMode;
        mReasons = reasons;
        mListener = listener;
        mHideKnob = hideKnob;
        // Inflated with no parent, so the root's own layout params are dropped; setContentView
        // later supplies full width and wrap-content height.
        mRootView = (ViewGroup) LayoutInflater.from(anchor.getContext()).inflate(
                R.layout.novel_dislike_select_reason_popup, null);

        mKnobTop = (ImageView) mRootView.findViewById(R.id.knob_top);
        mKnobBottom = (ImageView) mRootView.findViewById(R.id.knob_bottom);
        mPanel = (ViewGroup) mRootView.findViewById(R.id.panel);
        mSubmit = (TextView) mRootView.findViewById(R.id.submit);
        mHint = (TextView) mRootView.findViewById(R.id.hint);
        mAccuseBtn = mRootView.findViewById(R.id.news_dislike_dialog_accuse_btn);
        mAccuseIcon = mRootView.findViewById(R.id.news_dislike_dialog_accuse_icon);
        mAccuseText = mRootView.findViewById(R.id.news_dislike_dialog_accuse_text);
        mFeedReason = mRootView.findViewById(R.id.feed_back);
        // Runs before loadSkinResources, which recolours mFeedReason afterwards.
        initFeedbackReason(reasonEnable);
        if (accuseEnable) {
            mAccuseBtn.setVisibility(View.VISIBLE);
            mAccuseBtn.setOnClickListener(this);
        } else {
            mAccuseBtn.setVisibility(View.GONE);
        }
        ViewGroup row1 = mRootView.findViewById(R.id.row1);
        ViewGroup row2 = mRootView.findViewById(R.id.row2);
        ViewGroup row3 = mRootView.findViewById(R.id.row3);
        // Each row holds two toggles, so rows show for at least 1, 3 and 5 reasons; with 3 reasons
        // rows 1 and 2 are visible and row 3 is gone.
        int c = (reasons != null) ? reasons.size() : 0;
        row1.setVisibility((c > 0) ? View.VISIBLE : View.GONE);
        row2.setVisibility((c > 2) ? View.VISIBLE : View.GONE);
        row3.setVisibility((c > 4) ? View.VISIBLE : View.GONE);

        mItems = new ToggleButton[]{
                (ToggleButton) mRootView.findViewById(R.id.button1),
                (ToggleButton) mRootView.findViewById(R.id.button2),
                (ToggleButton) mRootView.findViewById(R.id.button3),
                (ToggleButton) mRootView.findViewById(R.id.button4),
                (ToggleButton) mRootView.findViewById(R.id.button5),
                (ToggleButton) mRootView.findViewById(R.id.button6)};

        // Must follow the lookup of every view and of mItems, because it styles all of them,
        // including each toggle.
        loadSkinResources();

        // Reasons past the sixth are ignored. Unused toggles become INVISIBLE rather than GONE so
        // they keep their slot in the row, and only used ones get the checked listener; with 3
        // reasons, button4 stays an empty slot beside button3.
        for (int i = 0; i < mItems.length; i++) {
            if (reasons != null && i < reasons.size()) {
                mItems[i].setText(reasons.get(i).word);
                mItems[i].setOnCheckedChangeListener(this);
            } else {
                mItems[i].setVisibility(View.INVISIBLE);
            }
        }

        // BrowserDialog differs only in its show() sequence; both kinds use the same theme.
        mDialog = isBrowserDialog ? new BrowserDialog(mAnchor.getContext(), R.style.Theme_Dialog) : new Dialog(mAnchor.getContext(), R.style.Theme_Dialog);
        mDialog.setContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A touch outside dismisses too, so it also ends in onDismiss and the EventBus
        // subscription is dropped.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(this);

        mSubmit.setOnClickListener(this);
        mFeedReason.setOnClickListener(this);

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private Context getContext() {
        return mAnchor.getContext();
    }

    /**
     * Night mode takes every drawable and colour through SkinResourceUtils, while day mode reads
     * the app resources directly. The submit background is built by getRoundedBackground in both
     * modes, with 15 dp converted to pixels: blue by day and the night-mode colour by night.
     */
    private void loadSkinResources() {
        if (mNeedNightMode) {
            mKnobTop.setImageDrawable(SkinResourceUtils.getDrawable(R.drawable.news_dislike_knob_top));
            mKnobBottom.setImageDrawable(SkinResourceUtils.getDrawable(R.drawable.news_dislike_knob_bottom));
            mPanel.setBackground(SkinResourceUtils.getDrawable(R.drawable.dialog_bg_rom4_0));
            mSubmit.setBackground(SkinResourceUtils.getRoundedBackground(SkinResourceUtils.getNightModeColor(), Utils.dip2px(AppContextProxy.getAppContext(), 15.0F)));
            mSubmit.setTextColor(SkinResourceUtils.getColor(R.color.news_dislike_dialog_submit_text_color));
            mHint.setTextColor(SkinResourceUtils.getColor(R.color.dislike_title_color));
            mAccuseText.setTextColor(SkinResourceUtils.getColor(R.color.dislike_title_color));
            mAccuseIcon.setImageDrawable(SkinResourceUtils.getDrawable(R.drawable.news_dislike_accuse_icon));
            mAccuseBtn.setBackground(SkinResourceUtils.getDrawable(R.drawable.dislike_dialog_accuse_btn_bg));
            if (mFeedReason != null) {
                mFeedReason.setTextColor(SkinResourceUtils.getColor(R.color.ad_dislike_reason_color));
            }
        } else {
            mKnobTop.setImageResource(R.drawable.news_dislike_knob_top);
            mKnobBottom.setImageResource(R.drawable.news_dislike_knob_bottom);
            mPanel.setBackgroundResource(R.drawable.dialog_bg_rom4_0);
            mSubmit.setBackground(SkinResourceUtils.getRoundedBackground(getContext().getResources().getColor(R.color.global_color_blue), Utils.dip2px(AppContextProxy.getAppContext(), 15.0F)));
            mSubmit.setTextColor(getContext().getResources().getColor(R.color.news_dislike_dialog_submit_text_color));
            mHint.setTextColor(getContext().getResources().getColor(R.color.dislike_title_color));
            mAccuseIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.news_dislike_accuse_icon));
            mAccuseText.setTextColor(getContext().getResources().getColor(R.color.dislike_accuse_text_color));
            mAccuseBtn.setBackground(getContext().getResources().getDrawable(R.drawable.dislike_dialog_accuse_btn_bg));
            if (mFeedReason != null) {
                mFeedReason.setTextColor(SkinResourceUtils.getColor(R.color.ad_dislike_reason_color));
            }
        }

        for (ToggleButton item : mItems) {
            setToggleTextColor(item);
        }
    }

    /**
     * Text colour follows the current checked state, so it has to be reapplied after every change,
     * which onCheckedChanged does. The background is a selector from ThemeSelectorUtils built from
     * the unchecked and checked solid colours and the corner dimension.
     */
    private void setToggleTextColor(CompoundButton checkBox) {
        int btnCorner = getContext().getResources().getDimensionPixelOffset(R.dimen.dislike_btn_corner);
        if (mNeedNightMode) {
            if (checkBox.isChecked()) {
                checkBox.setTextColor(SkinResourceUtils.getColor(R.color.news_dislike_dialog_bt_text_checked));
            } else {
                checkBox.setTextColor(SkinResourceUtils.getColor(R.color.news_dislike_dialog_unchecked_text_color));
            }
            checkBox.setBackground(ThemeSelectorUtils.createColorModeNewsDislickButtonSelector(
                    SkinResourceUtils.getColor(R.color.news_dislike_dialog_bt_solid), SkinResourceUtils.getColor(R.color.news_dislike_dialog_bt_solid_checked), btnCorner));
        } else {
            if (checkBox.isChecked()) {
                checkBox.setTextColor(getContext().getResources().getColor(R.color.news_dislike_dialog_bt_text_checked));
            } else {
                checkBox.setTextColor(getContext().getResources().getColor(R.color.news_dislike_dialog_unchecked_text_color));
            }
            checkBox.setBackground(ThemeSelectorUtils.createColorModeNewsDislickButtonSelector(
                    getContext().getResources().getColor(R.color.news_dislike_dialog_bt_solid),
                    getContext().getResources().getColor(R.color.news_dislike_dialog_bt_solid_checked), btnCorner));
        }
    }

    /**
     * Dismisses only when the screen size differs from the one captured at construction; an event
     * that leaves the size unchanged keeps the popup open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(NewsScreenSizeChangedEvent event) {
        if(DeviceInfo.instance.screenWidth != mAppScreenWith || DeviceInfo.instance.screenHeight != mAppScreenHeight)
            mDialog.dismiss();
    }

    /**
     * Underlines the whole text, from index 0 to its length. When disabled the view is GONE,
     * though the click listener set in the constructor stays attached.
     */
    public void initFeedbackReason(boolean reasonEnable) {
        if (reasonEnable) {
            mFeedReason.setVisibility(View.VISIBLE);
            String feedbackTitle = SkinResourceUtils.getString(R.string.ad_dislike_reason_see_linkUrl);
            SpannableString spannableString = new SpannableString(feedbackTitle);
            spannableString.setSpan(new UnderlineSpan(), 0, feedbackTitle.length(), 0);
            mFeedReason.setText(spannableString);
        } else {
            mFeedReason.setVisibility(View.GONE);
        }
    }

    /**
     * CompoundButton reports only real state changes, including those made by setChecked(false)
     * below, so in single-select mode each toggle it unchecks re-enters this method.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        setToggleTextColor(compoundButton);
        int c = 0;
        for (ToggleButton item : mItems) {
            if (item.isChecked()) {
                c++;
            }
            // Only a newly checked toggle clears the others; an uncheck (b false) leaves the rest
            // as they are.
            if(mIsSingleSelected && b && !compoundButton.equals(item)) {
                item.setChecked(false);
            }
        }
        // Any checked toggle switches the submit text, and with none checked both the submit text
        // and the hint return to their defaults.
        if (c > 0) {
            mSubmit.setText(R.string.news_dislike_button_text_submit);

            if (!mIsSingleSelected) {
                // The hint string must contain 'N'. replace swaps every 'N' for the count, but the
                // colour span covers only the digits at the first 'N'; for example, c = 12 with
                // the first 'N' at index 3 colours indices 3 and 4. Without an 'N', posCount is -1
                // and setSpan rejects the range.
                String hint = compoundButton.getContext().getText(R.string.news_dislike_hint_text_selected).toString();
                String count = String.valueOf(c);
                int posCount = hint.indexOf('N');
                SpannableStringBuilder ssb = new SpannableStringBuilder(hint.replace("N", count));
                int color = getContext().getResources().getColor(R.color.news_dislike_dialog_checked_text_color);
                // Night mode replaces the count colour with the skin's night colour.
                if (mNeedNightMode) {
                    color = SkinResourceUtils.getNightModeColor();
                }
                ssb.setSpan(new ForegroundColorSpan(color), posCount, posCount + count.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mHint.setText(ssb);
            } else {
                mHint.setText(R.string.news_dislike_hint_text_default);
            }
        } else {
            mSubmit.setText(R.string.news_dislike_button_text_default);
            mHint.setText(R.string.news_dislike_hint_text_default);
        }
    }

    /**
     * Each branch closes the dialog before calling the listener; a null listener just closes it.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit) {
            mDialog.dismiss();
            if (mListener != null && mReasons != null) {
                // Selected reasons keep toggle order, and with nothing checked the listener gets
                // an empty list; the size check skips any index without a matching reason.
                List<NewsDislikeReason> reasons = new ArrayList<>(mItems.length);
                for (int i = 0; i < mItems.length; i++) {
                    if (mItems[i].isChecked() && i < mReasons.size()) {
                        reasons.add(mReasons.get(i));
                    }
                }
                mListener.onSubmitDislike(reasons);
            }
        } else if (view.getId() == R.id.news_dislike_dialog_accuse_btn) {
            mDialog.dismiss();
            if (mListener != null) {
                mListener.onJumpAccusePage();
            }
        } else if (R.id.feed_back == view.getId()) {
            mDialog.dismiss();
            if (mListener != null) {
                mListener.onJumpAdReasonPage();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both the submit, accuse and feedback clicks and the event-driven dismissals reach this
        // listener, so the tag and subscription are cleared on each of those routes.
        mAnchor.setTag(R.id.tag_dislike_popup_showing, null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Read only by show(), so it must be called before that.
     */
    public void setAnchorHeight(int anchorHeight) {
        mAnchorHeight = anchorHeight;
    }

    /**
     * The array is kept as given, not copied, and show() reads its indices 0 and 1.
     */
    public void setAnchorLocation(int[] location) {
        mAnchorLocation = location;
    }

    /**
     * Only ends the EventBus subscription if the anchor's Activity is finishing.
     */
    public void show() {
        // A finishing Activity gets no dialog; this returns without showing and ends the
        // subscription here instead of in onDismiss.
        if (mAnchor != null && mAnchor.getContext() != null && mAnchor.getContext() instanceof Activity && ((Activity) mAnchor.getContext()).isFinishing()) {
            EventBus.getDefault().unregister(this);
            return;
        }
        int anchorHeight = mAnchorHeight;
        int[] location = new int[2];
        // With no preset location, the anchor's window position is read at show time.
        if (mAnchorLocation == null) {
            if (mAnchor != null) {
                mAnchor.getLocationInWindow(location);
            }
        } else {
            location = mAnchorLocation;
        }

        // Get the size of the content
        mRootView.measure(0, 0);
        // MeasureSpec 0 means UNSPECIFIED with size 0, so the content takes its natural size; this
        // happens before the knob visibility below is set.
        int height = mRootView.getMeasuredHeight();

        // Calculating where to put the popup: above or below anchor
        int locationAbove = location[1];
        // Space below the anchor; for example, screen height 2000, anchor top 1500 and anchor
        // height 100 leave 400 below and 1500 above.
        int bottom = mAppScreenHeight - location[1] - mAnchorHeight;
        // Below wins if the popup fits there or if there is more room below than above; with 400
        // below, 1500 above and a 600 px popup, it goes above.
        boolean showUnder = bottom >= height || bottom > locationAbove;
        int y = showUnder ? bottom : locationAbove;
        mKnobTop.setVisibility(showUnder ? View.VISIBLE : View.GONE);
        mKnobBottom.setVisibility(showUnder ? View.GONE : View.VISIBLE);
        // Only the knob on the chosen side is ever adjusted or hidden.
        ImageView knob = showUnder ? mKnobTop : mKnobBottom;

        // If the popup doesn't fit on the chosen side, or the knob is to be hidden,
        // drop the knob and measure the content again
        if (y < height || mHideKnob) {
            // Remeasuring after hiding the knob gives the height that the above placement uses.
            knob.setVisibility(View.GONE);
            mRootView.measure(0, 0);
            height = mRootView.getMeasuredHeight();
        } else {
            // adjust knob position
            ViewGroup.LayoutParams layoutParams = knob.getLayoutParams();
            // Only a LinearLayout parent's margin is adjusted; otherwise the knob keeps its layout
            // position. The margin is the distance from the anchor's left edge to the screen's
            // right edge plus a fixed dimen; for example, width 1080 and anchor x 900 give 180
            // plus the dimen.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                linearLayoutParams.rightMargin = mAppScreenWith - location[0];
                linearLayoutParams.rightMargin += mRootView.getResources().getDimensionPixelSize(R.dimen.news_dislike_dialog_knob_right);
                knob.requestLayout();
            }
        }

        Window window = mDialog.getWindow();
        if (window != null && mAnchor != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog window copies the fullscreen and system-bar-background bits from the host
            // Activity's window so that it treats the bars the same way.
            Activity activity = Utils.getActivityFromContext(mAnchor.getContext());
            WindowManager.LayoutParams activityParams = activity.getWindow().getAttributes();
            // 1024 and 0x80000000 equal the platform's FLAG_FULLSCREEN and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS values.
            int FLAG_FULLSCREEN = 1024;
            copyWindowFlags(activityParams, params, FLAG_FULLSCREEN);
            int FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS = 0x80000000;
            copyWindowFlags(activityParams, params, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Top gravity makes params.y a vertical offset from the top, and the window spans the
            // full width.
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Below, the window top sits at the anchor's top, for example y 300. Above, its bottom
            // meets the anchor's bottom: 1500 - 600 + 100 = 1000, ending at 1600.
            if (showUnder) {
                // show below anchor
                params.y = location[1];
            } else {
                // show above anchor
                params.y = location[1] - height + anchorHeight;
            }
            // Without transparent status bar support, and when the status bar is shown or the
            // Activity overlays it, the window moves up by the status bar height.
            if (!StatusBarUtils.isSupportTransparentStatusBar()
                    && (!isStatusBarHidden() || AppContextProxy.isStatusBarOverlay(Utils.getActivityFromContext(mAnchor.getContext())))) { // 适配全面屏
                params.y -= StatusBarUtils.getStatusBarHeight(Utils.getActivityFromContext(mAnchor.getContext()));
            }
            window.setAttributes(params);
        }

        // Shown only after setAttributes, so the window opens at the computed place.
        mDialog.show();
    }

    public static void copyWindowFlags(WindowManager.LayoutParams from, WindowManager.LayoutParams to, int mask) {
        // Sets all mask bits in to when any of them is set in from, and clears them all otherwise,
        // so it fits single-bit masks; for example, mask 1024 with from.flags 1028 sets 1024 in
        // to.
        if ((from.flags & mask) != 0) {
            to.flags |= mask;
        } else {
            to.flags &= ~mask;
        }
    }

    /**
     * 用于判断当前系统是全面屏
     */
    public static boolean isStatusBarHidden() {
        // Reads the value cached on DeviceInfo.instance.
        return DeviceInfo.instance.statusBarHidden;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(NewsFragmentPauseEvent event) {
        // Dismissal is posted rather than run at once, so a resume event handled before the queued
        // runnable runs cancels it.
        mRootView.post(mDismissRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(NewsFragmentResumeEvent event) {
        // Removing a runnable that was never posted does nothing.
        mRootView.removeCallbacks(mDismissRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(TabChangedEvent event) {
        // The isShowing check keeps an already closed dialog from being dismissed again.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ImmersiveVideoAutoScrollEvent event) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Field initialisers run before the constructor body despite their place in the source, so the
     * pause handler can post this any time after registration.
     */
    public final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    /**
     * Only show() differs from a plain Dialog.
     */
    public class BrowserDialog extends Dialog {
        public BrowserDialog(Context context) {
            super(context);
        }

        public BrowserDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        private void fullScreenImmersive(View view) {
            // Hides the status and navigation bars in sticky immersive mode and lays the content
            // out behind them.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }

        @Override
        public void show() {
            // With no window, nothing is shown.
            if(getWindow() == null) {
                return;
            }

            // The window is added non-focusable, gets the immersive flags on its decor view, and
            // only then becomes focusable so that it can take key input.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            fullScreenImmersive(getWindow().getDecorView());
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
