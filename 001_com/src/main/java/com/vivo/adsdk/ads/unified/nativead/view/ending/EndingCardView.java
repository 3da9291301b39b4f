/*
 * Renders an app end card with icon, name, rating, a download/open button and a replay action.
 * setAdData fills the card, decoding the icon on a background executor and posting the bitmap back
 * to the view. While attached, the view registers with the ButtonTextObservable singleton, and it
 * switches the button to "立即打开" whenever a notified package name matches the ad's app. The attach
 * hook also re-checks whether the app is installed, so the label stays correct even if the app was
 * installed while the view was detached.
 */
package com.vivo.adsdk.ads.unified.nativead.view.ending;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.ButtonTextObservable;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.view.RoundImageView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.BitmapUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

public class EndingCardView extends FrameLayout implements Observer {

    private RoundImageView iconImageView;
    private TextView appNameTv;
    private RatingBar ratingBar;
    private TextView endingCardDownloadTv;
    private ADModel adModel;
    private ReplayListener replayListener;

    public EndingCardView(Context context) {
        this(context, null);
    }

    public EndingCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout directly into this FrameLayout and rounds the icon corners to 14dp; the
     * replay tap is ignored until a ReplayListener is set.
     */
    public EndingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_ending_card_layout, this);
        iconImageView = (RoundImageView) view.findViewById(R.id.iv_icon);
        iconImageView.setRoundRadius(DensityUtils.dp2px(context, 14));
        appNameTv = (TextView) view.findViewById(R.id.tv_name);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        endingCardDownloadTv = (TextView) view.findViewById(R.id.tv_download);
        view.findViewById(R.id.tv_replay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replayListener != null) {
                    replayListener.onReplay();
                }
            }
        });
    }

    /**
     * Lets outside code reach the same button whose text this view switches between download and
     * open.
     */
    public TextView getEndingCardDownloadView() {
        return endingCardDownloadTv;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adModel != null && CommonHelper.isAppInstalled(getContext(), adModel.getAppPackage())) {
            endingCardDownloadTv.setText("立即打开");
        }
        // Registering here and removing on detach keeps the singleton from holding this view while
        // it is off screen.
        ButtonTextObservable.getInstance().addObserver(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButtonTextObservable.getInstance().deleteObserver(this);
    }

    /**
     * The model must be non-null because getAppInfo is called on it; a model without AppInfo is
     * stored, but the icon, name, rating and button are left unchanged.
     */
    public void setAdData(ADModel adModel) {
        this.adModel = adModel;
        if (adModel.getAppInfo() != null) {
            final String iconUrl = adModel.getAppInfo().getIconUrl();
            // Runs the bitmap fetch off the UI thread, then posts setImageBitmap back through the
            // view so the ImageView is touched only on the UI thread; a null bitmap leaves the
            // icon empty.
            ThreadUtils.submitOnExecutor(new Callable<Object>() {
                @Override
                public Object call() {
                    final Bitmap bitmap = BitmapUtil.getFitSampleBitmapFromUrl(iconUrl);
                    if (bitmap != null) {
                        EndingCardView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                iconImageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                    return null;
                }
            });
            appNameTv.setText(adModel.getAppInfo().getName());
            float rating = DataProcessUtil.getRating(adModel);
            // Ratings below 3.0 hide the bar; for example, 2.5 hides it, while 4.2 shows it with
            // 4.2 filled.
            if (rating >= 3.0f) {
                ratingBar.setVisibility(VISIBLE);
                ratingBar.setRating(rating);
            } else {
                ratingBar.setVisibility(GONE);
            }

            boolean appInstalled = CommonHelper.isAppInstalled(getContext(), adModel.getAppInfo().getAppPackage());
            endingCardDownloadTv.setText(appInstalled ? "立即打开" : "立即下载");
        }
    }

    public void setReplayListener(ReplayListener replayListener) {
        this.replayListener = replayListener;
    }

    public interface ReplayListener {
        void onReplay();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ButtonTextObservable) {
            String packageName = (String) arg;
            if (endingCardDownloadTv != null && adModel != null && adModel.getAppInfo() != null && TextUtils.equals(adModel.getAppInfo().getAppPackage(), packageName)) {
                endingCardDownloadTv.setText("立即打开");
            }
        }
    }
}
