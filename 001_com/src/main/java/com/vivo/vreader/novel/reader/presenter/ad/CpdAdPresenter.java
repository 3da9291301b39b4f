/*
 * Shows a block of recommended apps inside a reader page: a header image, a title, a dislike
 * button, an optional incentive-video entrance and a RecyclerView of app rows. The constructor
 * finds the views, wires the listeners, applies the skin and registers a package receiver that
 * onDestroy unregisters. bindPage copies the page's AdItem into fields, rebuilds the row adapter
 * and decides what is visible. Each adapter bind creates a NewStyleAdPresenter for one row, and
 * onStop and the package receiver reach those rows through the adapter.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.glide.ImageReport.RoundedCornerTransformation;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.AdVideoConfig;
import com.vivo.vreader.novel.reader.ad.model.CpdConfig;
import com.vivo.vreader.novel.reader.animation.PageAnimation;
import com.vivo.vreader.novel.reader.page.PageView;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressLint("NotifyDataSetChanged")
public class CpdAdPresenter implements ReaderAdView {

    public final int readerType;
    public RelativeLayout rootLayout;
    public ImageView adImageView;
    public TextView titleView;
    public ImageView dislikeView;
    public TextView tagView;
    public RecyclerView recyclerView;
    public CpdAdAdapter adapter;
    public TextView incentiveEntranceView;
    public AdItem adItem;
    public TextPage page;
    public boolean incentiveVideoEnabled;
    public AdObject incentiveAdObject;
    public int freeAdTime;
    public List<CpdAdObject> cpdAdObjects;
    public CpdConfig cpdConfig;
    public String extraInfo;
    public final DislikeFeedbackClickListener dislikeClickListener;
    public PageAnimation pageAnimation;
    /** Book id of the reader page this presenter is shown in. */
    public String pageId;
    // Refreshes the app list when a package is installed or removed.
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Package broadcasts only match because the filter declares the package data scheme;
            // notifying the adapter rebinds every row, which replaces each row presenter with a
            // fresh one bound to the same object.
            if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction()) || "android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
                VivoLog.info("NOVEL_ReaderCpdAdPresenterAdapter", "action = " + intent.getAction());
                CpdAdAdapter cpdAdAdapter = CpdAdPresenter.this.adapter;
                if (cpdAdAdapter != null) {
                    cpdAdAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Adapter for the app rows. Each bind creates a new row presenter and stores it in
     * presenters at its position, so the list holds one entry per position, and onStop reaches
     * the current ones.
     */
    public class CpdAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<CpdAdObject> adObjects = new ArrayList<>();
        public String buttonTitle;
        public List<NewStyleAdPresenter> presenters = new ArrayList<>();
        public Context context;

        public class CpdAdViewHolder extends RecyclerView.ViewHolder {
            public CpdAdViewHolder(View view) {
                super(view);
            }
        }

        public CpdAdAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return this.adObjects.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // A fresh presenter is built on every bind, even for a recycled holder, so a row view
            // is always driven by the presenter created last for its position.
            NewStyleAdPresenter newStyleAdPresenter = new NewStyleAdPresenter(viewHolder.itemView, CpdAdPresenter.this.readerType, this.buttonTitle, i);
            newStyleAdPresenter.bind(this.adObjects.get(i));
            newStyleAdPresenter.refreshSkin();
            // Pads the list with nulls so set(i) is in range; for example, with two entries and i
            // = 4, three nulls are added for positions 2, 3 and 4 before the set.
            while (this.presenters.size() <= i) {
                this.presenters.add(null);
            }
            NewStyleAdPresenter replaced = this.presenters.set(i, newStyleAdPresenter);
            // The presenter previously stored at this position is destroyed, so the list never
            // keeps an old presenter for a position that was bound again.
            if (replaced != null) {
                replaced.onDestroy();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new CpdAdViewHolder(LayoutInflater.from(this.context).inflate(R.layout.reader_ad_layout_cpd_item, viewGroup, false));
        }
    }

    public CpdAdPresenter(View view, int i) {
        this.readerType = i;
        // The passed view must contain reader_ad_layout; every lookup in initViews searches inside
        // this layout.
        this.rootLayout = (RelativeLayout) view.findViewById(R.id.reader_ad_layout);
        view.findViewById(R.id.cling_ad_layout);
        this.dislikeClickListener = new DislikeFeedbackClickListener(this.rootLayout.getContext(), i);
        // initViews must run before refreshSkin, which dereferences the views and the adapter that
        // initViews creates.
        initViews();
        refreshSkin();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package add and remove broadcasts carry package: URIs, so without this scheme the filter
        // would match none of them; the receiver is registered on the core context, and onDestroy
        // unregisters it from that same context.
        intentFilter.addDataScheme("package");
        AdSdkUtils.getCoreContext().registerReceiver(this.packageReceiver, intentFilter);
    }

    @Override
    public void bindPage(TextPage textPage) {
        this.page = textPage;
        this.adItem = textPage.adObject;
        // For CPC or disliked items, only page and adItem change and the method returns, so the
        // views keep whatever the previous bind showed.
        if (TextUtils.equals("ad_type_cpc", this.adItem.adType) || this.adItem.isDisliked()) {
            return;
        }
        AdItem item = this.adItem;
        this.incentiveAdObject = item.incentiveAdObject;
        this.cpdAdObjects = item.cpdAdObjects;
        this.cpdConfig = item.cpdConfig;
        // cpdConfig is read from the item with no null check, so any item that reaches this point
        // must carry one.
        this.titleView.setText(this.cpdConfig.getTitle());
        CpdAdAdapter cpdAdAdapter = this.adapter;
        if (cpdAdAdapter != null) {
            String buttonTitle = this.cpdConfig.getButtonTitle();
            List<CpdAdObject> list = this.cpdAdObjects;
            cpdAdAdapter.buttonTitle = buttonTitle;
            cpdAdAdapter.adObjects.clear();
            // Old row presenters are destroyed before the list is cleared, since clearing alone
            // would drop them without onDestroy; the notify below recreates the rows through
            // onBindViewHolder.
            for (NewStyleAdPresenter presenter : cpdAdAdapter.presenters) {
                if (presenter != null) {
                    presenter.onDestroy();
                }
            }
            cpdAdAdapter.presenters.clear();
            // A null or empty list leaves the adapter empty, so the RecyclerView shows no rows.
            if (!GeneralUtils.isListNullOrEmpty(list)) {
                cpdAdAdapter.adObjects.addAll(list);
            }
            cpdAdAdapter.notifyDataSetChanged();
        }
        Objects.requireNonNull(this.adItem);
        AdObject adObject;
        // The entrance is shown only when all four conditions hold: the page is not an end page,
        // an incentive object exists, its video URL is non-empty, and the video switch read in
        // initViews is on. A missing video config leaves that switch false and so hides the
        // entrance.
        if (!textPage.isEndPage() && (adObject = this.incentiveAdObject) != null && !TextUtils.isEmpty(adObject.adVideo.videoUrl) && this.incentiveVideoEnabled) {
            this.incentiveEntranceView.setVisibility(View.VISIBLE);
        } else {
            this.incentiveEntranceView.setVisibility(View.GONE);
        }
        TextView textView = this.incentiveEntranceView;
        int i = this.freeAdTime;
        // The text is filled with freeAdTime even when the entrance is hidden; that value stays 0
        // if initViews found no video config.
        textView.setText(SkinHelper.getFormattedString(R.string.incentive_video_advertising_free, Integer.valueOf(i)));
        this.incentiveEntranceView.setTag("incentive_radio");
        // The item, the position (always 0 here) and the root layout are attached to the dislike
        // view as tags, where anything holding that view can read them.
        this.dislikeView.setTag(R.id.tag_reader_ad_item, this.adItem);
        this.dislikeView.setTag(R.id.tag_reader_ad_position, 0);
        this.dislikeView.setTag(R.id.tag_reader_ad_parent_view, this.rootLayout);
        // With no picture URL the header image is hidden; otherwise it is loaded with corners
        // rounded by margin13 pixels, and the default app icon serves as both placeholder and
        // error image.
        if (TextUtils.isEmpty(this.cpdConfig.getPicture())) {
            this.adImageView.setVisibility(View.GONE);
        } else {
            VivoLog.info("NOVEL_ReaderCpdAdPresenterAdapter", "loadImage()");
            ImageLoadRequest request = new ImageLoadRequest<>();
            request.context = AdSdkUtils.getCoreContext();
            request.url = this.cpdConfig.getPicture();
            request.errorResId = R.drawable.reader_ad_cpd_app_icon_default;
            request.placeholderResId = R.drawable.reader_ad_cpd_app_icon_default;
            request.transformation = new RoundedCornerTransformation(AdSdkUtils.getCoreContext(), SkinHelper.getDimensionPixelSize(R.dimen.margin13));
            request.imageView = this.adImageView;
            request.listener = new AdImageListener(this);
            ImageLoadHelper.loadImage(request);
        }
        // Reapplying the skin here also notifies the adapter, so the rows are bound a second time
        // after the notify above.
        refreshSkin();
    }

    public void initViews() {
        this.adImageView = (ImageView) this.rootLayout.findViewById(R.id.cpd_ad_img);
        this.titleView = (TextView) this.rootLayout.findViewById(R.id.cpd_ad_title);
        this.dislikeView = (ImageView) this.rootLayout.findViewById(R.id.cpd_ad_dislike);
        this.tagView = (TextView) this.rootLayout.findViewById(R.id.cpd_ad_tag);
        this.recyclerView = (RecyclerView) this.rootLayout.findViewById(R.id.ad_cpd_recycle_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.rootLayout.getContext()));
        this.incentiveEntranceView = (TextView) this.rootLayout.findViewById(R.id.excitation_video_entrance);
        CpdAdAdapter cpdAdAdapter = new CpdAdAdapter(this.rootLayout.getContext());
        this.adapter = cpdAdAdapter;
        this.recyclerView.setAdapter(cpdAdAdapter);
        // The video settings are read only here, once per presenter; later changes to the config
        // model are not seen by bindPage.
        AdVideoConfig adVideoConfig = AdConfigModel.getInstance(this.readerType).videoConfig;
        if (adVideoConfig != null) {
            this.freeAdTime = adVideoConfig.freeAdvertisementTime;
            this.incentiveVideoEnabled = adVideoConfig.advertisementSwitch;
        }
        this.incentiveEntranceView.setOnClickListener(new CpdAdClickListener(this));
        this.dislikeView.setOnClickListener(new CpdDislikeClickListener(this));
    }

    @Override
    public PageAnimation getPageAnimation() {
        return this.pageAnimation;
    }

    @Override
    public void setPageAnimation(PageAnimation animation) {
        this.pageAnimation = animation;
    }

    @Override
    public TextPage getPage() {
        return this.page;
    }

    @Override
    public View getView() {
        return this.rootLayout;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in the constructor; Android throws if a receiver that is not
        // registered is unregistered, so this should run once per presenter.
        AdSdkUtils.getCoreContext().unregisterReceiver(this.packageReceiver);
    }

    @Override
    public void onStop() {
        // Lets every current row presenter prepare its report when the reader stops.
        CpdAdAdapter cpdAdAdapter = this.adapter;
        if (cpdAdAdapter != null) {
            for (int i = 0; i < cpdAdAdapter.presenters.size(); i++) {
                NewStyleAdPresenter newStyleAdPresenter = cpdAdAdapter.presenters.get(i);
                if (newStyleAdPresenter != null) {
                    newStyleAdPresenter.prepareReport();
                }
            }
        }
    }

    @Override
    public void refreshSkin() {
        this.recyclerView.setBackground(NovelSkinResources.getDrawable(R.drawable.reader_cpd_ad_area));
        this.titleView.setTextColor(NovelSkinResources.getThemeColor(R.color.novel_reader_cpd_ad_title_color));
        this.incentiveEntranceView.setTextColor(NovelSkinResources.getThemeColor(R.color.incentive_video_entrance_text_color_new));
        // The background is cleared and the arrow icon goes in the right-hand slot of the compound
        // drawables.
        this.incentiveEntranceView.setBackground(null);
        this.incentiveEntranceView.setCompoundDrawablesWithIntrinsicBounds(null, null, NovelSkinResources.getDrawable(R.drawable.incentive_video_go_in_icon_new), null);
        this.dislikeView.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.reader_cpd_ad_dislike_close));
        this.tagView.setTextColor(NovelSkinResources.getThemeColor(R.color.novel_reader_cpd_ad_tag));
        CpdAdAdapter cpdAdAdapter = this.adapter;
        if (cpdAdAdapter != null) {
            // Rebinding every row creates new row presenters, and each one runs its own
            // refreshSkin with the current theme.
            cpdAdAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean shouldShowOn(TextPage textPage) {
        // This is an identity comparison: the result is false only for the exact page object
        // already bound, and true for any other page, even one with the same content.
        return textPage != this.page;
    }

    @Override
    public void setTitle(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public void bindPageView(PageView view) {
    }
}
