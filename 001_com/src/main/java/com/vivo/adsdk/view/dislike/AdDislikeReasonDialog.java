/*
 * Shows a popup anchored to a view where the user picks why they dislike an ad, either straight
 * from a list of categories or from a second page of reasons for one category. show() loads night
 * or day colors and icons, places the window above, below or centered on the anchor, and builds
 * the first-page list. Tapping a category that has reasons builds a new second-page adapter and
 * animates the two panels across each other. mClickPath stores the chosen positions (category
 * index, then reason index), and getReportDislikeReason turns them into the value handed to the
 * listener before the dialog dismisses. The colors and icons must be loaded before initFirstPage,
 * because it passes them to the adapter when it sets the adapter up.
 */
package com.vivo.adsdk.view.dislike;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.adsdk.theme.AdThemeManger;
import com.vivo.adsdk.utils.ActivityUtils;
import com.vivo.adsdk.utils.AdViewUtils;
import com.vivo.adsdk.utils.MultiWindowUtils;
import com.vivo.adsdk.utils.ResourceUtils;
import com.vivo.adsdk.utils.ScreenUtils;
import com.vivo.adsdk.utils.StatusBarUtils;
import com.vivo.adsdk.vivo.model.AdDislikeReasonCategory;
import com.vivo.browser.sdk.ad.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.c;
import org.greenrobot.eventbus.l;

public class AdDislikeReasonDialog extends Dialog implements View.OnClickListener {
    public static final String TAG = "DislikeReasonDialog";

    /**
     * The size constants below are in dp and are turned into pixels with ResourceUtils.dp2px where
     * they are used. The two screen-edge offsets are used only by the edge test in
     * initDefaultWindow.
     */
    public static final int ARROW_SCREEN_LEFT_OFFSET = 38;

    public static final int ARROW_SCREEN_RIGHT_OFFSET = 16;

    public static final int ARROW_OFFSET = 20;

    public static final int ARROW_HEIGHT = 10;

    /**
     * Caps the height of the reason list on the second page. At 61dp per item, 214dp holds three
     * full rows plus part of a fourth, and the list scrolls past that.
     */
    public static final int MAX_ALL_REASON_ITEMS_HEIGHT = 214;

    public static final int SINGLE_ITEM_HEIGHT = 61;

    public static final int SECOND_PAGE_TITLE_HEIGHT = 71;

    /**
     * Used as both the window height and the content height when there are categories.
     */
    public static final int DIALOG_MAX_HEIGHT = 326;

    public static final int DIALOG_INNER_PADDING = 4;

    /**
     * With no categories this fixed value is used as the dialog height when choosing up or down,
     * and also as the content height.
     */
    public static final int DEFAULT_DIALOG_MAX_HEIGHT = 72;

    public final View mAnchor;
    /**
     * Read from the anchor's measured height at construction, which is 0 if the anchor has not
     * been measured yet. setAnchorHeight replaces it and must be called before show.
     */
    public int mAnchorHeight;
    public final ViewGroup mRootView;
    public final RelativeLayout mDialogContainerRl;
    public final LinearLayout mFirstPanelLl;
    public final RecyclerView mFirstReasonsRv;
    public final RelativeLayout mSecondPanelRl;
    public final RecyclerView mSecondReasonRv;
    public final ImageView mBackIv;
    public final TextView mSecondPageTitleTv;
    public final ImageView mUpArrowIv;
    public final ImageView mDownArrowIv;
    public final RelativeLayout mOutsideRl;
    public final RelativeLayout mSecondPanelTitleRl;
    public final TextView mSecondPageSmallTitleTv;
    public final View mSecondPageTitleLine;

    public Activity mActivity;

    public List<AdDislikeReason> mReasonList;

    public List<AdDislikeReasonCategory> mCategoryList;

    public AdDislikeFirstPageAdapter mFirstPageAdapter;

    public AdDislikeSecondPageAdapter mSecondPageAdapter;

    public IDislikeWindowListener mListener;

    public IJumpADReasonPageListener mADListener;

    public boolean mIsShowAccuse = true;

    public boolean mIsMultiSmallVideo = true;

    public boolean mIsHorizontalFullScreen = false;

    public boolean mIsNeedNightMode = false;

    /**
     * When set, this {x, y} pair is used instead of the anchor's own window location in both
     * positioning methods.
     */
    public int[] mAnchorLocation;

    public int mAppScreenWidth, mAppScreenHeight;

    /**
     * The first panel's height captured at the start of the slide-left animation. The slide-right
     * animation returns to this height.
     */
    public int mFirstHeight;
    public Drawable mNotInterestedIcon;
    public Drawable mRubbishIcon;
    public Drawable mDelAuthorIcon;
    public Drawable mShieldIcon;
    public Drawable mAccuseIcon;
    public Drawable mAdIcon;

    public int mCategoryTextColor;
    public int mDescriptionTextColor;
    public int mDividerLineColor;


    /**
     * Holds the selection as list positions: index 0 is the category and index 1, if present, is
     * the reason inside that category. The back arrow clears it.
     */
    public List<Integer> mClickPath = new ArrayList<>();

    /**
     * Inflates the layout, finds its views and wires the back, outside and title clicks. Sizing,
     * positioning and list setup wait until show().
     */
    public AdDislikeReasonDialog(Activity activity, View anchor, IDislikeWindowListener listener, List<AdDislikeReasonCategory> categoryList, boolean isShowAccuse, boolean isMultiSmallVideo, boolean isFullScreenHorizontal) {

        super(activity, R.style.Theme_Dialog);

        mActivity = activity;
        mAnchor = anchor;
        mAnchorHeight = mAnchor.getMeasuredHeight();
        mCategoryList = categoryList;
        mListener = listener;
        mIsShowAccuse = isShowAccuse;
        mIsMultiSmallVideo = isMultiSmallVideo;
        mIsHorizontalFullScreen = isFullScreenHorizontal;

        mAppScreenWidth = ScreenUtils.getScreenWidth(mActivity);
        mAppScreenHeight = ScreenUtils.getScreenHeight(mActivity);

        // The layout is inflated with no parent, so its root layout params are not applied.
        // setContentView in show() supplies them.
        mRootView = (ViewGroup) LayoutInflater.from(anchor.getContext()).inflate(R.layout.adsdk_dislike_reason_first_page, null);

        mDialogContainerRl = (RelativeLayout) mRootView.findViewById(R.id.dialog_container);
        mFirstPanelLl = (LinearLayout) mRootView.findViewById(R.id.first_panel);
        mFirstReasonsRv = (RecyclerView) mRootView.findViewById(R.id.first_panel_reasons);
        mSecondPanelRl = (RelativeLayout) mRootView.findViewById(R.id.second_panel);
        mSecondReasonRv = (RecyclerView) mRootView.findViewById(R.id.second_panel_reasons);
        mBackIv = (ImageView) mRootView.findViewById(R.id.back_arrow);
        mSecondPageTitleTv = (TextView) mRootView.findViewById(R.id.second_page_title);
        mSecondPageSmallTitleTv = (TextView) mRootView.findViewById(R.id.only_choose_one);
        mUpArrowIv = (ImageView) mRootView.findViewById(R.id.up_arrow);
        mDownArrowIv = (ImageView) mRootView.findViewById(R.id.down_arrow);
        mSecondPageTitleLine = mRootView.findViewById(R.id.divider_line);

        setCanceledOnTouchOutside(true);

        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Going back to the first page clears the path, so the next pick starts again with
                // a category index at position 0.
                dealWithSlideRightAnim();

                if(!mClickPath.isEmpty()) {
                    mClickPath.clear();
                }
            }
        });
        mOutsideRl = (RelativeLayout) mRootView.findViewById(R.id.outer_container);
        mSecondPanelTitleRl = (RelativeLayout) mRootView.findViewById(R.id.second_page_title_container);
        mOutsideRl.setOnClickListener(this);
        mSecondPanelTitleRl.setOnClickListener(this);
    }

    /**
     * Chooses night or day drawables and text colors from the current theme. The three colors are
     * kept in fields so that initFirstPage and initSecondPage can pass them on.
     */
    private void initSkin() {

        if (AdThemeManger.getInstance().isThemeNight()) {

            mDialogContainerRl.setBackground(ResourceUtils.getDrawable(R.drawable.adsdk_dislike_dialog_background_night));
            mUpArrowIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.adsdk_dislike_dialog_up_arrow_night));
            mDownArrowIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.adsdk_dislike_dialog_down_arrow_night));
            mBackIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.adsdk_toolbar_btn_find_prev_normal_night));

            mCategoryTextColor = ResourceUtils.getColor(R.color.adsdk_category_text_color_night);
            mDescriptionTextColor = ResourceUtils.getColor(R.color.adsdk_description_text_color_night);
            mDividerLineColor = ResourceUtils.getColor(R.color.adsdk_divider_line_color_night);
        } else {
            mDialogContainerRl.setBackground(ResourceUtils.getDrawable(R.drawable.adsdk_dislike_dialog_background));
            mUpArrowIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.adsdk_dislike_dialog_up_arrow));
            mDownArrowIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.adsdk_dislike_dialog_down_arrow));
            mBackIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.adsdk_dislike_back_arrow));

            mCategoryTextColor = ResourceUtils.getColor(R.color.adsdk_category_text_color);
            mDescriptionTextColor = ResourceUtils.getColor(R.color.adsdk_description_text_color);
            mDividerLineColor = ResourceUtils.getColor(R.color.adsdk_divider_line_color);
        }
    }

    /**
     * Places the dialog when categories exist. It measures the content and checks whether it fits
     * below the anchor, then above it; if neither fits, or the app is in multi-window mode, it
     * centers the dialog with no arrow. Example: screen height 2000, anchor at y 1500 with height
     * 100, dialog 800, arrow 30, status bar 80. Then bottomOffset = 2000-1500-100-800-30 = -430
     * and topOffset = 1500-80-800-30 = 590, so the dialog goes above with lp.y = 1500-800-80 =
     * 620.
     */
    private void initWindow() {
        int anchorHeight = mAnchorHeight;
        int[] anchorLocation = new int[2];
        if(mAnchorLocation == null){
            if (mAnchor != null) {
                mAnchor.getLocationInWindow(anchorLocation);
            }
        } else {
            anchorLocation = mAnchorLocation;
        }

        // Both measure specs are 0 (UNSPECIFIED), so the measured height is the content's natural
        // height and not a size limited by a parent.
        mRootView.measure(0,0);
        int dialogHeight = mRootView.getMeasuredHeight();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight();

        int topOffset = anchorLocation[1] - statusBarHeight - dialogHeight - ResourceUtils.dp2px(ARROW_HEIGHT);
        int bottomOffset = mAppScreenHeight - anchorLocation[1] - anchorHeight - dialogHeight - ResourceUtils.dp2px(ARROW_HEIGHT);
        // Below the anchor is preferred whenever it fits. Above is used only when below does not
        // fit.
        boolean isDown = bottomOffset >= 0;
        Window window = getWindow();
        if (null == window || null == mAnchor) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // With TOP gravity, lp.y is an offset from the top. The dialog is centered horizontally,
        // so the arrow's margin points it at the anchor instead of the window moving sideways.
        lp.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ResourceUtils.dp2px(DIALOG_MAX_HEIGHT);

        if (MultiWindowUtils.isInMultiWindowMode(mActivity)) {
            mDownArrowIv.setVisibility(View.GONE);
            mUpArrowIv.setVisibility(View.GONE);
            mRootView.measure(0, 0);
            lp.gravity = Gravity.CENTER;

        } else if (topOffset < 0 && bottomOffset < 0) {
            // Neither side has room for the dialog plus the arrow, so it is centered and shows no
            // arrow.
            mDownArrowIv.setVisibility(View.GONE);
            mUpArrowIv.setVisibility(View.GONE);
            mRootView.measure(0, 0);
            lp.gravity = Gravity.CENTER;

        } else if (isDown) {
            mDownArrowIv.setVisibility(View.GONE);
            mUpArrowIv.setVisibility(View.VISIBLE);
            // The dialog's top sits at the anchor's bottom edge, moved up by the status bar
            // height.
            lp.y = anchorLocation[1] + anchorHeight- statusBarHeight;
            // The right margin is the distance from the anchor's left x to the screen's right
            // edge, minus 20dp. Example: width 1080, anchor x 900, density 3 gives 1080-900-60 =
            // 120px.
            AdViewUtils.setMargins(mUpArrowIv, 0, 0, mAppScreenWidth - anchorLocation[0] - ResourceUtils.dp2px(ARROW_OFFSET), 0);
        } else {
            mUpArrowIv.setVisibility(View.GONE);
            mDownArrowIv.setVisibility(View.VISIBLE);
            lp.y = anchorLocation[1] - dialogHeight - statusBarHeight;
            AdViewUtils.setMargins(mDownArrowIv, 0, 0, mAppScreenWidth - anchorLocation[0] - ResourceUtils.dp2px(ARROW_OFFSET), 0);
        }

        // When the status bar is not transparent but is shown, or a notch leaves space at the top,
        // lp.y is shifted up by another status bar height.
        if (!StatusBarUtils.isSupportTransparentStatusBar() && (StatusBarUtils.isShowStatusBar(mActivity)
                || ScreenUtils.isCanShowStatusBarTopSpaceForEarDisplayerInPhysicsDisplay(mActivity))) {
            lp.y -= statusBarHeight;
        }
        // In horizontal full screen, half the status bar height is added back.
        if (mIsHorizontalFullScreen) {
            lp.y += statusBarHeight / 2;
        }
        window.setAttributes(lp);
    }

    /**
     * Places the small dialog used when there are no categories. Its height is the fixed 72dp
     * instead of a measured value, and its width is taken as 328dp for the edge test. Unlike
     * initWindow it never centers; it always goes directly above or below the anchor.
     */
    private void initDefaultWindow() {
        int anchorHeight = mAnchorHeight;
        int[] anchorLocation = new int[2];
        if(mAnchorLocation == null){
            if (mAnchor != null) {
                mAnchor.getLocationInWindow(anchorLocation);
            }
        } else {
            anchorLocation = mAnchorLocation;
        }

        mRootView.measure(0,0);
        int dialogHeight = ResourceUtils.dp2px(DEFAULT_DIALOG_MAX_HEIGHT);
        int dialogWidth = ResourceUtils.dp2px(328);
        int triangleHeight = ResourceUtils.dp2px(ARROW_HEIGHT);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight();

        // Unlike initWindow, this fit test does not include the arrow height, and the space above
        // is never checked.
        boolean isDown = (mAppScreenHeight - anchorLocation[1] - anchorHeight - dialogHeight) >= 0;
        Window window = getWindow();
        if (null == window || null == mAnchor) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        mActivity.getWindow().getAttributes();

        lp.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Arrow is hidden when the anchor sits too close to a screen edge to point at it
        boolean isFitScreenEdge = false;

        // The edge test runs only for mIsMultiSmallVideo outside landscape multi-window mode, and
        // landscape multi-window always counts as an edge. Example: width 1080 at density 3 gives
        // dialog 984, side gap (1080-984)/2 = 48, and left limit 48+114 = 162. An anchor at x 100
        // is therefore at the edge, and so is any anchor with 1080-x below 48+48 = 96.
        if (!MultiWindowUtils.isInLandMultiWindowMode(mActivity)) {
            if (mIsMultiSmallVideo) {
                if (anchorLocation[0] < (mAppScreenWidth - dialogWidth) / 2 + ResourceUtils.dp2px(ARROW_SCREEN_LEFT_OFFSET)) {
                    isFitScreenEdge = true;
                } else if (mAppScreenWidth - anchorLocation[0] < (mAppScreenWidth - dialogWidth) / 2 + ResourceUtils.dp2px(ARROW_SCREEN_RIGHT_OFFSET)) {
                    isFitScreenEdge = true;
                }
            }
        } else {
            isFitScreenEdge = true;
        }
        if (!isFitScreenEdge) {
            if (isDown) {
                mDownArrowIv.setVisibility(View.GONE);
                mUpArrowIv.setVisibility(View.VISIBLE);
                lp.y = anchorLocation[1] + anchorHeight- statusBarHeight;
                AdViewUtils.setMargins(mUpArrowIv, 0, 0, mAppScreenWidth - anchorLocation[0] - ResourceUtils.dp2px(ARROW_OFFSET), 0);
            } else {
                mUpArrowIv.setVisibility(View.GONE);
                mDownArrowIv.setVisibility(View.VISIBLE);
                lp.y = anchorLocation[1] - dialogHeight - statusBarHeight;
                AdViewUtils.setMargins(mDownArrowIv, 0, 0, mAppScreenWidth - anchorLocation[0] - ResourceUtils.dp2px(ARROW_OFFSET), 0);
            }
        } else {
            // At an edge the arrow is INVISIBLE rather than GONE, so its space is kept and the
            // body stays at the same offset it has when the arrow is shown.
            mRootView.measure(0, 0);
            if (isDown) {
                mDownArrowIv.setVisibility(View.GONE);
                mUpArrowIv.setVisibility(View.INVISIBLE);
                lp.y = anchorLocation[1] + anchorHeight - statusBarHeight;
            } else {
                mDownArrowIv.setVisibility(View.INVISIBLE);
                mUpArrowIv.setVisibility(View.GONE);
                lp.y = anchorLocation[1] - dialogHeight - statusBarHeight;
            }
        }

        if (!StatusBarUtils.isSupportTransparentStatusBar() && (StatusBarUtils.isShowStatusBar(mActivity)
                || ScreenUtils.isCanShowStatusBarTopSpaceForEarDisplayerInPhysicsDisplay(mActivity))) {
            lp.y -= StatusBarUtils.getStatusBarHeight();
        }
        window.setAttributes(lp);
    }

    /**
     * Loads the six night or day icons that initFirstPage passes to the first-page adapter.
     */
    private void initIcons() {
        if (AdThemeManger.getInstance().isThemeNight()) {
            mNotInterestedIcon = ResourceUtils.getDrawable(R.drawable.not_interest_icon_night);
            mRubbishIcon = ResourceUtils.getDrawable(R.drawable.rubbish_icon_night);
            mDelAuthorIcon = ResourceUtils.getDrawable(R.drawable.del_author_icon_night);
            mShieldIcon = ResourceUtils.getDrawable(R.drawable.shield_icon_night);
            mAccuseIcon = ResourceUtils.getDrawable(R.drawable.adsdk_accuse_icon_night);
            mAdIcon = ResourceUtils.getDrawable(R.drawable.adsdk_why_ad_night);
        } else {
            mNotInterestedIcon = ResourceUtils.getDrawable(R.drawable.not_interest_icon);
            mRubbishIcon = ResourceUtils.getDrawable(R.drawable.rubbish_icon);
            mDelAuthorIcon = ResourceUtils.getDrawable(R.drawable.del_author_icon);
            mShieldIcon = ResourceUtils.getDrawable(R.drawable.shield_icon);
            mAccuseIcon = ResourceUtils.getDrawable(R.drawable.adsdk_accuse_icon);
            mAdIcon = ResourceUtils.getDrawable(R.drawable.adsdk_why_ad);
        }
    }


    /**
     * Sets up the first page in one of two modes. With categories, it wires single-pick, accuse,
     * next-page and ad-reason taps. With none, only a single "not interested" pick is wired, which
     * submits null and reports the not_interested string.
     */
    private void initFirstPage() {
        mFirstPageAdapter = new AdDislikeFirstPageAdapter(mCategoryList, mActivity);

        if (mCategoryList != null && mCategoryList.size() > 0) {
            mFirstPageAdapter.setIsShowAccuse(mIsShowAccuse);
            mFirstPageAdapter.setIsNeedNightMode(mIsNeedNightMode);
            mFirstPageAdapter.setCategoryTextColor(mCategoryTextColor);
            mFirstPageAdapter.setDescriptionTextColor(mDescriptionTextColor);
            mFirstPageAdapter.setDividerLineColor(mDividerLineColor);
            mFirstPageAdapter.setIcons(mNotInterestedIcon,
                    mRubbishIcon,
                    mDelAuthorIcon,
                    mShieldIcon,
                    mAccuseIcon,
                    mAdIcon);

            mFirstPageAdapter.setOnOnlyClickListener(new AdDislikeFirstPageAdapter.OnlyClickListener() {
                @Override
                public void onlyClick(int position) {

                    // When a category is picked without a second page, the path holds only its
                    // index. getReportDislikeReason then reports that category, and onReport gets
                    // its keyword with a null second value.
                    mClickPath.add(position);

                    mListener.onSubmitDislike(getReportDislikeReason());

                    String id = mCategoryList.get(position).getKeyword();
                    mListener.onReport(id, null);

                    dismiss();
                }
            });

            mFirstPageAdapter.setOnAccuseClickListener(new AdDislikeFirstPageAdapter.AccuseClickListener() {
                @Override
                public void accuseClick() {
                    // Opening the accuse page closes the dialog without submitting a dislike
                    // reason.
                    mListener.onJumpAccusePage();

                    dismiss();
                }
            });

            mFirstPageAdapter.setOnNextPageListener(new AdDislikeFirstPageAdapter.NextPageClickListener() {
                @Override
                public void nextPageClick(int position) {

                    // With a null or empty reason list the tap shows no second page. The second
                    // adapter is rebuilt for each category that is opened.
                    mReasonList = mCategoryList.get(position).getDislikeReasons();
                    if(mReasonList != null && mReasonList.size() > 0) {
                        // The category index is stored first, so the reason picked on the second
                        // page becomes index 1.
                        mClickPath.add(position);
                        mSecondPageTitleTv.setText(mCategoryList.get(position).getKeyword());
                        mSecondPageTitleTv.setTextColor(mCategoryTextColor);
                        mSecondPageSmallTitleTv.setText(R.string.only_choose_one);
                        mSecondPageSmallTitleTv.setTextColor(mDescriptionTextColor);
                        mSecondPageTitleLine.setBackgroundColor(mDividerLineColor);
                        initSecondPage();
                        dealWithSlideLeftAnim();
                    }
                }
            });

            // This acts only when the listener also implements IJumpADReasonPageListener.
            // Otherwise the tap does nothing and the dialog stays open.
            mFirstPageAdapter.setOnADClickListener(new AdDislikeFirstPageAdapter.ADClickListener() {
                @Override
                public void adClick() {
                    if (null != mListener && ((mListener instanceof IJumpADReasonPageListener))) {
                        ((IJumpADReasonPageListener) mListener).onJumpADReasonPage();

                        dismiss();
                    }
                }
            });
        } else {
            // With no categories the accuse entry is hidden and the accuse and next-page listeners
            // are cleared, so only the single pick below can close the dialog with a report.
            mFirstPageAdapter.setIsShowAccuse(false);
            mFirstPageAdapter.setIsNeedNightMode(mIsNeedNightMode);
            mFirstPageAdapter.setCategoryTextColor(mCategoryTextColor);
            mFirstPageAdapter.setDescriptionTextColor(mDescriptionTextColor);
            mFirstPageAdapter.setDividerLineColor(mDividerLineColor);
            mFirstPageAdapter.setIcons(mNotInterestedIcon,
                                       mRubbishIcon,
                                       mDelAuthorIcon,
                                       mShieldIcon,
                                       mAccuseIcon,
                                       mAdIcon);
            mFirstPageAdapter.setOnOnlyClickListener(new AdDislikeFirstPageAdapter.OnlyClickListener() {
                @Override
                public void onlyClick(int position) {

                    mListener.onSubmitDislike(null);
                    mListener.onReport(ResourceUtils.getString(R.string.not_interested), null);

                    dismiss();
                }
            });
            mFirstPageAdapter.setOnAccuseClickListener(null);
            mFirstPageAdapter.setOnNextPageListener(null);
        }

        // The first list never scrolls; it is shown at full length. The second list, set up in
        // initSecondPage, does scroll.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mFirstReasonsRv.setLayoutManager(layoutManager);
        mFirstReasonsRv.setAdapter(mFirstPageAdapter);
    }

    private void initSecondPage() {

        // A new adapter is built over the current mReasonList each time a category is opened, so
        // it always matches the category that was just tapped.
        mSecondPageAdapter = new AdDislikeSecondPageAdapter(mReasonList, mActivity);
        mSecondPageAdapter.setIsNeedNightMode(mIsNeedNightMode);
        mSecondPageAdapter.setCategoryTextColor(mCategoryTextColor);
        mSecondPageAdapter.setDescriptionTextColor(mDescriptionTextColor);
        mSecondPageAdapter.setDividerLineColor(mDividerLineColor);
        mSecondPageAdapter.setOnSecondPageClickListener(new AdDislikeSecondPageAdapter.SecondPageClickListener() {
            @Override
            public void secondPageClickPosition(int position) {

                // After this append, index 0 holds the category from nextPageClick and index 1
                // holds this reason. Both are used to build the submitted reason and the two
                // keywords passed to onReport.
                mClickPath.add(position);

                mListener.onSubmitDislike(getReportDislikeReason());

                if(null != mClickPath && mClickPath.size() > 0) {

                    int firstPos = mClickPath.get(0);
                    int secondPos = mClickPath.get(1);

                    String firstId = mCategoryList.get(firstPos).getKeyword();
                    String secondId = mReasonList.get(secondPos).getKeyword();

                    mListener.onReport(firstId, secondId);
                }

                dismiss();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        mSecondReasonRv.setVerticalScrollBarEnabled(true);
        mSecondReasonRv.setLayoutManager(layoutManager);
        mSecondReasonRv.setAdapter(mSecondPageAdapter);
    }

    /**
     * Height of the first panel: 4dp of padding plus 61dp per category. Example at density 3 with
     * three categories: 12 + 3*183 = 561px. It returns 0 for a null list.
     */
    private int getFirstPanelHeight() {
        if (mCategoryList == null) {
            return 0;
        } else {
            int reasonsCount = mCategoryList.size();
            return ResourceUtils.dp2px(DIALOG_INNER_PADDING) + reasonsCount * ResourceUtils.dp2px(SINGLE_ITEM_HEIGHT);
        }
    }


    /**
     * Title height plus the reason rows, with the rows capped at 214dp. Example at density 3: two
     * reasons give 213+366 = 579px. Five reasons would need 915px, which is over the 642px cap, so
     * the result is 213+642 = 855px.
     */
    private int getSecondPageHeight() {
        if (mReasonList == null) {
            return 0;
        } else {
            int reasonsCount = mReasonList.size();
            int secondPageTitleHeight = ResourceUtils.dp2px(SECOND_PAGE_TITLE_HEIGHT);
            int allReasonsHeight = reasonsCount * ResourceUtils.dp2px(SINGLE_ITEM_HEIGHT);
            int maxShowAllReasonItemsHeight = ResourceUtils.dp2px(MAX_ALL_REASON_ITEMS_HEIGHT);
            if(allReasonsHeight > maxShowAllReasonItemsHeight) {
                return secondPageTitleHeight + maxShowAllReasonItemsHeight;
            }
            return secondPageTitleHeight + allReasonsHeight;
        }

    }

    /**
     * Slides back to the first page by shrinking the second panel's width from the container width
     * to 0. The first panel takes the freed width, fades in, and both heights move from the
     * second-page height back to mFirstHeight. It does nothing unless the last opened category had
     * reasons.
     */
    private void dealWithSlideRightAnim() {

        if (mReasonList != null && mReasonList.size() > 0) {

            int startWidth = mDialogContainerRl.getMeasuredWidth();
            int endHeight = getSecondPageHeight();
            ValueAnimator va = ValueAnimator.ofInt(startWidth, 0);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams secondPanelLp = mSecondPanelRl.getLayoutParams();
                    if (secondPanelLp != null) {
                        secondPanelLp.width = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams firstPanelLp = mFirstPanelLl.getLayoutParams();
                        if (firstPanelLp != null) {
                            // Example: startWidth 900 and a current second-panel width of 300 give
                            // a first-panel alpha of 1 - 300/900 ≈ 0.67.
                            float firstAlpha = 1.0f - (float) secondPanelLp.width / startWidth;
                            firstPanelLp.width = startWidth - secondPanelLp.width;
                            // At alpha 0 both panels are at the second-page height; at alpha 1
                            // they are at mFirstHeight.
                            secondPanelLp.height = firstPanelLp.height = (int) (endHeight - (endHeight - mFirstHeight) * firstAlpha);
                            mFirstPanelLl.setAlpha(firstAlpha);
                            // The second panel is kept fully transparent for the whole slide back,
                            // while the first panel fades in.
                            mSecondPanelRl.setAlpha(0.0f);
                            mDialogContainerRl.requestLayout();
                        }
                    }
                }
            });
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mFirstPanelLl.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Integer math: 200/4*3 = 150 ms.
            va.setDuration(200/4*3);
            va.setInterpolator(new AccelerateDecelerateInterpolator());
            va.start();
        }

    }

    /**
     * Slides to the second page by growing the second panel's width from 0 to the container width.
     * The first panel shrinks and fades out by the same fraction, and both heights move from
     * mFirstHeight to the second-page height.
     */
    private void dealWithSlideLeftAnim() {

        if (mReasonList != null && mReasonList.size() > 0) {

            // Must be read before the panels are resized, so that the slide-right animation can
            // return to the original height.
            mFirstHeight = mFirstPanelLl.getMeasuredHeight();
            int endHeight = getSecondPageHeight();
            int endWidth = mDialogContainerRl.getMeasuredWidth();
            ValueAnimator va = ValueAnimator.ofInt(0, endWidth);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams secondPanelLp = mSecondPanelRl.getLayoutParams();
                    if (secondPanelLp != null) {
                        secondPanelLp.width = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams firstPanelLp = mFirstPanelLl.getLayoutParams();
                        if (firstPanelLp != null) {
                            float secondAlpha = (float) secondPanelLp.width / endWidth;
                            firstPanelLp.width = endWidth - secondPanelLp.width;
                            // Example: mFirstHeight 561, endHeight 579, halfway (secondAlpha 0.5)
                            // gives 561 - (561-579)*0.5 = 570.
                            secondPanelLp.height = firstPanelLp.height = (int) (mFirstHeight - (mFirstHeight - endHeight) * secondAlpha);
                            mFirstPanelLl.setAlpha(1.0f - secondAlpha);
                            mSecondPanelRl.setAlpha(secondAlpha);
                            mDialogContainerRl.requestLayout();
                        }
                    }
                }
            });
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mSecondPanelRl.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            va.setDuration(200/4*3);
            va.setInterpolator(new AccelerateDecelerateInterpolator());
            va.start();
        }

    }

    /**
     * Builds the reported reason from mClickPath. An empty path gives an empty object. One entry
     * gives the category's id and keyword, but only when that id is non-null. Two or more entries
     * give the id, keyword and type of the reason at index 1 in mReasonList.
     */
    public AdDislikeReason getReportDislikeReason() {

        AdDislikeReason report = new AdDislikeReason();

        if(null != mClickPath && mClickPath.size() > 0) {

            int firstPos = mClickPath.get(0);
            if(mClickPath.size() == 1) {
                if(mCategoryList.get(firstPos).getId() != null) {
                    String firstId = mCategoryList.get(firstPos).getId();
                    String firstKeyword = mCategoryList.get(firstPos).getKeyword();
                    report.setId(firstId);
                    report.setKeyword(firstKeyword);
                }
            } else {
                int secondPos = mClickPath.get(1);
                String secondId = mReasonList.get(secondPos).getId();
                String secondKeyword = mReasonList.get(secondPos).getKeyword();
                int secondType = mReasonList.get(secondPos).getType();
                report.setId(secondId);
                report.setKeyword(secondKeyword);
                report.setType(secondType);
            }
        }

        return report;

    }

    /**
     * If any bit of the mask is set in from.flags, every bit of the mask is set in to.flags;
     * otherwise every bit of the mask is cleared there. Other bits are left as they are.
     */
    public static void copyWindowFlags(WindowManager.LayoutParams from, WindowManager.LayoutParams to, int flag) {
        if ((from.flags & flag) != 0) {
            to.flags |= flag;
        } else {
            to.flags &= ~flag;
        }
    }

    /**
     * A tap on the outer area closes the dialog. The title container has a listener, which makes
     * it clickable, so taps on it stop there and do nothing instead of reaching the outer area.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.outer_container) {

            dismiss();
        } else if (v.getId() == R.id.second_page_title_container) {

        }
    }

    /**
     * Every dismissal, whatever caused it, reports onDialogDismiss to the listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        mListener.onDialogDismiss();
        c.b().e(this);
    }

    /**
     * Returns without showing if the activity is not active. Skin and icons are loaded first
     * because initFirstPage passes them to the adapter, and the window is positioned before the
     * content is set.
     */
    @Override
    public void show() {

        if (!ActivityUtils.isActivityActive(mActivity)) {
            return;
        }

        initSkin();
        initIcons();

        if (mCategoryList != null && mCategoryList.size() > 0) {
            initWindow();
            // Here -1 is MATCH_PARENT for the width, and the height is the fixed maximum for the
            // category layout.
            setContentView(mRootView, new ViewGroup.LayoutParams(
                    -1, ResourceUtils.dp2px(DIALOG_MAX_HEIGHT)));
        } else {
            initDefaultWindow();
            setContentView(mRootView, new ViewGroup.LayoutParams(
                    -1, ResourceUtils.dp2px(DEFAULT_DIALOG_MAX_HEIGHT)));
        }

        initFirstPage();

        if (!c.b().a(this)) {
            c.b().d(this);
        }

        super.show();
    }

    /**
     * Read by both positioning methods, so it has effect only if called before show().
     */
    public void setAnchorHeight(int anchorHeight){
        mAnchorHeight = anchorHeight;
    }

    /**
     * The array is stored as given, not copied, and like the anchor height it must be set before
     * show().
     */
    public void setAnchorLocation(int[] anchorLocation){
        this.mAnchorLocation = anchorLocation;
    }

    @l(threadMode = ThreadMode.MAIN)
    public void handleEvent(NeedToDismissAdDislikeDialog dialog) {

        // dismiss runs only while the dialog is showing, so onDialogDismiss is not reported again
        // for a dialog that is already closed.
        if (isShowing()) {
            dismiss();
        }
    }

}
