/*
 * Shows a two-page feedback pop-up for an ad, and its nested Builder is the only way to create
 * one. Builder.show checks the context, the ad model and the model's dislike reasons, then
 * constructs the dialog, hands it the model and listeners, and shows it. The constructor inflates
 * the layout and wires every click before any data arrives. Dialog.show then loads the reasons
 * from the model, so setData has to run before it. Tapping "not interesting" reports a null id to
 * the DislikeListener, and picking a reason on the second page reports that reason's id; both
 * close the dialog first.
 */
package com.vivo.adsdk.ads.unified.nativead.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.view.DismissListenerWrapper;
import com.vivo.adsdk.ads.view.ShowListenerWrapper;
import com.vivo.adsdk.ads.view.dislike.DislikeAdapter;
import com.vivo.adsdk.ads.view.dislike.DislikeView;
import com.vivo.adsdk.common.model.ADDislikeInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.List;

public class FeedbackDialog extends Dialog {
    private DislikeAdapter adapter;
    private Context context;
    private DislikeView rootView;

    /**
     * Filled with the anchor view's on-screen x and y in initDialog.
     */
    private int[] position = new int[2];
    private DislikeListener mDislikeListener;
    private ADModel adModel;
    private String sourceAppend;
    private ListView dislikeList;

    /**
     * Builds the whole dialog from the anchor view and arrow choice; the anchor must be non-null
     * because its screen location is read at once.
     */
    private void initDialog(View view, int feedbackLocation) {
        this.setFeatureDrawableAlpha(0, 0);
        // Android requires window features to be requested before setContentView, which is why
        // this runs before the layout is attached further down.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(true);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only an Activity context can become the owner activity; other contexts leave the dialog
        // without one.
        if (this.context instanceof Activity) {
            this.setOwnerActivity((Activity)this.context);
        }
        view.getLocationOnScreen(this.position);
        View contentView = LayoutInflater.from(this.context).inflate(
                R.layout.dialog_negative_one_screen_layout, null);

        final View firstPage = contentView.findViewById(R.id.first_page);
        final View secondPage = contentView.findViewById(R.id.second_page);
        ImageView backButton = (ImageView) contentView.findViewById(R.id.second_page_back);
        ImageView topArrow = (ImageView) contentView.findViewById(R.id.feedback_top_arrow);
        ImageView bottomArrow = (ImageView) contentView.findViewById(R.id.feedback_bottom_arrow);

        RelativeLayout notInterestingLayout = (RelativeLayout) contentView.findViewById(R.id.not_interesting);
        RelativeLayout reportLayout = (RelativeLayout) contentView.findViewById(R.id.report_feedback);
        // Dismisses before notifying, so the listener sees a closed dialog; passing null is how
        // "not interesting" differs from a chosen reason id.
        notInterestingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackDialog.this.dismiss();
                if (null != mDislikeListener) {
                    mDislikeListener.onListener(null);
                }
            }
        });

        // Only reveals the second page; the back button below is what hides it again and re-shows
        // the first page.
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondPage.setVisibility(View.VISIBLE);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstPage.setVisibility(View.VISIBLE);
                secondPage.setVisibility(View.GONE);
            }
        });

        // The adapter starts empty; show() fills it from the ad model's dislike reasons.
        adapter = new DislikeAdapter(this.context);
        this.dislikeList = (ListView) contentView.findViewById(R.id.list_view);
        // dp2px converts 100dp to pixels for this screen's density.
        this.dislikeList.setScrollBarSize(DensityUtils.dp2px(context, 100f));
        this.dislikeList.setDividerHeight(0);
        this.dislikeList.setAdapter(this.adapter);
        this.dislikeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item leaves the dialog open and the listener uncalled; otherwise the
                // dialog closes and the reason's id is reported.
                ADDislikeInfo dislikeInfo = adapter.getItem(position);
                if (null != dislikeInfo) {
                    FeedbackDialog.this.dismiss();
                    if (null != mDislikeListener) {
                        mDislikeListener.onListener(dislikeInfo.getId());
                    }
                }
            }
        });

        // 0 shows the bottom arrow and any other value shows the top arrow; the Builder's unset
        // default is 0, which gives the bottom arrow.
        if (feedbackLocation == 0) {
            topArrow.setVisibility(View.GONE);
            bottomArrow.setVisibility(View.VISIBLE);
        } else {
            topArrow.setVisibility(View.VISIBLE);
            bottomArrow.setVisibility(View.GONE);
        }
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        this.setContentView(contentView, new RelativeLayout.LayoutParams(-1, -2));
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // WindowManager.LayoutParams.y is a pixel offset from the window's gravity position, and
        // it takes effect only once written back with setAttributes.
        layoutParams.y = 300;
        this.getWindow().setAttributes(layoutParams);
    }

    public void setData(ADModel adModel, String sourceAppend) {
        this.adModel = adModel;
        this.sourceAppend = sourceAppend;
    }

    public void setDislikeListener(DislikeListener listener) {
        this.mDislikeListener = listener;
    }

    @Override
    public void show() {
        try {
            this.adapter.setDislikeInfos(adModel.getADDislikeInfos());
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * Private, so instances come only from Builder.show, which has already checked the model and
     * its reasons.
     */
    private FeedbackDialog(Context context, View dismissView, int feedbackLocation) {
        super(context);
        this.context = context;
        this.initDialog(dismissView, feedbackLocation);
    }

    /**
     * Holds settings until show(); no dialog exists before that call, and each show() builds a
     * fresh one and replaces the stored reference.
     */
    public static class Builder {
        private Context context;
        private FeedbackDialog dialog;
        private ADModel adData;
        private String sourceAppend;
        private DislikeListener mDislikeListener;
        private View closeView;
        private OnShowListener showListener;
        private OnDismissListener dismissListener;
        private int feedbackLocation;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Does nothing if show() never built a dialog or the dialog is no longer on screen.
         */
        public void cancel() {
            if (null != this.dialog && this.dialog.isShowing()) {
                this.dialog.cancel();
            }
        }

        public Builder setAdModel(ADModel adModel) {
            this.adData = adModel;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setDislikeListener(DislikeListener listener) {
            this.mDislikeListener = listener;
            return this;
        }

        public Builder setCloseView(View closeView) {
            this.closeView = closeView;
            return this;
        }

        public Builder setShowListener(OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setDismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setFeedbackLocation(int feedbackLocation) {
            this.feedbackLocation = feedbackLocation;
            return this;
        }

        /**
         * Returns without showing anything when the context is null, the Activity is finishing, no
         * model was set, or the model has no dislike reasons; this way the dialog never opens with
         * an empty list.
         */
        public void show() {
            if (null != this.context) {
                if (this.context instanceof Activity && ((Activity) this.context).isFinishing()) {
                    return;
                }

                if (null == this.adData) {
                    return;
                }

                List<ADDislikeInfo> adDislikeInfos = this.adData.getADDislikeInfos();
                if (null == adDislikeInfos || adDislikeInfos.isEmpty()) {
                    return;
                }

                // closeView is the anchor whose screen location initDialog reads, so setCloseView
                // must have been called with a non-null view.
                this.dialog = new FeedbackDialog(context, this.closeView, feedbackLocation);
                this.dialog.setData(this.adData, this.sourceAppend);
                // The show and dismiss listeners are passed through wrappers even when the caller
                // never set them.
                this.dialog.setOnDismissListener(new DismissListenerWrapper(this.dismissListener));
                this.dialog.setOnShowListener(new ShowListenerWrapper(this.showListener));
                this.dialog.setDislikeListener(this.mDislikeListener);
                this.dialog.show();
            }
        }
    }

    /**
     * Receives null for "not interesting" or the id of the chosen dislike reason.
     */
    public interface DislikeListener {
        void onListener(String id);
    }
}
