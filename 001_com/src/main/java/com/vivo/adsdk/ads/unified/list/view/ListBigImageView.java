/*
 * Builds a list ad card entirely in code. It has a title line, a rounded 312 by 184 dp picture
 * beneath it, and a 30dp bottom row. That row holds the DSP label on the left, the dislike icon on
 * the right, the call-to-action text just left of the icon, and, for download ads only, the app
 * name beside the label. The constructor creates every view, records the label's default text
 * colours, then applies the current dark mode, which also adds the base class's bottom divider.
 * The picture is filled later by setResource, and changeNoImageMode or changeDarkMode put back the
 * placeholder background.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.ReflectUtils;

public class ListBigImageView extends BaseNativeListChildView {

    private TextView titleTextView;
    private TextView dspNameTextView;
    private TextView appNameTextView;
    private ImageView closeButton;
    private TextView button;
    /**
     * Created as a WHBaseRoundImageView that is given the same pixel width and height as its
     * layout params.
     */
    private BaseRoundImageView bigPicImageView;

    /**
     * Stored by the constructor and only used by setResource when it fetches the bitmap.
     */
    private String bigPicUrl;
    /**
     * The label's colours before any dark-mode styling, captured in the constructor so that
     * switching back to light mode restores them on both the label and the app name.
     */
    private ColorStateList defaultTextColors;
    public ListBigImageView(Context context, ADModel adModel, boolean isDownloadAd, String title, String appName, String dspName, String bigPicUrl, String icon) {
        super(context, isDownloadAd, adModel);
        this.bigPicUrl = bigPicUrl;

        FrameLayout.LayoutParams wholeLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout view = new RelativeLayout(context);
        // Every child hangs off this wrap-content RelativeLayout, so the ID-based rules below
        // (BELOW, LEFT_OF, RIGHT_OF) can place views relative to one another.
        addView(view, wholeLayoutParams);

        RelativeLayout.LayoutParams titleTextViewParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 312), ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleTextViewParams.topMargin = DensityUtils.dp2px(context, 12);
        titleTextView = new TextView(getContext());
        // The ID is required because the picture is positioned BELOW the title.
        titleTextView.setId(R.id.list_title);
        titleTextView.setText(title);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleTextView.setTypeface(typeface);
        view.addView(titleTextView, titleTextViewParams);

        RelativeLayout.LayoutParams bigPicImageViewParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 312), DensityUtils.dp2px(context, 184));
        bigPicImageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bigPicImageViewParams.addRule(RelativeLayout.BELOW, titleTextView.getId());
        bigPicImageViewParams.topMargin = DensityUtils.dp2px(context, 6);
        bigPicImageView = new WHBaseRoundImageView(getContext(), DensityUtils.dp2px(getContext(), 312), DensityUtils.dp2px(getContext(), 184));
        bigPicImageView.setId(R.id.list_big_pic);
        bigPicImageView.setRoundRadius(DensityUtils.dp2px(context, 6.0F));
        bigPicImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.addView(bigPicImageView, bigPicImageViewParams);

        // The bottom row spans the full width and is 30dp tall, sitting directly under the
        // picture; its children are centred vertically inside it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 30));
        layoutParams.addRule(RelativeLayout.BELOW, bigPicImageView.getId());
        layoutParams.bottomMargin = DensityUtils.dp2px(context, 6);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        view.addView(relativeLayout, layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        dspNameTextView = new TextView(getContext());
        dspNameTextView.setId(R.id.list_dsp_name);
        dspNameTextView.setText(dspName);
        dspNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        dspNameTextView.setTypeface(typeface);
        dspNameTextView.setAlpha(0.6f);
        dspNameTextView.setPadding(DensityUtils.dp2px(context, 3), 0, DensityUtils.dp2px(context, 3), 0);
        relativeLayout.addView(dspNameTextView, layoutParams1);

        // The close target is a fixed 19 by 24 dp frame on the right. Its ID anchors the button's
        // LEFT_OF rule, and the click listener sits on the frame, so a tap anywhere in the frame
        // reaches onCloseClick.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 19), DensityUtils.dp2px(context, 24));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setId(R.id.list_close_button);
        frameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClick(view);
            }
        });
        relativeLayout.addView(frameLayout, layoutParams2);

        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The icon is pinned to the frame's right edge and vertical centre with no extra margin.
        layoutParams3.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        layoutParams3.rightMargin = 0;
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        frameLayout.addView(closeButton, layoutParams3);

        // The button has no ID of its own; it sits 19dp to the left of the close frame, so moving
        // or resizing that frame shifts the button too.
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.list_close_button);
        buttonLayoutParams.rightMargin = DensityUtils.dp2px(context, 19);
        button = new TextView(context);
        // Initial text comes from the ad model; setButton repeats the same call on every attach.
        button.setText(DataProcessUtil.getButtonDefaultText(context, adModel));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        button.setTextColor(Color.parseColor("#456FFF"));
        relativeLayout.addView(button, buttonLayoutParams);

        // The app name view exists only for download ads, so appNameTextView stays null otherwise
        // and changeDarkMode checks it before each use.
        if (isDownloadAd) {
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 181), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams4.addRule(RelativeLayout.CENTER_VERTICAL);
            // Placed to the right of the DSP label with 15dp spacing, and limited to a single line
            // within 181dp.
            layoutParams4.addRule(RelativeLayout.RIGHT_OF, R.id.list_dsp_name);
            layoutParams4.leftMargin = DensityUtils.dp2px(context, 15);
            appNameTextView = new TextView(context);
            appNameTextView.setMaxLines(1);
            appNameTextView.setText(appName);
            appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            appNameTextView.setTypeface(typeface);
            appNameTextView.setAlpha(0.6f);
            relativeLayout.addView(appNameTextView, layoutParams4);
        }

        // The close icon and the label get this call before their colours are read or set; the
        // bottom divider gets the same call in setBottomLine.
        ReflectUtils.reflectSetNightMode(closeButton, View.SCROLLBARS_INSIDE_OVERLAY);
        ReflectUtils.reflectSetNightMode(dspNameTextView, View.SCROLLBARS_INSIDE_OVERLAY);
        // Read before changeDarkMode runs, so it holds the unstyled colours even when the view
        // starts out in dark mode.
        defaultTextColors = dspNameTextView.getTextColors();
        // Applies the starting mode read by the base constructor; because changeDarkMode ends with
        // setBottomLine, this is also where the divider is first created.
        changeDarkMode(isDarkMode);
    }

    @Override
    public TextView getButton() {
        return button;
    }

    /**
     * Returns the icon itself, not the clickable frame around it.
     */
    @Override
    public View getFeedBackShowView() {
        return closeButton;
    }

    @Override
    public void setButton() {
        button.setText(DataProcessUtil.getButtonDefaultText(getContext(), adModel));
    }

    /**
     * If no bitmap comes back, nothing changes and the placeholder background set by
     * changeDarkMode stays visible. On success the placeholder background is removed before the
     * bitmap is shown.
     */
    @Override
    public void setResource() {
        super.setResource();
        Bitmap bigMap = MaterialDownload.getBitmap(bigPicUrl, true, 0, 0, false, true);
        if (bigMap != null) {
            if (bigPicImageView != null) {
                bigPicImageView.setBackground(null);
                bigPicImageView.setImageBitmap(bigMap);
            }
        }
    }

    /**
     * Stores the mode for changeNoImageMode, then restyles the title, picture placeholder, label
     * border and colour, app name and close icon. Light mode restores the label and app name to
     * defaultTextColors rather than to a colour resource. The picture's background is reset to the
     * placeholder here whether or not a bitmap is loaded.
     */
    @Override
    public void changeDarkMode(boolean isDarkMode) {
        this.isDarkMode = isDarkMode;
        if (isDarkMode) {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_title_color));
            bigPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_dark_mode_drawable));
            dspNameTextView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_dsp_name_dark_mode_border));
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_dsp_name_color));
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_dark_icon);
            if(appNameTextView != null) {
                appNameTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_dsp_name_color));
            }
        } else {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_text_color));
            bigPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_drawable));
            dspNameTextView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_dsp_name_border));
            dspNameTextView.setTextColor(defaultTextColors);
            if(appNameTextView != null) {
                appNameTextView.setTextColor(defaultTextColors);
            }
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        }

        // Creates the divider on the first call and only recolours it on later ones.
        setBottomLine(isDarkMode);
    }

    /**
     * Drops any loaded bitmap and shows the placeholder that matches the mode last stored by
     * changeDarkMode. For example, after changeDarkMode(true) the dark placeholder drawable is
     * used.
     */
    @Override
    public void changeNoImageMode() {
        bigPicImageView.setImageBitmap(null);
        if (isDarkMode) {
            bigPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_dark_mode_drawable));
        } else {
            bigPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_drawable));
        }
    }
}
