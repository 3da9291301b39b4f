/*
 * Builds an ending card that is centred vertically. It shows a 42dp rounded app icon on top, the
 * app name in outlined single-line text below it, and a 72 by 24 dp button with the ad's default
 * action text below that. The icon is decoded on a background executor and posted back to this
 * view, while everything else is set synchronously in the constructor. Only the button is kept as
 * a field, and getEndingCardDownloadView exposes it to callers.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.common.StrokeTextView;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.adview.TypefaceLoader;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.BitmapUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.concurrent.Callable;

public class ListEndingCardView extends RelativeLayout {

    /**
     * Created once per card and applied to both the app name and the button.
     */
    private Typeface typeface = TypefaceLoader.create(65, Typeface.NORMAL);
    private TextView endingButton;

    public ListEndingCardView(Context context, String iconUrl, String appName, String subTitle, ADModel adModel) {
        super(context);

        LayoutParams wholeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        wholeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout contentLayout = new RelativeLayout(getContext());
        addView(contentLayout, wholeLayoutParams);

        LayoutParams iconImageViewParams = new LayoutParams(DensityUtils.dp2px(context, 42), DensityUtils.dp2px(context, 42));
        iconImageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        BaseRoundImageView iconImageView = new BaseRoundImageView(getContext());
        iconImageView.setId(R.id.list_ending_card_icon);
        iconImageView.setRoundRadius(DensityUtils.dp2px(context, 11));
        contentLayout.addView(iconImageView, iconImageViewParams);
        // Decoding runs off the UI thread, and the icon is updated only through post, which runs
        // the Runnable on the thread that owns this view. A null bitmap leaves the icon blank, and
        // the Callable's null result is never used.
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
            @Override public Object call() {
                final Bitmap bitmap = BitmapUtil.getFitSampleBitmapFromUrl(iconUrl);
                if (bitmap != null) {
                    post(new Runnable() {
                        @Override public void run() {
                            iconImageView.setImageBitmap(bitmap);
                        }
                    });
                }
                return null;
            }
        });

        LayoutParams appNameTextViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        appNameTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The icon's ID lets the name sit below it, and the name's own ID in turn anchors the
        // button below the name.
        appNameTextViewParams.addRule(RelativeLayout.BELOW, iconImageView.getId());
        appNameTextViewParams.topMargin = DensityUtils.dp2px(context, 6);
        StrokeTextView appNameTextView = new StrokeTextView(getContext());
        appNameTextView.setMaxLines(1);
        appNameTextView.setId(R.id.list_ending_card_app_name);
        // Draws the name with a 1dp grey outline; its text is supplied through StrokeTextView's
        // setText2 rather than plain setText.
        appNameTextView.setStroke(Color.parseColor("#979797"), DensityUtils.dp2px(context, 1));
        appNameTextView.setText2(appName);
        appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        appNameTextView.setTextColor(getResources().getColor(R.color.Write));
        appNameTextView.setTypeface(typeface);
        contentLayout.addView(appNameTextView, appNameTextViewParams);

        LayoutParams downloadButtonParams = new LayoutParams(DensityUtils.dp2px(context, 72), DensityUtils.dp2px(context, 24));
        downloadButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        downloadButtonParams.addRule(RelativeLayout.BELOW, appNameTextView.getId());
        downloadButtonParams.topMargin = DensityUtils.dp2px(context, 6);
        endingButton = new TextView(getContext());
        endingButton.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_ending_button_download_drawable));
        // Text is derived from the ad model once at construction; nothing in this class refreshes
        // it afterwards.
        endingButton.setText(DataProcessUtil.getButtonDefaultText(context, adModel));
        endingButton.setTextColor(getResources().getColor(R.color.Write));
        endingButton.setTypeface(typeface);
        endingButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.dp2px(context, 4));
        endingButton.setGravity(Gravity.CENTER);
        contentLayout.addView(endingButton, downloadButtonParams);
    }

    /**
     * Returns the button created in the constructor, so it is non-null once construction has
     * finished.
     */
    public TextView getEndingCardDownloadView() {
        return endingButton;
    }
}
