/*
 * Gives the ad views the app's generated AdSdk-prefixed styleable ids under names without that
 * prefix. Each int[] field is the attribute set for one view, to be passed to
 * obtainStyledAttributes, and each int field after it is the index of one attribute in the
 * TypedArray that call returns. The values are copied from R when the class loads, so renaming an
 * attribute in the resources means changing its line here.
 */
package com.vivo.ad.adsdk;

import com.vivo.vreader.R;

/**
 * The ad views' styleable attributes (declared in res/values/attrs_ads.xml as AdSdk&lt;View&gt;).
 */
public final class AdStyleableAttrs {
    /**
     * Holds only constants, so it is never instantiated.
     */
    private AdStyleableAttrs() {
    }

    /**
     * An index constant is valid only with the array of its own prefix; reading
     * AdElementTextView_isDarkColor from the TypedArray of another array returns some other
     * attribute or falls out of range.
     */
    public static final int[] AdElementTextView = R.styleable.AdSdkAdElementTextView;
    public static final int AdElementTextView_isDarkColor = R.styleable.AdSdkAdElementTextView_isDarkColor;
    public static final int AdElementTextView_isShowShadow = R.styleable.AdSdkAdElementTextView_isShowShadow;

    public static final int[] AdGrayImageView = R.styleable.AdSdkAdGrayImageView;
    public static final int AdGrayImageView_imageAppGray = R.styleable.AdSdkAdGrayImageView_imageAppGray;
    public static final int AdGrayImageView_imageHomeGray = R.styleable.AdSdkAdGrayImageView_imageHomeGray;

    public static final int[] AdIncentiveDownloadButton = R.styleable.AdSdkAdIncentiveDownloadButton;
    public static final int AdIncentiveDownloadButton_c_radius = R.styleable.AdSdkAdIncentiveDownloadButton_c_radius;

    public static final int[] AppDownloadButton = R.styleable.AdSdkAppDownloadButton;
    public static final int AppDownloadButton_btn_strokeWidth = R.styleable.AdSdkAppDownloadButton_btn_strokeWidth;
    public static final int AppDownloadButton_corner = R.styleable.AdSdkAppDownloadButton_corner;

    /**
     * The index values come from the resource compiler, not from the order of the lines below, so
     * reordering these fields changes nothing.
     */
    public static final int[] AspectRatioImageView = R.styleable.AdSdkAspectRatioImageView;
    public static final int AspectRatioImageView_aStrokeColor = R.styleable.AdSdkAspectRatioImageView_aStrokeColor;
    public static final int AspectRatioImageView_aStrokeRadius = R.styleable.AdSdkAspectRatioImageView_aStrokeRadius;
    public static final int AspectRatioImageView_aStrokeWidth = R.styleable.AdSdkAspectRatioImageView_aStrokeWidth;
    public static final int AspectRatioImageView_ratioHeight = R.styleable.AdSdkAspectRatioImageView_ratioHeight;
    public static final int AspectRatioImageView_ratioWidth = R.styleable.AdSdkAspectRatioImageView_ratioWidth;

    public static final int[] MaxHeightRecyclerView = R.styleable.AdSdkMaxHeightRecyclerView;
    public static final int MaxHeightRecyclerView_maxHeight = R.styleable.AdSdkMaxHeightRecyclerView_maxHeight;

    /**
     * Each corner radius and the border width are separate attributes, so one corner can be
     * rounded while the others stay square.
     */
    public static final int[] RoundImageView = R.styleable.AdSdkRoundImageView;
    public static final int RoundImageView_bl_radius = R.styleable.AdSdkRoundImageView_bl_radius;
    public static final int RoundImageView_border_width = R.styleable.AdSdkRoundImageView_border_width;
    public static final int RoundImageView_br_radius = R.styleable.AdSdkRoundImageView_br_radius;
    public static final int RoundImageView_tl_radius = R.styleable.AdSdkRoundImageView_tl_radius;
    public static final int RoundImageView_tr_radius = R.styleable.AdSdkRoundImageView_tr_radius;

    public static final int[] RoundLayout = R.styleable.AdSdkRoundLayout;
    public static final int RoundLayout_radius = R.styleable.AdSdkRoundLayout_radius;
}
